/*
 * handleResult takes the Intent a picker returned and accepts it only when its Uri names a
 * readable local file whose size BitmapFactory can read. It then looks up the file's EXIF
 * orientation and reports through the callback set beforehand. decodeScaled is separate and
 * static: it reads an image's size, picks a power-of-two sample size, then decodes again at that
 * scale.
 */
package com.valdetor.autophotoobjectremover.Subfile;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Turns a picked image's Uri into a readable file path and its EXIF orientation in degrees, and
 * hands both to the callback with AppGlobals.pickSource.
 */
public class ImagePicker {
    /**
     * Must be set before handleResult, which calls it without a null check.
     */
    private PickerCallback callback;

    public void setCallback(PickerCallback callback) {
        this.callback = callback;
    }

    public void handleResult(Intent data) {
        Uri uri = data == null ? null : data.getData();
        // Only a Uri with no scheme or the file scheme yields a path; any other scheme, such as
        // content, leaves path null and ends in onPickError.
        String path = uri == null || !(uri.getScheme() == null || "file".equals(uri.getScheme())) ? null : uri.getPath();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        if (path != null && new File(path).canRead()) {
            BitmapFactory.decodeFile(path, bounds);
        }
        // outWidth stays 0 when nothing was decoded and is -1 when decoding failed, so both reach
        // the error.
        if (bounds.outWidth <= 0) {
            this.callback.onPickError("The picked image could not be read");
            return;
        }
        this.callback.onImagePicked(path, String.valueOf(orientationDegrees(path)), AppGlobals.pickSource);
    }

    private static int orientationDegrees(String path) {
        try {
            // Flipped and transposed orientations, files without the tag and read errors all count
            // as 0.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Decodes the image at uri, halved until neither side is over maxSize; null where it can't be
     * read.
     */
    public static Bitmap decodeScaled(ContentResolver resolver, Uri uri, int maxSize) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The first pass only fills outWidth and outHeight; the stream is opened again for the
            // pixels, because the first read used it up.
            decode(resolver, uri, options);
            options.inSampleSize = 1;
            // Doubles until the longer side fits: 4000 × 3000 with maxSize 1024 goes 4000, 2000,
            // 1000, so inSampleSize is 4. An unreadable image leaves outWidth -1, the loop doesn't
            // run, and the second decode gives null.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSize) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            return decode(resolver, uri, options);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    private static Bitmap decode(ContentResolver resolver, Uri uri, BitmapFactory.Options options) throws IOException {
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
