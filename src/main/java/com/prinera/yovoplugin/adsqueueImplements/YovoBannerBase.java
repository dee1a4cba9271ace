/*
 * Shows a cross-promotion banner as a stack of part views in a FrameLayout laid over the
 * activity's content. The constructor sizes the banner from DeviceInfo, takes the parts from the
 * subclass's AddPart, adds their views and leaves the layout GONE. Show makes it visible, reports
 * the impression and starts a countdown. Pause and Resume stop that countdown and restart it from
 * the time left. When it runs out, the banner is marked FAILED and hidden through Hide, which also
 * notifies the listener.
 */
package com.prinera.yovoplugin.adsqueueImplements;

import android.app.Activity;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.prinera.yovoplugin.DeviceInfo;
import com.prinera.yovoplugin.IAdNotifier;
import com.prinera.yovoplugin.JYSDK;
import com.prinera.yovoplugin.datas.banner.YovoBannerData;
import com.prinera.yovoplugin.network.STATE_BANNER;
import com.prinera.yovoplugin.network.ShowCmd;

import java.util.List;

public abstract class YovoBannerBase extends YovoBanner
{
	/**
	 * Milliseconds still to show. Each tick stores it, so a timer recreated after Pause resumes
	 * from there instead of from the full time.
	 */
	private int timerLeft = 0;

	private int bannerWidth;
	private int bannerHeight;

	private CountDownTimer showTimer;
	FrameLayout.LayoutParams params;

	List<IPartBanner> pbs; 

    public int getBannerWidth() {
        return bannerWidth;
    }

    public void setBannerWidth(int bannerWidth) {
        this.bannerWidth = bannerWidth;
    }

    public int getBannerHeight() {
        return bannerHeight;
    }

    public void setBannerHeight(int bannerHeight) {
        this.bannerHeight = bannerHeight;
    }

	private FrameLayout frameLayout;

	public YovoBannerBase(Activity activity, int gravity, YovoBannerData banner, IAdNotifier notifier)
	{
		super(activity, gravity);
		setState( STATE_BANNER.LOADING);
		setBannerData(banner);
		setSizes(DeviceInfo.BANNER_WIDTH_PX, DeviceInfo.BANNER_HEIGHT_PX);

		mNotifier = notifier;

		// Display time from the banner data times 1000 for the millisecond timer, e.g. 5 gives
		// 5000.
		timerLeft = getBannerData().getTime() * 1000;

		frameLayout = new FrameLayout(getActivity());

		params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT
		);

		params.gravity = gravity;
		// Uses the width computed by setSizes above; the height stays WRAP_CONTENT.
		params.width = getBannerWidth();

		frameLayout.setLayoutParams(params);

		// Parts of the banner are supplied by subclasses
		pbs = AddPart();

		// Parts are added in list order, so later ones draw on top, and each gets the same width
		// and height.
		for (IPartBanner pb : pbs) {
			AppCompatImageView view = pb.Add(getActivity(), getBannerWidth(), getBannerHeight());
			frameLayout.addView(view);
		}

		setMargin();

		getActivity().addContentView(frameLayout,frameLayout.getLayoutParams());
        frameLayout.setVisibility(View.GONE);
	}

	private void setMargin() {
		if (DeviceInfo.YOVOBANNER_KOEF != 1.0f)
		{
            FrameLayout.LayoutParams paramView = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();

            // The gap of BANNER_HEIGHT_PX minus the scaled height goes on the edge the banner is
            // anchored to, e.g. 100 - 80 = 20 px.
            if ((paramView.gravity & Gravity.TOP) == Gravity.TOP) {
              params.setMargins(params.leftMargin, DeviceInfo.BANNER_HEIGHT_PX - this.getBannerHeight(), params.rightMargin, 0);
            } else {
              params.setMargins(params.leftMargin, 0, params.rightMargin, DeviceInfo.BANNER_HEIGHT_PX - this.getBannerHeight());
            }
		}
	}

	private void setSizes(int Width, int Height)
	{
		// A non-positive width or height skips sizing and leaves both sizes at 0. Width is only
		// checked here: the banner width is derived from the height at the 320:50 ratio.
		if (Width > 0 && Height > 0)
		{
			// base banner size 320x50
			float baseWidth = 320; float baseHeight = 50;
			float KoefH = (float)Height/baseHeight;

			// E.g. Height 100 gives KoefH 2 and height 100, stored as 80 with YOVOSCREEN_KOEF
			// 1.25. The width is 640, cut to DISPLAY_WIDTH if that is smaller.
			int _newHeight = (int)(KoefH * baseHeight);
			setBannerHeight((int) (_newHeight/DeviceInfo.YOVOSCREEN_KOEF));

			int _newWidth = (int)(KoefH * baseWidth);
			setBannerWidth(_newWidth < DeviceInfo.DISPLAY_WIDTH ? _newWidth : DeviceInfo.DISPLAY_WIDTH);
		}
		Log.d("YOVO_BannerIO", String.format("W: %d", getBannerWidth()));
		Log.d("YOVO_BannerIO", String.format("H: %d", getBannerHeight()));

	}

	protected abstract List<IPartBanner> AddPart();

	@Override
	public void Show()
	{
		JYSDK.AddCmd( new ShowCmd( "crosspromo", "banner", getBannerData().getUid()));
		Log.d("YOVO_YovoBanner", this.getClass().toString() + " SHOWED!!!");
		if (mNotifier != null)
			mNotifier.OnAdShowing(IAdNotifier.AdNetwork.PRINERA.Value(), 0);

		frameLayout.setVisibility(View.VISIBLE);

		createTimer();
	}

	@Override
	public void Hide()
	{
		Log.d("YOVO_YovoBanner", this.getClass().toString() + " HIDDEN!!!");
    frameLayout.setVisibility(View.GONE);

		if (showTimer != null) {
			showTimer.cancel();
			showTimer = null;
		}
		if (mNotifier!= null)
		{
			mNotifier.OnAdClosed(IAdNotifier.AdNetwork.PRINERA.Value(), 0);
		}
	}

	@Override
	public void Pause() {
		// The banner stays visible and timerLeft keeps the remaining time for Resume.
		if (showTimer != null) {
			showTimer.cancel();
			showTimer = null;
		}
	}

	@Override
	public void Resume() {
		// Only a shown banner whose timer Pause stopped counts down again.
		if (showTimer == null && frameLayout.getVisibility() == View.VISIBLE)
			createTimer();
	}

	@Override
	public void setGravity(int m_gravity) {
		super.setGravity(m_gravity);
		// params is null until the constructor assigns it. After that, the margin moves to the new
		// edge and the params are reapplied.
		if (params != null) {
			params.gravity = m_gravity;
			setMargin();
			frameLayout.setLayoutParams(params);
		}
	}

	private void createTimer()
	{
		// Each 10 ms tick stores what is really left, even when ticks were skipped.
		showTimer = new CountDownTimer(timerLeft, 10)
		{
			public void onTick(long millisUntilFinished)
			{
				timerLeft = (int) millisUntilFinished;
			}
			public void onFinish()
			{
				Log.d("YOVO_YovoBanner", "YovoBannerImageOnly HIDDEN!!!");
        frameLayout.setVisibility(View.GONE);
				// Hide then also clears showTimer and sends OnAdClosed.
				setState( STATE_BANNER.FAILED);
				Hide();
			}
		}.start();
	}
}
