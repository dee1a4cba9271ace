/*
 * Shows a full-screen cross-promotion interstitial built from the shared data that JYSDK hands
 * out, and turns taps into close or click-through actions. onCreate sizes and positions each view
 * of the inflated layout from DeviceInfo display sizes and scale factors, picking portrait or
 * landscape values; for an image-only banner it just sets the main image as the background. The
 * close overlay calls onClick, which notifies the listener, resets the shared data and finishes.
 * Touching the body calls onTouch, which notifies, queues a click command and opens the ad link
 * before finishing.
 */
package com.prinera.yovoplugin.admobwrapper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.prinera.yovoplugin.DeviceInfo;
import com.prinera.yovoplugin.IAdNotifier;
import com.prinera.yovoplugin.JYSDK;
import com.prinera.yovoplugin.R;
import com.prinera.yovoplugin.adsqueueImplements.Banner;
import com.prinera.yovoplugin.datas.YovoInterstitialStaticData;
import com.prinera.yovoplugin.network.ClickCmd;

public class YovoInterstitialActivity extends Activity implements TextView.OnClickListener, View.OnTouchListener {

    /**
     * Read once when the activity object is constructed, so the whole lifecycle works with the
     * interstitial data JYSDK held at that moment.
     */
    YovoInterstitialStaticData data = JYSDK.GetYovoInterstitialData();

    @SuppressLint({"ResourceType", "NewApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, so this call stays
        // ahead of the layout inflation below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Without banner data there is nothing to show: the activity closes at once, and the
        // return skips inflating and wiring the layout.
        if (data.getYovoBannerData() == null) {
            finish();
            return;
        }

        // When DeviceInfo reports a rotation, Init is rerun with this activity before any of the
        // DeviceInfo sizes below are read.
        if(DeviceInfo.isRotated(this)) {
            DeviceInfo.Init(this);
        }

        setContentView(R.layout.yovo_interstitial_activity);

        try {
            final boolean isPort;

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // Any orientation other than portrait, including an undefined one, takes the landscape
            // (YOVOL) constants below.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                isPort = true;
            else
                isPort = false;

            ImageView closeBig = findViewById(R.id.But_Close);
            Banner.setSize(closeBig, DeviceInfo.YOVO_KOEF * DeviceInfo.YOVOI_BUT_CLOSE, DeviceInfo.YOVO_KOEF * DeviceInfo.YOVOI_BUT_CLOSE);
            closeBig.setImageResource(R.drawable.but_close);

            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) closeBig.getLayoutParams();
            // The top and left margins both come from the display height, so on a 1920-pixel-high
            // screen a factor of 0.02 gives 38 pixels on each side.
            int margv = (int) (DeviceInfo.DISPLAY_HEIGHT * DeviceInfo.YOVOI_MARGIN_BUT_CLOSE);
            margin.setMargins(margv, margv, margin.rightMargin, margin.bottomMargin);

            TextView txtClose = findViewById(R.id.Close);
            // The clickable text is the button size plus the margin on both sides, giving a larger
            // tap target around the close image; its click goes to onClick.
            Banner.setSize(txtClose, DeviceInfo.YOVO_KOEF * DeviceInfo.YOVOI_BUT_CLOSE + 2 * margv, DeviceInfo.YOVO_KOEF * DeviceInfo.YOVOI_BUT_CLOSE + 2 * margv);
            txtClose.setOnClickListener(this);

            // The exception thrown for image-only banners lands in the catch below, so the finally
            // block still attaches the touch listener.
            if(data.getYovoBannerData().isImageOnly()) {
                RelativeLayout yovoLayout = findViewById(R.id.yovoLayout);
                yovoLayout.setBackground(new BitmapDrawable(data.getMainImage(this)));
                throw new Exception("ImageOnly"); //Простой способ пропустить все настройки
            }

            ImageView screenShot = findViewById(R.id.ScreenShot);

            Bitmap bmScreen = data.getMainImage();
            // Height over width of the screenshot keeps its aspect ratio: a 1000 by 500 image
            // gives 0.5, so on a 1080-wide portrait screen it is sized 1080 by 540.
            float koefbm = (float) bmScreen.getHeight() / bmScreen.getWidth();

            if (isPort)
                Banner.setSize(screenShot, DeviceInfo.DISPLAY_WIDTH, DeviceInfo.DISPLAY_WIDTH * koefbm);
            else
            {
                // In landscape the height is a fraction of the display height and the width
                // follows from the ratio, so a height of 600 with ratio 0.5 gives a width of 1200.
                float hscreen = DeviceInfo.DISPLAY_HEIGHT * DeviceInfo.YOVOL_MARGIN_SCREENSHOT;
                float wscreen = hscreen / koefbm;
                Banner.setSize(screenShot, wscreen, hscreen);
            }

            screenShot.setImageBitmap(bmScreen);

            TextView tvtitle = findViewById(R.id.Title);
            tvtitle.setText(data.getYovoBannerData().getName());
            // The size is in raw pixels, already scaled by YOVO_KOEF.
            tvtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceInfo.YOVO_KOEF * DeviceInfo.YOVOI_TEXT);

            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) tvtitle.getLayoutParams();
            marginLayoutParams.setMargins(marginLayoutParams.leftMargin, (int) (DeviceInfo.DISPLAY_HEIGHT * (isPort ? DeviceInfo.YOVOI_MARGIN_TITLE : DeviceInfo.YOVOL_MARGIN_TITLE)), marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);

