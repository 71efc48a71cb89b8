/*
 * Launches App and MainActivity without the X5 core, as on a new device, and checks the state
 * right after start. KyzhSdk is marked initialised, the window is fullscreen, the login background
 * is drawn, the game container is hidden and QuickSDK's init success is logged.
 */
package com.syvonor.x5game

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import com.tellerel.sdk2.base.KyzhSpDatas
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The README's start: App, then MainActivity, on a new device. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun startShowsTheLoginBackgroundAndInitsTheSdks() {
        val activity = launch(core = false).get()
        assertTrue(KyzhSpDatas.HASAPPINIT)
        // The masked flags are non-zero only when the fullscreen bit is set.
        assertNotEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN)
        assertNotNull((activity.findViewById<ImageView>(R.id.background_image).drawable as BitmapDrawable).bitmap)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.webview_container).visibility)
        assertTrue("初始化成功" in logs("QUICK日志"))
        // The X5 core install runs on a worker thread: wait for what it shows.
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        // The toast text is only printed here; X5GameTest asserts its content.
        println("Toast: " + ShadowToast.getTextOfLatestToast())
    }
}
