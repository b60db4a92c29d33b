/*
 * Ad playback contract: initialize, prepare from a URL with a callback, query readiness, play,
 * pause, dispose.
 */
package com.syviria.ads.api

interface IPlayAds {

    fun initialize()

    fun setAdsUrlAndPrepare(url: String, callback: IPlayAdsCallback)

    fun isReady(): Boolean

    fun play()

    fun pause()

    fun dispose()

}
