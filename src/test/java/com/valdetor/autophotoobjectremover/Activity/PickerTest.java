/*
 * Robolectric tests of valdetor_NextMainActivity, the picker home, and the screens it opens.
 * openHome runs before each test: it mounts external storage and sets GET_STARTED in WIPE_OUT so
 * that the home does not divert to the intro. The tests follow a pick from button to chooser to
 * editor, using the gallery button's enabled state to show whether a pick is in flight. They also
 * cover the ImagePicker result, unmounted storage and the tutorial videos. writeImage is shared
 * with ShareAndCreationTest as a source of real JPEG files.
 */
package com.valdetor.autophotoobjectremover.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.widget.VideoView;

import com.valdetor.autophotoobjectremover.R;
import com.valdetor.autophotoobjectremover.Subfile.AppGlobals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The picker home: the three pick buttons, the chooser, the editor's return, ImagePicker and the tutorials. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    private valdetor_NextMainActivity home;

    @Before
    public void openHome() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // commit() writes synchronously, so the flag is stored before the activity is built on the
        // next line.
        RuntimeEnvironment.getApplication().getSharedPreferences("WIPE_OUT", 0).edit().putBoolean("GET_STARTED", true).commit();
        home = Robolectric.setupActivity(valdetor_NextMainActivity.class);
    }

    /**
     * GalleryBtn is disabled while a pick or the editor is open and enabled again when it ends.
     * The tests read this as their marker of a pick in progress.
     */
    private boolean galleryEnabled() {
        return home.findViewById(R.id.GalleryBtn).isEnabled();
    }

    /**
     * Writes a blank bitmap of the given size to a new temp file as a JPEG at quality 90. The
     * result is a real file that ExifInterface can edit and the share screen can point at.
     */
    static File writeImage(int width, int height) throws Exception {
        File file = File.createTempFile("picked", ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void pickButtonsSetTheSourceAndAPickedImageOpensTheEditor() {
        // Each button's index plus one is the pickSource it must set, so GalleryBtn gives 1,
        // GalleryBtn1 gives 2 and GalleryBtn2 gives 3.
        int[] buttons = {R.id.GalleryBtn, R.id.GalleryBtn1, R.id.GalleryBtn2};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(i + 1, AppGlobals.pickSource);
            assertFalse(galleryEnabled());
            ShadowActivity.IntentForResult chooser = shadowOf(home).getNextStartedActivityForResult();
            assertEquals(301, chooser.requestCode);
            assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
            assertEquals("image/*", ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
            // A cancelled chooser must enable the gallery button again before the next button in
            // the loop is tried.
            shadowOf(home).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
            assertTrue(galleryEnabled());
        }

        home.findViewById(R.id.GalleryBtn).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivityForResult().intent;
        // The URI is only carried through to the editor as its data, under request code 302. No
        // file needs to exist at this path.
        Uri picked = Uri.fromFile(new File("/sdcard/photo.jpg"));
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult editor = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(302, editor.requestCode);
        assertEquals(valdetor_TouchRetouchActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(picked, editor.intent.getData());

        // Cancelling the editor also enables picking again.
        shadowOf(home).receiveResult(editor.intent, Activity.RESULT_CANCELED, null);
        assertTrue(galleryEnabled());
    }

    @Test
    public void imagePickerResultOpensEditorWithPathAndOrientationOrShowsItsError() throws Exception {
        // An 8 by 4 image is tagged ORIENTATION_ROTATE_90, so the editor intent must carry
        // picorient "90" next to the file path.
        File image = writeImage(8, 4);
        ExifInterface exif = new ExifInterface(image.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // No button click comes before this result, so pickSource is set directly, and the test
        // expects it back as the picsource extra.
        AppGlobals.pickSource = 2;
        // The ImagePicker result, with request code 303, is handed straight to onActivityResult.
        home.onActivityResult(303, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(image.getPath(), editor.getStringExtra("picpath"));
        assertEquals("90", editor.getStringExtra("picorient"));
        assertEquals(2, editor.getIntExtra("picsource", 0));
        // The button stays disabled after a good result because the editor is now open.
        assertFalse(galleryEnabled());

        // A file that does not exist makes the result fail: the error toast shows and picking is
        // enabled again.
        File missing = new File(image.getParentFile(), "missing.jpg");
        home.onActivityResult(303, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(missing)));
        assertEquals("The picked image could not be read", ShadowToast.getTextOfLatestToast());
        assertTrue(galleryEnabled());
    }

    @Test
    public void unmountedStorageShowsTheSdCardDialogInsteadOfPicking() {
        // Storage is unmounted only after the home was built, so only the click sees it. Nothing
        // starts, the button stays enabled, and dialog 801 shows instead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        home.findViewById(R.id.GalleryBtn).performClick();
        assertTrue(galleryEnabled());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        assertTrue(shadowOf(home).getDialogById(801).isShowing());
    }

    @Test
    public void tutorialsListOpensEachScreenWhichPlaysItsVideo() throws Exception {
        home.findViewById(R.id.tutorialsBtn).performClick();
        Intent list = shadowOf(home).getNextStartedActivity();
        valdetor_TutorialsActivity tutorials = Robolectric.buildActivity(valdetor_TutorialsActivity.class, list).setup().get();
        int[] entries = {R.id.clonet_tutorial, R.id.remove_object_tutorial, R.id.remove_quick_tutorial};
        int[] videos = {R.raw.clonet_tutorial, R.raw.remove_object_tutorial, R.raw.remove_quick_tutorial};
        // These asserts pin the three raw resource ids to fixed values, so any change in the
        // generated ids fails here.
        assertEquals(2131689472, videos[0]);
        assertEquals(2131689479, videos[1]);
        assertEquals(2131689478, videos[2]);
        for (int i = 0; i < entries.length; i++) {
            tutorials.findViewById(entries[i]).performClick();
            Intent next = shadowOf(tutorials).getNextStartedActivity();
            // Each entry opens a different activity class, so the class is resolved from the
            // started intent's component rather than named in the test.
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            VideoView video = (VideoView) screen.findViewById(R.id.videoView);
            // The expected URI joins the package name and the raw id. Reading one byte with a
            // result of 0 or more proves the raw resource exists and is not empty.
            assertEquals("android.resource://" + screen.getPackageName() + "/" + videos[i], shadowOf(video).getVideoURIString());
            assertTrue(screen.getResources().openRawResource(videos[i]).read() >= 0);
            screen.findViewById(R.id.back).performClick();
            assertTrue(screen.isFinishing());
        }
        tutorials.findViewById(R.id.back).performClick();
        assertTrue(tutorials.isFinishing());
    }
}
