// Stand-in for the Google Mobile Ads interstitial: an ad service is not rebuilt here. Nothing is
// fetched: the ad counts as loaded once loadAd is called, and show displays nothing, uses the ad up
// and reports it closed at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private boolean loaded;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Loads finish within loadAd, so none is ever in progress. */
    public boolean isLoading() {
        return false;
    }

    public void show() {
        loaded = false;
        if (listener != null)
            listener.onAdClosed();
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }
}
