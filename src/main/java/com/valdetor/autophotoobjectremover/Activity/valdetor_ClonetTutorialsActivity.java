/*
 * Plays a bundled raw video in a loop and closes when the back image is tapped. onCreate sets the
 * layout before initVideoPlayer, which needs its views: it wires the back button, points the
 * VideoView at the raw resource, starts playback and registers a listener that turns on looping
 * once the player is prepared.
 */
package com.valdetor.autophotoobjectremover.Activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.valdetor.autophotoobjectremover.R;

public class valdetor_ClonetTutorialsActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView backButton;
    VideoView tutorialVideo;

    class LoopingPreparedListener implements MediaPlayer.OnPreparedListener {
        final valdetor_ClonetTutorialsActivity activity;

        LoopingPreparedListener(valdetor_ClonetTutorialsActivity activity) {
            this.activity = activity;
        }

        public void onPrepared(MediaPlayer mp) {
            // Looping is set here because the MediaPlayer is only handed out once preparation
            // finishes.
            mp.setLooping(true);
        }
    }

    private void initVideoPlayer() {
        this.backButton = findViewById(R.id.back);
        this.backButton.setOnClickListener(this);
        this.tutorialVideo = findViewById(R.id.videoView);
        // The android.resource scheme with the package name and raw id addresses the bundled video
        // file.
        this.tutorialVideo.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.clonet_tutorial));
        this.tutorialVideo.start();
        this.tutorialVideo.setOnPreparedListener(new LoopingPreparedListener(this));
    }

    public void onClick(View v) {
        // Only the back view's id finishes the activity; any other id is ignored.
        switch (v.getId()) {
            case R.id.back:
                finish();
                return;
            default:
                return;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clonet_tutorials);
        initVideoPlayer();
    }

    protected void onDestroy() {
        // System.gc only requests a collection before the normal teardown runs.
        System.gc();
        super.onDestroy();
    }
}
