/*
 * Contract for a per-key ad status store. The setAd* methods record transitions by AdKey and
 * notify IAdCallback listeners, while currentAd, isReady and getAdFromKey read back the stored
 * state. In AdService, dispose simply calls reset.
 */
package com.syviria.ads.core.ad.api

import com.syviria.ads.api.AdKey
import com.syviria.ads.api.IAdEntity
import com.syviria.ads.api.IPlayAdsLogger

/*
    Manage ads status and callbacks
 */
interface IAdService<AdEntityType : IAdEntity> {
    val logger: IPlayAdsLogger
    val callbacks: List<IAdCallback<AdEntityType>>
    val currentAd: AdEntityType?

    fun setAdRequested(adKey: AdKey?)
    fun setAdLoadedAndReadyToPlay(adKey: AdKey?)
    fun setAdIsLoaded(adKey: AdKey?)
    fun setAdPlaying(adKey: AdKey?)
    fun setAdResumed(adKey: AdKey?)
    fun setAdPaused(adKey: AdKey?)
    fun setAdError(adKey: AdKey?)
    fun setAdFinished(adKey: AdKey?)

    fun isReady(): Boolean
    fun getAdFromKey(adKey: AdKey?): AdEntityType?

    fun dispose()

    // callback
    fun addCallback(callback: IAdCallback<AdEntityType>?)
    fun removeCallback(callback: IAdCallback<AdEntityType>?)

    fun reset()
}
