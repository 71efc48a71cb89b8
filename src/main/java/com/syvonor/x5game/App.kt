/*
 * At startup the Application hands itself to KyzhSdk.init.
 */
package com.syvonor.x5game

import android.app.Application
import com.tellerel.sdk2.init.KyzhSdk

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        KyzhSdk.init(this)
    }
}
