/*
 * Hosts an H5 game in a Tencent X5 WebView, with QuickSDK handling login, role reporting and
 * payment. onCreate registers the QuickSDK notifiers and starts SDK init. A successful init checks
 * the X5 core, installing it on a worker thread if it is missing, and then asks for login; a login
 * or account switch stores the uid and loads the game URL built from it. The page calls back
 * through the "x5" JavaScript bridge: setUserInfo stores the role in mRoleInfo, which pay attaches
 * to each order. Logout clears the uid, points the WebView at a bundled asset page and asks for
 * login again, and each lifecycle callback is forwarded to Sdk.
 */
package com.syvonor.x5game

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.widget.ImageView
import android.widget.Toast

import com.n.web.LocalInstallListener
import com.n.web.X5Util
import com.quicksdk.Payment
import com.quicksdk.QuickSDK
import com.quicksdk.Sdk
import com.quicksdk.User
import com.quicksdk.entity.GameRoleInfo
import com.quicksdk.entity.OrderInfo
import com.quicksdk.entity.UserInfo
import com.quicksdk.notifier.ExitNotifier
import com.quicksdk.notifier.InitNotifier
import com.quicksdk.notifier.LoginNotifier
import com.quicksdk.notifier.LogoutNotifier
import com.quicksdk.notifier.PayNotifier
import com.quicksdk.notifier.SwitchAccountNotifier
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.syvonor.x5game.client.MyChromeClient
import com.syvonor.x5game.client.MyWebViewClient

import java.io.IOException
import java.util.Timer
import java.util.TimerTask

import org.json.JSONObject

class MainActivity : Activity() {
    /**
     * Stays null until the first successful login or account switch reaches initWebview; goHome
     * and onDestroy check for null, so they are harmless before then.
     */
    private var mWebView: WebView? = null
    /**
     * Set only by the login and switch-account notifiers; getGameUrl reads it, so calling that
     * before either has fired throws UninitializedPropertyAccessException.
     */
    private lateinit var mUid: String
    private lateinit var backgroundImage: ImageView
    private lateinit var webViewContainer: ViewGroup

