/*
 * Full-screen activity that shows an app grid and a privacy link, and turns the back press into an
 * exit dialog with a smile rating. A rating of 4 or 5 opens this package's store page, any other
 * rating shows a thank-you toast. In the dialog, the btn_no button cancels it, opens the start
 * activity and finishes this one, while btn_yes or a touch outside only closes the dialog. The
 * privacy link opens the web activity.
 */
package com.valdetor.autophotoobjectremover.Activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valdetor.autophotoobjectremover.R;
import com.hsalf.smilerating.SmileRating;

import java.util.ArrayList;

public class valdetor_BackActivity extends AppCompatActivity {
    public static ArrayList<String> itemNames = new ArrayList();
    public static ArrayList<String> itemPaths = new ArrayList();
    public static ArrayList<String> itemTitles = new ArrayList();
    GridView appGrid;
    LinearLayout confirmExitLayout;
    private boolean isLoaded = false;
    boolean isVisible = false;
    private RelativeLayout privacyClick;

    class SmileRatingListener implements SmileRating.OnRatingSelectedListener {
        final valdetor_BackActivity activity;

        SmileRatingListener(valdetor_BackActivity activity) {
            this.activity = activity;
        }

        public void onRatingSelected(int smiley, boolean reselected) {
            // The reselected flag is ignored; for example smiley 3 shows the thank-you toast,
            // smiley 5 tries the store.
            if (smiley == 4 || smiley == 5) {
                try {
                    // The market URI is handled by the store app; returning here skips the
                    // thank-you toast.
                    this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + this.activity.getPackageName())));
                    return;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this.activity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            Toast.makeText(this.activity, "Thank you for given Review", Toast.LENGTH_SHORT).show();
        }
    }

    class WebLinkListener implements View.OnClickListener {
        final valdetor_BackActivity activity;

        WebLinkListener(valdetor_BackActivity activity) {
            this.activity = activity;
        }

        public void onClick(View v) {
            // Opens the web activity with no extras on each click.
            this.activity.startActivity(new Intent(this.activity, valdetor_WebActivity.class));
        }
    }

    public void onBackPressed() {
        // A new dialog is built on every back press, and the default back handling is not called,
        // so this activity only ends through the btn_no handler.
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.backdlg);
        // The animation style is set on the window attributes before show so it applies when the
        // dialog appears.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // The variable cancel holds btn_yes and exit holds btn_no; the click handlers below, not
        // the names, decide what each does.
        Button cancel = dialog.findViewById(R.id.btn_yes);
        Button exit = dialog.findViewById(R.id.btn_no);
        ((SmileRating) dialog.findViewById(R.id.smile_rating)).setOnRatingSelectedListener(new SmileRatingListener(this));
        exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
                // The dialog is cancelled first, then the start activity is launched before this
                // one finishes.
                startActivity(new Intent(valdetor_BackActivity.this, valdetor_StartActivity.class));
                finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen flags are set before the content view is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_back);
        this.confirmExitLayout = findViewById(R.id.llConfirmExit);
        // With or without the fromNotification extra, the same grid and privacy view are looked up
        // and the same listener is set.
        if (getIntent().hasExtra("fromNotification")) {
            this.appGrid = findViewById(R.id.gvAppList);
            this.privacyClick = findViewById(R.id.privacy_click);
            this.privacyClick.setOnClickListener(new WebLinkListener(this));
            return;
        }
        this.appGrid = findViewById(R.id.gvAppList);
        this.privacyClick = findViewById(R.id.privacy_click);
        this.privacyClick.setOnClickListener(new WebLinkListener(this));
    }

    protected void onResume() {
        super.onResume();
    }
}
