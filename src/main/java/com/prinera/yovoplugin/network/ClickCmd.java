/*
 * Marks a click on an ad, with only BaseCmd's three fields.
 */
package com.prinera.yovoplugin.network;

public class ClickCmd extends BaseCmd {
    public ClickCmd(String network, String adType, int uid) {
        super(network, adType, uid);
    }
}
