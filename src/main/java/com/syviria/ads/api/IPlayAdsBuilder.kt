/*
 * Fluent builder contract: each setter returns the builder for chaining, and build creates an
 * IPlayAds from a Context.
 */
package com.syviria.ads.api

import android.content.Context

interface IPlayAdsBuilder {

    /**
     * The result is nullable, so callers must handle a missing instance.
     */
    fun build(context: Context): IPlayAds?

    fun setPlayWhenLoaded(playWhenLoaded: Boolean): IPlayAdsBuilder

    fun setPlayer(playAdsPlayer: IPlayAdsPlayer): IPlayAdsBuilder

    fun setLogger(logger: IPlayAdsLogger): IPlayAdsBuilder

    fun setDefaultLogger(enabled: Boolean): IPlayAdsBuilder

    fun setNonPersonalizedAds(noConsent: Boolean): IPlayAdsBuilder

    fun dispose()

}
