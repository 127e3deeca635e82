/*
 * Native ad listener that logs every event. When it was given a layout, it also displays the
 * loaded ad there and then starts one more request.
 */
package app.ads;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

final class NativeAdLoadListener implements NativeAdListener {

    final NativeAdLayout layout;

    NativeAdLoadListener(NativeAdLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Native ad failed to load
        Log.e(AdManager.TAG, "Native ad failed to load: " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d(AdManager.TAG, "Native ad is loaded and ready to be displayed!");
        // A null layout marks a load with no display, so the loaded ad just stays in
        // AdManager.nativeAd.
        if (layout != null) {
            AdManager.showNativeAd(layout);
            // Passing null gives the next request a listener that does not display, which stops
            // the show-then-load chain after one step; it also replaces AdManager.nativeAd with
            // the new, unloaded ad.
            AdManager.loadNativeAd(null);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Native ad clicked
        Log.d(AdManager.TAG, "Native ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Native ad impression
        Log.d(AdManager.TAG, "Native ad impression logged!");
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        // Native ad finished downloading all assets
        Log.e(AdManager.TAG, "Native ad finished downloading all assets.");
    }
}
