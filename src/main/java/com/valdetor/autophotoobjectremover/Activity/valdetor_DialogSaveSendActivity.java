/*
 * Shows the strings passed in the save_items extra as a list and reports the tapped row through
 * the static selectedIndex with RESULT_OK, then closes.
 */
package com.valdetor.autophotoobjectremover.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valdetor.autophotoobjectremover.R;

public class valdetor_DialogSaveSendActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Stays -1 until a row is tapped; being static, it keeps the last tapped index across launches
     * until overwritten.
     */
    public static int selectedIndex = -1;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_save_send);
        ListView saveList = findViewById(R.id.save_list);
        saveList.setOnItemClickListener(this);
        // Each string is shown through the platform's single-line text row layout.
        saveList.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, getIntent().getStringArrayListExtra("save_items")));
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // The index is stored before finish() so the caller can read it once the result arrives.
        setResult(RESULT_OK);
        selectedIndex = index;
        finish();
    }

    protected void onDestroy() {
        // System.gc only requests a collection before the normal teardown runs.
        System.gc();
        super.onDestroy();
    }
}
