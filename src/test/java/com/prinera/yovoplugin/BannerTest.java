/*
 * Tests the cross-promotion banners end to end under Robolectric. Images are served from a local
 * ImageServer, a star or image-only banner is built, and a test waits until loading ends. The
 * checks cover the bitmap layers the banner adds, the notifier calls, the ShowCmd and ClickCmd
 * entries in JYSDK.cmds, the five-second timer with pause and hide, the link a click opens, the
 * margins that gravity sets, and the network name for each ad class.
 */
package com.prinera.yovoplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prinera.yovoplugin.adsqueueImplements.AdsQueue;
import com.prinera.yovoplugin.adsqueueImplements.Banner;
import com.prinera.yovoplugin.adsqueueImplements.NoAdStandIn;
import com.prinera.yovoplugin.adsqueueImplements.YovoBannerBase;
import com.prinera.yovoplugin.adsqueueImplements.YovoBannerImageOnly;
import com.prinera.yovoplugin.adsqueueImplements.YovoBannerStar;
import com.prinera.yovoplugin.adsqueueImplements.banner.AdmobBanner;
import com.prinera.yovoplugin.adsqueueImplements.banner.FacebookBanner;
import com.prinera.yovoplugin.adsqueueImplements.interstitial.AdmobInterstitial;
import com.prinera.yovoplugin.adsqueueImplements.interstitial.ChartboostInterstitial;
import com.prinera.yovoplugin.adsqueueImplements.interstitial.FacebookInterstitial;
import com.prinera.yovoplugin.adsqueueImplements.interstitial.MobvistaInterstitial;
import com.prinera.yovoplugin.adsqueueImplements.interstitial.UnityInterstitial;
import com.prinera.yovoplugin.adsqueueImplements.interstitial.VungleInterstitial;
import com.prinera.yovoplugin.adsqueueImplements.rewarded.AdmobRewardedVideo;
import com.prinera.yovoplugin.adsqueueImplements.rewarded.ChartboostRewardedVideo;
import com.prinera.yovoplugin.adsqueueImplements.rewarded.UnityRewardedVideo;
import com.prinera.yovoplugin.adsqueueImplements.rewarded.VungleRewardedVideo;
import com.prinera.yovoplugin.datas.banner.YovoBannerData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BannerTest {
    private final Ads.Notifier notifier = new Ads.Notifier();
    private ImageServer server;
    private Activity activity;
    private String image;
    private String icon;

    @Before
    public void setUp() throws Exception {
        // JYSDK.cmds is static and outlives each test, so it is emptied before every run.
        JYSDK.cmds.clear();
        server = new ImageServer();
        image = server.serve("/image.png", Ads.png(Color.RED, 200, 100));
        icon = server.serve("/icon.png", Ads.png(Color.BLUE, 64, 64));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceInfo.Init(activity);
    }

    @After
    public void tearDown() {
        server.close();
    }

    private YovoBannerData data(String image, String icon, String url) {
        // Uid 3 shows up in the expected command strings. The time of 5 sets the five seconds
        // after which a shown banner hides itself.
        return new YovoBannerData(3, "Nails", "", url, image, icon, 5, false);
    }

    private YovoBannerBase loaded(YovoBannerBase banner) throws InterruptedException {
        Ads.waitFor(() -> !banner.isLoading());
        return banner;
    }

    private YovoBannerBase star() throws InterruptedException {
        return loaded(new YovoBannerStar(activity, Gravity.BOTTOM, data(image, icon, "example.com/nails"), notifier));
    }

    /**
     * The bitmap shown by the frame's child at that index. Index 0 is the background, 1 the image
     * and 2 the other elements.
     */
    private static Bitmap layer(ViewGroup frame, int index) {
        return ((BitmapDrawable) ((ImageView) frame.getChildAt(index)).getDrawable()).getBitmap();
    }

    private void idle(long millis) {
        // Advances the main looper's clock, so that delayed callbacks such as the banner's timer
        // fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void starBannerComposesBackImageAndElements() throws Exception {
        YovoBannerBase banner = star();

        assertTrue(banner.isReady());
        assertEquals(Arrays.asList("OnAdLoaded"), notifier.calls);
        ViewGroup frame = Ads.frame(activity);
        // Three layers for a star banner. The red image starts at the left, so it covers x = h. In
        // the elements layer, the rightmost height holds the download button and the blue icon
        // lies one more half height to its left, while the image area is left transparent.
        assertEquals(3, frame.getChildCount());
        int h = banner.getBannerHeight();
        int w = banner.getBannerWidth();
        assertEquals(Color.rgb(144, 144, 144), layer(frame, 0).getPixel(w - 1, h - 1));
        assertEquals(Color.RED, layer(frame, 1).getPixel(h, h / 2));
        Bitmap elements = layer(frame, 2);
        // The icon sits left of the download button, which ends at the right edge.
        assertEquals(Color.BLUE, elements.getPixel((int) (w - 1.5 * h), h / 2));
        assertTrue(Color.alpha(elements.getPixel(w - h / 2, h / 2)) > 0);
        assertEquals(0, Color.alpha(elements.getPixel(h, h / 2)));
    }

    @Test
    public void imageOnlyBannerStretchesItsImage() throws Exception {
        YovoBannerBase banner = loaded(new YovoBannerImageOnly(activity, Gravity.BOTTOM, data(image, "", ""), notifier));

        assertTrue(banner.isReady());
        assertEquals(Arrays.asList("OnAdLoaded"), notifier.calls);
        ViewGroup frame = Ads.frame(activity);
        // An image-only banner has just the background and the image. The image is stretched until
        // red reaches the last column.
        assertEquals(2, frame.getChildCount());
        assertEquals(Color.RED, layer(frame, 1).getPixel(banner.getBannerWidth() - 1, 0));
    }

    @Test
    public void aFailedLoadFailsTheBannerOnce() throws Exception {
        server.serve("/broken.png", new byte[] {1, 2, 3});
        // Each case breaks one of the two loads: a URL that answers nothing, three bytes that are
        // not an image, or text that is not a URL. This is done for the image and for the icon in
        // turn.
        String[][] cases = {
                {server.url("/missing.png"), icon},
                {server.url("/broken.png"), icon},
                {"not a url", icon},
                {image, server.url("/missing.png")},
                {image, "not a url"},
        };
        for (String[] c : cases) {
            Ads.Notifier heard = new Ads.Notifier();
            YovoBannerBase banner = loaded(new YovoBannerStar(activity, Gravity.BOTTOM, data(c[0], c[1], ""), heard));
            // The wait for a callback is separate because loading can end before the notifier is
            // called.
            Ads.waitFor(() -> !heard.calls.isEmpty());

            assertTrue(c[0] + " " + c[1], banner.isFailed());
            assertEquals(c[0] + " " + c[1], Arrays.asList("OnAdFailedToLoad"), heard.calls);
        }
        YovoBannerBase imageOnly = loaded(new YovoBannerImageOnly(activity, Gravity.BOTTOM, data("not a url", "", ""), notifier));
        assertTrue(imageOnly.isFailed());
    }

    @Test
    public void showAddsACommandAndTheTimerHidesTheBanner() throws Exception {
        YovoBannerBase banner = star();
        notifier.calls.clear();

        banner.Show();
        // Show records one ShowCmd naming the network, the ad type and the uid.
        assertEquals("[ShowCmd(crosspromo, banner, 3)]", JYSDK.cmds.toString());
        assertEquals(Arrays.asList("OnAdShowing"), notifier.calls);
        assertEquals(View.VISIBLE, Ads.frame(activity).getVisibility());

        // With a time of 5, the banner is still visible at 4.9 s and hidden by 5.1 s. It then
        // counts as failed and reports OnAdClosed.
        idle(4900);
        assertEquals(View.VISIBLE, Ads.frame(activity).getVisibility());
        idle(200);
        assertEquals(View.GONE, Ads.frame(activity).getVisibility());
        assertTrue(banner.isFailed());
        assertEquals(Arrays.asList("OnAdShowing", "OnAdClosed"), notifier.calls);
    }

    @Test
    public void hideAndPauseKeepTheTimeLeft() throws Exception {
        YovoBannerBase banner = star();
        // Resuming before Show starts no timer, so the banner is still ready after 6 s.
        banner.Resume();
        idle(6000);
        assertTrue(banner.isReady());
        banner.Show();
        banner.Resume();
        // Two seconds run, the ten seconds while paused don't count, and one more second runs.
        // That is 3 of the 5 s. Hide closes the banner but keeps it ready.
        idle(2000);
        banner.Pause();
        idle(10000);
        assertEquals(View.VISIBLE, Ads.frame(activity).getVisibility());
        banner.Resume();
        idle(1000);
        banner.Hide();
        assertEquals(View.GONE, Ads.frame(activity).getVisibility());
        assertEquals(Arrays.asList("OnAdLoaded", "OnAdShowing", "OnAdClosed"), notifier.calls);
        assertTrue(banner.isReady());

        banner.Show();
        // The second Show has the remaining 5 − 3 = 2 s: visible at 1.9 s and gone by 2.1 s.
        idle(1900);
        assertEquals(View.VISIBLE, Ads.frame(activity).getVisibility());
        idle(200);
        assertEquals(View.GONE, Ads.frame(activity).getVisibility());
        assertTrue(banner.isFailed());
    }

    @Test
    public void clickRecordsOpensTheLinkAndEndsTheBanner() throws Exception {
        YovoBannerBase banner = star();
        notifier.calls.clear();
        banner.Show();

        // The image layer takes the click. It appends a ClickCmd, opens a navigate link around the
        // https form of the link, and reports leaving the app before closing.
        Ads.frame(activity).getChildAt(1).performClick();

        assertEquals("[ShowCmd(crosspromo, banner, 3), ClickCmd(crosspromo, banner, 3)]", JYSDK.cmds.toString());
        assertEquals("googlechrome://navigate?url=https://example.com/nails",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(Arrays.asList("OnAdShowing", "OnAdLeavingApp", "OnAdClosed"), notifier.calls);
        assertEquals(View.GONE, Ads.frame(activity).getVisibility());
        assertTrue(banner.isFailed());

        // With an empty link, the click opens nothing, but the banner still ends as failed.
        YovoBannerBase noLink = loaded(new YovoBannerImageOnly(activity, Gravity.BOTTOM, data(image, "", ""), notifier));
        Ads.frame(activity).getChildAt(1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(noLink.isFailed());

        // When only a browser resolves the plain link, the click opens the https link directly
        // instead.
        Ads.browserOnly("https://example.com/nails");
        star();
        Ads.frame(activity).getChildAt(1).performClick();
        assertEquals("https://example.com/nails", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    @Config(qualifiers = "w240dp-h400dp")
    public void gravityMovesTheBannerAndSetsItsMargin() throws Exception {
        // At 240 dp wide, a 320 dp banner does not fit. It takes the display's width and a height
        // below 50 dp, and the gap is the height it lost.
        YovoBannerBase banner = star();
        int gap = DeviceInfo.BANNER_HEIGHT_PX - banner.getBannerHeight();
        assertTrue(gap > 0);
        assertEquals(DeviceInfo.DISPLAY_WIDTH, banner.getBannerWidth());

        banner.setGravity(Gravity.TOP);

        // setGravity keeps these layout params and changes them in place. The gap goes on the side
        // the banner sits on, and the other margin is set to 0.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) Ads.frame(activity).getLayoutParams();
        assertEquals(Gravity.TOP, params.gravity);
        assertEquals(gap, params.topMargin);
        assertEquals(0, params.bottomMargin);

        banner.setGravity(Gravity.BOTTOM);
        assertEquals(0, params.topMargin);
        assertEquals(gap, params.bottomMargin);
    }

    @Test
    public void networkNamesEachAd() throws Exception {
        // The star banner is named crosspromo, the network written in its commands.
        assertEquals("crosspromo", Banner.getNetwork(star()));
        AdsQueue[][] networks = {
                {new AdmobBanner(), new AdmobInterstitial(), new AdmobRewardedVideo()},
                {new MobvistaInterstitial()},
                {new UnityInterstitial(), new UnityRewardedVideo()},
                {new FacebookBanner(), new FacebookInterstitial()},
                {new ChartboostInterstitial(), new ChartboostRewardedVideo()},
                {new VungleInterstitial(), new VungleRewardedVideo()},
        };
        String[] names = {"admob", "mobvista", "unity", "facebook", "chartboost", "vungle"};
        for (int i = 0; i < names.length; i++) {
            for (AdsQueue ads : networks[i]) {
                assertEquals(names[i], Banner.getNetwork(ads));
            }
        }
        // An anonymous subclass of NoAdStandIn is named unknown.
        assertEquals("unknown", Banner.getNetwork(new NoAdStandIn() {}));
    }
}
