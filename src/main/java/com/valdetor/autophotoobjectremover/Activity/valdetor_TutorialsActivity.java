/*
 * A menu screen: onCreate binds the back button and three tutorial entries to this activity as
 * listener, and onClick routes by view id. It either starts the matching tutorial screen on top of
 * this one or, for back, finishes the list.
 */
package com.valdetor.autophotoobjectremover.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.valdetor.autophotoobjectremover.R;

/**
 * The list of tutorials; each entry opens its video screen, back closes the list.
 */
public class valdetor_TutorialsActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // Ids not bound in onCreate fall to default and do nothing, so a new entry needs both a
        // setOnClickListener call and a case here.
        switch (v.getId()) {
            case R.id.back:
                finish();
                return;
            case R.id.clonet_tutorial:
                startActivity(new Intent(this, valdetor_ClonetTutorialsActivity.class));
                return;
            case R.id.remove_object_tutorial:
                startActivity(new Intent(this, valdetor_RemoveObjectTutorialsActivity.class));
                return;
            case R.id.remove_quick_tutorial:
                startActivity(new Intent(this, valdetor_RemoveQuickTutorialsActivity.class));
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorials);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.clonet_tutorial).setOnClickListener(this);
        findViewById(R.id.remove_object_tutorial).setOnClickListener(this);
        findViewById(R.id.remove_quick_tutorial).setOnClickListener(this);
    }
}
