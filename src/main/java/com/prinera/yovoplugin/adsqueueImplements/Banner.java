/*
 * Base class for ad-queue entries that keeps the host activity, a gravity value and the ad data,
 * plus static helpers. getNetworkNum maps an ad object's concrete class to a network index, and
 * getNetwork turns that index into a name. setSize writes pixel sizes into a view's layout
 * parameters.
 */
package com.prinera.yovoplugin.adsqueueImplements;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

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
import com.prinera.yovoplugin.datas.BaseData;

public abstract class Banner implements AdsQueue {

    private BaseData bannerData;
    private
    Activity mainActivity;
    private int m_gravity;



    public BaseData getBannerData() {
        return bannerData;
    }

    /**
     * YovoBanner keeps its own data field and overrides getBannerData, so for those objects this
     * field is not what the getter returns; its setBannerData taking YovoBannerData is an
     * overload, not an override of this one.
     */
    public void setBannerData(BaseData bannerData) {
        this.bannerData = bannerData;
    }

    /**
     * setGravity is public and overridable, so a subclass's version runs here during construction,
     * before the subclass's own field initialisers.
     */
    public Banner(Activity mainActivity, int gravity) {
        setActivity(mainActivity);
        setGravity(gravity);
    }

    private void setActivity(Activity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public Activity getActivity()
    {
        return mainActivity;
    }

    public int getGravity() {
        return m_gravity;
    }

    public void setGravity(int m_gravity) {
        this.m_gravity = m_gravity;
    }

    public static String getNetwork(AdsQueue ads)
    {
        String result;

        int num = getNetworkNum(ads);

        if(num == -1)
            result = "unknown";
        else {
            // The array order must match the indices from getNetworkNum: a YovoBanner gives 1,
            // which names "crosspromo".
            String[] nameNetwork = {"admob", "crosspromo", "mobvista", "unity","facebook","chartboost","vungle"};
            result = nameNetwork[num];
        }

        return result;
    }

    public static int getNetworkNum(AdsQueue ads)
    {
        int result = -1;

        // Each line overwrites result only when its classes match, so a later match wins and an
        // object matching none keeps -1; the non-short-circuit | evaluates every instanceof test.
        result = ads instanceof AdmobBanner | ads instanceof AdmobInterstitial | ads instanceof AdmobRewardedVideo? 0 : result;
        result = ads instanceof YovoBanner ? 1 : result;
        result = ads instanceof MobvistaInterstitial ? 2 : result;
        result = ads instanceof UnityRewardedVideo | ads instanceof UnityInterstitial? 3 : result;
        result = ads instanceof FacebookBanner | ads instanceof FacebookInterstitial ? 4 : result;
        result = ads instanceof ChartboostInterstitial | ads instanceof ChartboostRewardedVideo? 5 : result;
        result = ads instanceof VungleInterstitial | ads instanceof VungleRewardedVideo ? 6 : result;


        return result;
    }

    public static void setSize(View v, float width, float height)
    {
        // Views without layout parameters get new WRAP_CONTENT ones before the sizes are written.
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if(lp == null) lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sizes are truncated to whole pixels, so 120.9 becomes 120, while negative constants such
        // as MATCH_PARENT (-1) pass through unchanged.
        lp.width = (int)width;
        lp.height = (int)height;

        v.setLayoutParams(lp);
    }
}
