/*
 * Wraps another IPlayAdsLogger and prefixes every message with a fixed tag and the component's
 * tag; after dispose the delegate is dropped and calls log nothing.
 */
package com.syviria.ads.core.logger

import com.syviria.ads.api.IPlayAdsLogger

internal class InternalLogger(private val internalTag: String = "",
                               private var internalLogger: IPlayAdsLogger?) : IPlayAdsLogger {

    companion object {
        private const val tag = "SMAds"
    }


    override fun info(message: String) {
        internalLogger?.info(makeLogMessage(internalTag, message))
    }

    override fun error(message: String, exception: Throwable?) {
        internalLogger?.error(makeLogMessage(internalTag, message), exception)
    }

    /**
     * For internalTag "MarketingService" and message "x" this gives "SMAds_MarketingService::x".
     */
    private fun makeLogMessage(internalTag: String, message: String) : String = "${tag}_${internalTag}::${message}"

    override fun dispose() {
        internalLogger = null
    }
}
