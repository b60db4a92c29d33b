/*
 * Writes log messages to Android's Log under the tag "smads", with info at debug level and errors
 * together with their exception; dispose does nothing.
 */
package com.syviria.ads.core.logger

import android.util.Log

import com.syviria.ads.api.IPlayAdsLogger

class PlayAdsLoggerAndroid : IPlayAdsLogger {


    companion object {
        private const val tag = "smads"
    }

    override fun info(message: String) {
        Log.d(tag, message)
    }

    override fun error(message: String, exception: Throwable?) {
        Log.e(tag, message, exception)
    }

    override fun dispose() {

    }

}
