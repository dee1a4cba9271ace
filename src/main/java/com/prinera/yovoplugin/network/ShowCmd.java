package com.prinera.yovoplugin.network;

/**
 * Marks an ad being shown, with only BaseCmd's three fields.
 */
public class ShowCmd extends BaseCmd {
    public ShowCmd(String network, String adType, int uid) {
        super(network, adType, uid);
    }
}
