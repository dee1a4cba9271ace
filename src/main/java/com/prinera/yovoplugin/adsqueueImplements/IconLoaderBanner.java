/*
 * Downloads an app icon through ImageLoader and draws it into a banner-sized bitmap with a
 * download button, the app name and five stars. When the download succeeds, onPostExecute composes
 * the image, puts it in the given view and reports itemLoaded to the banner; a failed download
 * reports itemFailed instead.
 */
package com.prinera.yovoplugin.adsqueueImplements;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;

import com.prinera.yovoplugin.DeviceInfo;
import com.prinera.yovoplugin.R;

public class IconLoaderBanner extends ImageLoader {

    YovoBannerBase banner;

    AppCompatImageView viewIcon;
    public AppCompatImageView getViewImage() {
        return viewIcon;
    }

    public IconLoaderBanner(YovoBannerBase banner, AppCompatImageView viewImage)
    {
        viewIcon = viewImage;
        this.banner = banner;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);

        // A null bitmap does nothing here: ImageLoader has already called loadingFailed.
        if (bitmap != null) {
            int W = banner.getBannerWidth();
            int H = banner.getBannerHeight();

            // The canvas is W by H from the banner; the download button becomes an H-by-H square
            // at the right edge, so with W 600 and H 100 it covers x 500 to 600.
            Bitmap bitmapBanner = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmapBanner);

            Bitmap tmp = BitmapFactory.decodeResource(banner.getActivity().getResources(), R.drawable.butdownload);
            tmp = Bitmap.createScaledBitmap(tmp, H, H, false);
            canvas.drawBitmap(tmp, W - H, 0, null);

            // The icon is scaled to the same square and drawn (2 + YOVOB_SEPARATOR) heights in
            // from the right edge.
            tmp = Bitmap.createScaledBitmap(bitmap, H, H, false);
            canvas.drawBitmap(tmp, W - (2 + DeviceInfo.YOVOB_SEPARATOR) * H, 0, null);

            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(Color.WHITE);
            p.setStrokeWidth(1);
            // Text height is a quarter of the banner height by integer division, and the name is
            // centred 10 pixels left of the middle with its baseline at a third of H.
            p.setTextSize(H / 4);
            p.setStyle(Paint.Style.FILL_AND_STROKE);
            p.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(banner.getBannerData().getName(), W/2 - 10, H/3, p);

            // Star sizes are given for a 50-pixel-high banner and scaled by H/50, so with H 100
            // each star is twice YOVOB_STAR_W wide.
            float wStar = DeviceInfo.YOVOB_STAR_W * H / 50.0F;
            tmp = BitmapFactory.decodeResource(banner.getActivity().getResources(), R.drawable.star);
            tmp = Bitmap.createScaledBitmap(tmp, (int) wStar, DeviceInfo.YOVOB_STAR_H * H / 50, false);
            int start = (int) (2.05 * H + (W - 4.1289 * H - (wStar*5 + DeviceInfo.YOVOB_MARGIN_STAR * 4)) / 2);

            for (int i = 0; i < 5; i++) {
                // Stars are spaced by their width plus YOVOB_MARGIN_STAR, with their tops at half
                // the banner height.
                canvas.drawBitmap(tmp, start + i * (wStar + DeviceInfo.YOVOB_MARGIN_STAR), H/2, null);
            }
            viewIcon.setImageBitmap(bitmapBanner);
            banner.itemLoaded();
        }
    }

    @Override
    protected void loadingFailed() {
        banner.itemFailed();
    }
}
