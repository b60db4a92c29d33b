/*
 * Bridges an IPlayAdsPlayer and an IAdService. Control calls go to the player, and the player's
 * state callbacks become ad-state updates on the service, listener notifications and
 * IPlayAdsCallback events. initialize must run first so this object is registered as the player's
 * callback. After dispose the player, the service and the callback are nulled, so later calls do
 * nothing.
 */
package com.syviria.ads.core.player

import com.syviria.ads.api.AdKey
import com.syviria.ads.api.IAdEntity
import com.syviria.ads.api.IPlayAdsCallback
import com.syviria.ads.api.IPlayAdsLogger
import com.syviria.ads.api.IPlayAdsPlayer
import com.syviria.ads.api.IPlayAdsPlayerCallback
import com.syviria.ads.api.PlayAdsPlayerProgress
import com.syviria.ads.core.ad.api.IAdService
import com.syviria.ads.core.logger.InternalLogger
import com.syviria.ads.core.player.api.IPlayerWrapperApi

internal abstract class PlayerWrapper<AdEntityType: IAdEntity>(log: IPlayAdsLogger?,
                                                                override var player: IPlayAdsPlayer?,
                                                                override var adService: IAdService<AdEntityType>?):
    IPlayerWrapperApi<AdEntityType>, IPlayAdsPlayerCallback {


    override val logger: IPlayAdsLogger = InternalLogger("PlayerWrapper", log)

    override fun initialize() {
        player?.setCallback(this)
    }

    override fun play() {
        player?.setPlayWhenReady(true)
    }

    override fun pause() {
        player?.setPlayWhenReady(false)
    }

    override fun sendProgressUpdate() {
        // Returns without notifying anyone when there is no service or no current ad.
        val currentAd = adService?.currentAd ?: return

        val progress = getPlayerAdProgress(currentAd.id)
        adService?.callbacks?.forEach {
            it.onAdProgress(currentAd, progress)
        }
    }

    /**
     * The key is only checked for null; the progress comes from the player as a whole and is not
     * looked up by key.
     */
    override fun getPlayerAdProgress(adKey: AdKey?): PlayAdsPlayerProgress? {
        if (adKey == null){
            logger.info("getAdProgress currentAd is null")
            return null
        }

        return player?.getAdsPlayerAdProgress()
    }

    override fun notifyEnded(adKey: AdKey?){
        adService?.setAdFinished(adKey)
    }

    override fun dispose() {
        logger.dispose()
        player = null
        adService = null
        playAdsCallback = null
    }

    //For IPlayAdsPlayerCallback
    override fun onPlaybackStateChangedBuffering(adKey: AdKey) {
        val ad = adService?.getAdFromKey(adKey)
        logger.info("onPlaybackStateChangedBuffering hasAd ${ad != null}")
        // Buffering is reported only for an ad the service can resolve from this key.
        if (ad == null) return
        adService?.callbacks?.forEach { it.onBuffering(ad) }
    }

    override fun onPlaybackStateChangedAdIsReadyForPlay(adKey: AdKey) {
        val ad = adService?.getAdFromKey(adKey)
        logger.info("onPlaybackStateChangedReadyLoaded hasAd ${ad != null}")
        if (ad == null) return

        adService?.setAdLoadedAndReadyToPlay(adKey)
    }

    override var playAdsCallback: IPlayAdsCallback? = null

    override fun onPlaybackStatePlayingChanged(adKey: AdKey, isPlaying: Boolean) {
        logger.info("onPlaybackStatePlayingChanged is playing $isPlaying")
        // True marks the ad as playing and false marks it as paused; playAdsCallback is told in
        // both cases, even when the service is gone.
        if (isPlaying) adService?.setAdPlaying(adKey)
        else adService?.setAdPaused(adKey)

        playAdsCallback?.onPlayAdsIsPlaying(isPlaying)
    }

    override fun onPlaybackStateChangedAdIsLoaded(adKey: AdKey) {
        logger.info("onPlaybackStateChangedAdIsLoaded")
        adService?.setAdIsLoaded(adKey)
        // Unlike the ready-to-play path, this one does not check whether the service knows the
        // key.
        playAdsCallback?.onPlayAdsIsReady()
    }

    override fun onPlaybackStateChangedEnded(adKey: AdKey) {
        logger.info("onPlaybackStateChangedEnded")
        // Ending goes through notifyEnded, so a subclass that overrides it changes how an end is
        // handled.
        notifyEnded(adKey)
    }

    override fun onPlaybackStateError(adKey: AdKey, message: String) {
        logger.info("onPlaybackStateError $message")
        // An error only updates the service; no listener or playAdsCallback is notified.
        adService?.setAdError(adKey)
    }
}
