// Stand-in for the Chartboost interstitial, a service that is not rebuilt: it never has an ad.
package com.prinera.yovoplugin.adsqueueImplements.interstitial;

public class ChartboostInterstitial extends com.prinera.yovoplugin.adsqueueImplements.NoAdStandIn {}
