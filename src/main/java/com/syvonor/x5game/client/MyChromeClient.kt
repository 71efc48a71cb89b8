/*
 * Open subclass of the X5 WebChromeClient that overrides nothing itself.
 */
package com.syvonor.x5game.client

import com.tencent.smtt.sdk.WebChromeClient

open class MyChromeClient : WebChromeClient()
