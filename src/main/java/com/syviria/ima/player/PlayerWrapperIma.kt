/*
 * Implements IMA's VideoAdPlayer over the generic player wrapper. It turns IMA media objects into
 * keyed entities through the converter, records their state in the ad service and drives the
 * player. A progress tracker is started by playAd and stopped by pause, stop, release and dispose.
 * Once dispose nulls the helpers, the safe calls make later IMA requests do nothing.
 */
package com.syviria.ima.player

import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import com.syviria.ads.api.IPlayAdsLogger
import com.syviria.ads.api.IPlayAdsPlayer
import com.syviria.ads.core.ad.api.IAdService
import com.syviria.ads.core.player.PlayerWrapper
import com.syviria.ima.ad.AdCallbackImaWrapper
import com.syviria.ima.ad.AdEntityIma
import com.syviria.ima.ad.IAdImaConverter
import com.syviria.ima.progress.IMapPlayerProgressIma
import com.syviria.ima.progress.ImaProgressTrackerApi

internal class PlayerWrapperIma(
    private var imaProgressTrackerApi: ImaProgressTrackerApi?,
    private var adImaConverter: IAdImaConverter?,
    private var mapPlayerProgress: IMapPlayerProgressIma?,
    log: IPlayAdsLogger?,
    player: IPlayAdsPlayer,
    adService: IAdService<AdEntityIma>?
) : PlayerWrapper<AdEntityIma>(log, player, adService), IPlayerWrapperIma {

    /**
     * Reports the progress of the service's current ad, mapped to IMA's form; it is null when no
     * mapper or service is present.
     */
    override fun getAdProgress(): VideoProgressUpdate? =
        mapPlayerProgress?.mapFromAdsProgress(
                getPlayerAdProgress(adService?.currentAd?.id)
            )

    /**
     * Player volume is clamped to 0..100, so 150 becomes 100; a missing player or volume gives 0.
     */
    override fun getVolume(): Int =
        player?.getVolume()?.coerceIn(0, 100) ?: 0

    /**
     * Without a mapper, callbacks are silently ignored.
     */
    override fun addCallback(callback: VideoAdPlayer.VideoAdPlayerCallback?) {
        val mapper = mapPlayerProgress ?: return
        callback?.let {
            adService?.addCallback(AdCallbackImaWrapper(it, mapper))
        }
    }

    /**
     * Loading only proceeds when the ad has a URL. The ad is registered, marked requested, then
     * loaded on the player as a simplified entity.
     */
    override fun loadAd(ad: AdMediaInfo?, pod: AdPodInfo?) {
        logger.info("loadAd $ad podInfo $pod adsCount ${pod?.totalAds} currentAd ${pod?.adPosition}")
        adImaConverter?.createAd(ad, pod)?.let { adEntityIma ->
            logger.info("loadAd created $adEntityIma")
            adService?.setAdRequested(adEntityIma.id)
            logger.info("loadAd setAdRequested next will be loadAd")
            player?.loadAd(adEntityIma.createSimplified())
        }
    }

    /**
     * The tracker is stopped so no progress is sent while paused.
     */
    override fun pauseAd(ad: AdMediaInfo?) {
        logger.info("pause ad $ad")
        pause()
        imaProgressTrackerApi?.quit()
        adService?.setAdPaused(adImaConverter?.getAdKeyFromAd(ad))
    }

    /**
     * An ad that is already current is resumed in the service instead of being prepared again.
     * Either way, the tracker is started before play.
     */
    override fun playAd(ad: AdMediaInfo?) {
        adService?.let {
            val adEntityIma = adImaConverter?.getAdKeyFromAd(ad)?.let { adKey ->
                it.getAdFromKey(adKey)
            }
            logger.info("playAd ad $ad found entity $adEntityIma")
            adEntityIma?.let { foundAd ->
                imaProgressTrackerApi?.init(this)
                if (foundAd == it.currentAd) {
                    it.setAdResumed(foundAd.id)
                } else {
                    player?.prepareForPlay(foundAd.createSimplified())
                }
                play()
            }
        }
    }

    override fun release() {
        player?.releaseAdPlayerResources()
        imaProgressTrackerApi?.quit()
        adService?.reset()
    }

    /**
     * A new wrapper is built for removal; it equals the one added only through data-class equality
     * on callback and mapper.
     */
    override fun removeCallback(callback: VideoAdPlayer.VideoAdPlayerCallback?) {
        val mapper = mapPlayerProgress ?: return
        callback?.let {
            adService?.removeCallback(AdCallbackImaWrapper(it, mapper))
        }
    }

    /**
     * The tracker is stopped before the end notification so no progress follows it.
     */
    override fun stopAd(ad: AdMediaInfo?) {
        imaProgressTrackerApi?.quit()
        pause()
        notifyEnded(adImaConverter?.getAdKeyFromAd(ad))
    }

    override fun dispose() {
        super.dispose()
        imaProgressTrackerApi?.quit()
        imaProgressTrackerApi = null
        adImaConverter = null
        mapPlayerProgress = null
    }

}
