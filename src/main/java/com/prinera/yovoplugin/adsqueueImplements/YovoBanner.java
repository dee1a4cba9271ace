/*
 * Banner base for the cross-promotion network that tracks loading state and reports it to an
 * optional notifier. Loaders call itemLoaded or itemFailed as each part of the ad finishes. The
 * count set through setLoadingItems and addLoadingItem decides when the banner becomes READY, and
 * the first failure moves it to FAILED.
 */
package com.prinera.yovoplugin.adsqueueImplements;

import android.app.Activity;

import com.prinera.yovoplugin.IAdNotifier;
import com.prinera.yovoplugin.datas.banner.YovoBannerData;
import com.prinera.yovoplugin.network.STATE_BANNER;

public abstract class YovoBanner extends Banner {

    protected
    IAdNotifier mNotifier = null;
    private YovoBannerData m_bannerData;
    @Override
    public YovoBannerData getBannerData() {
        return m_bannerData;
    }

    protected void setBannerData(YovoBannerData m_bannerData) {
        this.m_bannerData = m_bannerData;
    }

    public YovoBanner(Activity mainActivity, int gravity) {
        super(mainActivity, gravity);
    }

    private STATE_BANNER m_state;

    synchronized void setLoadingItems(int count)
    {
        loadingCount = count;
    }

    synchronized void addLoadingItem() { loadingCount++; }

    private int loadingCount = 0;

    /**
     * Counts down only while LOADING: with a count of 2 the first call leaves 1, and the second
     * reaches 0, sets READY and sends OnAdLoaded; after a failure, later loads are ignored.
     */
    synchronized void itemLoaded() {
        if (getState() == STATE_BANNER.LOADING) {
            loadingCount--;

            if (loadingCount == 0) {
                setState(STATE_BANNER.READY);
                if (mNotifier != null)
                    mNotifier.OnAdLoaded(IAdNotifier.AdNetwork.PRINERA.Value(), 0);
            }
        }
    }

    /**
     * Notifies only on the first transition to FAILED; repeated failures change nothing.
     */
    protected void itemFailed() {
        if (getState() != STATE_BANNER.FAILED) {
            setState(STATE_BANNER.FAILED);
            if (mNotifier != null)
                mNotifier.OnAdFailedToLoad(IAdNotifier.AdNetwork.PRINERA.Value(), 0);
        }
    }

    /**
     * State starts as null, so isLoading, isReady and isFailed all return false until a state is
     * set.
     */
    protected STATE_BANNER getState() {
        return m_state;
    }

    protected void setState(STATE_BANNER state) {
        m_state = state;
    }

    @Override
    public boolean isLoading() {
        return getState() == STATE_BANNER.LOADING;
    }

    @Override
    public boolean isReady() {
        return getState() == STATE_BANNER.READY;
    }

    @Override
    public boolean isFailed() {
        return getState() == STATE_BANNER.FAILED;
    }


    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity);
    }
}
