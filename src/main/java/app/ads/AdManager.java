/*
 * Static helpers that request and display banner, native and interstitial ads through the
 * com.facebook.ads SDK. The native and interstitial ads live in shared static fields, while each
 * banner gets its own AdView. A native load goes from loadNativeAd to NativeAdLoadListener, which
 * calls showNativeAd to bind the loaded ad into the given layout. showInterstitial keeps its
 * caller in adCallback. That caller is finished either at once or later, from the interstitial
 * listener when the ad is dismissed or fails. showNativeAd reads nativeAd, so loadNativeAd must
 * have run at least once before it.
 */
package app.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.salaudioplayer.harjot.MusicDNA.MusicDNAApplication;

import java.util.ArrayList;
import java.util.List;

import maxplayer.video.der.hdplayer.R;

public class AdManager {

    /**
     * Log tag shared by the interstitial and native listeners.
     */
    public static String TAG = "fbads";

    /**
     * Tells the caller that an interstitial flow is over: the ad was shown and dismissed, skipped
     * as invalid, not loaded, or failed to load.
     */
    public interface AdCallback {

        void onAdFinished();

    }

    /**
     * Current interstitial; each loadInterstitial call destroys it and replaces it.
     */
    private static InterstitialAd interstitialAd;
    /**
     * Native ad from the latest loadNativeAd call; each call overwrites it, so showNativeAd always
     * works on the newest request.
     */
    private static NativeAd nativeAd;
    /**
     * Container inflated by the latest showNativeAd call that found a loaded ad.
     */
    private static LinearLayout nativeAdContainer;
    /**
     * Caller waiting on the interstitial; showInterstitial sets it and the interstitial listener
     * clears it after calling it.
     */
    public static AdCallback adCallback;

    // banner ad
    public static void showBanner(Context context, LinearLayout layout) {
        // Clearing first makes repeated calls on one layout replace the banner instead of stacking
        // banners.
        layout.removeAllViews();
        AdView adView = new AdView(context,
                context.getString(R.string.fb_banner),
                AdSize.BANNER_HEIGHT_50);
        // Add the ad view to your activity layout
        layout.addView(adView);
        // The listener keeps the layout so it can hide it on a load error and show it again on
        // success.
        BannerAdListener listener = new BannerAdListener(layout);
        AdView.AdViewLoadConfig loadAdConfig = adView.buildLoadAdConfig().withAdListener(listener).build();
        // Request an ad
        adView.loadAd(loadAdConfig);
    }

    // native ad
    public static void loadNativeAd(NativeAdLayout layout) {
        // Uses the application context rather than a caller's, and takes the ad unit id from a
        // string resource.
        nativeAd = new NativeAd(MusicDNAApplication.getAppContext(), MusicDNAApplication.getAppContext().getString(R.string.fb_native));
        // A null layout makes the listener skip display, so the ad only waits in nativeAd.
        NativeAdLoadListener listener = new NativeAdLoadListener(layout);
        // Request an ad
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(listener).build());
    }

    public static void showNativeAd(NativeAdLayout layout) {
        // If the ad is not loaded yet, a new request is made and nothing is drawn; the listener
        // calls back into this method once that ad loads.
        if (!nativeAd.isAdLoaded()) {
            loadNativeAd(layout);
        } else {
            // Detaches the ad from views bound by an earlier call before binding it to the new
            // container.
            nativeAd.unregisterView();

            LayoutInflater inflater = LayoutInflater.from(MusicDNAApplication.getAppContext());
            // Clearing first keeps repeated calls from stacking containers.
            nativeAdContainer = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, layout, false);
            layout.removeAllViews();
            layout.addView(nativeAdContainer);

            LinearLayout adChoicesContainer = nativeAdContainer.findViewById(R.id.ad_choices_container);
            // The ad options view goes at index 0 of its cleared container, so repeated binds keep
            // one copy.
            AdOptionsView adOptionsView = new AdOptionsView(MusicDNAApplication.getAppContext(), nativeAd, layout);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);


            AdIconView nativeAdIcon = nativeAdContainer.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = nativeAdContainer.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = nativeAdContainer.findViewById(R.id.native_ad_media);
            TextView nativeAdSocialContext = nativeAdContainer.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = nativeAdContainer.findViewById(R.id.native_ad_body);
            TextView sponsoredLabel = nativeAdContainer.findViewById(R.id.native_ad_sponsored_label);
            Button nativeAdCallToAction = nativeAdContainer.findViewById(R.id.native_ad_call_to_action);

            // Setting the Text
            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdBody.setText(nativeAd.getAdBodyText());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            // INVISIBLE rather than GONE keeps the button's space in the layout when there is no
            // call to action.
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

            // Clickable areas of the ad
            List<View> clickableViews = new ArrayList<>();
            // Only the title and the button take clicks; media and icon are passed to the SDK
            // separately.
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            nativeAd.registerViewForInteraction(
                    nativeAdContainer,
                    nativeAdMedia,
                    nativeAdIcon,
                    clickableViews);
        }
    }

    // interstitial ads
    public static void loadInterstitial() {
        // Destroys any current interstitial and replaces it with a new, unloaded one.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // The interstitial ad unit id comes from the fb_init string resource.
        interstitialAd = new InterstitialAd(MusicDNAApplication.getAppContext(), MusicDNAApplication.getAppContext().getString(R.string.fb_init));
        // A new listener per load; on dismissal it loads again, and on error it retries after a
        // delay.
        InterstitialAdLoadListener adListener = new InterstitialAdLoadListener();
                InterstitialAd.InterstitialLoadAdConfig loadAdConfig =
                interstitialAd.buildLoadAdConfig().withAdListener(adListener).build();
        // Load the interstitial ad
        interstitialAd.loadAd(loadAdConfig);
    }

    /**
     * Returns true only when show() was called, and then the callback runs later, on dismissal.
     * Returns false when the callback has already run.
     */
    public static boolean showInterstitial(AdCallback callback) {
        // Stored before branching so the listener can reach the caller once the shown ad is
        // dismissed.
        adCallback = callback;
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            // An invalidated ad counts as already shown, and a fresh one is requested.
            if (interstitialAd.isAdInvalidated()) {
                // already shown
                loadInterstitial();
                callback.onAdFinished();
            } else {
                // The callback is not called here; the dismissal listener calls it and then clears
                // adCallback.
                interstitialAd.show();
                return true;
            }
        } else {
            // not loaded
            callback.onAdFinished();
        }
        return false;
    }
}
