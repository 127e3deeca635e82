/*
 * Keeps a static handle to the running application and starts the first interstitial request as
 * the process starts.
 */
package com.salaudioplayer.harjot.MusicDNA;

import android.app.Application;
import android.content.Context;

import app.ads.AdManager;

/**
 * The application: loads the interstitial at start and shows it when the player closes.
 */
public class MusicDNAApplication extends Application {
    /**
     * Null until onCreate runs, so getAppContext called earlier throws NullPointerException.
     */
    private static MusicDNAApplication instance;

    public static MusicDNAApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AdManager.loadInterstitial();
    }

    /**
     * The interstitial listener calls the callback once, on dismissal or load error.
     */
    public void onVideoPlayerClosed(AdManager.AdCallback callback) {
        AdManager.showInterstitial(callback);
    }
}
