// Stand-in for the Facebook banner, a service that is not rebuilt: it never has an ad.
package com.prinera.yovoplugin.adsqueueImplements.banner;

public class FacebookBanner extends com.prinera.yovoplugin.adsqueueImplements.NoAdStandIn {}
