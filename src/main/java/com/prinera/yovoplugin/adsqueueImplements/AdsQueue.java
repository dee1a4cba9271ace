package com.prinera.yovoplugin.adsqueueImplements;

/**
 * An ad of any network, as the game's queue of ads drives it.
 */
public interface AdsQueue {
    void Show();

    void Hide();

    void Pause();

    void Resume();

    boolean isLoading();

    boolean isReady();

    boolean isFailed();
}
