package com.veltetor.guessthelogo.quiz.activity;

import android.app.Application;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the interstitial ad that the reward and leaderboard screens show on back. It is requested
 * once, at start, unless ads were removed.
 */
public class MainApplication extends Application {
    public static InterstitialAd interstitial;

    @Override
    public void onCreate() {
        super.onCreate();
        interstitial = new InterstitialAd(this);
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("remove_ads", false)) {
            interstitial.loadAd(new AdRequest.Builder().build());
        }
    }
}
