// Stand-in for the AdMob interstitial, a service that is not rebuilt: it never has an ad.
package com.prinera.yovoplugin.adsqueueImplements.interstitial;

public class AdmobInterstitial extends com.prinera.yovoplugin.adsqueueImplements.NoAdStandIn {}
