/*
 * Copies the asset core file into internal storage, reads the copy's APK version code and passes
 * both to QbSdk.installLocalTbsCore. Failures before that call go straight to onError. The install
 * result comes later through a static TbsListener, which is set before the install call.
 */
package com.n.web;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Installs Tencent's X5 core from the core file in the app's assets; call it off the main thread. */
public class X5Util {
    /** Tencent's core file (an APK whose version code is the core version); it is not shipped. */
    public static final String CORE_FILE = "x5core.tbs";

    private final Context context;
    private final LocalInstallListener listener;

    public X5Util(Context context, LocalInstallListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void startInstallX5() {
        // FileOutputStream truncates any earlier copy, and installLocalTbsCore needs a file path
        // rather than an asset.
        File core = new File(context.getFilesDir(), CORE_FILE);
        try (InputStream in = context.getAssets().open(CORE_FILE); OutputStream out = new FileOutputStream(core)) {
            in.transferTo(out);
        } catch (Exception e) {
            // The exception text is appended so that the cause stays visible in the message.
            listener.onError("no core file " + CORE_FILE + " (" + e + ")");
            return;
        }
        // Null means the copy is not a readable package, so there is no versionCode to pass on.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(core.getPath(), 0);
        if (info == null) {
            listener.onError("unreadable core file " + CORE_FILE);
            return;
        }
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int code) {
            }

            @Override
            public void onInstallFinish(int code) {
                // Any other install code reaches onError as its number.
                if (code == TbsListener.ErrorCode.DOWNLOAD_INSTALL_SUCCESS) {
                    listener.onSuccess();
                } else {
                    listener.onError("install code " + code);
                }
            }

            @Override
            public void onDownloadProgress(int progress) {
            }
        });
        QbSdk.installLocalTbsCore(context, info.versionCode, core.getPath());
    }
}
