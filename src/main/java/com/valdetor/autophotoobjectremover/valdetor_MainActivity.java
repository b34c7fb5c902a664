/*
 * A two-button menu: onCreate binds both buttons to this activity, and onClick starts the matching
 * screen on top by view id. Back is taken over to show the exit screen instead of simply closing.
 */
package com.valdetor.autophotoobjectremover;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.valdetor.autophotoobjectremover.Activity.valdetor_BackActivity;
import com.valdetor.autophotoobjectremover.Activity.valdetor_MyCreation;
import com.valdetor.autophotoobjectremover.Activity.valdetor_NextMainActivity;

/**
 * The hub after the launch: opens the picker home or My Creation; back leaves for the exit screen.
 */
public class valdetor_MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // Ids not bound in onCreate fall to default and do nothing.
        switch (v.getId()) {
            case R.id.start:
                startActivity(new Intent(this, valdetor_NextMainActivity.class));
                return;
            case R.id.my_creation:
                startActivity(new Intent(this, valdetor_MyCreation.class));
                return;
            default:
                return;
        }
    }

    @Override
    public void onBackPressed() {
        // finish() after starting the exit screen takes this hub off the back stack, so leaving
        // the exit screen won't land on it.
        startActivity(new Intent(this, valdetor_BackActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.start).setOnClickListener(this);
        findViewById(R.id.my_creation).setOnClickListener(this);
    }
}
