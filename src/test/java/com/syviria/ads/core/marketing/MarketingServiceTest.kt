/*
 * Checks the marketing service. With a context, initialize completes in the background and yields
 * an advertising id with tracking enabled, and the second factory argument does not change that
 * result. Without a context, it completes at once with no id and logs an error. After dispose,
 * initialize logs nothing more.
 */
package com.syviria.ads.core.marketing

import com.syviria.ads.LinesLogger
import com.syviria.ads.api.marketing.IMarketingService
import com.syviria.ads.api.marketing.MarketingServiceFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MarketingServiceTest {

    /**
     * Polls every 10 ms for up to 10 s and returns the service either way. A timeout then shows up
     * as a failed assertion on the id, not as a hang.
     */
    private fun initialized(service: IMarketingService): IMarketingService {
        service.initialize()
        val deadline = System.currentTimeMillis() + 10_000
        while (!service.isInitialized() && System.currentTimeMillis() < deadline) Thread.sleep(10)
        return service
    }

    @Test
    fun theMarketingIdComesInTheBackgroundAndNotWithoutAContext() {
        val context = RuntimeEnvironment.getApplication()
        val first = initialized(MarketingServiceFactory().create(context, true)).getMarketingId()
        assertNotNull(first.advertisingId)
        assertTrue(first.trackingEnabled)
        // Both services give equal MarketingId values, so the boolean argument does not change
        // what is read.
        assertEquals(first, initialized(MarketingServiceFactory().create(context, false)).getMarketingId())

        val logger = LinesLogger()
        val withoutContext = MarketingService(null, logger)
        withoutContext.initialize()
        // No waiting is needed here: without a context, initialize completes synchronously.
        assertTrue(withoutContext.isInitialized())
        assertNull(withoutContext.getMarketingId().advertisingId)
        assertTrue(logger.lines.contains("SMAds_MarketingService::initialize failed context is null!"))

        withoutContext.dispose()
        val logged = logger.lines.size
        withoutContext.initialize()
        assertEquals(logged, logger.lines.size)
    }
}
