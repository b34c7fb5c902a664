/*
 * Robolectric tests of valdetor_ShareActivity and valdetor_MyCreation. The share screen uses the
 * static AppGlobals.savedImagePath and resultBitmap, so openShare fills both before building it.
 * The tests check each share button's intent, the toasts shown when no app resolves it, and the
 * home and back buttons. The MyCreation tests put JPEG files in the external folder named by
 * AppGlobals.folderName and check how the grid lists them, with and without READ_EXTERNAL_STORAGE,
 * and the empty view when there are none.
 */
package com.valdetor.autophotoobjectremover.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import com.valdetor.autophotoobjectremover.R;
import com.valdetor.autophotoobjectremover.Subfile.AppGlobals;
import com.valdetor.autophotoobjectremover.valdetor_MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The share screen and My Creation. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndCreationTest {

    /**
     * savedImagePath points at a real 4 by 4 JPEG, so the file URI the share intents carry names
     * an existing file.
     */
    private static valdetor_ShareActivity openShare() throws Exception {
        AppGlobals.savedImagePath = PickerTest.writeImage(4, 4).getPath();
        AppGlobals.resultBitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        return Robolectric.setupActivity(valdetor_ShareActivity.class);
    }

    @Test
    public void shareSendsTheSavedImageToEachAppOrTellsItIsMissing() throws Exception {
        valdetor_ShareActivity share = openShare();
        int[] buttons = {R.id.iv_whatsapp, R.id.iv_instagram, R.id.iv_facebook};
        String[] packages = {"com.whatsapp", "com.instagram.android", "com.facebook.katana"};
        // Each of the three buttons targets its app by package name and carries the saved file's
        // file: URI as EXTRA_STREAM.
        for (int i = 0; i < buttons.length; i++) {
            share.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals("image/*", sent.getType());
            assertEquals(packages[i], sent.getPackage());
            assertEquals(Uri.fromFile(new File(AppGlobals.savedImagePath)), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }

        // Share More wraps the ACTION_SEND in a chooser instead of fixing a package.
        share.findViewById(R.id.iv_Share_More).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // From here on, startActivity throws when nothing resolves the intent. No activity for
        // these three packages is set up in this test, so each button must show its own
        // not-installed toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String[] toasts = {"WhatsApp doesn't installed", "Instagram doesn't installed", "Facebook doesn't installed"};
        for (int i = 0; i < buttons.length; i++) {
            share.findViewById(buttons[i]).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void homeClearsTheTaskToMainAndBackCloses() throws Exception {
        valdetor_ShareActivity share = openShare();
        share.findViewById(R.id.home).performClick();
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(valdetor_MainActivity.class.getName(), home.getComponent().getClassName());
        // The flags must equal exactly NEW_TASK | CLEAR_TASK, so adding any other flag to the home
        // intent fails this check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertTrue(home.getBooleanExtra("ToHome", false));

        // A fresh share screen is built for back, since the first one already started main.
        valdetor_ShareActivity again = openShare();
        again.findViewById(R.id.ic_back).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void myCreationListsSavedImagesNewestFirstAndBackOpensMain() throws Exception {
        // The permission is granted before the screen is built, so the folder can be read during
        // setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File folder = new File(Environment.getExternalStorageDirectory(), AppGlobals.folderName);
        folder.mkdirs();
        // newer is both written second and named with the later digits, so this test cannot tell
        // ordering by name from ordering by file time.
        File older = new File(folder, "IMG_20260101_000000_000.jpg");
        File newer = new File(folder, "IMG_20260102_000000_000.jpg");
        PickerTest.writeImage(4, 4).renameTo(older);
        PickerTest.writeImage(4, 4).renameTo(newer);
        // This file is not an image, and the count of 2 below shows that it is left out.
        new File(folder, "notes.txt").createNewFile();

        valdetor_MyCreation creations = Robolectric.setupActivity(valdetor_MyCreation.class);
        GridView grid = (GridView) creations.findViewById(R.id.lv_my_creation);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, creations.findViewById(R.id.novideoimg).getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
        // The adapter's items are plain path strings, which are compared with File.getPath().
        assertEquals(newer.getPath(), grid.getAdapter().getItem(0));
        assertEquals(older.getPath(), grid.getAdapter().getItem(1));

        creations.findViewById(R.id.Iv_back_creation).performClick();
        assertEquals(valdetor_MainActivity.class.getName(), MainScreensTest.nextStarted(creations));
        assertTrue(creations.isFinishing());
    }

    @Test
    public void myCreationListsSavedImagesOnceStorageIsGranted() throws Exception {
        // creationPaths is a static list, so it is emptied here so that entries left from earlier
        // cannot count.
        AppGlobals.creationPaths.clear();
        valdetor_MyCreation creations = Robolectric.setupActivity(valdetor_MyCreation.class);
        // Without the permission, the screen asks for it with request code 45 and shows the empty
        // view in the meantime.
        assertEquals(45, shadowOf(creations).getLastRequestedPermission().requestCode);
        assertEquals(View.VISIBLE, creations.findViewById(R.id.novideoimg).getVisibility());
        File folder = new File(Environment.getExternalStorageDirectory(), AppGlobals.folderName);
        folder.mkdirs();
        // The image is added only after the screen has opened, so finding it in the grid proves
        // the list is read again when the grant arrives.
        PickerTest.writeImage(4, 4).renameTo(new File(folder, "IMG_20260101_000000_000.jpg"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Robolectric records the permission request but does not answer it. The test therefore
        // grants the permission to the shadow and then calls the callback itself.
        creations.onRequestPermissionsResult(45, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        GridView grid = (GridView) creations.findViewById(R.id.lv_my_creation);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, creations.findViewById(R.id.novideoimg).getVisibility());
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void myCreationShowsTheEmptyViewWithoutSavedImages() {
        // The permission is granted but no saved images exist, so the grid is hidden and
        // novideoimg is shown.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        valdetor_MyCreation creations = Robolectric.setupActivity(valdetor_MyCreation.class);
        assertEquals(View.VISIBLE, creations.findViewById(R.id.novideoimg).getVisibility());
        assertEquals(View.GONE, creations.findViewById(R.id.lv_my_creation).getVisibility());
    }
}
