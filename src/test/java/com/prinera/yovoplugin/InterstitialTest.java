/*
 * Robolectric tests that drive the interstitial activity through the shared static data in JYSDK.
 * Each test fills that data with a banner record, two solid-colour bitmaps and a recording
 * notifier, then builds the activity and checks its layout, images and what closing or touching it
 * does. setUp resets that data and clears the recorded commands before every test, so no banner or
 * click carries over. Started intents are read back through Robolectric shadows.
 */
package com.prinera.yovoplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinera.yovoplugin.admobwrapper.YovoInterstitialActivity;
import com.prinera.yovoplugin.datas.YovoInterstitialStaticData;
import com.prinera.yovoplugin.datas.banner.YovoBannerData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InterstitialTest {
    /**
     * JUnit builds a new test instance for each test method, so every test starts with an empty
     * call list.
     */
    private final Ads.Notifier notifier = new Ads.Notifier();

    @Before
    public void setUp() {
        // Besides isolating tests, this reset leaves no banner data, which the finishes-at-once
        // test depends on.
        JYSDK.ResetYovoInterstitialData();
        JYSDK.cmds.clear();
    }

    /**
     * The data must be filled before buildActivity, because setup() runs create, start and resume
     * in one call.
     */
    private YovoInterstitialActivity open(boolean imageOnly) {
        YovoInterstitialStaticData data = JYSDK.GetYovoInterstitialData();
        data.setYovoBannerData(new YovoBannerData(7, "Nails", "Paint them", "example.com/nails", "", "", 5, imageOnly));
        // Solid colours let tests identify which bitmap a view shows by reading one pixel.
        data.setMainImage(Ads.bitmap(Color.RED, 200, 100));
        data.setIcon(Ads.bitmap(Color.BLUE, 64, 64));
        data.setNotifier(notifier);
        return Robolectric.buildActivity(YovoInterstitialActivity.class).setup().get();
    }

    /**
     * Only ACTION_DOWN at (5, 5) is sent, with no ACTION_UP, so the body tests expect the view to
     * react to the down event alone.
     */
    private static void touch(View v) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
    }

    /**
     * Returns null when no activity was started; reading the next started intent also consumes it.
     */
    private static String opened(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    @Test
    public void portraitShowsTheAdSizedFromDeviceInfo() {
        YovoInterstitialActivity activity = open(false);

        ImageView screenShot = activity.findViewById(R.id.ScreenShot);
        // The screenshot fills the display width at half that height, e.g. 1080 wide gives 540
        // high.
        assertEquals(DeviceInfo.DISPLAY_WIDTH, screenShot.getLayoutParams().width);
        assertEquals(DeviceInfo.DISPLAY_WIDTH / 2, screenShot.getLayoutParams().height);
        assertEquals("Nails", ((TextView) activity.findViewById(R.id.Title)).getText().toString());
        assertEquals("Paint them", ((TextView) activity.findViewById(R.id.ShortInfo)).getText().toString());
        for (int i = 0; i < 5; i++) {
            // Assumes Star1 to Star5 have consecutive resource ids.
            assertTrue(((ImageView) activity.findViewById(R.id.Star1 + i)).getDrawable() != null);
        }
        View bottom = activity.findViewById(R.id.BOTTOM);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals((int) (DeviceInfo.DISPLAY_HEIGHT * DeviceInfo.YOVOI_BOTTOM), bottom.getLayoutParams().height);
        ImageView icon = activity.findViewById(R.id.Icon);
        assertEquals(Color.BLUE, ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(1, 1));
    }

    @Test
    public void rotationRemeasuresBeforeTheLandscapeLayout() {
        // Recording the portrait width first lets the test prove that opening in landscape
        // re-measured the display, so the old width became the new height.
        DeviceInfo.Init(Robolectric.buildActivity(Activity.class).setup().get());
        int portraitWidth = DeviceInfo.DISPLAY_WIDTH;
        RuntimeEnvironment.setQualifiers("+land");

        YovoInterstitialActivity activity = open(false);

        assertEquals(portraitWidth, DeviceInfo.DISPLAY_HEIGHT);
        assertTrue(DeviceInfo.DISPLAY_WIDTH > DeviceInfo.DISPLAY_HEIGHT);
        ImageView screenShot = activity.findViewById(R.id.ScreenShot);
        // Landscape sizes from height instead: e.g. a height of 400 gives a 400-high, 800-wide
        // screenshot.
        int height = (int) (DeviceInfo.DISPLAY_HEIGHT * DeviceInfo.YOVOL_MARGIN_SCREENSHOT);
        assertEquals(height, screenShot.getLayoutParams().height);
        assertEquals(height * 2, screenShot.getLayoutParams().width);
        // The icon and the download button sit at the same inset from either side.
        int start = ((ViewGroup.MarginLayoutParams) activity.findViewById(R.id.Icon).getLayoutParams()).leftMargin;
        assertEquals(start, ((ViewGroup.MarginLayoutParams) activity.findViewById(R.id.But_DownloadNow).getLayoutParams()).rightMargin);
    }

    @Test
    public void imageOnlyShowsTheImageAsBackgroundAndKeepsCloseAndLink() {
        YovoInterstitialActivity activity = open(true);

        // In image-only mode the main image becomes the layout background, scaled to the display
        // width.
        BitmapDrawable back = (BitmapDrawable) activity.findViewById(R.id.yovoLayout).getBackground();
        assertEquals(DeviceInfo.DISPLAY_WIDTH, back.getBitmap().getWidth());
        assertEquals(Color.RED, back.getBitmap().getPixel(5, 5));
        assertNull(((ImageView) activity.findViewById(R.id.ScreenShot)).getDrawable());
        assertTrue(activity.findViewById(R.id.Close).hasOnClickListeners());

        touch(activity.findViewById(R.id.body));
        assertEquals("googlechrome://navigate?url=https://example.com/nails", opened(activity));
    }

    @Test
    public void withoutBannerDataItFinishesAtOnce() {
        YovoInterstitialActivity activity = Robolectric.buildActivity(YovoInterstitialActivity.class).setup().get();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeNotifiesResetsTheDataAndFinishes() {
        YovoInterstitialActivity activity = open(false);

        activity.findViewById(R.id.Close).performClick();

        assertEquals(Arrays.asList("OnAdClosed"), notifier.calls);
        assertNull(JYSDK.GetYovoInterstitialData().getYovoBannerData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bodyTouchRecordsTheClickAndOpensTheLinkInChrome() {
        YovoInterstitialActivity activity = open(false);

        touch(activity.findViewById(R.id.body));

        // Leaving the app is reported before the close, and the click is queued as a command
        // carrying the banner id.
        assertEquals(Arrays.asList("OnAdLeavingApp", "OnAdClosed"), notifier.calls);
        assertEquals("[ClickCmd(crosspromo, inter, 7)]", JYSDK.cmds.toString());
        assertEquals("googlechrome://navigate?url=https://example.com/nails", opened(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bodyTouchOpensThePlainLinkWhenNothingHandlesChrome() {
        // With only a plain browser handling the link, the test expects the unwrapped https URL
        // instead of the Chrome scheme.
        Ads.browserOnly("https://example.com/nails");
        YovoInterstitialActivity activity = open(false);

        touch(activity.findViewById(R.id.body));

        assertEquals("https://example.com/nails", opened(activity));
        // A link that has its scheme keeps it.
        assertEquals("market://details?id=7", new YovoBannerData(7, "", "", "market://details?id=7", "", "", 5, false).getCompleteURL());
    }
}
