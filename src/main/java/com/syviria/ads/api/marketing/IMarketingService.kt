/*
 * Marketing service contract: initialize, check initialization, read the MarketingId, dispose.
 */
package com.syviria.ads.api.marketing

interface IMarketingService {

    fun initialize()

    fun isInitialized(): Boolean

    fun getMarketingId(): MarketingId

    fun dispose()

}
