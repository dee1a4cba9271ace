/*
 * Plain holder that pairs one ad's data with its two decoded bitmaps and the game's notifier.
 * Values go in through setters and come back unchanged. The one exception is the main image, which
 * a second getter can also stretch to a screen's size.
 */
package com.prinera.yovoplugin.datas;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.prinera.yovoplugin.IAdNotifier;
import com.prinera.yovoplugin.datas.banner.YovoBannerData;

/**
 * The interstitial to show: its data, its downloaded images and the game's notifier.
 */
public class YovoInterstitialStaticData {
    private YovoBannerData yovoBannerData;
    private Bitmap mainImage;
    private Bitmap icon;
    private IAdNotifier notifier;

    public YovoBannerData getYovoBannerData() {
        return yovoBannerData;
    }

    public void setYovoBannerData(YovoBannerData yovoBannerData) {
        this.yovoBannerData = yovoBannerData;
    }

    public Bitmap getMainImage() {
        return mainImage;
    }

    /** The main image scaled to the context's screen. */
    public Bitmap getMainImage(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Bitmap.createScaledBitmap(mainImage, dm.widthPixels, dm.heightPixels, true);
    }

    public void setMainImage(Bitmap mainImage) {
        this.mainImage = mainImage;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public IAdNotifier getNotifier() {
        return notifier;
    }

    public void setNotifier(IAdNotifier notifier) {
        this.notifier = notifier;
    }
}
