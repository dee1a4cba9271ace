package com.prinera.yovoplugin;

/**
 * What the game hands in to hear of its ads.
 */
public interface IAdNotifier {
    enum AdNetwork {
        PRINERA(1);

        private final int value;

        AdNetwork(int value) {
            this.value = value;
        }

        /** The network's number as Banner.getNetworkNum counts it. */
        public int Value() {
            return value;
        }
    }

    void OnAdLoaded(int network, int extra);

    void OnAdFailedToLoad(int network, int extra);

    void OnAdShowing(int network, int extra);

    void OnAdClosed(int network, int extra);

    void OnAdLeavingApp(int network, int extra);
}