            TableLayout starLine = findViewById(R.id.StarLine);
            // WRAP_CONTENT is a negative constant that survives the float-to-int cast in setSize,
            // so the star row sizes to its content.
            Banner.setSize(starLine, TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);

            marginLayoutParams = (ViewGroup.MarginLayoutParams) starLine.getLayoutParams();
            marginLayoutParams.setMargins(marginLayoutParams.leftMargin, (int) (DeviceInfo.DISPLAY_HEIGHT * (isPort ? DeviceInfo.YOVOI_MARGIN_STARS : DeviceInfo.YOVOL_MARGIN_STARS)), marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);

            // Assumes the five star views have consecutive ids starting at Star1; the ResourceType
            // lint warning for this id arithmetic is suppressed on onCreate.
            for (int i = 0; i < 5; i++) {
                ImageView star = findViewById(R.id.Star1 + i);
                star.setImageResource(R.drawable.star);
                Banner.setSize(star, DeviceInfo.YOVO_KOEF * DeviceInfo.YOVOI_STAR_W, DeviceInfo.YOVO_KOEF * DeviceInfo.YOVOI_STAR_H);
            }

            TextView shortinfo = findViewById(R.id.ShortInfo);
            shortinfo.setText(data.getYovoBannerData().getDesc());
            shortinfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceInfo.YOVO_KOEF * DeviceInfo.YOVOI_TEXT);

            marginLayoutParams = (ViewGroup.MarginLayoutParams) shortinfo.getLayoutParams();
            // Portrait pushes the description down with a top margin, while landscape keeps its
            // top margin and sets a bottom margin instead.
            if(isPort)
                marginLayoutParams.setMargins(marginLayoutParams.leftMargin, (int) (DeviceInfo.DISPLAY_HEIGHT * DeviceInfo.YOVOI_MARGIN_SHORTINFO), marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
            else
                marginLayoutParams.setMargins(marginLayoutParams.leftMargin, marginLayoutParams.topMargin, marginLayoutParams.rightMargin, (int) (DeviceInfo.DISPLAY_HEIGHT * DeviceInfo.YOVOL_MARGIN_SHORTINFO));

            ConstraintLayout down = findViewById(R.id.BOTTOM);
            down.setVisibility(View.VISIBLE);
            Banner.setSize(down, ViewGroup.LayoutParams.MATCH_PARENT, DeviceInfo.DISPLAY_HEIGHT * (isPort ? DeviceInfo.YOVOI_BOTTOM : DeviceInfo.YOVOL_BOTTOM));

            ImageView icon = findViewById(R.id.Icon);

            float iconSize = DeviceInfo.YOVO_KOEF * (isPort ? DeviceInfo.YOVOI_ICON : DeviceInfo.YOVOL_ICON);
            Banner.setSize(icon, iconSize, iconSize);

            Bitmap bmIcon = data.getIcon();
            icon.setImageBitmap(bmIcon);

            ImageView but_downloadnow = findViewById(R.id.But_DownloadNow);
            if(isPort)
                but_downloadnow.setImageResource(R.drawable.but_downloadnow);
            else
                but_downloadnow.setImageResource(R.drawable.butdownload);
            Banner.setSize(but_downloadnow, DeviceInfo.YOVO_KOEF * (isPort ? DeviceInfo.YOVOI_DOWNLOAD_W: DeviceInfo.YOVOL_DOWNLOAD_W), DeviceInfo.YOVO_KOEF * (isPort ? DeviceInfo.YOVOI_DOWNLOAD_H : DeviceInfo.YOVOL_DOWNLOAD_H));

            marginLayoutParams = (ViewGroup.MarginLayoutParams) icon.getLayoutParams();
            ViewGroup.MarginLayoutParams dlmarginLayoutParams = (ViewGroup.MarginLayoutParams) but_downloadnow.getLayoutParams();
            if(isPort) {
                dlmarginLayoutParams.setMargins(dlmarginLayoutParams.leftMargin, dlmarginLayoutParams.topMargin, dlmarginLayoutParams.rightMargin, (int) (DeviceInfo.DISPLAY_HEIGHT * DeviceInfo.YOVOI_MARGIN_DOWNLOAD));
                marginLayoutParams.setMargins(marginLayoutParams.leftMargin, (int) (DeviceInfo.DISPLAY_HEIGHT * (isPort ? DeviceInfo.YOVOI_MARGIN_ICON : DeviceInfo.YOVOL_MARGIN_ICON)), marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
            }
            else
            {
                // Each value is the inset from the left edge that leaves the element and its gap
                // just left of the screen centre; with a 1920-wide display, a 200-pixel icon and a
                // 40-pixel gap, iconStart is 960 - 200 - 40 = 720.
                float iconStart = (DeviceInfo.DISPLAY_WIDTH / 2) - iconSize - DeviceInfo.DISPLAY_HEIGHT * DeviceInfo.YOVOL_START_ICON;
                float dlStart = (DeviceInfo.DISPLAY_WIDTH / 2) - (DeviceInfo.YOVO_KOEF * DeviceInfo.YOVOL_DOWNLOAD_W) - DeviceInfo.DISPLAY_HEIGHT * DeviceInfo.YOVOL_MARGIN_DOWNLOAD;

                // The smaller inset keeps the wider of the two elements from crossing the centre
                // line.
                int start = (int) Math.min(iconStart, dlStart);

                // The top margin lines up the button's vertical centre with the icon's (icon top
                // margin plus half the icon minus half the button), and its right margin mirrors
                // the icon's left margin.
                dlmarginLayoutParams.setMargins(dlmarginLayoutParams.leftMargin, (int) (iconSize / 2 + DeviceInfo.DISPLAY_HEIGHT * DeviceInfo.YOVOL_MARGIN_ICON - (DeviceInfo.YOVO_KOEF * DeviceInfo.YOVOL_DOWNLOAD_H) / 2), start, dlmarginLayoutParams.bottomMargin);
                marginLayoutParams.setMargins(start, (int) (DeviceInfo.DISPLAY_HEIGHT * (isPort ? DeviceInfo.YOVOI_MARGIN_ICON : DeviceInfo.YOVOL_MARGIN_ICON)), marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
            }
        }
        catch (Exception e)
        {
            Log.d("YOVO_InterActivity", e.getMessage());
        }
        finally {
            // Touching the body opens the ad link
            final TextView tv = findViewById(R.id.body);
            tv.setOnTouchListener(this);
        }
    }

    /**
     * Closing reports OnAdClosed for the PRINERA network when a notifier is set, then clears the
     * shared interstitial data before the activity finishes.
     */
    @Override
    public void onClick(View v) {
        if (data.getNotifier() != null) {
            IAdNotifier.AdNetwork n = IAdNotifier.AdNetwork.PRINERA;
            data.getNotifier().OnAdClosed(n.Value(), 0);
        }

        JYSDK.ResetYovoInterstitialData();


        finish();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Only the initial press acts, but because the method always returns true the body
        // consumes every touch event, including later move and up events.
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
            if (data.getNotifier() != null) {
                IAdNotifier.AdNetwork n = IAdNotifier.AdNetwork.PRINERA;
                data.getNotifier().OnAdLeavingApp(n.Value(), 0);
                // The notifier hears that the ad is leaving the app before it hears that the ad
                // closed.
                data.getNotifier().OnAdClosed(n.Value(), 0);
            }

            // The click is queued for JYSDK with the banner's uid, tagged as a cross-promotion
            // interstitial, before the browser is opened.
            JYSDK.AddCmd(new ClickCmd("crosspromo","inter",data.getYovoBannerData().getUid()));
            try {
                // First tries the googlechrome scheme so the link opens in Chrome; if starting
                // that intent throws, for example when no app handles the scheme, the plain URL is
                // opened instead.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("googlechrome://navigate?url=" + data.getYovoBannerData().getCompleteURL()));

                startActivity(i);
            }
            catch (Exception e)
            {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getYovoBannerData().getCompleteURL()));
                startActivity(i);
            }


            finish();
        }
        return true;
    }
}
