/*
 * Forwards an error message to Android's Log.e under the given tag.
 */
package com.tellerel.sdk2.utils;

import android.util.Log;

public class LogUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
