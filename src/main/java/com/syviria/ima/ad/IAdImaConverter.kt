/*
 * Declares conversions between IMA media objects and the service's keyed ad entities, including
 * registering a new ad from IMA's media and pod info.
 */
package com.syviria.ima.ad

import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.syviria.ads.api.AdKey

interface IAdImaConverter {
    fun getAdMediaInfo(adKey: AdKey): AdMediaInfo?
    fun getAdFromUrl(url: String?): AdEntityIma?
    fun getAdKeyFromAd(ad: AdMediaInfo?): AdKey?
    fun createAd(ad: AdMediaInfo?, pod: AdPodInfo?): AdEntityIma?
}
