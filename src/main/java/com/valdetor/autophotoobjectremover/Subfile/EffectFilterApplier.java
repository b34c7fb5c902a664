/*
 * Each effect is a 4 × 5 colour matrix in row-major order: a row's first four entries weight the
 * input red, green, blue and alpha, and the fifth adds an offset on the 0 to 255 scale. effect(n)
 * builds the matrix for a number from small helpers. applyEffect(n, view) sets that matrix as a
 * view's filter, and applyEffect(n, pixels) works the same sums on an int array by hand. The
 * numbered applyEffect0 to applyEffect20 each pass their own number on.
 */
package com.valdetor.autophotoobjectremover.Subfile;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The 21 colour effects of the editor, numbered as the preview grid's positions. Each sets a
 * colour matrix filter on the view, and the saved image's pixels go through the same matrix.
 */
public class EffectFilterApplier {
    /**
     * Each output colour is a weighted mix of the input colours, and alpha passes through.
     */
    private static final float[] SEPIA = {
            0.393f, 0.769f, 0.189f, 0, 0,
            0.349f, 0.686f, 0.168f, 0, 0,
            0.272f, 0.534f, 0.131f, 0, 0,
            0, 0, 0, 1, 0};
    /**
     * Each colour becomes 255 minus itself, so white gives 0; alpha is kept.
     */
    private static final float[] INVERT = {
            -1, 0, 0, 0, 255,
            0, -1, 0, 0, 255,
            0, 0, -1, 0, 255,
            0, 0, 0, 1, 0};
    /**
     * New red takes blue, green takes red and blue takes green.
     */
    private static final float[] CHANNEL_SWAP = {
            0, 0, 1, 0, 0,
            1, 0, 0, 0, 0,
            0, 1, 0, 0, 0,
            0, 0, 0, 1, 0};

    /**
     * Starts from the identity and postConcats each matrix in turn, so the first argument is
     * applied first: case 18 turns grey before raising contrast.
     */
    private static ColorMatrix concat(ColorMatrix... matrices) {
        ColorMatrix result = new ColorMatrix();
        for (ColorMatrix matrix : matrices) {
            result.postConcat(matrix);
        }
        return result;
    }

    /**
     * 0 gives grey, 1 leaves the colours, and above 1 deepens them.
     */
    private static ColorMatrix saturation(float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        return matrix;
    }

