/*
 * onCreate decodes the photo into a mutable bitmap and lays a transparent mark bitmap of the same
 * size over it. onTouch maps each touch back into photo pixels and stamps brush circles into both
 * the mark and the parallel marked array. The remove button hands the photo's pixels and marked to
 * fillMarked, writes the result back and clears both marks. An effect tap only sets a colour
 * filter on the view and remembers its number. The save button asks the choice screen for a
 * result, and on OK saveResult applies that same effect to a copy of the pixels and writes it out.
 */
package com.valdetor.autophotoobjectremover.Activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.valdetor.autophotoobjectremover.R;
import com.valdetor.autophotoobjectremover.Subfile.AppGlobals;
import com.valdetor.autophotoobjectremover.Subfile.EffectFilterApplier;
import com.valdetor.autophotoobjectremover.Subfile.ImagePicker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * The editor. It loads the picked photo, lets the user mark an object by touch, fills the marked
 * pixels from the pixels around them, applies one of the effects and saves the result.
 */
public class valdetor_TouchRetouchActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {
    public static final String TAG = "TouchRetouch";
    /** The longest side a loaded photo keeps. */
    private static final int MAX_SIZE = 1024;
    /**
     * Request code for the save-choice screen, matched again in onActivityResult.
     */
    private static final int SAVE_REQUEST = 401;
    /**
     * Half-transparent red, so the photo under the mark view stays visible.
     */
    private static final int MARK_COLOR = Color.argb(128, 255, 0, 0);
    /**
     * Mutable copy of the loaded photo; removeMarked edits it in place, and the photo view shows
     * this same object.
     */
    private Bitmap photo;
    /**
     * Overlay of the photo's size; markAround paints it and removeMarked clears it, so its pixels
     * and marked agree index for index.
     */
    private Bitmap mark;
    /** The photo's pixels that the user marked, row by row. */
    private boolean[] marked;
    /**
     * In photo pixels; set once in onCreate.
     */
    private int brushRadius;
    /** The effect applied to the photo, -1 for none. */
    private int effect = -1;
    private ImageView photoView;
    private ImageView markView;
    /**
     * The previous touch point, already mapped into photo pixels.
     */
    private float lastX, lastY;

    /**
     * Fills each marked pixel from its unmarked neighbours, growing inward from the mark's edge:
     * each pass gives the pixels that touch known ones the mean of those, and makes them known for
     * the next pass. Where nothing around a mark is known, its pixels stay as they are.
     */
    public static void fillMarked(int[] pixels, boolean[] marked, int width, int height) {
        // Works on a copy, so the caller's marked array is left as it was; here false means the
        // pixel's colour may be used as a source.
        boolean[] unknown = marked.clone();
        ArrayList<Integer> remaining = new ArrayList<>();
        for (int i = 0; i < unknown.length; i++) {
            if (unknown[i]) {
                remaining.add(i);
            }
        }
        // Each loop is one pass; pixels whose 3 × 3 neighbourhood holds no known pixel wait for a
        // later pass.
        while (!remaining.isEmpty()) {
            ArrayList<Integer> waiting = new ArrayList<>();
            ArrayList<int[]> filled = new ArrayList<>();
            for (int i : remaining) {
                // i is a row-major index: with width 4, index 6 is x 2, y 1.
                int x = i % width, y = i / width, count = 0;
                int[] sum = new int[4];
                // The bounds clip the 3 × 3 window at the picture's edges, so a corner pixel sees
                // at most three neighbours; the pixel itself is unknown, so it never counts.
                for (int ny = Math.max(0, y - 1); ny <= Math.min(height - 1, y + 1); ny++) {
                    for (int nx = Math.max(0, x - 1); nx <= Math.min(width - 1, x + 1); nx++) {
                        int n = ny * width + nx;
                        if (!unknown[n]) {
                            for (int c = 0; c < 4; c++) {
                                // Byte c of the ARGB int: c 0 is blue, 1 green, 2 red and 3 alpha,
                                // and each channel is averaged on its own.
                                sum[c] += (pixels[n] >>> (8 * c)) & 255;
                            }
                            count++;
                        }
                    }
                }
                if (count == 0) {
                    waiting.add(i);
                } else {
                    int color = 0;
                    for (int c = 0; c < 4; c++) {
                        // Integer division truncates: one black and one white neighbour give alpha
                        // 255 and 127 in the other channels, 0xff7f7f7f.
                        color |= (sum[c] / count) << (8 * c);
                    }
                    // Results are held back rather than written at once, so every pixel in a pass
                    // sees only what was known before that pass, and the order of remaining
                    // doesn't matter.
                    filled.add(new int[]{i, color});
                }
            }
            // No pixel found a known neighbour, as when the whole picture is marked; returning
            // here keeps the loop from running forever on the same list.
            if (filled.isEmpty()) {
                return;
            }
            for (int[] pixel : filled) {
                pixels[pixel[0]] = pixel[1];
                unknown[pixel[0]] = false;
            }
            remaining = waiting;
        }
    }

