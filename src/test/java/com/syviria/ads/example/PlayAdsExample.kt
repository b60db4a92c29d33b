/*
 * Shows the caller's side of the ad library: a player that the library drives, and a run test that
 * builds the controller, prepares a URL and walks it through play, pause, play, end and dispose,
 * printing each log line and callback. ExamplePlayer answers each load, prepare and playing change
 * by calling the library's player callback at once, on the calling thread. A whole session
 * therefore completes synchronously inside the test. Other tests reuse this player and read its
 * public fields.
 */
package com.syviria.ads.example

import com.syviria.ads.api.IAdEntity
import com.syviria.ads.api.IPlayAdsCallback
import com.syviria.ads.api.IPlayAdsLogger
import com.syviria.ads.api.IPlayAdsPlayer
import com.syviria.ads.api.IPlayAdsPlayerCallback
import com.syviria.ads.api.PlayAdsBuilderDefault
import com.syviria.ads.api.PlayAdsPlayerProgress
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The library's example: the caller's part, under Robolectric and the IMA stand-in.
 *
 *     mvn test -Dtest=PlayAdsExample -Dads.url=https://example.com/vast.xml
 */
@RunWith(RobolectricTestRunner::class)
class PlayAdsExample {

    /**
     * A minimal player: it reports each state back to the library as soon as it is asked.
     */
    class ExamplePlayer : IPlayAdsPlayer {
        /**
         * Stays null until setCallback; before that the player only stores state.
         */
        var playerCallback: IPlayAdsPlayerCallback? = null
        var ad: IAdEntity? = null
        var playing = false
        /**
         * Returned as is; null until a test sets it.
         */
        var progress: PlayAdsPlayerProgress? = null
        /**
         * Returned without clamping. PlayerWrapperImaTest shows 130 read back as 100 through the
         * wrapper.
         */
        var currentVolume = 100
        var disposed = false

        override fun setCallback(callback: IPlayAdsPlayerCallback) {
            playerCallback = callback
        }

        override fun getVolume(): Int = currentVolume

        override fun getAdsPlayerAdProgress(): PlayAdsPlayerProgress? = progress

        override fun loadAd(adEntity: IAdEntity) {
            ad = adEntity
            playerCallback?.onPlaybackStateChangedAdIsLoaded(adEntity.id)
        }

        override fun prepareForPlay(adEntity: IAdEntity) {
            ad = adEntity
            playerCallback?.onPlaybackStateChangedAdIsReadyForPlay(adEntity.id)
        }

        /**
         * Does nothing without a loaded ad or when the state is unchanged. A second play while
         * playing therefore reports nothing.
         */
        override fun setPlayWhenReady(playWhenReady: Boolean) {
            val ad = ad ?: return
            if (playing == playWhenReady) return
            playing = playWhenReady
            playerCallback?.onPlaybackStatePlayingChanged(ad.id, playWhenReady)
        }

        /**
         * Lets tests simulate playback reaching its end; it does nothing before an ad is loaded.
         */
        fun end() {
            val ad = ad ?: return
            playing = false
            playerCallback?.onPlaybackStateChangedEnded(ad.id)
        }

        override fun releaseAdPlayerResources() {
        }

        /**
         * Only sets the flag that tests check; ad and playing keep their values.
         */
        override fun dispose() {
            disposed = true
        }
    }

    @Test
    fun run() {
        val player = ExamplePlayer()
        val ads = PlayAdsBuilderDefault()
            .setPlayer(player)
            .setLogger(object : IPlayAdsLogger {
                override fun info(message: String) = println(message)
                override fun error(message: String, exception: Throwable?) = println("$message $exception")
                override fun dispose() {}
            })
            .build(RuntimeEnvironment.getApplication())!!
        ads.initialize()
        // The URL comes from the ads.url system property and falls back to the given default when
        // the property is not set.
        ads.setAdsUrlAndPrepare(System.getProperty("ads.url", "https://example.com/vast.xml"), object : IPlayAdsCallback {
            override fun onPlayAdsIsReady() = println("callback: ready")
            override fun onPlayAdsIsPlaying(isPlaying: Boolean) = println("callback: playing $isPlaying")
            override fun onPlayAdsIsFinished() = println("callback: finished")
        })
        ads.play()
        ads.pause()
        ads.play()
        // The ad's end is reported by the player, not requested from the controller.
        player.end()
        ads.dispose()
    }
}
