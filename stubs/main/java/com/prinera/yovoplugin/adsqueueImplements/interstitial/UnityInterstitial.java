// Stand-in for the Unity Ads interstitial, a service that is not rebuilt: it never has an ad.
package com.prinera.yovoplugin.adsqueueImplements.interstitial;

public class UnityInterstitial extends com.prinera.yovoplugin.adsqueueImplements.NoAdStandIn {}