    /** Fills what the user marked on the photo and clears the mark. */
    private void removeMarked() {
        int width = this.photo.getWidth(), height = this.photo.getHeight();
        int[] pixels = new int[width * height];
        // getPixels and setPixels take the width as stride, so index y * width + x matches marked.
        this.photo.getPixels(pixels, 0, width, 0, 0, width, height);
        fillMarked(pixels, this.marked, width, height);
        this.photo.setPixels(pixels, 0, width, 0, 0, width, height);
        // Clearing both marks means the next Remove fills only new strokes, and the filled pixels
        // now count as known.
        Arrays.fill(this.marked, false);
        this.mark.eraseColor(Color.TRANSPARENT);
        // The bitmaps changed in place, so both views must be told to redraw.
        this.photoView.invalidate();
        this.markView.invalidate();
    }

    /** Marks the photo's pixels within the brush around (cx, cy) and shows them on the mark. */
    private void markAround(float cx, float cy) {
        // mark, photo and marked have one size, so the same index serves all three.
        int width = this.mark.getWidth(), height = this.mark.getHeight(), r = this.brushRadius;
        // The loops clip the brush's square to the bitmap; cx and cy stay fractional in the
        // distance test, so the circle isn't rounded to whole pixels first.
        for (int y = Math.max(0, (int) cy - r); y <= Math.min(height - 1, (int) cy + r); y++) {
            for (int x = Math.max(0, (int) cx - r); x <= Math.min(width - 1, (int) cx + r); x++) {
                // Pixels already marked are skipped, so overlapping stamps don't repaint them;
                // with r 4, a pixel 3 across and 2 down (13 ≤ 16) is marked, one 3 across and 3
                // down (18) is not.
                if ((x - cx) * (x - cx) + (y - cy) * (y - cy) <= r * r && !this.marked[y * width + x]) {
                    this.marked[y * width + x] = true;
                    this.mark.setPixel(x, y, MARK_COLOR);
                }
            }
        }
    }

