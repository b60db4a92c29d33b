package com.syviria.ads.api.marketing

import android.content.Context

import com.syviria.ads.api.IPlayAdsLogger
import com.syviria.ads.core.logger.PlayAdsLoggerAndroid
import com.syviria.ads.core.marketing.MarketingService

/**
 * Creates the marketing service. When logEnabled is true, the service logs
 * through the default Android logger; otherwise it gets no logger.
 *
 * Usage example:
 *
 *     private val marketingService: IMarketingService = MarketingServiceFactory().create(context, true)
 */

class MarketingServiceFactory {
    /**
     * Each call constructs a new MarketingService instance; keep the returned service and call
     * dispose on it when done.
     */
    fun create(context: Context, logEnabled: Boolean): IMarketingService =
        MarketingService(
            context,
            logger = if (logEnabled) PlayAdsLoggerAndroid() else null
        )
}
