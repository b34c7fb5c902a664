/*
 * Robolectric tests that drive the editor through real intents, views and touch events. A
 * generated PNG with a red block is opened by file Uri, stroked and filled, and its effects
 * tapped, and the save flow is run by passing the dialog's result back by hand. fillMarked is also
 * checked directly on tiny arrays, and loading through the picpath and picorient extras on a
 * turned photo.
 */
package com.valdetor.autophotoobjectremover.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.valdetor.autophotoobjectremover.R;
import com.valdetor.autophotoobjectremover.Subfile.AppGlobals;
import com.valdetor.autophotoobjectremover.Subfile.EffectFilterApplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** The editor: load, mark and remove, effects, save and back. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /** A white photo with a red 20 x 20 block in its middle. */
    private static File photoWithBlock() throws Exception {
        // 60 × 60 is under MAX_SIZE, so the editor loads it unscaled and test coordinates are
        // photo pixels; its brush radius is max(4, 60 / 30) = 4.
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int y = 20; y < 40; y++) {
            for (int x = 20; x < 40; x++) {
                bitmap.setPixel(x, y, Color.RED);
            }
        }
        // PNG keeps the exact colours, so the white checks below can compare for equality.
        File file = File.createTempFile("block", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static valdetor_TouchRetouchActivity openEditor(File photo) {
        Intent intent = new Intent().setData(Uri.fromFile(photo));
        // setup() runs create, start and resume, so the layout and listeners exist on return.
        return Robolectric.buildActivity(valdetor_TouchRetouchActivity.class, intent).setup().get();
    }

    private static Bitmap photoOf(Activity editor) {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.photo)).getDrawable()).getBitmap();
    }

    /** Drags over the photo's pixels from (x0, y) to (x1, y), through the view's scale. */
    private static void drag(ImageView mark, float x0, float x1, float y) {
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] xs = {x0, (x0 + x1) / 2, x1};
        for (int i = 0; i < 3; i++) {
            float[] point = {xs[i], y};
            // The image matrix takes photo pixels to view coordinates, the reverse of onTouch's
            // mapping, so each event lands on the intended pixel.
            mark.getImageMatrix().mapPoints(point);
            // Down, a middle move, then up: a move of 14 pixels with radius 4 gives 7 steps,
            // stamps 2 pixels apart.
            mark.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], point[0], point[1], 0));
        }
    }

    @Test
    public void markedBlockIsFilledFromTheBackgroundAndTheRestStays() throws Exception {
        valdetor_TouchRetouchActivity editor = openEditor(photoWithBlock());
        ImageView mark = (ImageView) editor.findViewById(R.id.mark);
        // Rows 16 to 44 every 4 with a radius-4 brush merge into one mark from 12 to 48 each way,
        // covering the block at 20 to 39 plus a white margin, so the fill can only draw from
        // white.
        for (int y = 16; y <= 44; y += 4) {
            drag(mark, 16, 44, y);
        }
        editor.findViewById(R.id.remove).performClick();

        Bitmap photo = photoOf(editor);
        for (int[] p : new int[][]{{30, 30}, {21, 21}, {38, 38}}) {
            int color = photo.getPixel(p[0], p[1]);
            // Red has green and blue at 0, so high green and blue show the block is gone, also
            // near its corners.
            assertTrue("pixel " + p[0] + "," + p[1] + " is " + Integer.toHexString(color), Color.green(color) > 200 && Color.blue(color) > 200);
        }
        // Pixels outside the mark keep their exact colour.
        assertEquals(Color.WHITE, photo.getPixel(2, 2));
        assertEquals(Color.WHITE, photo.getPixel(57, 30));
    }

    @Test
    public void fillLeavesAWhollyMarkedPhotoAndTakesOnlyKnownNeighbours() {
        int[] whole = {1, 2, 3, 4};
        // Every pixel is marked, so the first pass finds no known neighbour and returns, changing
        // nothing.
        valdetor_TouchRetouchActivity.fillMarked(whole, new boolean[]{true, true, true, true}, 2, 2);
        assertArrayEquals(new int[]{1, 2, 3, 4}, whole);

        int black = 0xff000000, white = 0xffffffff;
        int[] row = {black, 0x12345678, 0x12345678, white};
        // In this 4 × 1 row, pixel 1 sees only pixel 0 as known and pixel 2 only pixel 3, since a
        // pass's fills aren't visible until the next pass; the marked middle becomes black, white.
        valdetor_TouchRetouchActivity.fillMarked(row, new boolean[]{false, true, true, false}, 4, 1);
        assertArrayEquals(new int[]{black, black, white, white}, row);
    }

    @Test
    public void pathAndOrientationExtrasLoadTheTurnedPhoto() throws Exception {
        File photo = PickerTest.writeImage(40, 20);
        // No Uri in the intent, so loadPhoto falls back to picpath and turns the file by 90
        // degrees, swapping its sides.
        Intent intent = new Intent().putExtra("picpath", photo.getPath()).putExtra("picorient", "90");
        Bitmap loaded = photoOf(Robolectric.buildActivity(valdetor_TouchRetouchActivity.class, intent).setup().get());
        assertEquals(20, loaded.getWidth());
        assertEquals(40, loaded.getHeight());
    }

    private static float[] filterOf(ImageView view) {
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) view.getColorFilter()).getColorMatrix(matrix);
        return matrix.getArray();
    }

    @Test
    public void effectTapsFilterThePhotoAndSaveWritesItAndOpensShare() throws Exception {
        valdetor_TouchRetouchActivity editor = openEditor(photoWithBlock());
        ImageView photoView = (ImageView) editor.findViewById(R.id.photo);
        GridView effects = (GridView) editor.findViewById(R.id.effect_grid);
        assertEquals(21, effects.getAdapter().getCount());
        // Positions 1 and 2 are sepia and invert, so the photo view's filter must change between
        // the taps.
        effects.performItemClick(null, 1, 1);
        float[] sepia = filterOf(photoView);
        effects.performItemClick(null, 2, 2);
        assertFalse(java.util.Arrays.equals(sepia, filterOf(photoView)));

        editor.findViewById(R.id.save).performClick();
        // The editor's save request is captured and its intent replayed to start the dialog, since
        // Robolectric doesn't launch started activities itself.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        valdetor_DialogSaveSendActivity choices = Robolectric.buildActivity(valdetor_DialogSaveSendActivity.class, request.intent).setup().get();
        ListView list = (ListView) choices.findViewById(R.id.save_list);
        // Item 0 must return RESULT_OK to the editor.
        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(choices).getResultCode());
        // The result is handed to the editor together with the captured request intent, so it
        // arrives under SAVE_REQUEST.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, null);

        File saved = new File(AppGlobals.savedImagePath);
        // The file lies directly in the app's folder under external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), AppGlobals.folderName), saved.getParentFile());
        assertTrue(saved.length() > 0);
        // Drawn through the inverting effect: the white background comes out black.
        assertEquals(Color.BLACK, AppGlobals.resultBitmap.getPixel(2, 2));
        // Item 0 also started the share screen.
        assertEquals(valdetor_ShareActivity.class.getName(), MainScreensTest.nextStarted(editor));
    }

    @Test
    public void effectCellsRecycledByTheGridShowTheirOwnPosition() throws Exception {
        GridView effects = (GridView) openEditor(photoWithBlock()).findViewById(R.id.effect_grid);
        // Two cells are made fresh, and then the first is passed back as convertView for position
        // 2, as a scrolling grid does.
        ImageView first = (ImageView) effects.getAdapter().getView(0, null, effects).findViewById(R.id.effect);
        ImageView second = (ImageView) effects.getAdapter().getView(1, null, effects).findViewById(R.id.effect);
        float[] secondFilter = filterOf(second);
        effects.getAdapter().getView(2, first, effects);
        // A reused cell must get its new position's filter on every bind, not only when inflated,
        // while the other cell keeps its own.
        assertArrayEquals(EffectFilterApplier.effect(2).getArray(), filterOf(first), 0);
        assertArrayEquals(secondFilter, filterOf(second), 0);
    }

    @Test
    public void backCancelsTheEditor() throws Exception {
        valdetor_TouchRetouchActivity editor = openEditor(photoWithBlock());
        editor.findViewById(R.id.back).performClick();
        // Back reports a cancel and finishes the editor.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());
    }
}
