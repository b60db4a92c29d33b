/*
 * Logging sink with info, error and dispose; the error exception defaults to null.
 */
package com.syviria.ads.api

interface IPlayAdsLogger {

    fun info(message: String)

    fun error(message: String, exception: Throwable? = null)

    fun dispose()

}
