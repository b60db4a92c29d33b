/*
 * Adapts ad-service callback events for IMA entities onto an IMA VideoAdPlayerCallback. Each
 * AdEntityIma is unwrapped to its AdMediaInfo, and progress is converted through the IMA progress
 * mapper.
 */
package com.syviria.ima.ad

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.syviria.ads.api.PlayAdsPlayerProgress
import com.syviria.ads.core.ad.api.IAdCallback
import com.syviria.ima.progress.IMapPlayerProgressIma

/**
 * As a data class, two wrappers built from the same callback and mapper are equal, so a freshly
 * built wrapper can stand in for one added earlier.
 */
internal data class AdCallbackImaWrapper(
    private val callback: VideoAdPlayer.VideoAdPlayerCallback,
    private val mapper: IMapPlayerProgressIma
) : IAdCallback<AdEntityIma> {
    override fun onAdProgress(ad: AdEntityIma?, progress: PlayAdsPlayerProgress?) {
        callback.onAdProgress(ad?.ad, mapper.mapFromAdsProgress(progress))
    }

    override fun onBuffering(ad: AdEntityIma?) {
        callback.onBuffering(ad?.ad)

    }

    override fun onContentComplete() {
        callback.onContentComplete()
    }

    override fun onEnded(ad: AdEntityIma?) {
        callback.onEnded(ad?.ad)
    }

    override fun onError(ad: AdEntityIma?) {
        callback.onError(ad?.ad)
    }

    override fun onLoaded(ad: AdEntityIma?) {
        callback.onLoaded(ad?.ad)
    }

    override fun onPause(ad: AdEntityIma?) {
        callback.onPause(ad?.ad)
    }

    override fun onResume(ad: AdEntityIma?) {
        callback.onResume(ad?.ad)

    }

    override fun onVolumeChanged(ad: AdEntityIma?, volume: Int) {
        callback.onVolumeChanged(ad?.ad, volume)
    }

    /**
     * The service's ready-to-play event is what IMA hears as onPlay.
     */
    override fun onLoadedAndReadyToPlay(ad: AdEntityIma?) {
        callback.onPlay(ad?.ad)
    }

    /**
     * IMA onPlay comes only from onLoadedAndReadyToPlay, so this event is dropped to avoid
     * reporting playback start twice.
     */
    override fun onPlay(ad: AdEntityIma?) {
        //do nothing
    }
}
