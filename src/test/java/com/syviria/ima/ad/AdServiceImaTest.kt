/*
 * Unit tests, without Robolectric, for how the IMA ad service keeps ad state. Ads are created from
 * AdMediaInfo keyed by URL and moved between statuses by set calls that take a key. Results are
 * read through currentAd, isReady, getAdFrom lookups and a recording callback. A fresh service,
 * built with null, is made for every test.
 */
package com.syviria.ima.ad

import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.syviria.ads.api.AdEntity
import com.syviria.ads.recording
import com.syviria.ads.core.ad.api.IAdCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class AdServiceImaTest {

    private val service = AdServiceIma(null)
    private val calls = mutableListOf<String>()

    /**
     * An ad with no pod info. The !! asserts that a non-null AdMediaInfo always yields an ad.
     */
    private fun ad(url: String) = service.createAd(AdMediaInfo(url), null)!!

    @Test
    fun pauseAndFinishChangeTheStatusOnlyFromPlaying() {
        // The proxy records only method names. The cast is unchecked because the class literal
        // cannot carry the type argument.
        service.addCallback(recording(IAdCallback::class.java, calls) as IAdCallback<AdEntityIma>)
        val ad = ad("a")
        service.setAdIsLoaded(ad.id)
        service.setAdPaused(ad.id)
        // From the loaded state, pause changes nothing and reports nothing. Finish still reports
        // onEnded but leaves the status as it was, which the expected calls list bears out.
        service.setAdFinished(ad.id)
        // Still Prepared: ready, though never the current ad.
        assertTrue(service.isReady())
        assertNull(service.currentAd)

        service.setAdPlaying(ad.id)
        service.setAdPaused(ad.id)
        // A paused ad stays the current ad.
        assertSame(ad, service.currentAd)
        service.setAdResumed(ad.id)
        service.setAdFinished(ad.id)
        assertFalse(service.isReady())
        assertNull(service.currentAd)
        assertEquals(listOf("onLoaded", "onEnded", "onPlay", "onPause", "onResume", "onEnded"), calls)
    }

    /**
     * Expected order from this test: Paused ranks above Playing, which ranks above ready. An ad
     * marked with an error drops out of the ranking.
     */
    @Test
    fun currentAdIsTheOneWithTheHighestStatus() {
        val ready = ad("ready")
        val paused = ad("paused")
        val playing = ad("playing")
        service.setAdLoadedAndReadyToPlay(ready.id)
        assertSame(ready, service.currentAd)
        service.setAdPlaying(paused.id)
        service.setAdPaused(paused.id)
        service.setAdPlaying(playing.id)
        assertSame(paused, service.currentAd)
        service.setAdError(paused.id)
        assertSame(playing, service.currentAd)
    }

    @Test
    fun nullKeysAreIgnoredAndResetDropsCallbacksAndAds() {
        service.addCallback(recording(IAdCallback::class.java, calls) as IAdCallback<AdEntityIma>)
        val ad = ad("a")
        // Each setter given a null key returns without a callback.
        listOf(service::setAdRequested, service::setAdIsLoaded, service::setAdLoadedAndReadyToPlay,
            service::setAdPlaying, service::setAdResumed, service::setAdPaused, service::setAdError,
            service::setAdFinished).forEach { it(null) }
        assertNull(service.getAdFromKey(null))
        assertTrue(calls.isEmpty())

        // reset removes both the callbacks and the ads, so later calls with the old key find
        // nothing and report nothing.
        service.reset()
        service.setAdPlaying(ad.id)
        assertTrue(calls.isEmpty())
        assertTrue(service.callbacks.isEmpty())
        assertNull(service.getAdFromKey(ad.id))
    }

    @Test
    fun adsAreKeyedByUrlAndALaterAdReplacesAnEarlierOne() {
        val first = ad("https://ads.test/a")
        service.setAdPlaying(first.id)
        val media = AdMediaInfo("https://ads.test/a")
        // A second createAd for the same URL gives an equal key, since keys come from the URL. The
        // new ad and media info replace the first ones for lookups.
        val second = service.createAd(media, null)!!

        assertEquals(first.id, service.getAdKeyFromAd(AdMediaInfo("https://ads.test/a")))
        assertSame(second, service.getAdFromUrl("https://ads.test/a"))
        assertSame(media, service.getAdMediaInfo(first.id))
        // The new ad starts over as Created.
        assertNull(service.currentAd)
        assertNull(service.createAd(null, null))
        assertNull(service.getAdFromUrl(null))
        assertNull(service.getAdKeyFromAd(null))
    }

    @Test
    fun adEntityImaMapsThePodAndDefaultsWithoutOne() {
        val pod = object : AdPodInfo {
            override fun getMaxDuration() = 30.0
            override fun getAdPosition() = 3
            override fun getPodIndex() = 2
            override fun getTotalAds() = 4
        }
        val inPod = service.createAd(AdMediaInfo("https://ads.test/a"), pod)!!
        // None of the expected fields is 3, so position 3 is not copied unchanged; the 30.0 comes
        // from getMaxDuration.
        assertEquals(AdEntity(inPod.id, "https://ads.test/a", 2, 2, 4, 30.0), inPod.createSimplified())

        val alone = ad("https://ads.test/b")
        // Without a pod, the entity falls back to 0, 0, one ad in total and a max duration of
        // -1.0.
        assertEquals(AdEntity(alone.id, "https://ads.test/b", 0, 0, 1, -1.0), alone.createSimplified())
    }
}
