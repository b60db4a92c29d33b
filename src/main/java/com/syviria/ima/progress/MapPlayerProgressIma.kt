/*
 * Builds a VideoProgressUpdate from the progress's currentTimeMs and durationMs, and returns null
 * when progress is null.
 */
package com.syviria.ima.progress

import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import com.syviria.ads.api.PlayAdsPlayerProgress

class MapPlayerProgressIma : IMapPlayerProgressIma {

    override fun mapFromAdsProgress(progress: PlayAdsPlayerProgress?): VideoProgressUpdate? {
        return progress?.let { VideoProgressUpdate(it.currentTimeMs, it.durationMs) }
    }
}
