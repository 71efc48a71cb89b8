/*
 * Each test launches MainActivity with the X5 core laid down. It then calls one of the activity's
 * entry points or fires a notifier that the activity registered on the QuickSDK singleton. Finally
 * it checks what reached User or Payment, or which lines were logged under the QuickSDK and
 * QUICK日志 tags.
 */
package com.syvonor.x5game

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import com.quicksdk.QuickSDK
import com.quicksdk.User
import com.quicksdk.entity.UserInfo
import com.quicksdk.notifier.LoginNotifier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** What MainActivity hands to QuickSDK and what it does with its answers. */
@RunWith(RobolectricTestRunner::class)
class QuickSdkTest {
    /**
     * Server, role and create-time values are JSON numbers here while GameRoleInfo holds strings,
     * so the asserts also check their conversion.
     */
    private fun role(create: Boolean) = """{"serverId":3,"serverName":"三区","userRoleName":"阿星","userRoleId":7,
        "userRoleBalance":50,"vipLevel":2,"userRoleLevel":30,"partyName":"p","gameRolePower":900,
        "isCreateRole":$create,"roleCreateTime":1700000000,"partyId":"1","gameRoleGender":"男","partyRoleId":"0",
        "partyRoleName":"成员","professionId":"4","profession":"剑士","friendlist":"无"}"""

    @Test
    fun setUserInfoHandsTheRoleToTheSdk() {
        val activity = launch().get()
        val user = User.getInstance()
        activity.setUserInfo(role(create = true))
        assertTrue(user.isCreateRole)
        assertEquals("1700000000", user.gameRoleInfo.roleCreateTime)
        activity.setUserInfo(role(create = false))
        assertFalse(user.isCreateRole)
        assertEquals("7", user.gameRoleInfo.gameRoleID)
        assertEquals("三区", user.gameRoleInfo.serverName)
        // The role is cleared first, so the null below proves that malformed JSON sets no role.
        user.gameRoleInfo = null
        activity.setUserInfo("{broken")
        assertNull(user.gameRoleInfo)
    }

    @Test
    fun payHandsTheOrderToBillingWhichAnswersUnpaid() {
        val activity = launch().get()
        // The expected count 5 appears only inside extrasParams, so MainActivity has to take it
        // from there.
        activity.pay("""{"cpOrderNo":"o1","subject":"钻石","extrasParams":"s3|5|r7","amount":6,"goodsId":"g1","desc":"d"}""")
        assertTrue("pay o1: 5 x 钻石, 6" in logs("QuickSDK"))
        // Payment always answers onFailed with the order ID, so the failure log must name o1 and
        // the reason.
        assertTrue(logs("QUICK日志").any { it.startsWith("支付失败:pay failed,cpOrderID:o1,message:unpaid") })
    }

    @Test
    fun logoutShowsTheHomePageAndAsksToLogInAgain() {
        val activity = launch().get()
        val login = QuickSDK.getInstance().loginNotifier
        var shownAtLogin: String? = null
        // Kotlin delegation keeps the registered notifier and wraps only onSuccess, to record the
        // page loaded at the moment login succeeds.
        QuickSDK.getInstance().loginNotifier = object : LoginNotifier by login {
            override fun onSuccess(userInfo: UserInfo) {
                shownAtLogin = activity.gameShadow().lastLoadedUrl
                login.onSuccess(userInfo)
            }
        }
        QuickSDK.getInstance().logoutNotifier.onSuccess()
        // Logout must show the bundled home page before login is asked for again.
        assertEquals("file:///android_asset/index.html", shownAtLogin)
        assertTrue(activity.gameShadow().lastLoadedUrl.contains("?uid="))
    }

    @Test
    fun switchAccountReloadsTheGameWithTheNewUid() {
        val activity = launch().get()
        // The switch brings its own UserInfo, so the URL must end in u2 rather than in the guest
        // uid.
        QuickSDK.getInstance().switchAccountNotifier.onSuccess(UserInfo().apply { uid = "u2"; userName = "二号" })
        assertTrue(activity.gameShadow().lastLoadedUrl.endsWith("?uid=u2"))
    }

    @Test
    fun backKeyAsksBeforeExitAndTheSdkExitFinishes() {
        val activity = launch().get()
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertEquals("退出", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        // A successful exit reported through the SDK's notifier must finish the activity.
        QuickSDK.getInstance().exitNotifier.onSuccess()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun eachLifecycleCallbackReachesTheSdk() {
        val controller = launch()
        val activity = controller.get()
        // Cycles the activity down and up again and delivers a new intent, so each forwarded
        // callback logs at least once; the loop below checks presence only, not order or count.
        controller.pause().stop().restart().start().resume().newIntent(Intent())
        activity.startActivityForResult(Intent(activity, Activity::class.java), 5)
        shadowOf(activity).receiveResult(Intent(activity, Activity::class.java), Activity.RESULT_OK, null)
        controller.pause().stop().destroy()
        val arrived = logs("QuickSDK")
        for (call in listOf("onCreate", "onStart", "onRestart", "onPause", "onResume", "onStop", "onDestroy",
                "onNewIntent", "onActivityResult 5")) {
            assertTrue(call, call in arrived)
        }
    }
}
