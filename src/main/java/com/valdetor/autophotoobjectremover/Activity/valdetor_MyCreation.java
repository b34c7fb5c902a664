/*
 * Fills the shared AppGlobals.creationPaths list by scanning the app folder on external storage
 * with AppGlobals.loadFiles, then binds that list to a CreationAdapter on the grid. onCreate asks
 * for storage access and loads, then sorts and binds. If access is granted later,
 * onRequestPermissionsResult reloads the same list, sorts it and notifies the adapter built on it.
 * Both the back arrow and the back key start the main screen and finish this one.
 */
package com.valdetor.autophotoobjectremover.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.bestify.banner.BannerFragment;
import com.valdetor.autophotoobjectremover.R;
import com.valdetor.autophotoobjectremover.Subfile.AppGlobals;
import com.valdetor.autophotoobjectremover.adapter.CreationAdapter;
import com.valdetor.autophotoobjectremover.valdetor_MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Grid of saved creations read from the app folder on external storage, shown in descending path
 * order. The grid or the noCreationImage view is visible, depending on whether any paths were
 * found.
 */
public class valdetor_MyCreation extends AppCompatActivity {
    public static ArrayList<String> creations = new ArrayList<>();
    CreationAdapter adapter;
    private ImageView backButton;
    private GridView gridView;
    boolean initialized = false;
    private ImageView noCreationImage;
    private String title = "My Creation";

    /**
     * Does the same as onBackPressed: it starts the main screen explicitly and then finishes,
     * instead of only finishing.
     */
    private class BackClickListener implements View.OnClickListener {
        private BackClickListener() {
        }

        @Override
        public void onClick(View v) {
            valdetor_MyCreation.this.startActivity(new Intent(valdetor_MyCreation.this, valdetor_MainActivity.class));
            valdetor_MyCreation.this.finish();
        }
    }

    /**
     * Puts the banner into the myContainer_fbBanner container. onCreate calls it only when no
     * creation paths are loaded.
     */
    private void addBannerFragment(Fragment bannerFrag) {
        getSupportFragmentManager().beginTransaction().add(R.id.myContainer_fbBanner, bannerFrag).commit();
    }

    private void loadCreations() {
        // Emptied before the scan, so a reload (such as the one after the permission grant) holds
        // only what this call's loadFiles puts in, not paths from an earlier load.
        AppGlobals.creationPaths.clear();
        // The scanned folder is the external storage root, then "/", then AppGlobals.folderName,
        // then "/".
        AppGlobals.loadFiles(new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppGlobals.folderName + "/"));
    }

    /**
     * Below API 23 storage access is granted at install, so files load at once. From 23 on, they
     * load only if the permission check passes; otherwise the permission is requested with request
     * code 45, and they load when it is granted.
     */
    private void checkPermissionAndLoad() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            loadCreations();
        } else if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            loadCreations();
        } else if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 45);
        }
    }

    /**
     * Shows the grid when at least one path is loaded and the placeholder image otherwise. For
     * example, size 0 gives the image VISIBLE and the grid GONE, and size 3 gives the reverse.
     * onCreate does the same check inline.
     */
    public void updateEmptyView() {
        if (AppGlobals.creationPaths.size() > 0) {
            this.noCreationImage.setVisibility(View.GONE);
            this.gridView.setVisibility(View.VISIBLE);
            return;
        }
        this.noCreationImage.setVisibility(View.VISIBLE);
        this.gridView.setVisibility(View.GONE);
    }

    /**
     * The storage permission asked for with code 45 was granted: the files load and show as in
     * onCreate, newest first.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the permission prompt is interrupted, so the length is
        // checked before index 0 is read. Only the single permission requested under code 45 is
        // looked at.
        if (requestCode == 45 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadCreations();
            Collections.sort(AppGlobals.creationPaths);
            Collections.reverse(AppGlobals.creationPaths);
            // The adapter already exists here, because onCreate builds it right after the request
            // is sent.
            this.adapter.notifyDataSetChanged();
            updateEmptyView();
        }
    }

    /**
     * Starts the main screen explicitly instead of returning to whatever is below this screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, valdetor_MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        // Runs before the views are looked up. Below API 23, or when the permission is already
        // held, the list is filled here, so the size check just below sees the scanned paths. When
        // the permission has to be requested, the list is not reloaded here, and the check works
        // on its current contents.
        checkPermissionAndLoad();
        this.noCreationImage = findViewById(R.id.novideoimg);
        this.gridView = findViewById(R.id.lv_my_creation);
        if (AppGlobals.creationPaths.size() <= 0) {
            this.noCreationImage.setVisibility(View.VISIBLE);
            // The banner is added only when the list is empty at creation. Nothing else in this
            // class adds it.
            addBannerFragment(new BannerFragment());
            this.gridView.setVisibility(View.GONE);
        } else {
            this.noCreationImage.setVisibility(View.GONE);
            this.gridView.setVisibility(View.VISIBLE);
        }
        // newest creations first
        Collections.sort(AppGlobals.creationPaths);
        Collections.reverse(AppGlobals.creationPaths);
        // Built after sort and reverse, so the grid's first cell is the greatest path.
        this.adapter = new CreationAdapter(this, AppGlobals.creationPaths);
        this.gridView.setAdapter(this.adapter);
        this.backButton = findViewById(R.id.Iv_back_creation);
        this.backButton.setOnClickListener(new BackClickListener());
    }

    @Override
    protected void onDestroy() {
        // Asks the runtime for a garbage collection as the screen goes away. The runtime is free
        // to ignore the request.
        System.gc();
        super.onDestroy();
    }
}
