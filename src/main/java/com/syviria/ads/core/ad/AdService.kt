/*
 * Tracks one status per ad key and passes status changes on to the registered callbacks. Each
 * setAd* method records a new AdInfo under a single lock, reads the entity stored for that key and
 * then notifies every callback, so a key with no entity reaches callbacks as null. This class only
 * reads and clears adsEntities and never adds to it. currentAd and isReady answer from the same
 * status map, and reset empties callbacks, entities and statuses together.
 */
package com.syviria.ads.core.ad

import com.syviria.ads.api.AdKey
import com.syviria.ads.api.IAdEntity
import com.syviria.ads.api.IPlayAdsLogger
import com.syviria.ads.core.ad.api.IAdCallback
import com.syviria.ads.core.ad.api.IAdService
import com.syviria.ads.core.ad.model.AdInfo
import com.syviria.ads.core.ad.model.AdStatus
import com.syviria.ads.core.logger.InternalLogger

abstract class AdService<AdEntityType : IAdEntity>(log: IPlayAdsLogger?) : IAdService<AdEntityType> {
    // logger
    override val logger: IPlayAdsLogger = InternalLogger("AdService", log)

    // callbacks
    override var callbacks: List<IAdCallback<AdEntityType>> = listOf()

    // ---- AD SERVICE ----

    // manage ad info
    protected val adsEntities: MutableMap<AdKey, AdEntityType> = mutableMapOf()
    /**
     * Holds at most one AdInfo per key; every transition replaces the whole entry instead of
     * changing it in place.
     */
    protected val adsInfo: MutableMap<AdKey, AdInfo> = mutableMapOf()

    /**
     * Every read and write of the two maps in this class goes through this one lock.
     */
    protected val synchronizationLock = Any()

    protected fun createAdInfoWithStatus(adKey: AdKey, status: AdStatus): AdInfo {
        return AdInfo(adKey, status)
    }

    override fun setAdRequested(adKey: AdKey?) {
        // A null key is ignored, and no callback fires.
        if (adKey == null) return

        synchronized(synchronizationLock) {
            // Requested is only recorded; no callback is told about it.
            adsInfo[adKey] = createAdInfoWithStatus(adKey, AdStatus.Requested)
        }

    }

    override fun setAdLoadedAndReadyToPlay(adKey: AdKey?) {
        if (adKey == null) return

        synchronized(synchronizationLock) {
            adsInfo[adKey] = createAdInfoWithStatus(adKey, AdStatus.ReadyForPlay)
            logger.info("callback onLoadedAndReadyToPlay")
            // Unlike the other setters, callbacks here run while the lock is still held.
            callbacks.forEach { it.onLoadedAndReadyToPlay(adsEntities[adKey]) }
        }
    }

    override fun setAdIsLoaded(adKey: AdKey?) {
        if (adKey == null) return

         // The entity is read inside the lock, and callbacks run after the lock is released.
         val adEntity = synchronized(synchronizationLock) {
             adsInfo[adKey] = createAdInfoWithStatus(adKey, AdStatus.Prepared)
             adsEntities[adKey]
         }
        logger.info("setAdIsLoaded callback onLoaded")
         callbacks.forEach { it.onLoaded(adEntity) }
    }

    override fun setAdPlaying(adKey: AdKey?) {
        if (adKey == null) return

        val adEntity = synchronized(synchronizationLock) {
            adsInfo[adKey] = createAdInfoWithStatus(adKey, AdStatus.Playing)
            adsEntities[adKey]
        }
        logger.info("callback onPlay")
        callbacks.forEach { it.onPlay(adEntity) }
    }

    override fun setAdResumed(adKey: AdKey?) {
        if (adKey == null) return

        val adEntity = synchronized(synchronizationLock) {
            // Resuming records Playing, the same status as play, so a later pause or finish treats
            // the ad the same way.
            adsInfo[adKey] = createAdInfoWithStatus(adKey, AdStatus.Playing)
            adsEntities[adKey]
        }
        logger.info("callback onResume")
        callbacks.forEach { it.onResume(adEntity) }
    }

