package com.tellerel.sdk2.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** The application's meta-data values, named like the keys of the Walle channel block. */
public class ManifestUtil {
    public static String getAuthor(Context context) {
        return getMetaData(context, "author");
    }

    public static String getChannel(Context context) {
        return getMetaData(context, "coid");
    }

    private static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // aapt stores a number as a number, so the value is read whatever its type.
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
