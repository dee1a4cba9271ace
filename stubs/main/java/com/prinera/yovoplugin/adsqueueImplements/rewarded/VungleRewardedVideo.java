// Stand-in for the Vungle rewarded video, a service that is not rebuilt: it never has an ad.
package com.prinera.yovoplugin.adsqueueImplements.rewarded;

public class VungleRewardedVideo extends com.prinera.yovoplugin.adsqueueImplements.NoAdStandIn {}
