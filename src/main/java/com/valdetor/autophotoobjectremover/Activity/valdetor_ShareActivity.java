/*
 * Shows the finished bitmap from AppGlobals.resultBitmap and shares the file at
 * AppGlobals.savedImagePath. It can share through a chooser or send the image straight to one of
 * three apps chosen by package name. onClick builds one SEND intent with the image Uri and a
 * caption, then narrows it for each button. The home button shows an interstitial when one has
 * loaded; in that case the listener's onAdClosed does the trip home. The ad is created and starts
 * loading in onCreate, so it may not be ready on an early tap.
 */
package com.valdetor.autophotoobjectremover.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bestify.AppDataLoaded;
import com.bestify.banner.BannerFragment;
import com.valdetor.autophotoobjectremover.R;
import com.valdetor.autophotoobjectremover.Subfile.AppGlobals;
import com.valdetor.autophotoobjectremover.valdetor_MainActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;

public class valdetor_ShareActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView backButton;
    private InterstitialAd interstitialAd;
    private ImageView facebookButton, finalImage, homeButton, instagramButton, shareMoreButton, whatsappButton;

    private void addBannerFragment(android.support.v4.app.Fragment bannerFrag) {
        getSupportFragmentManager().beginTransaction().add(R.id.myContainer_fbBanner, bannerFrag).commit();
    }

    /**
     * onCreate must assign finalImage before calling this, because the bitmap is set on it here.
     */
    private void setupButtons() {
        this.backButton = findViewById(R.id.ic_back);
        this.backButton.setOnClickListener(this);
        this.finalImage.setImageBitmap(AppGlobals.resultBitmap);
        this.homeButton = findViewById(R.id.home);
        this.homeButton.setOnClickListener(this);
        this.whatsappButton = findViewById(R.id.iv_whatsapp);
        this.whatsappButton.setOnClickListener(this);
        this.instagramButton = findViewById(R.id.iv_instagram);
        this.instagramButton.setOnClickListener(this);
        this.facebookButton = findViewById(R.id.iv_facebook);
        this.facebookButton.setOnClickListener(this);
        this.shareMoreButton = findViewById(R.id.iv_Share_More);
        this.shareMoreButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Built on every click but used only by the three direct-share branches. Home, back and
        // Share More ignore it.
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("image/*");
        // The caption is shareTitle + " Created By : " + the stored more_app value. For example, a
        // title "T" and a value "M" give "T Created By : M". An empty string is used when more_app
        // is not stored.
        shareIntent.putExtra("android.intent.extra.TEXT", AppGlobals.shareTitle + " Created By : " + AppDataLoaded.prefs.getString("more_app", ""));
        shareIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(AppGlobals.savedImagePath)));
        switch (v.getId()) {
            case R.id.home:
                // In this branch, the trip home happens in the listener's onAdClosed() set in onCreate
                // instead of below.
                if (this.interstitialAd.isLoaded()) {
                    this.interstitialAd.show();
                    return;
                }
                Intent intent = new Intent(this, valdetor_MainActivity.class);
                // NEW_TASK together with CLEAR_TASK starts the main screen in a fresh task with
                // the earlier screens removed, so back from main does not come here. The ToHome
                // extra is set to true.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("ToHome", true);
                startActivity(intent);
                finish();
                return;
            case R.id.ic_back:
                finish();
                return;
            case R.id.iv_Share_More:
                // A separate intent whose caption says " Create By : ", shown through a chooser
                // titled "Share Image using" so the user picks any app that accepts images.
                Intent openIntent = new Intent("android.intent.action.SEND");
                openIntent.setType("image/*");
                openIntent.putExtra("android.intent.extra.TEXT", AppGlobals.shareTitle + " Create By : " + AppDataLoaded.prefs.getString("more_app", ""));
                openIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(AppGlobals.savedImagePath)));
                startActivity(Intent.createChooser(openIntent, "Share Image using"));
                return;
            case R.id.iv_facebook:
                // setPackage limits the intent to that one app. If the app is not installed,
                // startActivity throws ActivityNotFoundException, which is caught and turned into
                // the toast.
                try {
                    shareIntent.setPackage("com.facebook.katana");
                    shareIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(AppGlobals.savedImagePath)));
                    startActivity(shareIntent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.iv_instagram:
                try {
                    shareIntent.setPackage("com.instagram.android");
                    startActivity(shareIntent);
                    return;
                } catch (Exception e2) {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.iv_whatsapp:
                try {
                    shareIntent.setPackage("com.whatsapp");
                    startActivity(shareIntent);
                    return;
                } catch (Exception e3) {
                    Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        addBannerFragment(new BannerFragment());
        // The app id and the interstitial unit id both come from stored preferences, with an empty
        // string as the default when a key is missing.
        MobileAds.initialize(this, AppDataLoaded.prefs.getString("admob_app_id", ""));
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(AppDataLoaded.prefs.getString("admob_intrestial", ""));
        // Loading is asynchronous. isLoaded() in onClick stays false until the load completes, and
        // then the home button goes straight home.
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
        // Of the listener's methods, only onAdClosed acts. The failure and open callbacks are left
        // empty, so a failed load simply leaves the home button on its direct path.
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Same fresh-task trip home as the no-ad branch in onClick, run once the user
                // closes the ad.
                Intent intent = new Intent(valdetor_ShareActivity.this, valdetor_MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("ToHome", true);
                valdetor_ShareActivity.this.startActivity(intent);
                valdetor_ShareActivity.this.finish();
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }
        });
        // Looked up before setupButtons, which puts the result bitmap on this view.
        this.finalImage = findViewById(R.id.finalimg);
        setupButtons();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
