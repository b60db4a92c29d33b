/*
 * Advertising identifier, which may be null, paired with whether tracking is enabled.
 */
package com.syviria.ads.api.marketing

data class MarketingId(
    val advertisingId: String?,
    val trackingEnabled: Boolean
)
