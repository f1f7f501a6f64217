/*
 * Loads a banner ad into a given AdView and manages one interstitial ad kept in a static field.
 * showInstAds shows the interstitial when it is ready and otherwise starts a load. Each close
 * starts a fresh load, so a new ad is pending for the next call.
 */
package com.gartavio.funnyfacechangernew;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public final class AdMobAds {


    private static InterstitialAd interstitialAd;

    public static void showBannerAds(Context context, AdView adView) {

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    public static void loadInstAds(Context context) {
        interstitialAd =new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.inter_Id));

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
    /**
     * The first call shows nothing and only creates and loads the interstitial. The close listener
     * is attached to the current instance, so the instance built by the reload has no listener
     * until showInstAds runs again.
     */
    public static void showInstAds(final Context context) {
        if (interstitialAd==null){
            loadInstAds(context);
        }else {



            if (interstitialAd.isLoaded()) {

                interstitialAd.show();
            } else if (!interstitialAd.isLoading()) {

                loadInstAds(context);
            }
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    loadInstAds(context);
                }
            });
        }
    }
}
