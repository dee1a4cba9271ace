/*
 * Helpers for the tests and examples: solid bitmaps and their PNG bytes, a loop that runs the main
 * looper until a condition holds, a lookup for the view the banner adds last, a package-manager
 * setup with one browser, and a notifier that records each callback name in order.
 */
package com.prinera.yovoplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the game does around the plugin: images, a notifier that prints and keeps each call. */
public class Ads {
    public static Bitmap bitmap(int color, int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /**
     * PNG ignores the quality argument, so the bytes decode back to the same pixels.
     */
    public static byte[] png(Bitmap b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static byte[] png(int color, int w, int h) {
        return png(bitmap(color, w, h));
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms give the ten seconds. Idling after each sleep runs callbacks posted
        // to the main thread. When time runs out, the method returns quietly and the caller's
        // assertions report the failure.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The banner's frame: the last view added to the activity's content. */
    public static ViewGroup frame(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Relies on the banner's frame having been added to the content view after every other
        // child.
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    /** A device whose one browser opens this link, and where Chrome's scheme finds no app. */
    public static void browserOnly(String link) {
        // With checkActivities on, Robolectric makes startActivity throw for an intent nothing
        // resolves. Only the plain VIEW intent for this link gets a resolver, so any other link
        // form has no app to open it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(link)), browser);
    }

    public static class Notifier implements IAdNotifier {
        /**
         * Synchronized because callbacks can be added on other threads while waitFor polls the
         * list.
         */
        public final List<String> calls = Collections.synchronizedList(new ArrayList<>());

        private void call(String name, int network, int extra) {
            calls.add(name);
            System.out.println("notifier: " + name + "(" + network + ", " + extra + ")");
        }

        public void OnAdLoaded(int network, int extra) { call("OnAdLoaded", network, extra); }
        public void OnAdFailedToLoad(int network, int extra) { call("OnAdFailedToLoad", network, extra); }
        public void OnAdShowing(int network, int extra) { call("OnAdShowing", network, extra); }
        public void OnAdClosed(int network, int extra) { call("OnAdClosed", network, extra); }
        public void OnAdLeavingApp(int network, int extra) { call("OnAdLeavingApp", network, extra); }
    }
}
