/*
 * Photo-picking start screen. Three gallery buttons store source 1, 2 or 3 in
 * AppGlobals.pickSource and open a system chooser for an image, and a fourth button opens the
 * tutorials screen. A chosen image's Uri goes to valdetor_TouchRetouchActivity under request 302.
 * The ImagePicker callback path instead passes a file path, orientation and source as extras.
 * beginPicking sets pickInProgress and disables GalleryBtn; the cancels and errors handled in
 * onActivityResult and onPickError go back through resetPicker to enable it again. On launch, the
 * intro screen is started on top until the stored GET_STARTED flag is true.
 */
package com.valdetor.autophotoobjectremover.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bestify.banner.BannerFragment;
import com.valdetor.autophotoobjectremover.R;
import com.valdetor.autophotoobjectremover.Subfile.AppGlobals;
import com.valdetor.autophotoobjectremover.Subfile.ImagePicker;
import com.valdetor.autophotoobjectremover.Subfile.LogUtil;
import com.valdetor.autophotoobjectremover.Subfile.PickerCallback;

public class valdetor_NextMainActivity extends AppCompatActivity implements View.OnClickListener, PickerCallback {
    ImageView galleryButton, galleryButton1, galleryButton2, tutorialsButton;
    private ImageView backButton;
    private ImagePicker imagePicker;
    /**
     * Set true by beginPicking and false by resetPicker, in step with GalleryBtn being disabled or
     * enabled.
     */
    private boolean pickInProgress = false;

    /**
     * Looks the view up by id on every call, so it works whether or not the button field has been
     * assigned.
     */
    private void setButtonEnabled(int id, boolean setTo) {
        findViewById(id).setEnabled(setTo);
    }

    private void addBannerFragment(Fragment bannerFrag) {
        getSupportFragmentManager().beginTransaction().add(R.id.myContainer_fbBanner, bannerFrag).commit();
    }

    /**
     * Closes only this screen, with no navigation of its own.
     */
    private class BackClickListener implements View.OnClickListener {
        private BackClickListener() {
        }

        @Override
        public void onClick(View v) {
            valdetor_NextMainActivity.this.finish();
        }
    }

    /**
     * Empty on purpose: the dialog's OK button dismisses the dialog by itself, and nothing else
     * needs to happen.
     */
    private class ErrorDialogClickListener implements DialogInterface.OnClickListener {
        private ErrorDialogClickListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    /**
     * Only GalleryBtn is disabled. GalleryBtn1 and GalleryBtn2 stay clickable during a pick.
     */
    private void disableGallery() {
        setButtonEnabled(R.id.GalleryBtn, false);
    }

    private void enableGallery() {
        setButtonEnabled(R.id.GalleryBtn, true);
    }

    /**
     * Back to idle: clears pickInProgress and re-enables GalleryBtn. A path that ends a pick
     * without opening the editor must come here, or the button stays disabled.
     */
    private void resetPicker() {
        this.pickInProgress = false;
        enableGallery();
    }

