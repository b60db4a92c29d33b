/*
 * Exercises the ad controller end to end under Robolectric. prepare builds it with the example
 * player and a logger that keeps lines, initializes it and loads the test URL. Each test then
 * drives play, pause, the player's end or error, or dispose. Results are read from three places:
 * the player's own fields, the callback's events list, and the AdEvent types sent by
 * StandInAdsManager, which are recovered from the logged lines. JUnit makes a new instance for
 * every test, so events and lines start empty each time.
 */
package com.syviria.ads.api

import android.os.Looper
import com.syviria.ads.LinesLogger
import com.syviria.ads.example.PlayAdsExample.ExamplePlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlayAdsTest {

    private val url = "https://ads.test/vast?sz=640x480"
    private val player = ExamplePlayer()
    private val logger = LinesLogger()
    private val lines = logger.lines
    /**
     * Callback calls are kept as strings in call order, so tests can compare whole sequences such
     * as ready followed by playing true.
     */
    private val events = mutableListOf<String>()

    private val callback = object : IPlayAdsCallback {
        override fun onPlayAdsIsReady() {
            events += "ready"
        }

        override fun onPlayAdsIsPlaying(isPlaying: Boolean) {
            events += "playing $isPlaying"
        }

        override fun onPlayAdsIsFinished() {
            events += "finished"
        }
    }

    /**
     * initialize comes before setAdsUrlAndPrepare. The example player reports loaded and ready on
     * the same thread, so "ready" is already in events when prepare returns.
     */
    private fun prepare(builder: IPlayAdsBuilder = PlayAdsBuilderDefault()): IPlayAds =
        builder.setPlayer(player).setLogger(logger).build(RuntimeEnvironment.getApplication())!!.apply {
            initialize()
            setAdsUrlAndPrepare(url, callback)
        }

    /** The AdEvent types that IMA sent to the controller. */
    private fun imaEvents() = lines.filter { "Got adEvent" in it }.map { it.substringAfter("type is ") }

    @Test
    fun buildGivesAControllerOnlyWithAPlayer() {
        val context = RuntimeEnvironment.getApplication()
        // Without a player, build gives null even when a logger is set.
        assertNull(PlayAdsBuilderDefault().setDefaultLogger(true).build(context))
        val builder = PlayAdsBuilderDefault().setPlayer(player)
        assertNotNull(builder.build(context))
        // The player now belongs to the first controller.
        assertNull(builder.build(context))
    }

    @Test
    fun prepareLoadsTheNonPersonalizedAdIntoThePlayer() {
        val ads = prepare(PlayAdsBuilderDefault().setNonPersonalizedAds(true))
        // With non-personalized ads on, the player receives the given URL with &npa=1 added after
        // its existing query.
        assertEquals("$url&npa=1", player.ad?.url)
        assertEquals(listOf("ready"), events)
        assertTrue(ads.isReady())
        assertEquals(listOf("LOADED"), imaEvents())
    }

    @Test
    fun playBeforeReadyOnlyLogsThenPlayStartsTheAd() {
        val ads = PlayAdsBuilderDefault().setPlayer(player).setLogger(logger)
            .build(RuntimeEnvironment.getApplication())!!
        ads.initialize()
        // No URL has been prepared yet, so play is only logged and the player is not touched.
        ads.play()
        assertTrue(lines.any { it.endsWith("Play invoked but cannot play") })

        ads.setAdsUrlAndPrepare(url, callback)
        ads.play()
        assertTrue(player.playing)
        assertEquals(url, player.ad?.url)
        assertEquals(listOf("ready", "playing true"), events)
        assertEquals(listOf("LOADED", "STARTED"), imaEvents())
    }

    @Test
    fun playWhenLoadedPlaysOnceReady() {
        // setPlayWhenLoaded makes prepare end with the ad playing, with no explicit play call.
        prepare(PlayAdsBuilderDefault().setPlayWhenLoaded(true))
        assertTrue(player.playing)
        assertEquals(listOf("ready", "playing true"), events)
    }

    @Test
    fun pauseThenPlayResumesTheSameAd() {
        val ads = prepare()
        ads.play()
        ads.pause()
        assertFalse(player.playing)
        ads.play()
        assertTrue(player.playing)
        assertEquals(listOf("ready", "playing true", "playing false", "playing true"), events)
        // The second play after a pause is sent to IMA as RESUMED, not as another STARTED.
        assertEquals(listOf("LOADED", "STARTED", "PAUSED", "RESUMED"), imaEvents())
    }

    @Test
    fun theEndFinishesTheAdAndTheNextUrlPlays() {
        val ads = prepare()
        ads.play()
        // The player reports the end itself. The controller then gives finished and is no longer
        // ready, so the next URL needs a new setAdsUrlAndPrepare.
        player.end()
        assertEquals(listOf("ready", "playing true", "finished"), events)
        assertEquals(listOf("COMPLETED", "ALL_ADS_COMPLETED"), imaEvents().takeLast(2))
        assertFalse(ads.isReady())

        ads.setAdsUrlAndPrepare("https://ads.test/next", callback)
        ads.play()
        assertEquals("https://ads.test/next", player.ad?.url)
        assertTrue(player.playing)
        assertEquals(listOf("ready", "playing true"), events.takeLast(2))
    }

    @Test
    fun progressReachesImaEverySecondWhilePlaying() {
        player.progress = PlayAdsPlayerProgress(1500, 30000)
        val ads = prepare()
        ads.play()
        // idle runs the tasks due now, and idleFor moves the main looper's clock on by 2 s. That
        // gives three progress lines: one at the start plus one for each second.
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        looper.idleFor(Duration.ofSeconds(2))
        val progress = "AD_PROGRESS 1500 of 30000 ms"
        assertEquals(3, lines.count { progress in it })

        // While paused the count stays at 3, so no progress is sent during the next 2 s.
        ads.pause()
        looper.idleFor(Duration.ofSeconds(2))
        assertEquals(3, lines.count { progress in it })
    }

    @Test
    fun aPlayerErrorMarksTheAdAndFinishes() {
        val ads = prepare()
        ads.play()
        // This calls the player's error callback directly. StandInAdsManager turns it into an
        // AdError with the message "player error".
        player.playerCallback?.onPlaybackStateError(player.ad!!.id, "decoder failed")
        assertFalse(ads.isReady())
        assertTrue(lines.any { "Got adError" in it && "player error" in it })
        assertEquals(listOf("ready", "playing true", "finished"), events)
    }

    @Test
    fun disposeReleasesEverythingAndLaterCallsDoNothing() {
        val ads = prepare()
        ads.play()
        ads.dispose()
        assertTrue(player.disposed)
        assertFalse(player.playing)

        // The size is taken right after dispose. Because it is unchanged after three more calls,
        // those calls logged nothing.
        val logged = lines.size
        ads.initialize()
        ads.setAdsUrlAndPrepare("https://ads.test/next", callback)
        ads.play()
        assertEquals(url, player.ad?.url)
        assertFalse(player.playing)
        assertFalse(ads.isReady())
        assertEquals(logged, lines.size)
        assertEquals(listOf("ready", "playing true", "playing false"), events)
    }
}
