/*
 * Downloads a banner image through ImageLoader, scales it into a banner-sized bitmap, shows it in
 * the given view and reports itemLoaded; a failed download reports itemFailed.
 */
package com.prinera.yovoplugin.adsqueueImplements;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;

import com.prinera.yovoplugin.DeviceInfo;

public class ImageLoaderBanner extends ImageLoader {
    AppCompatImageView m_viewImage;
    YovoBannerBase banner;

    public ImageLoaderBanner(YovoBannerBase banner, AppCompatImageView viewImage)
    {
        m_viewImage = viewImage;
        this.banner = banner;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);

        if (bitmap != null) {
            int W = banner.getBannerWidth();
            int H = banner.getBannerHeight();

            Bitmap bitmapBanner = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmapBanner);
            // The image is scaled to height H and a width of H times YOVOBANNER_KOEF, or the full
            // width for image-only banners, and drawn from the left; with H 100 and a factor of 3
            // it fills x 0 to 300, leaving the rest of the new bitmap transparent.
            int w = (int) (H * DeviceInfo.YOVOBANNER_KOEF);
            if (banner instanceof YovoBannerImageOnly)
                w = W;
            bitmap = Bitmap.createScaledBitmap(bitmap, w, H, false);
            canvas.drawBitmap(bitmap, 0, 0, null);

            m_viewImage.setImageBitmap(bitmapBanner);
            banner.itemLoaded();
        }
    }

    @Override
    protected void loadingFailed() {
        banner.itemFailed();
    }
}
