/*
 * Contract for turning an ads player progress into an IMA VideoProgressUpdate, where null may map
 * to null.
 */
package com.syviria.ima.progress

import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import com.syviria.ads.api.PlayAdsPlayerProgress

interface IMapPlayerProgressIma {

    fun mapFromAdsProgress(progress: PlayAdsPlayerProgress?): VideoProgressUpdate?

}
