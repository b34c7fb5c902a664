package com.valdetor.autophotoobjectremover.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.bestify.AppDataLoaded;
import com.valdetor.autophotoobjectremover.R;
import com.valdetor.autophotoobjectremover.valdetor_MainActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Launch screen. It counts launches in prefs, starts loading an interstitial, and leaves for the
 * main activity after 5 seconds or when the screen is paused and resumed.
 */
public class valdetor_Splash extends Activity {
    String mainClassName = "com.valdetor.autophotoobjectremover.valdetor_MainActivity";

    private InterstitialAd interstitialAd;
    int launchCount;
    boolean backPressed;

    /**
     * Set once the splash is leaving, by the timer or by onPause. After that, onAdLoaded() no
     * longer shows the ad, and onResume navigates instead.
     */
    private volatile boolean navigatePending = false;

    private Timer timer;

    class SplashAdListener extends AdListener {
        SplashAdListener() {
        }

        @Override
        public void onAdClosed() {
            // onResume may have left for main already when the closed ad let the splash resume.
            if (valdetor_Splash.this.isFinishing()) {
                return;
            }
            if (AppDataLoaded.prefs.getString("exit_page", "").equals("0")) {
                valdetor_Splash.this.startActivity(new Intent(valdetor_Splash.this, valdetor_MainActivity.class));
            } else {
                valdetor_Splash.this.startActivity(new Intent(valdetor_Splash.this, valdetor_MainActivity.class));
            }
            valdetor_Splash.this.finish();
        }

        @Override
        public void onAdLoaded() {
            // show the ad right away unless the splash is already leaving
            if (!valdetor_Splash.this.navigatePending) {
                // Cancelling the timer stops SplashTimerTask from also navigating.
                valdetor_Splash.this.timer.cancel();
                valdetor_Splash.this.interstitialAd.show();
            }
        }

        @Override
        public void onAdFailedToLoad(int i) {
        }
    }

    class SplashTimerTask extends TimerTask {

        class NavigateRunnable implements Runnable {
            NavigateRunnable() {
            }

            @Override
            public void run() {
                valdetor_Splash.this.navigateToMain();
            }
        }

        SplashTimerTask() {
        }

        @Override
        public void run() {
            // Timer runs on its own background thread, so navigation is posted to the UI thread.
            // The flag is set first so onAdLoaded() sees it.
            valdetor_Splash.this.navigatePending = true;
            valdetor_Splash.this.runOnUiThread(new NavigateRunnable());
        }
    }

    private void navigateToMain() {
        if (NetworkUtils.isNetworkConnected(getApplication())) {
            if (AppDataLoaded.prefs.getString("exit_page", "").equals("0")) {
                startActivity(new Intent(this, valdetor_MainActivity.class));
            } else {
                startActivity(new Intent(this, valdetor_MainActivity.class));
            }
        } else {
            startActivity(new Intent(this, valdetor_MainActivity.class));
        }
        // Finishing removes the splash from the back stack, so back from main does not return
        // here.
        finish();
    }

    @Override
    public void onBackPressed() {
        this.backPressed = true;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        NetworkUtils.counter = 0;
        // The stored count plus one, e.g. missing (0) on first run becomes 1.
        this.launchCount = AppDataLoaded.prefs.getInt("send_notyification", 0) + 1;
        Log.w("sbgsbg", "" + this.launchCount);
        AppDataLoaded.editor.putInt("send_notyification", this.launchCount);
        AppDataLoaded.editor.putString("main_class", this.mainClassName);
        AppDataLoaded.editor.putString("virsioncode", String.valueOf(1));
        AppDataLoaded.editor.putString("splash_not", "splash");
        AppDataLoaded.editor.putInt("videoloaded", 0);
        AppDataLoaded.editor.commit();
        AppDataLoaded.editor.apply();
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(AppDataLoaded.prefs.getString("admob_intrestial", ""));
        this.interstitialAd.setAdListener(new SplashAdListener());
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
        this.timer = new Timer();
        // The 5000 ms delay is the longest the splash waits before leaving on its own.
        this.timer.schedule(new SplashTimerTask(), 5000);
    }

    @Override
    public void onPause() {
        // A cancelled Timer cannot be rescheduled, so the pending flag tells onResume to navigate
        // directly instead.
        this.timer.cancel();
        this.navigatePending = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Takes the ad path when an ad is loaded; otherwise a navigation left pending by the timer
        // or a pause happens now.
        if (this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        } else if (this.navigatePending) {
            navigateToMain();
        }
    }
}
