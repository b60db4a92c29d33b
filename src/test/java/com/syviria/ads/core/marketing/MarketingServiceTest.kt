package com.syviria.ads.core.marketing

import com.syviria.ads.api.IPlayAdsLogger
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
        assertEquals(first, initialized(MarketingServiceFactory().create(context, false)).getMarketingId())

        val lines = mutableListOf<String>()
        val withoutContext = MarketingService(null, object : IPlayAdsLogger {
            override fun info(message: String) {}
            override fun error(message: String, exception: Throwable?) {
                lines += message
            }
            override fun dispose() {}
        })
        withoutContext.initialize()
        assertTrue(withoutContext.isInitialized())
        assertNull(withoutContext.getMarketingId().advertisingId)
        assertEquals(listOf("SMAds_MarketingService::initialize failed context is null!"), lines)

        withoutContext.dispose()
        withoutContext.initialize()
        assertEquals(1, lines.size)
    }
}
