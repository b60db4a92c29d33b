/*
 * Player events keyed by AdKey: loaded, ready for play, ended, playing toggled, error with message
 * and buffering; registered through IPlayAdsPlayer.setCallback.
 */
package com.syviria.ads.api

interface IPlayAdsPlayerCallback {

    fun onPlaybackStateChangedAdIsLoaded(adKey: AdKey)

    fun onPlaybackStateChangedAdIsReadyForPlay(adKey: AdKey)

    fun onPlaybackStateChangedEnded(adKey: AdKey)

    fun onPlaybackStatePlayingChanged(adKey: AdKey, isPlaying: Boolean)

    fun onPlaybackStateError(adKey: AdKey, message: String)

    fun onPlaybackStateChangedBuffering(adKey: AdKey)

}
