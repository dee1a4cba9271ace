/*
 * Holds a single static interstitial data object and a static list of stat-server commands.
 * ResetYovoInterstitialData swaps in a fresh data object, so a caller that kept the old reference
 * still sees the old data.
 */
package com.prinera.yovoplugin;

import android.util.Log;

import com.prinera.yovoplugin.datas.YovoInterstitialStaticData;
import com.prinera.yovoplugin.network.BaseCmd;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's facade: the interstitial to show and the commands kept for the stats server.
 */
public class JYSDK {
    private static YovoInterstitialStaticData yovoInterstitialData = new YovoInterstitialStaticData();

    /**
     * Package-visible and never emptied in this class. The tests clear it themselves before each
     * run.
     */
    static final List<BaseCmd> cmds = new ArrayList<>();

    public static YovoInterstitialStaticData GetYovoInterstitialData() {
        return yovoInterstitialData;
    }

    public static void ResetYovoInterstitialData() {
        yovoInterstitialData = new YovoInterstitialStaticData();
    }

    public static synchronized void AddCmd(BaseCmd cmd) {
        cmds.add(cmd);
        Log.d("YOVO_JYSDK", "AddCmd " + cmd);
    }
}
