package com.syvonor.x5game

import com.tellerel.sdk2.base.KyzhSpDatas
import com.tellerel.sdk2.floatview.FloatView
import com.tellerel.sdk2.init.KyzhSdk
import com.tellerel.sdk2.ui.usercenter.ball.KyzhBallActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** KyzhSdk as App starts it: the channel values and the float ball. */
@RunWith(RobolectricTestRunner::class)
class KyzhSdkTest {
    /** An APK's tail: a signing block holding Walle's channel pair, an empty central directory and its end record. */
    private fun walleApk(json: String, id: Int = 0x71777777): ByteArray {
        val value = json.toByteArray()
        val size = 12L + value.size + 24
        val block = ByteBuffer.allocate(size.toInt() + 8).order(ByteOrder.LITTLE_ENDIAN).putLong(size)
            .putLong(4L + value.size).putInt(id).put(value).putLong(size).put("APK Sig Block 42".toByteArray())
        val end = ByteBuffer.allocate(22).order(ByteOrder.LITTLE_ENDIAN)
            .putInt(0x06054b50).putLong(0).putInt(0).putInt(block.capacity()).putShort(0)
        return block.array() + end.array()
    }

    @Test
    fun initTakesTheWalleChannelAndFallsBackToTheManifest() {
        // Robolectric's APK has no signing block: both values come from the manifest.
        assertTrue(KyzhSpDatas.HASAPPINIT)
        assertEquals("100", KyzhSpDatas.AUTHOR)
        assertEquals("1", KyzhSpDatas.CHANNEL_ID)

        val app = RuntimeEnvironment.getApplication() as App
        val apk = File(app.cacheDir, "channel.apk").apply { writeBytes(walleApk("""{"author":"42","coid":""}""")) }
        app.applicationInfo.sourceDir = apk.path
        app.onCreate()
        assertEquals("42", KyzhSpDatas.AUTHOR)
        assertEquals("1", KyzhSpDatas.CHANNEL_ID)
        // A signing block without Walle's pair (here only a v2 signature's id) counts as none.
        apk.writeBytes(walleApk("""{"author":"42"}""", id = 0x7109871a))
        app.onCreate()
        assertEquals("100", KyzhSpDatas.AUTHOR)
    }

    @Test
    fun floatBallFollowsTheResumedActivityOnceLoggedIn() {
        KyzhSpDatas.TOKEN = "token"
        try {
            val controller = launch()
            val activity = controller.get()
            val ball = FloatView.getInstance(activity)
            assertNotNull(ball.parent)
            ball.performClick()
            assertEquals(KyzhBallActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
            controller.pause()
            assertNull(ball.parent)
            assertEquals(1, KyzhSdk.finishActivitys.count { it === activity })
            controller.stop().destroy()
            assertTrue(KyzhSdk.finishActivitys.none { it === activity })
        } finally {
            KyzhSpDatas.TOKEN = null
        }
    }
}
