// Stand-in for the AdMob rewarded video, a service that is not rebuilt: it never has an ad.
package com.prinera.yovoplugin.adsqueueImplements.rewarded;

public class AdmobRewardedVideo extends com.prinera.yovoplugin.adsqueueImplements.NoAdStandIn {}
