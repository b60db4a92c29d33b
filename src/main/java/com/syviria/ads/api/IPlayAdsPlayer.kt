/*
 * Player contract driven per IAdEntity: register a callback, load or prepare an ad, toggle
 * play-when-ready, read progress, release resources.
 */
package com.syviria.ads.api

interface IPlayAdsPlayer {

    fun setCallback(callback: IPlayAdsPlayerCallback)

    fun getVolume(): Int

    fun getAdsPlayerAdProgress(): PlayAdsPlayerProgress?

    fun prepareForPlay(adEntity: IAdEntity)

    fun setPlayWhenReady(playWhenReady:Boolean)

    fun loadAd(adEntity: IAdEntity)

    fun releaseAdPlayerResources()

    fun dispose()

}
