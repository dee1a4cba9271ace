// Stand-in: the base of the stand-ins for the other ad networks (AdMob, Facebook, Unity Ads,
// Chartboost, Vungle, Mobvista), whose services are not rebuilt. Such an ad never has an ad to show.
package com.prinera.yovoplugin.adsqueueImplements;

public abstract class NoAdStandIn implements AdsQueue {
    public void Show() {}
    public void Hide() {}
    public void Pause() {}
    public void Resume() {}
    public boolean isLoading() { return false; }
    public boolean isReady() { return false; }
    public boolean isFailed() { return true; }
}
