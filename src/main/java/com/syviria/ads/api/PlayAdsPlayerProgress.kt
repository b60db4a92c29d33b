/*
 * Playback position and total length of an ad, both in milliseconds.
 */
package com.syviria.ads.api

data class PlayAdsPlayerProgress(
    val currentTimeMs: Long,
    val durationMs: Long,
)
