/*
 * Fetches the device advertising ID on a background thread and exposes it as a MarketingId, with a
 * flag callers can poll to learn that the attempt is over. Until the fetch succeeds, and whenever
 * it fails, getMarketingId returns an ID with a null value and tracking disallowed. The context is
 * released after a successful fetch or on dispose.
 */
package com.syviria.ads.core.marketing

import android.content.Context

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.syviria.ads.api.IPlayAdsLogger
import com.syviria.ads.api.marketing.IMarketingService
import com.syviria.ads.api.marketing.MarketingId
import com.syviria.ads.core.logger.InternalLogger

internal class MarketingService(private var context: Context?,
                                        logger: IPlayAdsLogger?
): IMarketingService {

    /**
     * Set true when initialize ends, whether it succeeded or failed, so true does not mean an ID
     * was obtained.
     */
    @Volatile
    private var isInitializedFlag = false
    private val logger = InternalLogger("MarketingService", logger)
    @Volatile
    private var currentMarketingId = MarketingId(null, false)

    override fun isInitialized(): Boolean = isInitializedFlag

    override fun getMarketingId(): MarketingId = currentMarketingId

    override fun initialize() {
        logger.info("initialize will check Google Api availability")
        try {
            val context = context
            if (context == null) {
                logger.error("initialize failed context is null!")
                isInitializedFlag = true
                return
            }


            logger.info("initialize will check advertising info")

            // getAdvertisingIdInfo blocks and must not run on the main thread, so it runs on a new
            // thread and initialize returns before the ID is known.
            Thread {
                try {
                    val advId = AdvertisingIdClient.getAdvertisingIdInfo(context)
                    // Tracking counts as allowed only when the user has not limited ad tracking.
                    currentMarketingId = MarketingId(advId.id, !advId.isLimitAdTrackingEnabled)
                    logger.info("initialize Got async info advert id")
                    this@MarketingService.context = null
                } catch (t: Throwable) {
                    logger.error("initialize failed", t)
                }
                isInitializedFlag = true

            }.start()
        } catch (t: Throwable)
        {
            isInitializedFlag = true
            logger.error("initialize failed", t)
        }
    }

    override fun dispose() {
        context = null
        logger.dispose()
    }

}
