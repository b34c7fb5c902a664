/*
 * Shows the intro layout once; its only button records in the app's private preferences that the
 * intro was seen, then closes the screen so that whichever screen opened it is shown again.
 */
package com.valdetor.autophotoobjectremover.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.valdetor.autophotoobjectremover.R;

/**
 * Intro screen. Its button stores GET_STARTED in the WIPE_OUT prefs, which the picker home reads
 * to stop opening it, and closes it.
 */
public class valdetor_StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.get_started).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply() writes in the background, so finish() does not wait for the flag to
                // reach storage.
                getSharedPreferences("WIPE_OUT", MODE_PRIVATE).edit().putBoolean("GET_STARTED", true).apply();
                finish();
            }
        });
    }
}
