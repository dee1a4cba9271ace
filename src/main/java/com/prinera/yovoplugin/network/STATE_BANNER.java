/*
 * The three load states a banner is tracked in.
 */
package com.prinera.yovoplugin.network;

public enum STATE_BANNER {
    LOADING, READY, FAILED
}
