package app.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * One listener per interstitial load. Dismissal requests a fresh ad at once and an error after a
 * minute; both then release the caller waiting in showInterstitial, once.
 */
final class InterstitialAdLoadListener implements InterstitialAdListener {
    InterstitialAdLoadListener() {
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
            // Cleared once called, so a later failed reload does not call it again.
            AdManager.adCallback.onAdFinished();
            AdManager.adCallback = null;
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e(AdManager.TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
        // A failed load retries after a minute, not at once, and still ends the caller's wait.
        new Handler(Looper.getMainLooper()).postDelayed(AdManager::loadInterstitial, 60000);
        // use callback if added
        if (AdManager.adCallback != null) {
            AdManager.adCallback.onAdFinished();
            AdManager.adCallback = null;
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
