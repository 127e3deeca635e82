/*
 * Banner load listener that hides the banner's container when a load fails and shows it again when
 * an ad arrives, so an empty slot takes no space.
 */
package app.ads;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

final class BannerAdListener implements AdListener {

    final LinearLayout layout;

    BannerAdListener(LinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.d("exampleAds", adError.getErrorMessage());
        // Ad error
        layout.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Ad loaded callback
    	if(layout.getVisibility() == View.GONE) {
			// Restores a container hidden by an earlier error, for example when showBanner is
			// called again on the same layout.
			layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Ad clicked callback
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Ad impression logged callback
    }
}
