package com.prinera.yovoplugin;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen figures measured by Init, and the layout constants of the interstitial and the banner.
 * Sizes are pixels of a screen whose short side is 1080 px and are multiplied by YOVO_KOEF;
 * margins are fractions of DISPLAY_HEIGHT.
 */
public class DeviceInfo {
    public static int DISPLAY_WIDTH;
    public static int DISPLAY_HEIGHT;
    public static int BANNER_WIDTH_PX;
    public static int BANNER_HEIGHT_PX;
    /** The screen's short side over 1080. */
    public static float YOVO_KOEF = 1f;
    /** How much a 320 dp wide banner must shrink to fit the display width; 1 when it fits. */
    public static float YOVOSCREEN_KOEF = 1f;

    // Portrait interstitial.
    public static float YOVOI_BUT_CLOSE = 90;
    public static float YOVOI_MARGIN_BUT_CLOSE = 0.015f;
    public static float YOVOI_TEXT = 48;
    public static float YOVOI_MARGIN_TITLE = 0.03f;
    public static float YOVOI_MARGIN_STARS = 0.015f;
    public static float YOVOI_STAR_W = 64;
    public static float YOVOI_STAR_H = 64;
    public static float YOVOI_MARGIN_SHORTINFO = 0.02f;
    public static float YOVOI_BOTTOM = 0.2f;
    public static float YOVOI_ICON = 220;
    public static float YOVOI_MARGIN_ICON = 0.03f;
    public static float YOVOI_DOWNLOAD_W = 480;
    public static float YOVOI_DOWNLOAD_H = 160;
    public static float YOVOI_MARGIN_DOWNLOAD = 0.03f;

    // Landscape interstitial.
    public static float YOVOL_MARGIN_SCREENSHOT = 0.5f;
    public static float YOVOL_MARGIN_TITLE = 0.02f;
    public static float YOVOL_MARGIN_STARS = 0.01f;
    public static float YOVOL_MARGIN_SHORTINFO = 0.01f;
    public static float YOVOL_BOTTOM = 0.2f;
    public static float YOVOL_ICON = 150;
    public static float YOVOL_MARGIN_ICON = 0.025f;
    public static float YOVOL_START_ICON = 0.03f;
    public static float YOVOL_DOWNLOAD_W = 150;
    public static float YOVOL_DOWNLOAD_H = 150;
    public static float YOVOL_MARGIN_DOWNLOAD = 0.03f;

    // Banner: the image is 2.05 heights wide, the icon starts 2 + YOVOB_SEPARATOR heights from
    // the right edge, stars are sized against a 50 px high banner.
    public static float YOVOBANNER_KOEF = 2.05f;
    public static float YOVOB_SEPARATOR = 0.0789f;
    public static int YOVOB_STAR_W = 12;
    public static int YOVOB_STAR_H = 12;
    public static int YOVOB_MARGIN_STAR = 4;

    private static int orientation;

    public static void Init(Activity act) {
        DisplayMetrics dm = act.getResources().getDisplayMetrics();
        DISPLAY_WIDTH = dm.widthPixels;
        DISPLAY_HEIGHT = dm.heightPixels;
        BANNER_WIDTH_PX = (int) (320 * dm.density);
        BANNER_HEIGHT_PX = (int) (50 * dm.density);
        YOVO_KOEF = Math.min(DISPLAY_WIDTH, DISPLAY_HEIGHT) / 1080f;
        YOVOSCREEN_KOEF = Math.max(1f, (float) BANNER_WIDTH_PX / DISPLAY_WIDTH);
        orientation = act.getResources().getConfiguration().orientation;
    }

    public static boolean isRotated(Activity act) {
        return act.getResources().getConfiguration().orientation != orientation;
    }
}
