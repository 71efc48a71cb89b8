/*
 * Launches MainActivity through Robolectric, where the X5 WebView falls back to a shadowed system
 * WebView. The tests check the failed core install, the login that loads the game, the
 * interception that serves WebGL build files from assets, and the page's link and alert bridge
 * methods.
 */
package com.syvonor.x5game

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The X5 core, the game's web view and its bridge. */
@RunWith(RobolectricTestRunner::class)
class X5GameTest {
    @Test
    fun withoutTheCoreTheInstallFailsWithAToast() {
        // With core = false no core state is laid down, so the worker's install reaches onError
        // and the activity shows that as a toast.
        val activity = launch(core = false).get()
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("内核安装失败: no core file x5core.tbs"))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.webview_container).visibility)
    }

    @Test
    fun withTheCoreLoginLoadsTheGameWithTheBridge() {
        val activity = launch().get()
        val game = activity.gameShadow()
        // The uid is the guest ID that User.login makes from the first 8 characters of a UUID, all
        // hex, so the word-character pattern matches it.
        assertTrue(game.lastLoadedUrl.matches(Regex("""https://games\.example/h5/index_ad\.html\?uid=\w+""")))
        // The activity itself is registered as the page's x5 object.
        assertSame(activity, game.getJavascriptInterface("x5"))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.background_image).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.webview_container).visibility)
        // A cancelled or failed login asks again, and each login reloads the game in the same view.
        val quick = com.quicksdk.QuickSDK.getInstance().loginNotifier
        // A cancel and a failure must each trigger a new login; together with the login at launch,
        // that makes three successes.
        quick.onCancel()
        quick.onFailed("offline", "")
        assertEquals(3, logs("QUICK日志").count { it.startsWith("登陆成功") })
        // The same shadow shows that each reload reused the one view.
        assertSame(game, activity.gameShadow())
    }

    @Test
    fun webglFilesAreServedFromAssetsWithCors() {
        val activity = launch().get()
        val client = activity.gameShadow().webViewClient
        val view = activity.gameView()
        // The response must come from the asset named after the file plus .mole. It must be typed
        // application/wasm and carry a CORS header open to any origin and a gzip encoding header.
        val wasm = client.shouldInterceptRequest(view, request("https://cdn.example/Build/webgl.wasm.gz"))!!
        assertEquals("application/wasm", wasm.mimeType)
        assertEquals("*", wasm.responseHeaders["Access-Control-Allow-Origin"])
        assertEquals("gzip", wasm.responseHeaders["Content-Encoding"])
        assertArrayEquals(activity.assets.open("webgl.wasm.gz.mole").readBytes(), wasm.data.readBytes())
        // The query string does not change which asset is chosen, and .data.gz files get a generic
        // binary type.
        val data = client.shouldInterceptRequest(view, request("https://cdn.example/Build/webgl.data.gz?v=2"))!!
        assertEquals("binary/octet-stream", data.mimeType)
        assertArrayEquals(activity.assets.open("webgl.data.gz.mole").readBytes(), data.data.readBytes())
        // Null tells the WebView to fetch other files itself.
        assertNull(client.shouldInterceptRequest(view, request("https://cdn.example/Build/loader.js")))
    }

    /** A GET of a sub-resource, as the system WebView asks for it. */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun goUrlOpensABrowserOrSaysThereIsNone() {
        val activity = launch().get()
        // No activity resolves the browsable VIEW intent yet, so goUrl must show a dialog instead
        // of starting one.
        activity.goUrl("https://example.com/news")
        assertEquals("没安装浏览器啊 宝贝儿~", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)

        val view = Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/news")).addCategory(Intent.CATEGORY_BROWSABLE)
        val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "browser.Main" } }
        // Once a browser resolves the same intent, the second call must start it with the URL as
        // its data.
        shadowOf(activity.packageManager).addResolveInfoForIntent(view, browser)
        activity.goUrl("https://example.com/news")
        assertEquals("https://example.com/news", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun showAlertShowsTheMessage() {
        val activity = launch().get()
        activity.showAlert("体力已满")
        ShadowLooper.idleMainLooper()
        assertEquals("体力已满", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }
}
