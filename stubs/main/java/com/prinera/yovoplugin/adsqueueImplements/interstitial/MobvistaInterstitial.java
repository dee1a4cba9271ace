// Stand-in for the Mobvista interstitial, a service that is not rebuilt: it never has an ad.
package com.prinera.yovoplugin.adsqueueImplements.interstitial;

public class MobvistaInterstitial extends com.prinera.yovoplugin.adsqueueImplements.NoAdStandIn {}