    override fun setAdPaused(adKey: AdKey?) {
        if (adKey == null) return
        var adPaused = false
         val adEntity = synchronized(synchronizationLock) {
            // Only Playing can become Paused; pausing a key that is paused, finished or unknown
            // changes nothing and fires no onPause.
            if (adsInfo[adKey]?.status == AdStatus.Playing) {
                adsInfo[adKey] = createAdInfoWithStatus(adKey, AdStatus.Paused)
                adPaused = true
            }
            adsEntities[adKey]
        }
        if (adPaused) {
            logger.info("callback onPause")
            callbacks.forEach { it.onPause(adEntity) }
        }
    }

    override fun setAdError(adKey: AdKey?) {
        if (adKey == null) return

        val adEntity = synchronized(synchronizationLock) {
            adsInfo[adKey] = createAdInfoWithStatus(adKey, AdStatus.Error)
            adsEntities[adKey]
        }
        logger.info("callback onError")
        callbacks.forEach { it.onError(adEntity) }
    }

    override fun setAdFinished(adKey: AdKey?) {
        if (adKey == null) return
        val adEntity = synchronized(synchronizationLock) {
            // Finished is recorded only from Playing; a paused ad keeps Paused, but onEnded still
            // fires below.
            if (adsInfo[adKey]?.status == AdStatus.Playing) {
                adsInfo[adKey] = createAdInfoWithStatus(adKey, AdStatus.Finished)
            }
            adsEntities[adKey]
        }
        logger.info("callback onEnded")
        callbacks.forEach { it.onEnded(adEntity) }
    }


    // we define priority on order ad status, higer first
    override val currentAd: AdEntityType?
        get() =
            synchronized(synchronizationLock) {
                // Picks the highest status value among these three: with A at ReadyForPlay (3) and
                // B at Paused (5), B wins. On a tie, the entry first in the map's insertion order
                // wins.
                val currentAdInfo: AdInfo? =
                    adsInfo.values.filter { it.status == AdStatus.ReadyForPlay || it.status == AdStatus.Playing || it.status == AdStatus.Paused }
                        .maxByOrNull { it.status.value }
                logger.info("getCurrentAd status ${currentAdInfo?.status}")
                // If the chosen key has no entity, the result is null.
                currentAdInfo?.let { adsEntities[it.id] }
            }


    override fun isReady(): Boolean =
        synchronized(synchronizationLock) {
            // Unlike currentAd, this also counts Prepared, so isReady can be true while currentAd
            // is null.
            adsInfo.values.any {
                it.status == AdStatus.ReadyForPlay ||
                        it.status == AdStatus.Playing ||
                        it.status == AdStatus.Prepared ||
                        it.status == AdStatus.Paused
            }
        }


    override fun getAdFromKey(adKey: AdKey?): AdEntityType? {
        if (adKey == null) return null

        synchronized(synchronizationLock) {
            return adsEntities[adKey]
        }
    }

    override fun dispose() {
        reset()
    }

    // callback

    override fun addCallback(callback: IAdCallback<AdEntityType>?) {
        if (callback != null) {
            // A new list is assigned, so a forEach already running over the old list is not
            // affected; adding the same callback twice makes it fire twice.
            callbacks = callbacks.toMutableList().apply { add(callback) }
        }
    }

    override fun removeCallback(callback: IAdCallback<AdEntityType>?) {
        if (callback != null) {
            // Only the first matching entry is removed.
            callbacks = callbacks.toMutableList().apply { remove(callback) }
        }
    }

    override fun reset() {
        synchronized(synchronizationLock) {
            // Callbacks are cleared too, so listeners must register again after a reset or
            // dispose.
            callbacks = mutableListOf()
            adsEntities.clear()
            adsInfo.clear()
        }

    }

}