    /**
     * Started by customTimer and cancelled when the X5 install finishes or fails, and again in
     * onDestroy. A cancelled java.util.Timer cannot schedule new tasks.
     */
    private val timer = Timer()
    /**
     * Counts whole seconds since the X5 install began, incremented once per tick on the UI thread.
     */
    private var second = 0
    /**
     * Starts as an empty GameRoleInfo and is replaced only when setUserInfo parses a complete
     * role, so pay sends the last good role or this empty one.
     */
    private var mRoleInfo = GameRoleInfo()
    /**
     * Assigned only when the X5 core is missing, so it must not be read on the path where the core
     * is already installed.
     */
    private lateinit var x5Util: X5Util

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置全屏
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_main)
        backgroundImage = findViewById(R.id.background_image)
        setBackgroundImage()
        webViewContainer = findViewById<ViewGroup>(R.id.webview_container)
        // The game container stays hidden, with only the background image showing, until
        // initWebview attaches the first WebView.
        webViewContainer.setVisibility(View.GONE)

        //竖版设置
        QuickSDK.getInstance().setIsLandScape(false)
        // Notifiers are registered before init so that the init result, which starts
        // startCheckCore and the whole login chain, has a listener.
        initQkNotifiers()
        val productCode = "YOUR_PRODUCT_CODE"
        val productKey = "YOUR_PRODUCT_KEY"
        Sdk.getInstance().init(this, productCode, productKey)
        Sdk.getInstance().onCreate(this)
    }

    /**
     * Loads the bundled start page after logout, so the old account's game session is no longer
     * shown while the next login is pending.
     */
    private fun goHome() {
        if (mWebView != null) {
            mWebView!!.loadUrl("file:///android_asset/index.html")
        }
    }

    /**
     * Shows a bundled splash image while init, the X5 install and login are pending. A missing
     * asset only logs the stack trace and leaves the view empty.
     */
    private fun setBackgroundImage() {
        try {
            val inputStream = assets.open("login_bg.jpg") // 确保路径正确
            val bitmap = BitmapFactory.decodeStream(inputStream)
            inputStream.close()
            backgroundImage.setImageBitmap(bitmap)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Appends the login uid as a query parameter, e.g. uid "1001" gives
     * ".../index_ad.html?uid=1001". The uid is appended without URL encoding.
     */
    fun getGameUrl(): String{
        var gameurl = "https://games.example/h5/index_ad.html"
        gameurl+="?uid="
        gameurl+=mUid
        return gameurl
    }

    /**
     * The first call builds and attaches the WebView. Later calls, such as after an account
     * switch, only reload the game URL with the new uid, so settings and clients are set up once.
     */
    private fun initWebview(){
        if(mWebView == null){
            mWebView = WebView(this)
            webViewContainer.addView(mWebView)
            val setting: WebSettings = mWebView!!.getSettings()
            setting.allowContentAccess = true
            setting.allowFileAccess = true
            setting.textZoom = 100
            setting.cacheMode = WebSettings.LOAD_DEFAULT
            setting.setAllowFileAccessFromFileURLs(true)
            setting.javaScriptEnabled = true
            setting.setAppCacheEnabled(true)
            setting.setAppCachePath(this.getApplicationContext().cacheDir.path)
            // Exposes this activity as window.x5 to page script. Only methods marked
            // @JavascriptInterface are callable, and they run off the UI thread, which is why the
            // bridge methods post UI work with runOnUiThread.
            mWebView!!.addJavascriptInterface(this, "x5")
            mWebView!!.webChromeClient = MyChromeClient()
            mWebView!!.webViewClient = object : MyWebViewClient() {
                // Serves the two large WebGL payloads from bundled assets instead of the network.
                // Matching is by substring, checked in the order wasm then data, so a URL like
                // ".../Build/webgl.wasm.gz?v=3" is still served locally.
                override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
                    var response: WebResourceResponse? = null
                    if (url.contains("webgl.wasm.gz")) {
                        Log.d("WebViewCache", "加载缓存URL requested: $url")
                        response = loadLocalResource(
                            "webgl.wasm.gz.mole",
                            "application/wasm",
                            "gzip"
                        )
                    } else if (url.contains("webgl.data.gz")) {
                        Log.d("WebViewCache", "加载缓存URL requested: $url")
                        response = loadLocalResource(
                            "webgl.data.gz.mole",
                            "binary/octet-stream",
                            "gzip"
                        )
                    } else {
                        // Any other URL goes to the base client. A null result there, or from a
                        // failed asset open, lets the WebView fetch the request normally.
                        response = super.shouldInterceptRequest(view, url)
                    }
                    // Merges the CORS headers over any existing headers; on a key clash the
                    // right-hand map wins. For the local assets this keeps the Content-Encoding:
                    // gzip set in loadLocalResource, so the browser decompresses the file. A null
                    // response gets no headers.
                    response?.responseHeaders = response?.responseHeaders.orEmpty() + mapOf(
                        "Access-Control-Allow-Origin" to "*",
                        "Access-Control-Allow-Methods" to "GET, POST, PUT, DELETE, OPTIONS",
                        "Access-Control-Allow-Headers" to "X-Requested-With, Content-Type, Accept, Origin"
                    )

                    return response
                }
            }
            mWebView!!.loadUrl(getGameUrl())
            // The splash is hidden only here, on first creation, because later calls reuse the
            // already visible container.
            backgroundImage.visibility = View.GONE
            webViewContainer.visibility = View.VISIBLE
        } else {
            mWebView!!.loadUrl(getGameUrl())
        }
    }

    /**
     * A TBS version of 0 or below means the X5 core is not installed. Login is then deferred until
     * the install reports success, and on the other path login starts at once.
     */
    private fun startCheckCore(){
        showDebugMessage(null,QbSdk.getTbsVersion(this).toString())
        if(QbSdk.getTbsVersion(this) <= 0){
            // 内核未安装，初始化x5Util
            x5Util = X5Util(this, object : LocalInstallListener{
                override fun onSuccess() {
                    // 安装成功
                    timer.cancel()
                    // The install listener may fire on the worker thread, so login, which shows
                    // SDK UI, is posted to the UI thread.
                    runOnUiThread { User.getInstance().login(this@MainActivity)  }
                }

                override fun onError(message: String) {
                    // 安装失败
                    runOnUiThread { Toast.makeText(this@MainActivity, "内核安装失败: $message", Toast.LENGTH_SHORT).show() }
                    // On failure only a toast is shown and no login is started, so the user stays
                    // on the splash screen.
                    timer.cancel()
                }
            })
            // 添加自定义的计时器显示
            customTimer()
            // 在子线程开始安装，避免主线程耗时
            Thread { x5Util.startInstallX5() }.start();
        } else {
            User.getInstance().login(this)
        }
    }

    private fun customTimer() {
        // Ticks immediately, then every 1000 ms on the Timer thread; the counter is updated on the
        // UI thread so only that thread writes it.
        timer.schedule(object : TimerTask() {
            override fun run() {
                this@MainActivity.runOnUiThread { second++; }
            }
        }, 0, 1000)
    }

    @JavascriptInterface
    fun goUrl(url: String){
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setData(Uri.parse(url))
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.setComponent(null)
        intent.setSelector(null)
        // resolveActivity returns null when no app can handle the intent. startActivity would
        // throw in that case, so a dialog is shown instead.
        if(intent.resolveActivity(packageManager) != null){
            startActivity(intent)
        }else{
            runOnUiThread {
                AlertDialog.Builder(this@MainActivity)
                    .setMessage("没安装浏览器啊 宝贝儿~")
                    .setPositiveButton("OK", null)
                    .show()
            }
        }
    }

    @JavascriptInterface
    fun showAlert(message: String) {
        runOnUiThread {
            AlertDialog.Builder(this@MainActivity)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show()
        }
    }

    // 设置玩家信息接口
    @JavascriptInterface
    fun setUserInfo(str_data: String?) {
        // Every listed key is required: a missing key, a non-numeric value for a getInt field, or
        // malformed or null JSON throws. The catch below then skips both the SDK report and the
        // mRoleInfo update, and the previous role is kept.
        try {
            val jsonObject = JSONObject(str_data)
            val gameRoleInfo = GameRoleInfo()
            gameRoleInfo.serverID = jsonObject.getInt("serverId").toString()
            gameRoleInfo.serverName = jsonObject.getString("serverName")
            gameRoleInfo.gameRoleName = jsonObject.getString("userRoleName")
            gameRoleInfo.gameRoleID = jsonObject.getInt("userRoleId").toString()
            gameRoleInfo.gameBalance = jsonObject.getInt("userRoleBalance").toString()
            gameRoleInfo.vipLevel = jsonObject.getInt("vipLevel").toString()
            gameRoleInfo.gameUserLevel = jsonObject.getInt("userRoleLevel").toString()
            gameRoleInfo.partyName = jsonObject.getString("partyName")

            gameRoleInfo.gameRolePower = jsonObject.getInt("gameRolePower").toString()

            gameRoleInfo.partyId = jsonObject.getString("partyId")
            gameRoleInfo.gameRoleGender = jsonObject.getString("gameRoleGender")
            gameRoleInfo.gameRolePower = jsonObject.getInt("gameRolePower").toString()
            gameRoleInfo.partyRoleId = jsonObject.getString("partyRoleId")
            gameRoleInfo.partyRoleName = jsonObject.getString("partyRoleName")
            gameRoleInfo.professionId = jsonObject.getString("professionId")
            gameRoleInfo.profession = jsonObject.getString("profession")
            gameRoleInfo.friendlist = jsonObject.getString("friendlist")

            // 创角时传true，其余情况传false
            if (jsonObject.has("isCreateRole") && jsonObject.getBoolean("isCreateRole")) {
                gameRoleInfo.roleCreateTime = jsonObject.getLong("roleCreateTime")
                    .toString()
                User.getInstance().setGameRoleInfo(this, gameRoleInfo, true)
            } else {
                User.getInstance().setGameRoleInfo(this, gameRoleInfo, false)
            }
            
            // Stored only after the SDK call returns, so pay uses the role that was last reported
            // without error.
            this.mRoleInfo = gameRoleInfo
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (str_data != null) {
            Log.d("QUICK", str_data)
        }
    }

    // 设置商品包购买信息接口以及支付
    @JavascriptInterface
    fun pay(str_data: String?) {
        // extrasParams is a "|"-separated string, and the purchase count is the second-to-last
        // field. For example "a|b|3|x" splits into [a, b, 3, x], size 4, so index 2 gives count 3.
        try {
            val jsonObject = JSONObject(str_data)
            val orderInfo = OrderInfo()
            orderInfo.cpOrderID = jsonObject.getString("cpOrderNo")
            orderInfo.goodsName = jsonObject.getString("subject")
            val extrasParams = jsonObject.getString("extrasParams")
            // dropLastWhile strips trailing empty fields, so "a|3|x||" still yields count 3. With
            // fewer than two fields the index is negative, the exception is caught below, and no
            // payment is started.
            val extrasFields = extrasParams.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            val count = extrasFields[extrasFields.size - 2].toInt()
            orderInfo.count = count
            orderInfo.amount = jsonObject.getInt("amount")
            orderInfo.goodsID = jsonObject.getString("goodsId")
            orderInfo.goodsDesc = jsonObject.getString("desc")
            orderInfo.extrasParams = extrasParams
            // Attaches mRoleInfo from the last setUserInfo call. The result arrives later through
            // the PayNotifier set in initQkNotifiers.
            Payment.getInstance().pay(this, orderInfo, this.mRoleInfo)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (str_data != null) {
            Log.d("QUICK", "拉起支付")
            Log.d("QUICK", str_data)
        }
    }

    // 以下是生命周期方法
    override fun onStart() {
        super.onStart()
        Sdk.getInstance().onStart(this)
    }

    override fun onRestart() {
        super.onRestart()
        Sdk.getInstance().onRestart(this)
    }

    override fun onPause() {
        super.onPause()
        Sdk.getInstance().onPause(this)
    }

    override fun onResume() {
        super.onResume()
        Sdk.getInstance().onResume(this)
    }

    override fun onStop() {
        super.onStop()
        Sdk.getInstance().onStop(this)
    }

    /**
     * The Timer and WebView are released after the SDK is told, so a pending install tick or page
     * cannot outlive the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        Sdk.getInstance().onDestroy(this)
        timer.cancel()
        mWebView?.destroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Sdk.getInstance().onNewIntent(intent)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // When QuickSDK has its own exit dialog, exit is left to it, and
            // ExitNotifier.onSuccess finishes the activity. Otherwise the game shows its own
            // confirmation.
            if (QuickSDK.getInstance().isShowExitDialog()) {
                Sdk.getInstance().exit(this)
            } else {
                //游戏需要在此退出
                val builder = AlertDialog.Builder(this)
                builder.setTitle("退出")
                    .setMessage("是否退出游戏?")
                    .setPositiveButton("确定") { dialog, which ->
                        Sdk.getInstance().exit(this@MainActivity)
                        // Exit is passed to the SDK first, then the activity finishes and the
                        // process is killed.
                        this@MainActivity.finish()
                        System.exit(0)
                    }.setNegativeButton("取消", null).show()
            }

            // super.onKeyDown is not called for Back, so the default behaviour of finishing the
            // activity does not run; the dialogs decide instead.
            return false
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    private fun initQkNotifiers(){
        QuickSDK.getInstance()
            .setInitNotifier(object : InitNotifier {
                override fun onSuccess() {
                    //初始化成功。
                    Log.d("QUICK日志", "初始化成功")
                    // The X5 core check and login start only after init succeeds. If init fails,
                    // the app stays on the splash with only a log line.
                    startCheckCore();
                }

                override fun onFailed(message: String, trace: String) {
                    //初始化失败。
                    Log.d("QUICK日志", "初始化失败:$message")
                }
            })
            .setLoginNotifier(object : LoginNotifier {
                override fun onSuccess(userInfo: UserInfo) {
                    //登陆成功。
                    Log.d(
                        "QUICK日志",
                        "登陆成功" + "\n\r" +
                                "UserID:  " + userInfo.uid + "\n\r" +
                                "UserName:  " + userInfo.userName
                    )
                    // Store the uid before initWebview, because getGameUrl reads it to build the
                    // page URL.
                    mUid = userInfo.uid
                    initWebview()
                }

                override fun onCancel() {
                    //用户取消登陆。
                    User.getInstance().login(this@MainActivity)
                    Log.d("QUICK日志", "取消登陆")
                }

                override fun onFailed(message: String, trace: String) {
                    //登陆失败。
                    User.getInstance().login(this@MainActivity)
                    Log.d("QUICK日志", "登陆失败:$message")
                }
            })
            .setLogoutNotifier(object : LogoutNotifier {
                override fun onSuccess() {
                    //注销成功。
                    Log.d("QUICK日志", "注销成功")
                    // The uid is cleared before returning to the bundled page and asking for login
                    // again, so no reload can reuse the old account.
                    mUid = ""
                    goHome()
                    User.getInstance().login(this@MainActivity)
                }

                override fun onFailed(message: String, trace: String) {
                    //注销失败。
                    Log.d("QUICK日志", "注销失败:$message")
                }
            })
            .setSwitchAccountNotifier(object : SwitchAccountNotifier {
                override fun onSuccess(userInfo: UserInfo) {
                    //切换账号成功。
                    Log.d(
                        "QUICK日志",
                        "切换账号成功" + "\n\r" +
                                "UserID:  " + userInfo.uid + "\n\r" +
                                "UserName:  " + userInfo.userName
                    )
                    // Because the WebView already exists after the first login, initWebview only
                    // reloads the game URL with the new uid.
                    mUid = userInfo.uid
                    initWebview()
                }

                override fun onFailed(message: String, trace: String) {
                    //切换账号失败。
                    Log.d("QUICK日志", "切换账号失败:$message")
                }

                override fun onCancel() {
                    //用户取消切换。
                    Log.d("QUICK日志", "取消切换账号")
                }
            })
            .setPayNotifier(object : PayNotifier {
                // Payment results are only logged. Granting the purchase is not done here.
                override fun onSuccess(
                    sdkOrderID: String,
                    cpOrderID: String,
                    extrasParams: String
                ) {
                    //支付成功。
                    Log.d("QUICK日志", "支付成功，sdkOrderID:$sdkOrderID,cpOrderID:$cpOrderID")
                }

                override fun onCancel(cpOrderID: String) {
                    //用户取消支付。
                    Log.d("QUICK日志", "支付取消，cpOrderID:$cpOrderID")
                }

                override fun onFailed(cpOrderID: String, message: String, trace: String) {
                    //支付失败。
                    Log.d("QUICK日志", "支付失败:pay failed,cpOrderID:$cpOrderID,message:$message")
                }
            })
            .setExitNotifier(object : ExitNotifier {
                override fun onSuccess() {
                    //退出成功。
                    finish()
                }

                override fun onFailed(message: String, trace: String) {
                    //退出失败。
                    Log.d("QUICK日志", "退出失败：$message")
                }
            })
    }
    /**
     * Opens a bundled asset as a response body. The stream is handed to the WebResourceResponse
     * and is not closed here. Passing an encoding adds a Content-Encoding header; a missing asset
     * returns null, so the request falls back to the network.
     */
    private fun loadLocalResource(
        assetPath: String,
        mimeType: String,
        encoding: String? = null
    ): WebResourceResponse? {
        try {
            val inputStream = assets.open(assetPath)
            return if (encoding != null) {
                WebResourceResponse(mimeType, "UTF-8", inputStream).apply {
                    setResponseHeaders(mapOf("Content-Encoding" to encoding))
                }
            } else {
                WebResourceResponse(mimeType, "UTF-8", inputStream)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
    }
    /**
     * Returns without showing anything when context is null. Otherwise the dialog is built on the
     * application context rather than this activity.
     */
    fun showDebugMessage(context: Context?, debugContent: String) {
        // 检查context是否不为null
        val appContext = context?.applicationContext ?: return
        // 创建一个AlertDialog建造器
        val builder = AlertDialog.Builder(appContext)
        builder.setTitle("调试信息")
        builder.setMessage(debugContent)
        builder.setPositiveButton("关闭") { dialog, _ -> dialog.dismiss() }

        // 创建并显示弹窗
        val dialog = builder.create()
        dialog.show()
    }
}