    /** Marks the touched path, in the photo's own pixels, from the last touch to this one. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Matrix inverse = new Matrix();
        // The image matrix maps bitmap pixels to view coordinates, so its inverse brings the touch
        // back into photo pixels whatever the view's scaling.
        this.markView.getImageMatrix().invert(inverse);
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        // A new stroke starts at the touch itself rather than at the end of the last stroke; dx
        // and dy are then zero, and only that point is stamped.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.lastX = point[0];
            this.lastY = point[1];
        }
        float dx = point[0] - this.lastX, dy = point[1] - this.lastY;
        // Stamps fall at most about half a brush radius apart: 40 pixels with radius 8 gives 10
        // steps, 11 stamps 4 pixels apart. brushRadius is at least 4, and the minimum of 1 keeps
        // the division by steps below from dividing by zero.
        int steps = Math.max(1, (int) (Math.sqrt(dx * dx + dy * dy) * 2 / this.brushRadius));
        for (int step = 0; step <= steps; step++) {
            markAround(this.lastX + dx * step / steps, this.lastY + dy * step / steps);
        }
        this.lastX = point[0];
        this.lastY = point[1];
        this.markView.invalidate();
        // Returning true claims the gesture, so the stroke's MOVE and UP events keep arriving.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The filter changes only how the view draws, while the photo bitmap keeps its own
        // colours; remembering the position lets saveResult apply the same effect, and fillMarked
        // always works on unfiltered pixels.
        this.effect = position;
        EffectFilterApplier.applyEffect(position, this.photoView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                return;
            case R.id.remove:
                removeMarked();
                return;
            case R.id.save:
                Intent intent = new Intent(this, valdetor_DialogSaveSendActivity.class);
                // The dialog gets its choices as an extra, and its answer comes back through
                // onActivityResult under SAVE_REQUEST.
                intent.putStringArrayListExtra("save_items", new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.save_items))));
                startActivityForResult(intent, SAVE_REQUEST);
                return;
            default:
                return;
        }
    }

    /**
     * Writes the photo, with its effect, as a new JPEG in the app's folder. The name holds the
     * time, so that My Creation's sort by path puts the newest first.
     */
    private void saveResult(boolean share) {
        int width = this.photo.getWidth(), height = this.photo.getHeight();
        int[] pixels = new int[width * height];
        this.photo.getPixels(pixels, 0, width, 0, 0, width, height);
        // The effect goes into a copy of the pixels, so photo stays unfiltered and later marking
        // or another effect still starts from the plain picture; with effect -1 the matrix is the
        // identity.
        EffectFilterApplier.applyEffect(this.effect, pixels);
        Bitmap result = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        File dir = new File(Environment.getExternalStorageDirectory(), AppGlobals.folderName);
        // If the folder can't be made, opening the file below fails and is caught as an
        // IOException.
        dir.mkdirs();
        // Milliseconds and Locale.US keep the digits ASCII and let two saves in the same second
        // get different names.
        File file = new File(dir, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 95 of 100; JPEG keeps no alpha.
            result.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            Toast.makeText(this, getString(R.string.text_save_error), Toast.LENGTH_LONG).show();
            return;
        }
        // Set only after the write succeeded, and before the share screen opens.
        AppGlobals.savedImagePath = file.getPath();
        AppGlobals.resultBitmap = result;
        if (share) {
            startActivity(new Intent(this, valdetor_ShareActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The first of save_items also opens the share screen.
        if (requestCode == SAVE_REQUEST && resultCode == RESULT_OK) {
            saveResult(valdetor_DialogSaveSendActivity.selectedIndex == 0);
        }
    }

    @Override
    public void onBackPressed() {
        // A caller waiting for a result sees a cancel, also when onCreate fails to load.
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * The photo comes from the intent's Uri, or from the file at picpath turned by picorient
     * degrees.
     */
    private Bitmap loadPhoto() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            // An intent Uri wins over the picpath extra.
            return ImagePicker.decodeScaled(getContentResolver(), uri, MAX_SIZE);
        }
        Bitmap bitmap = ImagePicker.decodeScaled(getContentResolver(), Uri.fromFile(new File(getIntent().getStringExtra("picpath"))), MAX_SIZE);
        String orientation = getIntent().getStringExtra("picorient");
        // picorient holds degrees as a decimal string such as "90"; without it nothing turns.
        int degrees = orientation == null ? 0 : Integer.parseInt(orientation);
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // 90 and 270 swap the sides, so a 40 × 20 picture comes out 20 × 40, with filtering on;
        // both sides stay within MAX_SIZE.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap loaded = loadPhoto();
        // Nothing loaded, so the screen leaves before any layout or bitmap is made; every field
        // below assumes a photo.
        if (loaded == null) {
            Toast.makeText(this, getString(R.string.text_load_error), Toast.LENGTH_LONG).show();
            onBackPressed();
            return;
        }
        setContentView(R.layout.activity_touch_retouch);
        // A mutable ARGB_8888 copy, since setPixels in removeMarked needs a mutable bitmap and
        // fillMarked's byte arithmetic expects ARGB.
        this.photo = loaded.copy(Bitmap.Config.ARGB_8888, true);
        this.mark = Bitmap.createBitmap(this.photo.getWidth(), this.photo.getHeight(), Bitmap.Config.ARGB_8888);
        this.marked = new boolean[this.photo.getWidth() * this.photo.getHeight()];
        // One thirtieth of the longer side, at least 4: a 1024-pixel side gives 34, a 60-pixel one
        // gives 4.
        this.brushRadius = Math.max(4, Math.max(this.photo.getWidth(), this.photo.getHeight()) / 30);
        this.photoView = findViewById(R.id.photo);
        this.photoView.setImageBitmap(this.photo);
        this.markView = findViewById(R.id.mark);
        this.markView.setImageBitmap(this.mark);
        // Touches go to the mark view, whose image matrix onTouch inverts.
        this.markView.setOnTouchListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.remove).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        // Each entry is a drawable id, and a grid position is the effect number passed to
        // onItemClick, so the array's order must match EffectFilterApplier.effect.
        TypedArray previews = getResources().obtainTypedArray(R.array.effect_previews);
        ArrayList<Integer> effects = new ArrayList<>();
        for (int i = 0; i < previews.length(); i++) {
            effects.add(previews.getResourceId(i, 0));
        }
        // A TypedArray must be recycled once read.
        previews.recycle();
        GridView effectGrid = findViewById(R.id.effect_grid);
        effectGrid.setAdapter(new EffectAdapter(this, effects));
        effectGrid.setOnItemClickListener(this);
    }
}
