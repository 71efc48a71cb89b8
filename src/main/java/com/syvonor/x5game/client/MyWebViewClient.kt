/*
 * Open subclass of the X5 WebViewClient that overrides nothing itself.
 */
package com.syvonor.x5game.client

import com.tencent.smtt.sdk.WebViewClient

open class MyWebViewClient : WebViewClient()
