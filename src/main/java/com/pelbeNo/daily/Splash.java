/*
 * Shows a splash screen that moves to MainActivity by one of two paths: a message posted 5000 ms
 * after onCreate, or the closing of an interstitial ad that loaded first. The handler and the ad
 * listener share isBackPressed and isNextActvityCalled, so only the first path to act starts
 * MainActivity. A loaded ad sets isBackPressed, which leaves the move to onAdClosed.
 */
package com.pelbeNo.daily;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Splash extends Activity {
    private InterstitialAd interstitial;
    /**
     * Set by onDestroy or when a loaded ad is shown; while it is true, the delayed message starts
     * nothing.
     */
    private boolean isBackPressed = false;
    /**
     * Set before MainActivity is started and in onDestroy, so each Splash starts MainActivity at
     * most once and later callbacks do nothing.
     */
    private boolean isNextActvityCalled;
    private final String adUnitFscreen = "ca-app-pub-0000000000000000/0000000000";
    // Moves on to the main screen once the splash delay has passed, unless an ad took over.
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!Splash.this.isBackPressed && !Splash.this.isNextActvityCalled) {
                Splash.this.isNextActvityCalled = true;
                Splash.this.startActivity(new Intent(Splash.this, MainActivity.class));
                Splash.this.displayToast("Going to next screen!");
                Splash.this.finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        disFullScreenAd();
        this.mHandler.sendEmptyMessageDelayed(0, 5000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With both flags set, a message still queued or a late ad callback finds nothing to do
        // once Splash is gone.
        this.isBackPressed = true;
        this.isNextActvityCalled = true;
    }

    private void disFullScreenAd() {
        this.interstitial = new InterstitialAd(this);
        this.interstitial.setAdUnitId(adUnitFscreen);
        AdRequest adRequest = new AdRequest.Builder().build();
        this.interstitial.loadAd(adRequest);
        this.interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Splash.this.displayToast("onAdLoaded");
                // Once the main screen was started or Splash destroyed, the ad is not shown.
                if (!Splash.this.isNextActvityCalled) {
                    // Makes the pending handler message skip its work, which hands the move on to
                    // onAdClosed.
                    Splash.this.isBackPressed = true;
                    Splash.this.interstitial.show();
                }
            }

            @Override
            public void onAdClosed() {
                Splash.this.displayToast("onAdClosed");
                super.onAdClosed();
                // Acts only if the ad path claimed the move; if the handler ran first,
                // isNextActvityCalled is already true.
                if (Splash.this.isBackPressed && !Splash.this.isNextActvityCalled) {
                    Splash.this.isNextActvityCalled = true;
                    Splash.this.startActivity(new Intent(Splash.this, MainActivity.class));
                    Splash.this.finish();
                }
            }

            @Override
            public void onAdLeftApplication() {
                Splash.this.displayToast("onAdLeftApplication");
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                Splash.this.displayToast("onAdOpened");
                super.onAdOpened();
            }
        });
    }

    private void displayToast(String str) {
    }
}
