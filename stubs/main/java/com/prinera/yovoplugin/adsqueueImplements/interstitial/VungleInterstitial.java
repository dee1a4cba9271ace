// Stand-in for the Vungle interstitial, a service that is not rebuilt: it never has an ad.
package com.prinera.yovoplugin.adsqueueImplements.interstitial;

public class VungleInterstitial extends com.prinera.yovoplugin.adsqueueImplements.NoAdStandIn {}