    /**
     * With no mounted external storage, it shows dialog 801 through the framework's showDialog,
     * which builds the dialog in onCreateDialog. It returns before beginPicking, so the button
     * stays enabled.
     */
    private void launchPicker() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            showDialog(801);
            return;
        }
        // The button is disabled before the chooser opens, so a second tap cannot start another
        // pick while the chooser is up.
        beginPicking();
        startImagePicker();
    }

    /**
     * Each of sources 1, 2 and 3 builds the same GET_CONTENT intent. Any other value returns
     * without opening anything. onClick only ever stores 1 to 3.
     */
    private void startImagePicker() {
        Intent openIntent;

        if (AppGlobals.pickSource == 1) {
            openIntent = new Intent("android.intent.action.GET_CONTENT");
        } else if (AppGlobals.pickSource == 2) {
            openIntent = new Intent("android.intent.action.GET_CONTENT");
        } else if (AppGlobals.pickSource != 3) {
            return;
        } else {
            openIntent = new Intent("android.intent.action.GET_CONTENT");
        }
        openIntent.setType("image/*");
        // The result comes back to onActivityResult under 301.
        startActivityForResult(Intent.createChooser(openIntent, getString(R.string.select_open_source_title)), 301);
    }

    private Dialog createSdCardErrorDialog() {
        return new AlertDialog.Builder(this).setTitle(getString(R.string.text_error)).setMessage(getString(R.string.text_sd_card_error)).setPositiveButton(getString(R.string.text_btn_ok), new ErrorDialogClickListener()).create();
    }

    private void beginPicking() {
        this.pickInProgress = true;
        disableGallery();
    }

    private void initButtons() {
        this.backButton = findViewById(R.id.back);
        this.backButton.setOnClickListener(new BackClickListener());
        this.galleryButton = findViewById(R.id.GalleryBtn);
        this.galleryButton.setOnClickListener(this);

        this.galleryButton1 = findViewById(R.id.GalleryBtn1);
        this.galleryButton1.setOnClickListener(this);

        this.galleryButton2 = findViewById(R.id.GalleryBtn2);
        this.galleryButton2.setOnClickListener(this);
        this.tutorialsButton = findViewById(R.id.tutorialsBtn);
        this.tutorialsButton.setOnClickListener(this);

        this.imagePicker = new ImagePicker();
        this.imagePicker.setCallback(this);

    }

    private void openTutorials() {
        startActivity(new Intent(getApplicationContext(), valdetor_TutorialsActivity.class));
    }

    /**
     * Hands the chosen content Uri to the editor as the intent's data. Request 302 routes the
     * editor's result back to onActivityResult.
     */
    public void openTouchRetouch(Uri uri) {
        Intent intent = new Intent();
        intent.setClass(this, valdetor_TouchRetouchActivity.class);
        intent.setData(uri);
        startActivityForResult(intent, 302);
    }

    /**
     * Resets before the toast, so GalleryBtn is usable again even if showing the message goes
     * wrong.
     */
    @Override
    public void onPickError(String errMsg) {
        resetPicker();
        Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
    }


    /**
     * Starts the pick state again because onImagePicked has just reset it. The editor reads the
     * image from the picsource, picpath and picorient extras, not from intent data.
     */
    public void openEditor(String filepath, String fileOrient, int picsource) {
        beginPicking();
        Intent intent = new Intent();
        intent.setClass(this, valdetor_TouchRetouchActivity.class);
        intent.putExtra("picsource", picsource);
        intent.putExtra("picpath", filepath);
        intent.putExtra("picorient", fileOrient);
        startActivityForResult(intent, 302);
    }

    @Override
    public void onImagePicked(String path, String orientation, int source) {
        // Resets and then re-enters the pick state through openEditor. The net effect is that
        // GalleryBtn stays disabled until the editor returns.
        resetPicker();
        openEditor(path, orientation, source);
    }

    /**
     * Dispatches by request code: 301 is the chooser from startImagePicker, 302 is the editor, and
     * 303 is passed to the ImagePicker. Any other code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.debug(valdetor_TouchRetouchActivity.TAG, "OnactivityResult firstPage");
        switch (requestCode) {
            case 301:
                LogUtil.debug(valdetor_TouchRetouchActivity.TAG, "PICK_IMAGE_REQUEST");
                if (resultCode == RESULT_OK) {
                    // The pick stays in progress here. It ends through the 302 branch when the
                    // editor comes back cancelled.
                    openTouchRetouch(data.getData());
                    return;
                } else {
                    resetPicker();
                    return;
                }
            case 302:
                // Only a cancelled editor result resets the picker. Any other editor result
                // returns without touching the button state.
                if (resultCode == RESULT_CANCELED) {
                    LogUtil.debug(valdetor_TouchRetouchActivity.TAG, "resultCode canceled");
                    resetPicker();
                    return;
                }
                return;
            case 303:
                if (resultCode == RESULT_OK) {
                    // ImagePicker reports back through this activity's onImagePicked or
                    // onPickError, because initButtons registered the activity as its callback.
                    this.imagePicker.handleResult(data);
                    return;
                } else if (resultCode == RESULT_CANCELED) {
                    resetPicker();
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onClick(View v) {
        // -1 means "no pick". The tutorials button leaves it at -1, so it only opens the
        // tutorials. For example, a tap on GalleryBtn1 gives 2, which is stored and followed by
        // launchPicker.
        int purpose = -1;
        switch (v.getId()) {
            case R.id.GalleryBtn:
                purpose = 1;
                break;
            case R.id.GalleryBtn1:
                purpose = 2;
                break;
            case R.id.GalleryBtn2:
                purpose = 3;
                break;
            case R.id.tutorialsBtn:
                openTutorials();
                break;
        }
        if (purpose != -1) {
            // Stored globally before the launch because startImagePicker reads the source from
            // AppGlobals, not from a parameter.
            AppGlobals.pickSource = purpose;
            launchPicker();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainww);
        addBannerFragment(new BannerFragment());
        initButtons();
        // show the intro screen until the user has gone through it once
        if (!getSharedPreferences("WIPE_OUT", MODE_PRIVATE).getBoolean("GET_STARTED", false)) {
            startActivity(new Intent(this, valdetor_StartActivity.class));
        }
    }

    /**
     * Only id 801, the storage error that launchPicker raises, has a dialog. Any other id gets
     * null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 801:
                return createSdCardErrorDialog();
            default:
                return null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
