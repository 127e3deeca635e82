package app.ads;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * One listener per interstitial load. Both dismissal and error request a fresh ad and then release
 * the caller waiting in showInterstitial.
 */
final class InterstitialAdListener2 implements InterstitialAdListener {
    InterstitialAdListener2() {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.e(AdManager.TAG, "Interstitial ad displayed.");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // The reload comes before the callback, so a new request is already pending when the
        // caller continues.
        Log.e(AdManager.TAG, "Interstitial ad dismissed.");
        // once dismissed load new ad
        AdManager.loadInterstitial();
        // use callback if added
        if (AdManager.adCallback != null) {
            // adCallback is never cleared here, so it keeps the last value set by
            // showInterstitial.
            AdManager.adCallback.onAdFinished();
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e(AdManager.TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
        // A failed load retries at once and still ends the caller's wait.
        AdManager.loadInterstitial();
        // use callback if added
        if (AdManager.adCallback != null) {
            AdManager.adCallback.onAdFinished();
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d(AdManager.TAG, "Interstitial ad is loaded and ready to be displayed!");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d(AdManager.TAG, "Interstitial ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d(AdManager.TAG, "Interstitial ad impression logged!");
    }
}
