// Stand-in for the Unity Ads rewarded video, a service that is not rebuilt: it never has an ad.
package com.prinera.yovoplugin.adsqueueImplements.rewarded;

public class UnityRewardedVideo extends com.prinera.yovoplugin.adsqueueImplements.NoAdStandIn {}
