/*
 * Fluent builder that collects a logger, a player and two flags, then creates a PlayAdsImaService
 * from them. build returns null when no player was set. Otherwise it hands the values to
 * initializeVariables and clears its own logger and player, so a second build without setPlayer
 * returns null. The caller must still call initialize on the result.
 */
package com.syviria.ima.service

import android.content.Context

import com.syviria.ads.api.IPlayAds
import com.syviria.ads.api.IPlayAdsBuilder
import com.syviria.ads.api.IPlayAdsLogger
import com.syviria.ads.api.IPlayAdsPlayer
import com.syviria.ads.core.logger.PlayAdsLoggerAndroid

open class PlaysAdsImaServiceBuilder : IPlayAdsBuilder {

    private var logger: IPlayAdsLogger? = null
    private var playAdsPlayer: IPlayAdsPlayer? = null
    private var playWhenLoaded: Boolean = false
    private var noConsent: Boolean = false

    override fun setLogger(logger: IPlayAdsLogger): IPlayAdsBuilder {
        this.logger = logger
        return this
    }

    override fun setDefaultLogger(enabled: Boolean): IPlayAdsBuilder {
        // Passing false clears the logger, including one set earlier with setLogger.
        this.logger = if (enabled) {
            PlayAdsLoggerAndroid()
        } else {
            null
        }
        return this
    }

    override fun setPlayer(playAdsPlayer: IPlayAdsPlayer): IPlayAdsBuilder {
        this.playAdsPlayer = playAdsPlayer
        return this
    }

    override fun setPlayWhenLoaded(playWhenLoaded: Boolean): IPlayAdsBuilder {
        this.playWhenLoaded = playWhenLoaded
        return this
    }

    override fun setNonPersonalizedAds(noConsent: Boolean): IPlayAdsBuilder {
        this.noConsent = noConsent
        return this
    }

    override fun build(context: Context): IPlayAds? {
        return playAdsPlayer?.let { player ->
            val service = PlayAdsImaService(logger)
            service.initializeVariables(player, playWhenLoaded, noConsent, context.applicationContext)
            // Only the logger and player are cleared; playWhenLoaded and noConsent carry over to
            // later builds.
            dispose()
            service
        }
    }

    override fun dispose() {
        logger = null
        playAdsPlayer = null
    }

}
