/*
 * Banner made of a gray background, the banner image aligned to the start, and the icon drawn over
 * both. The image and the icon are downloaded in parallel. A click on the image view opens the
 * banner's link and then hides the banner, the same flow as the plain image banner.
 */
package com.prinera.yovoplugin.adsqueueImplements;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.prinera.yovoplugin.IAdNotifier;
import com.prinera.yovoplugin.JYSDK;
import com.prinera.yovoplugin.datas.banner.YovoBannerData;
import com.prinera.yovoplugin.network.ClickCmd;
import com.prinera.yovoplugin.network.STATE_BANNER;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class YovoBannerStar extends YovoBannerBase{
    public YovoBannerStar(Activity activity, int gravity, YovoBannerData banner, IAdNotifier notifier) {
        super(activity, gravity, banner, notifier);
    }

    @Override
    protected List<IPartBanner> AddPart() {
        // Called from the base constructor, which then adds the views in this order: background at
        // the bottom, then the image, then the icon on top.
        List<IPartBanner> lpb = new ArrayList<>();
        lpb.add(new IPartBanner() {
            public AppCompatImageView Add(Activity act, int W, int H ){
                return YovoBannerStar.this.AddBack(act, W, H);
            }
        });
        lpb.add(new IPartBanner()
        {
            public AppCompatImageView Add(Activity act, int W, int H )
            {
                return YovoBannerStar.this.AddImage(act, W, H );
            }
        });
        lpb.add(new IPartBanner()
        {
            public AppCompatImageView Add(Activity act, int W, int H )
            {
                return YovoBannerStar.this.AddElements(act, W, H );
            }
        });

        // Two loading items, one for each download the parts start: the image in AddImage and the
        // icon in AddElements. Each one that cannot start calls itemFailed.
        setLoadingItems(2);

        return lpb;
    }

    private AppCompatImageView AddImage(final Activity act, int W, int H)
    {
        AppCompatImageView viewImage = new AppCompatImageView(act);
        // FIT_START scales the image to fit inside the view, keeps its aspect ratio and aligns it
        // to the top-left, so the rest of the gray back stays visible.
        viewImage.setScaleType(ImageView.ScaleType.FIT_START);

        ImageLoaderBanner imageLoader = new ImageLoaderBanner(this, viewImage);
        try
        {
            // The parallel executor lets the image and icon downloads run at the same time. A
            // malformed URL skips the click listener, leaves the view empty and fails the load.
            imageLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new URL( getBannerData().getImage()));
            viewImage.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View arg0)
                {
                    // Queued before the link check, so every click is recorded even when the URL
                    // is empty.
                    JYSDK.AddCmd(new ClickCmd("crosspromo", "banner", getBannerData().getUid()));

                    // An empty getUrl skips opening anything. Otherwise getCompleteURL is tried
                    // through Chrome's scheme first.
                    if (getBannerData().getUrl().equals("") == false) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("googlechrome://navigate?url=" + getBannerData().getCompleteURL()));
                        try {
                            act.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // Nothing handles the Chrome scheme: open the plain link.
                            act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getBannerData().getCompleteURL())));
                        }
                    }

                    // Leaving the app is reported even without a link. The banner is then marked
                    // FAILED and closed through Hide, which also cancels the countdown and sends
                    // OnAdClosed.
                    if (mNotifier != null)
                        mNotifier.OnAdLeavingApp(IAdNotifier.AdNetwork.PRINERA.Value(), 0);

                    setState(STATE_BANNER.FAILED);
                    Hide();
                }
            });
        }
        catch (MalformedURLException e) {
            Log.w("YOVO_BannerIO", "MalformedURLException: " + e.toString());
            itemFailed();
        }

        return viewImage;
    }

    private AppCompatImageView AddBack(final Activity act, int W, int H) {
        // Fills a W by H bitmap with mid gray 144,144,144. W and H come from the base's computed
        // banner size and must be positive for createBitmap.
        Bitmap bitmapGrayBack = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        Canvas canvasGrayBack = new Canvas(bitmapGrayBack);
        canvasGrayBack.drawColor(Color.rgb(144, 144, 144));
        AppCompatImageView viewGrayBack = new AppCompatImageView(act);
        viewGrayBack.setImageBitmap(bitmapGrayBack);
        return viewGrayBack;
    }

    private AppCompatImageView AddElements( final Activity act, int W, int H)
    {

        // The icon view gets no click listener, scale type or layout params here.
        AppCompatImageView viewIcon = new AppCompatImageView( act );

        IconLoaderBanner iconLoader = new IconLoaderBanner(this, viewIcon);
        try
        {
            // A malformed icon URL leaves the icon view empty and fails the load.
            iconLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new URL( getBannerData().getIcon()));
        }
        catch (MalformedURLException e) {
            Log.w("YOVO_BannerIO", "MalformedURLException: " + e.toString());
            itemFailed();
        }
    return viewIcon;
    }

}
