package com.syvonor.x5game

import android.content.Context
import android.os.Looper
import android.view.ViewGroup
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.WebView
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowWebView
import java.io.File

/** Lays down the state of a device that has the X5 core, as Tencent's SDK reads it. */
fun layX5Core(context: Context) {
    val dir = File(QbSdk.getTbsFolderDir(context), "core_share").apply { mkdirs() }
    File(dir, "tbs.conf").writeText("tbs_core_version=46011\n")
}

/** Starts MainActivity as Android does, on a device with or without the X5 core. */
fun launch(core: Boolean = true) = Robolectric.buildActivity(MainActivity::class.java).also {
    if (core) layX5Core(it.get())
}.setup()

fun idleUntil(done: () -> Boolean) {
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
    fail("timed out")
}

/** The system WebView that the X5 WebView in the container falls back to, and its shadow. */
fun MainActivity.gameView(): android.webkit.WebView =
    (findViewById<ViewGroup>(R.id.webview_container).getChildAt(0) as WebView).view as android.webkit.WebView

fun MainActivity.gameShadow(): ShadowWebView = shadowOf(gameView())

fun logs(tag: String): List<String> = ShadowLog.getLogsForTag(tag).map { it.msg }
