/*
 * Wraps an IMA ad and its optional pod info as an ad entity, deriving position and pod fields with
 * defaults for an ad that has no pod.
 */
package com.syviria.ima.ad

import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.syviria.ads.api.AdEntity
import com.syviria.ads.api.AdKey
import com.syviria.ads.api.IAdEntity

data class AdEntityIma(
    val ad: AdMediaInfo,
    val pod: AdPodInfo?,
    override val id: AdKey
) : IAdEntity {
    override val url: String = ad.url
    override val podIndex: Int = pod?.podIndex ?: 0
    /**
     * IMA ad positions start at 1, so position 2 becomes index 1; a missing pod gives 0.
     */
    override val index: Int = pod?.let { it.adPosition - 1 } ?: 0
    override val adsCount: Int = pod?.totalAds ?: 1
    /**
     * A missing pod yields -1.0 rather than a real duration.
     */
    override val maxDuration: Double = pod?.maxDuration ?: -1.0

    /**
     * Copies the derived fields into a plain AdEntity without the IMA objects, which is the form
     * handed to the player.
     */
    fun createSimplified(): IAdEntity {
        return AdEntity(
            id = id,
            url = url,
            podIndex = podIndex,
            index = index,
            adsCount = adsCount,
            maxDuration = maxDuration
        )
    }

}
