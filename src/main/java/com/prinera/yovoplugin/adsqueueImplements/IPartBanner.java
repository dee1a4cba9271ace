package com.prinera.yovoplugin.adsqueueImplements;

import android.app.Activity;
import android.support.v7.widget.AppCompatImageView;

/**
 * One stacked layer of a banner, made as a view of the banner's size.
 */
public interface IPartBanner {
    AppCompatImageView Add(Activity act, int W, int H);
}
