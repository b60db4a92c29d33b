/*
 * Listener for ad lifecycle events. The ad argument is nullable because the service passes
 * whatever entity is stored for the key, which may be none.
 */
package com.syviria.ads.core.ad.api

import com.syviria.ads.api.IAdEntity
import com.syviria.ads.api.PlayAdsPlayerProgress

interface IAdCallback<AdEntityType : IAdEntity> {
    fun onAdProgress(ad: AdEntityType?, progress: PlayAdsPlayerProgress?)
    fun onBuffering(ad: AdEntityType?)
    fun onContentComplete()
    fun onEnded(ad: AdEntityType?)
    fun onError(ad: AdEntityType?)
    fun onLoaded(ad: AdEntityType?)
    fun onLoadedAndReadyToPlay(ad: AdEntityType?)
    fun onPause(ad: AdEntityType?)
    fun onPlay(ad: AdEntityType?)
    fun onResume(ad: AdEntityType?)
    fun onVolumeChanged(ad: AdEntityType?, volume: Int)
}
