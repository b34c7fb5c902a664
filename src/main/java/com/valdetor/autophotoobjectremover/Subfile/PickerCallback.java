/*
 * ImagePicker.handleResult calls one of these per result, passing AppGlobals.pickSource as source
 * and degrees as a string.
 */
package com.valdetor.autophotoobjectremover.Subfile;

/**
 * Answers of ImagePicker: a readable image file with its orientation in degrees, or an error.
 */
public interface PickerCallback {
    void onImagePicked(String path, String orientation, int source);

    void onPickError(String errMsg);
}
