/*
 * Shows a splash layout, loads an interstitial and, after a ten-second timer, shows the ad if one
 * loaded and ads are not removed, then opens MainActivity. With an ad, the screen moves on only
 * when the ad is dismissed or fails to show; without one, it moves on at once. A failed load is
 * retried once.
 */
package com.pridator.qcprocessorbooster;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Timer;
import java.util.TimerTask;

public class Splash_Screen extends AppCompatActivity {

    SharedPreferences sp;
    private InterstitialAd mInterstitialAd;
    private Timer RunSplash;
    /**
     * Retry budget for ad loads: the first failure sees 1 and retries, the second sees 0 and gives
     * up.
     */
    int noOfTry = 1;
    private static final String TAG = "Splash_Screen";

    /**
     * Cached once in onCreate from the removeads preference; later changes are not seen by this
     * splash.
     */
    boolean isRemovedAdd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Toast.makeText(this, "Modded By Sample Modder - modsite.example", Toast.LENGTH_LONG).show();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plash);
        sp = getSharedPreferences("prefs", MODE_PRIVATE);
        isRemovedAdd = sp.getBoolean("removeads", false);

            requestInterstitial();
            RunSplash = new Timer();
            // Timer tasks run on a background thread, so the ad is shown through runOnUiThread.
            TimerTask ShowSplash = new TimerTask(){
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showInterstitialAdBeforeLogin();
                        }
                    });

                }
            };
            // The delay is fixed at ten seconds, whether or not the ad has finished loading by
            // then.
            RunSplash.schedule(ShowSplash,10000);


    }

    public void requestInterstitial(){
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        InterstitialAd.load(this,getString(R.string.ad_interstitial_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        mInterstitialAd = null;
                        Log.e("Splash","" + loadAdError.getMessage());
                        // The counter is checked before it is decremented: with a start of 1, the
                        // first failure retries and the second does not.
                        if(noOfTry>0){
                            requestInterstitial();
                        }
                        noOfTry = (noOfTry - 1);

                    }
                });

    }

    /**
     * When an ad was shown, dismissing it is what moves on to MainActivity; an ad that fails to
     * show moves on at once.
     */
    FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback(){

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            launchMainActivity();
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            launchMainActivity();
        }
    };

    /**
     * If no ad has loaded when the timer fires, MainActivity opens at once; the callbacks do not
     * fire in that case.
     */
    public void showInterstitialAdBeforeLogin(){

        if(mInterstitialAd != null && !isRemovedAdd && mInterstitialAd != null){
            mInterstitialAd.show(this);
        }else{
            launchMainActivity();
        }

    }

    @Override
    protected void onDestroy (){
        // A splash closed before its time opens nothing.
        RunSplash.cancel();
        if(mInterstitialAd != null){
            mInterstitialAd = null;
        }
        super.onDestroy();
    }

    /**
     * Finishes the splash after starting MainActivity, so back does not return to it.
     */
    private void launchMainActivity(){
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }


}
