/*
 * Status of one ad key; AdService replaces it on each transition.
 */
package com.syviria.ads.core.ad.model

import com.syviria.ads.api.AdKey

data class AdInfo(
    val id: AdKey,
    val status: AdStatus
)
