// Stand-in for the Facebook interstitial, a service that is not rebuilt: it never has an ad.
package com.prinera.yovoplugin.adsqueueImplements.interstitial;

public class FacebookInterstitial extends com.prinera.yovoplugin.adsqueueImplements.NoAdStandIn {}
