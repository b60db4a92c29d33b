/*
 * Defines the wrapper contract that ties an ad player and an ad service together for one ad entity
 * type. It covers lifecycle, playback control and progress reporting, and implementations forward
 * callback events to playAdsCallback.
 */
package com.syviria.ads.core.player.api

import com.syviria.ads.api.AdKey
import com.syviria.ads.api.IAdEntity
import com.syviria.ads.api.IPlayAdsCallback
import com.syviria.ads.api.IPlayAdsLogger
import com.syviria.ads.api.IPlayAdsPlayer
import com.syviria.ads.api.PlayAdsPlayerProgress
import com.syviria.ads.core.ad.api.IAdService

interface IPlayerWrapperApi<AdsEntityType : IAdEntity> {
    val logger: IPlayAdsLogger

    var playAdsCallback: IPlayAdsCallback?

    val player: IPlayAdsPlayer?
    val adService : IAdService<AdsEntityType>?

    fun initialize()
    fun play()
    fun pause()
    /**
     * Callers may omit the key; the IMA wrapper passes the service's current ad id, which can
     * itself be null.
     */
    fun getPlayerAdProgress(adKey: AdKey? = null): PlayAdsPlayerProgress?
    fun notifyEnded(adKey: AdKey?)
    fun sendProgressUpdate()
    fun dispose()
}
