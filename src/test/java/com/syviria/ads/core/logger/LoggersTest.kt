/*
 * Checks which sink receives the library's log lines. Between setLogger and
 * setDefaultLogger(true), the one called last on the builder wins: that sink gets the SMAds_
 * prefixed line and the other stays empty. The Android logger's output is read from Robolectric's
 * ShadowLog under the tag smads.
 */
package com.syviria.ads.core.logger

import android.util.Log
import com.syviria.ads.LinesLogger
import com.syviria.ads.api.PlayAdsBuilderDefault
import com.syviria.ads.api.marketing.MarketingServiceFactory
import com.syviria.ads.core.marketing.MarketingService
import com.syviria.ads.example.PlayAdsExample.ExamplePlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LoggersTest {

    private val context = RuntimeEnvironment.getApplication()
    private val custom = LinesLogger()
    private val lines = custom.lines

    /**
     * Each entry becomes its priority number and message, so expected strings can be built from
     * Log.DEBUG or Log.ERROR.
     */
    private fun androidLog() = ShadowLog.getLogsForTag("smads").map { "${it.type} ${it.msg}" }

    @Test
    fun theLoggerSetLastGetsThePrefixedLines() {
        PlayAdsBuilderDefault().setPlayer(ExamplePlayer()).setLogger(custom).setDefaultLogger(true)
            .build(context)!!.initialize()
        assertTrue(androidLog().contains("${Log.DEBUG} SMAds_PlayAdsImaService::initialize end"))
        assertEquals(listOf<String>(), lines)

        // Clearing between the two halves means the second half sees only its own output.
        ShadowLog.clear()
        PlayAdsBuilderDefault().setPlayer(ExamplePlayer()).setDefaultLogger(true).setLogger(custom)
            .build(context)!!.initialize()
        assertTrue(lines.contains("SMAds_PlayAdsImaService::initialize end"))
        assertEquals(listOf<String>(), androidLog())
    }

    @Test
    fun errorsAreErrorsAndMarketingLogsOnlyWhenEnabled() {
        // A service with a null context reports the problem at error level, not debug.
        MarketingService(null, PlayAdsLoggerAndroid()).initialize()
        assertTrue(androidLog().contains("${Log.ERROR} SMAds_MarketingService::initialize failed context is null!"))

        ShadowLog.clear()
        // With false as the second argument nothing reaches the Android log. With true, the debug
        // line below appears.
        MarketingServiceFactory().create(context, false).initialize()
        assertEquals(listOf<String>(), androidLog())
        val enabled = MarketingServiceFactory().create(context, true)
        enabled.initialize()
        // Its background lookup logs too: let it end before the next test reads the log.
        for (i in 1..1000) if (!enabled.isInitialized()) Thread.sleep(10)
        assertTrue(androidLog().contains("${Log.DEBUG} SMAds_MarketingService::initialize will check advertising info"))
    }
}
