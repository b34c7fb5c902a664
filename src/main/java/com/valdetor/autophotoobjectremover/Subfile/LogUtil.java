/*
 * Passes a tag and message straight to Android's debug log.
 */
package com.valdetor.autophotoobjectremover.Subfile;

import android.util.Log;

public class LogUtil {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
