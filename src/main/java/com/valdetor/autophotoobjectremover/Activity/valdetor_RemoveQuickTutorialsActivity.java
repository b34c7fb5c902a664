/*
 * Shows the quick-removal tutorial video in a loop, with a back arrow that finishes the screen.
 * setupVideo runs from onCreate once the layout exists. It hooks up the back arrow, loads the raw
 * video resource into the VideoView and starts it. The prepared callback then sets the player to
 * loop.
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

public class valdetor_RemoveQuickTutorialsActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView backButton;
    VideoView videoView;

    class LoopingPreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mp.setLooping(true);
        }
    }

    private void setupVideo() {
        this.backButton = findViewById(R.id.back);
        this.backButton.setOnClickListener(this);
        this.videoView = findViewById(R.id.videoView);
        // tutorial video bundled as a raw resource
        this.videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.remove_quick_tutorial));
        this.videoView.start();
        // The MediaPlayer is only reachable in onPrepared, which is why looping is switched on
        // there and not directly on the VideoView.
        this.videoView.setOnPreparedListener(new LoopingPreparedListener());
    }

    @Override
    public void onClick(View v) {
        // The back arrow is the only view wired to this listener. Other ids return without effect.
        switch (v.getId()) {
            case R.id.back:
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_quick_tutorials);
        setupVideo();
    }

    @Override
    protected void onDestroy() {
        // A garbage collection is requested as the screen is destroyed. The runtime can decline
        // it.
        System.gc();
        super.onDestroy();
    }
}
