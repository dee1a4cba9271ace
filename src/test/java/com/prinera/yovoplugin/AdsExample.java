/*
 * Runs one ad of each kind the way a game would, and saves what the screen shows. Two PNGs are
 * served by a local ImageServer. A star banner is built from their URLs, awaited, shown, saved and
 * hidden. Then the same ad and the decoded images go into JYSDK's shared interstitial data, an
 * interstitial activity is built and saved, and a touch on its body is sent so that the started
 * intent's link can be printed.
 */
package com.prinera.yovoplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.prinera.yovoplugin.adsqueueImplements.YovoBannerStar;
import com.prinera.yovoplugin.admobwrapper.YovoInterstitialActivity;
import com.prinera.yovoplugin.datas.YovoInterstitialStaticData;
import com.prinera.yovoplugin.datas.banner.YovoBannerData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;

/**
 * The game's part: run with mvn -q test -Dtest=AdsExample. Shows a star banner, then an
 * interstitial, and writes both screens to target/banner.png and target/interstitial.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsExample {
    /**
     * A solid background with a centred circle whose radius is a third of the height, so the
     * picture can be told apart in the saved screen.
     */
    private static byte[] picture(int w, int h, int back, int shape) {
        Bitmap b = Ads.bitmap(back, w, h);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(shape);
        new Canvas(b).drawCircle(w / 2f, h / 2f, h / 3f, paint);
        return Ads.png(b);
    }

    private static void writeScreen(Activity activity, String file) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // Draws the decor view, not only the content, into a bitmap of the window's current size.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }

    @Test
    public void run() throws Exception {
        // Sends Log output, such as each AddCmd line, to the console.
        ShadowLog.stream = System.out;
        byte[] image = picture(640, 360, Color.rgb(255, 140, 0), Color.WHITE);
        byte[] icon = picture(128, 128, Color.rgb(120, 40, 160), Color.YELLOW);
        Ads.Notifier notifier = new Ads.Notifier();
        try (ImageServer server = new ImageServer()) {
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            // Fills the screen sizes that the banner's layout reads, before the banner is built.
            DeviceInfo.Init(game);

            YovoBannerData ad = new YovoBannerData(42, "Nail Studio", "Paint, decorate and share your nails.",
                    "example.com/nailstudio", server.serve("/image.png", image), server.serve("/icon.png", icon), 5, false);
            YovoBannerStar banner = new YovoBannerStar(game, Gravity.BOTTOM, ad, notifier);
            // The banner loads its images from the server. Show is called only after loading has
            // ended.
            Ads.waitFor(() -> !banner.isLoading());
            banner.Show();
            // Runs the pending main-thread work so the shown banner is drawn before its screen is
            // saved.
            shadowOf(Looper.getMainLooper()).idle();
            writeScreen(game, "target/banner.png");
            banner.Hide();

            // The interstitial gets its ad only through this shared object, so every field is set
            // before the activity is built.
            YovoInterstitialStaticData data = JYSDK.GetYovoInterstitialData();
            data.setYovoBannerData(ad);
            data.setMainImage(BitmapFactory.decodeByteArray(image, 0, image.length));
            data.setIcon(BitmapFactory.decodeByteArray(icon, 0, icon.length));
            data.setNotifier(notifier);
            YovoInterstitialActivity interstitial = Robolectric.buildActivity(YovoInterstitialActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            writeScreen(interstitial, "target/interstitial.png");

            long now = SystemClock.uptimeMillis();
            // A single ACTION_DOWN at (100, 300) on the body is what starts the link's activity
            // here.
            interstitial.findViewById(R.id.body).dispatchTouchEvent(
                    MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
            Intent opened = shadowOf(interstitial).getNextStartedActivity();
            System.out.println("opened: " + opened.getDataString());
        }
    }
}
