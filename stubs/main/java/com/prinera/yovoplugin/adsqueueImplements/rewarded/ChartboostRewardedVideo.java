// Stand-in for the Chartboost rewarded video, a service that is not rebuilt: it never has an ad.
package com.prinera.yovoplugin.adsqueueImplements.rewarded;

public class ChartboostRewardedVideo extends com.prinera.yovoplugin.adsqueueImplements.NoAdStandIn {}
