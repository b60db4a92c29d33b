/*
 * Tests the wrapper that presents the app's player to IMA. It is built on the example player and a
 * fresh AdServiceIma, passed as two of its arguments, and a recording proxy takes the place of
 * IMA's VideoAdPlayerCallback. The tests cover volume clamping, progress that is given only for a
 * playing ad, player events for unknown URLs being dropped, and how AdCallbackImaWrapper
 * translates statuses.
 */
package com.syviria.ima.player

import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer.VideoAdPlayerCallback
import com.syviria.ads.api.AdKey
import com.syviria.ads.api.PlayAdsPlayerProgress
import com.syviria.ads.example.PlayAdsExample.ExamplePlayer
import com.syviria.ads.recording
import com.syviria.ima.ad.AdCallbackImaWrapper
import com.syviria.ima.ad.AdServiceIma
import com.syviria.ima.progress.MapPlayerProgressIma
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class PlayerWrapperImaTest {

    private val player = ExamplePlayer()
    private val service = AdServiceIma(null)
    private val wrapper = PlayerWrapperIma(null, service, MapPlayerProgressIma(), null, player, service)
    private val calls = mutableListOf<String>()
    private val media = AdMediaInfo("https://ads.test/a")

    /**
     * JUnit makes a fresh instance for every test, so each test starts initialized with one
     * recording callback.
     */
    init {
        wrapper.initialize()
        wrapper.addCallback(recording(VideoAdPlayerCallback::class.java, calls))
    }

    @Test
    fun volumeIsClampedAndProgressIsTheCurrentAdsOnly() {
        player.currentVolume = 130
        // Clamped into 0..100: 130 gives 100 and -5 gives 0.
        assertEquals(100, wrapper.getVolume())
        player.currentVolume = -5
        assertEquals(0, wrapper.getVolume())

        player.progress = PlayAdsPlayerProgress(1500, 30000)
        wrapper.loadAd(media, null)
        // A loaded ad that is not playing gives no progress. After playAd, the player's 1500 of
        // 30000 ms is passed through.
        assertNull(wrapper.getAdProgress())
        wrapper.playAd(media)
        assertEquals(1500L, wrapper.getAdProgress()?.currentTimeMs)
        assertEquals(30000L, wrapper.getAdProgress()?.durationMs)
    }

    @Test
    fun playerEventsForUnknownAdsAreIgnored() {
        wrapper.loadAd(media, null)
        // Drops whatever loading recorded, so only the events under test remain.
        calls.clear()
        // No ad was created for this URL, so both events are dropped. The same call with the
        // loaded URL reaches IMA as onBuffering.
        wrapper.onPlaybackStateChangedBuffering(AdKey("https://ads.test/unknown"))
        wrapper.onPlaybackStateChangedAdIsReadyForPlay(AdKey("https://ads.test/unknown"))
        assertEquals(listOf<String>(), calls)

        wrapper.onPlaybackStateChangedBuffering(AdKey("https://ads.test/a"))
        assertEquals(listOf("onBuffering"), calls)
    }

    @Test
    fun readyIsReportedToImaAsPlayAndPlayAsNothing() {
        val ad = service.createAd(media, null)
        val imaCallback = AdCallbackImaWrapper(recording(VideoAdPlayerCallback::class.java, calls), MapPlayerProgressIma())
        // Loaded-and-ready is sent to IMA as onPlay, and onPlay sends nothing, so exactly one
        // onPlay is recorded.
        imaCallback.onLoadedAndReadyToPlay(ad)
        imaCallback.onPlay(ad)
        assertEquals(listOf("onPlay"), calls)
    }
}
