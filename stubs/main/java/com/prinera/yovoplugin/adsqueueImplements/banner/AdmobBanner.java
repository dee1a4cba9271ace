// Stand-in for the AdMob banner, a service that is not rebuilt: it never has an ad.
package com.prinera.yovoplugin.adsqueueImplements.banner;

public class AdmobBanner extends com.prinera.yovoplugin.adsqueueImplements.NoAdStandIn {}
