package com.prinera.yovoplugin.network;

/**
 * A command for the stats server: which network, which kind of ad, which ad.
 */
public abstract class BaseCmd {
    private final String network;
    private final String adType;
    private final int uid;

    protected BaseCmd(String network, String adType, int uid) {
        this.network = network;
        this.adType = adType;
        this.uid = uid;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + network + ", " + adType + ", " + uid + ")";
    }
}
