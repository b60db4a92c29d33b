/*
 * Keeps IMA ads in the shared ad service, keyed by an AdKey built from the media URL. Lookups and
 * registration hold the service's lock.
 */
package com.syviria.ima.ad

import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.syviria.ads.api.AdKey
import com.syviria.ads.api.IPlayAdsLogger
import com.syviria.ads.core.ad.AdService
import com.syviria.ads.core.ad.model.AdStatus

class AdServiceIma(
    log: IPlayAdsLogger?
) : AdService<AdEntityIma>(log), IAdImaConverter {
    /**
     * An ad whose URL matches an existing entry replaces it and resets its status to Created.
     */
    override fun createAd(ad: AdMediaInfo?, pod: AdPodInfo?): AdEntityIma? {
        return synchronized(synchronizationLock) {
            // This return leaves createAd from inside the inline synchronized block, so the lock
            // is still released.
            if (ad == null) return null
            getAdKeyFromUrl(ad.url)?.let {
                AdEntityIma(ad, pod, it).also { adEntity ->
                    adsEntities[adEntity.id] = adEntity
                    adsInfo[adEntity.id] =
                        createAdInfoWithStatus(adEntity.id, AdStatus.Created)
                }
            }
        }
    }

    override fun getAdMediaInfo(adKey: AdKey): AdMediaInfo? {
        return synchronized(synchronizationLock) {
            adsEntities[adKey]?.ad
        }
    }

    override fun getAdFromUrl(url: String?): AdEntityIma? {
        synchronized(synchronizationLock) {
            return getAdKeyFromUrl(url)?.let { adsEntities[it] }
        }
    }

    /**
     * No lock is needed because this only builds a key from the URL.
     */
    override fun getAdKeyFromAd(ad: AdMediaInfo?): AdKey? {
        return getAdKeyFromUrl(ad?.url)
    }

    private fun getAdKeyFromUrl(url: String?) = url?.let { AdKey(it) }
}
