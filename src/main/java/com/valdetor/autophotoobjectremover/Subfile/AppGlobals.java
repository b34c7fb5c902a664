/*
 * Static fields that any screen reads or writes directly, with no locking or lifecycle, so their
 * values last only as long as the process.
 */
package com.valdetor.autophotoobjectremover.Subfile;

import android.graphics.Bitmap;

import java.io.File;
import java.util.ArrayList;

/**
 * State shared between the screens: the picker's source, the last saved result and the list of
 * saved creations.
 */
public class AppGlobals {
    /** The app's folder in external storage; the editor saves there and My Creation reads it. */
    public static String folderName = "AutoPhotoObjectRemover";
    /** Opening words of the caption sent with a shared image. */
    public static String shareTitle = "Auto Photo Object Remover";
    /**
     * Passed unchanged by ImagePicker to its callback.
     */
    public static int pickSource;
    /**
     * Set by the editor only after a successful save, together with savedImagePath.
     */
    public static Bitmap resultBitmap;
    public static String savedImagePath;
    /**
     * loadFiles only appends to this list, so a reload needs a clear first or the paths repeat.
     */
    public static ArrayList<String> creationPaths = new ArrayList<>();

    /**
     * Adds the path of each image file in dir to creationPaths; a missing folder adds nothing.
     */
    public static void loadFiles(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                creationPaths.add(file.getPath());
            }
        }
    }
}
