/*
 * Plain image banner: a gray background the size of the banner with the downloaded banner image on
 * top. A click on the image opens the banner's link and then hides the banner.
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

import com.prinera.yovoplugin.IAdNotifier;
import com.prinera.yovoplugin.JYSDK;
import com.prinera.yovoplugin.datas.banner.YovoBannerData;
import com.prinera.yovoplugin.network.ClickCmd;
import com.prinera.yovoplugin.network.STATE_BANNER;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class YovoBannerImageOnly extends YovoBannerBase
{
    public YovoBannerImageOnly(Activity activity, int gravity, YovoBannerData banner, IAdNotifier notifier) {
        super(activity, gravity, banner, notifier);
    }

    @Override
    protected List<IPartBanner> AddPart() {
        // This runs inside the base constructor, before this class's constructor body. The base
        // then calls each part's Add in list order, so the gray back lies under the image.
        List<IPartBanner> lpb = new ArrayList<>();
        lpb.add(new IPartBanner() {
            public AppCompatImageView Add(Activity act, int W, int H ){
                return YovoBannerImageOnly.this.AddBack(act, W, H);
            }
        });

        lpb.add(new IPartBanner()
        {
            public AppCompatImageView Add(Activity act, int W, int H )
            {
                return YovoBannerImageOnly.this.AddImage( act, W, H );
            }
        } );

        // One loading item here, where the star banner sets two for its two downloads. AddImage
        // calls itemFailed if the image load cannot start.
        addLoadingItem();
        return lpb;

    }
	private AppCompatImageView AddImage(final Activity act, int W, int H)
	{
        AppCompatImageView viewImage = new AppCompatImageView(act);

		ImageLoaderBanner imageLoader = new ImageLoaderBanner(this, viewImage);
        try
		{
            // THREAD_POOL_EXECUTOR runs this load alongside other AsyncTasks instead of queuing it
            // serially. A malformed URL skips the click listener, leaves the view empty and fails
            // the load.
            imageLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new URL( getBannerData().getImage()));
			viewImage.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View arg0)
				{
					// Every click is queued as a ClickCmd with the banner uid, even when no link
					// is set.
					JYSDK.AddCmd(new ClickCmd("crosspromo", "banner", getBannerData().getUid()));

					if (getBannerData().getUrl().equals("") == false) {
					    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("googlechrome://navigate?url=" + getBannerData().getCompleteURL()));
						try {
							act.startActivity(intent);
						} catch (ActivityNotFoundException e) {
							// Nothing handles the Chrome scheme: open the plain link.
							act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getBannerData().getCompleteURL())));
						}
					}

					// OnAdLeavingApp is sent even when the URL is empty. The banner is then marked
					// FAILED and closed through Hide, which stops its timer and sends OnAdClosed.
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
        // W and H are the base's banner size and must be positive for createBitmap, which fails if
        // setSizes left them at 0.
        Bitmap bitmapGrayBack = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        Canvas canvasGrayBack = new Canvas(bitmapGrayBack);
		canvasGrayBack.drawColor(Color.rgb(144, 144, 144));
        AppCompatImageView viewGrayBack = new AppCompatImageView(act);
        viewGrayBack.setImageBitmap(bitmapGrayBack);
        return viewGrayBack;
    }
}
