/*
 * Combines the IMA VideoAdPlayer contract with the generic wrapper API for IMA entities.
 */
package com.syviria.ima.player

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.syviria.ads.core.player.api.IPlayerWrapperApi
import com.syviria.ima.ad.AdEntityIma

interface IPlayerWrapperIma : VideoAdPlayer, IPlayerWrapperApi<AdEntityIma> {
}
