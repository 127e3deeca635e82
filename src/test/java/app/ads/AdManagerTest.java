/*
 * Runs the ad helpers under Robolectric. A banner shown twice in the same container must leave a
 * single ad view, and loading and showing a native ad must not throw. The app's
 * video-player-closed hook must also run its callback before it returns.
 */
package app.ads;

import android.app.Application;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;
import com.facebook.ads.NativeAdLayout;
import com.salaudioplayer.harjot.MusicDNA.MusicDNAApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    @Test
    public void adsLoadWithoutErrorAndTheInterstitialCallbackRunsAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        LinearLayout banner = new LinearLayout(app);
        AdManager.showBanner(app, banner);
        // The repeated call checks that a second banner is not stacked on top of the first.
        AdManager.showBanner(app, banner);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);

        NativeAdLayout nativeLayout = new NativeAdLayout(app, null);
        AdManager.loadNativeAd(nativeLayout);
        AdManager.showNativeAd(nativeLayout);

        // A one-element array lets the lambda set a flag while the local stays effectively final.
        boolean[] finished = {false};
        MusicDNAApplication.getInstance().onVideoPlayerClosed(() -> finished[0] = true);
        assertTrue(finished[0]);
    }
}
