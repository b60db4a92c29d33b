/*
 * Listener given to IPlayAds.setAdsUrlAndPrepare that reports readiness, playing-state changes and
 * completion.
 */
package com.syviria.ads.api

interface IPlayAdsCallback {

    fun onPlayAdsIsReady()

    fun onPlayAdsIsPlaying(isPlaying: Boolean)

    fun onPlayAdsIsFinished()

}