    /**
     * Multiplies red, green and blue by their factors and leaves alpha: 1.2 turns red 200 into
     * 240.
     */
    private static ColorMatrix scale(float red, float green, float blue) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(red, green, blue, 1);
        return matrix;
    }

    /** Scales each channel around the middle grey, then shifts it by brightness. */
    private static ColorMatrix contrast(float contrast, float brightness) {
        // Middle grey stays at 128 for any contrast: with 1.5 the offset is -64, so 128 gives 128
        // and 200 gives 236. Brightness then adds to every channel, as 40 does in case 10.
        float offset = 128 * (1 - contrast) + brightness;
        return new ColorMatrix(new float[]{
                contrast, 0, 0, 0, offset,
                0, contrast, 0, 0, offset,
                0, 0, contrast, 0, offset,
                0, 0, 0, 1, 0});
    }

    /**
     * Turns the hue about one channel's axis, 0 red, 1 green or 2 blue, by the given degrees.
     */
    private static ColorMatrix rotate(int axis, float degrees) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setRotate(axis, degrees);
        return matrix;
    }

    /** The colour matrix of effect n, 0 to 20; any other n leaves the colours as they are. */
    public static ColorMatrix effect(int n) {
        switch (n) {
            case 0:
                return saturation(0);
            case 1:
                return new ColorMatrix(SEPIA);
            case 2:
                return new ColorMatrix(INVERT);
            case 3:
                return saturation(2);
            case 4:
                return saturation(0.4f);
            case 5:
                return scale(1.2f, 1, 0.8f);
            case 6:
                return scale(0.8f, 1, 1.2f);
            case 7:
                return scale(1.4f, 0.8f, 0.8f);
            case 8:
                return scale(0.8f, 1.4f, 0.8f);
            case 9:
                return scale(0.8f, 0.8f, 1.4f);
            case 10:
                return contrast(1, 40);
            case 11:
                return contrast(1, -40);
            case 12:
                return contrast(1.5f, 0);
            case 13:
                return contrast(0.6f, 0);
            case 14:
                return rotate(0, 120);
            case 15:
                return rotate(1, 120);
            case 16:
                return rotate(2, 120);
            case 17:
                return new ColorMatrix(CHANNEL_SWAP);
            case 18:
                return concat(saturation(0), contrast(2, 0));
            case 19:
                return concat(new ColorMatrix(SEPIA), contrast(0.8f, 20));
            case 20:
                // Saturation first, then a warmer balance, then contrast.
                return concat(saturation(1.5f), scale(1.1f, 1, 0.9f), contrast(1.2f, 0));
            default:
                return new ColorMatrix();
        }
    }

    /**
     * Replaces any filter the view had, so only the latest effect shows; effect -1 sets the
     * identity, which draws colours unchanged.
     */
    public static void applyEffect(int n, ImageView view) {
        view.setColorFilter(new ColorMatrixColorFilter(effect(n)));
    }

    /** Turns ARGB pixels through effect n's colour matrix, as its colour filter draws them. */
    public static void applyEffect(int n, int[] pixels) {
        float[] m = effect(n).getArray();
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            // Inputs follow the matrix columns: red, green, blue, alpha; >>> keeps alpha in 0 to
            // 255 instead of going negative.
            float[] in = {(c >> 16) & 255, (c >> 8) & 255, c & 255, c >>> 24};
            int out = 0;
            for (int row = 0; row < 4; row++) {
                // The fifth entry of each row is the offset, added unscaled.
                float v = m[row * 5] * in[0] + m[row * 5 + 1] * in[1] + m[row * 5 + 2] * in[2] + m[row * 5 + 3] * in[3] + m[row * 5 + 4];
                // Rows 0, 1 and 2 fill red at bit 16, green at 8 and blue at 0, and row 3 fills
                // alpha at 24. Rounding and clamping keep each channel a byte: white through
                // INVERT gives 0 in every colour, opaque black.
                out |= Math.max(0, Math.min(255, Math.round(v))) << (row == 3 ? 24 : 16 - 8 * row);
            }
            pixels[i] = out;
        }
    }

    /**
     * Fixed-number shortcuts for applyEffect(n, view), 0 to 20 alike.
     */
    public static void applyEffect0(ImageView view) {
        applyEffect(0, view);
    }

    public static void applyEffect1(ImageView view) {
        applyEffect(1, view);
    }

    public static void applyEffect2(ImageView view) {
        applyEffect(2, view);
    }

    public static void applyEffect3(ImageView view) {
        applyEffect(3, view);
    }

    public static void applyEffect4(ImageView view) {
        applyEffect(4, view);
    }

    public static void applyEffect5(ImageView view) {
        applyEffect(5, view);
    }

    public static void applyEffect6(ImageView view) {
        applyEffect(6, view);
    }

    public static void applyEffect7(ImageView view) {
        applyEffect(7, view);
    }

    public static void applyEffect8(ImageView view) {
        applyEffect(8, view);
    }

    public static void applyEffect9(ImageView view) {
        applyEffect(9, view);
    }

    public static void applyEffect10(ImageView view) {
        applyEffect(10, view);
    }

    public static void applyEffect11(ImageView view) {
        applyEffect(11, view);
    }

    public static void applyEffect12(ImageView view) {
        applyEffect(12, view);
    }

    public static void applyEffect13(ImageView view) {
        applyEffect(13, view);
    }

    public static void applyEffect14(ImageView view) {
        applyEffect(14, view);
    }

    public static void applyEffect15(ImageView view) {
        applyEffect(15, view);
    }

    public static void applyEffect16(ImageView view) {
        applyEffect(16, view);
    }

    public static void applyEffect17(ImageView view) {
        applyEffect(17, view);
    }

    public static void applyEffect18(ImageView view) {
        applyEffect(18, view);
    }

    public static void applyEffect19(ImageView view) {
        applyEffect(19, view);
    }

    public static void applyEffect20(ImageView view) {
        applyEffect(20, view);
    }
}
