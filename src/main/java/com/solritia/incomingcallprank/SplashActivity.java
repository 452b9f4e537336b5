/*
 * Full-screen splash that requests an interstitial ad and then opens MainActivity. Whichever comes
 * first wins: the ad loading, which shows it, or a 5000 ms timer, which opens the main screen. The
 * shared Started flag lets only one of them act. When an ad is shown, closing it opens
 * MainActivity and finishes the splash.
 */
package com.solritia.incomingcallprank;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends AppCompatActivity {
    /**
     * Set by the first of ad-load or timeout, and again in onDestroy. Once it is true, neither
     * path acts.
     */
    boolean Started;
    Handler DelayedStart;
    Runnable startRunnable;
    InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.ID_DEVICE))
                .build();



        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.AdMob_banner_full));
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // If the timer already fired, Started is true, so an ad that loads late is not
                // shown.
                if (!Started) {
                    Started = true;
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdClosed() {
                // This is the only way to reach the main screen after an ad was shown, because
                // Started is already true and the timer's check fails.
                Intent mainActivity = new Intent(SplashActivity.this,
                        MainActivity.class);
                startActivity(mainActivity);
                finish();
            }
        });

        DelayedStart = new Handler();

        // Fall back to the main screen if no ad has been shown within the delay
        startRunnable = new Runnable() {
            @Override
            public void run()
            {
                if (!Started)
                {
                    Started = true;
                    Intent mainActivity = new Intent(SplashActivity.this,
                            MainActivity.class);
                    startActivity(mainActivity);
                    finish();
                }
            }
        };
        // 5000 ms is the longest the splash waits for an ad before moving on by itself.
        DelayedStart.postDelayed(startRunnable, 5000);
    }

    @Override
    protected void onDestroy() {
        // Once the splash is gone, neither the fallback nor a late ad may open the main screen.
        DelayedStart.removeCallbacks(startRunnable);
        Started = true;
        super.onDestroy();
    }
}
