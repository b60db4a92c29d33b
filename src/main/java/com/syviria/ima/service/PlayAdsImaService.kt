/*
 * Plays audio ads through the Google IMA SDK behind the IPlayAds interface. initializeVariables
 * stores the player, the flags and the context. initialize first tears down any earlier state,
 * then builds the SDK factory, progress tracker, ad service, progress map, player wrapper and ads
 * loader, in that order. setAdsUrlAndPrepare sends a request. The loaded event creates the
 * AdsManager, and play and pause drive it. Readiness and finish come back through
 * playerLoadedCallback, which forwards them to the caller's callback, and dispose releases
 * everything.
 */
package com.syviria.ima.service

import android.content.Context

import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import com.syviria.ads.api.IPlayAds
import com.syviria.ads.api.IPlayAdsCallback
import com.syviria.ads.api.IPlayAdsLogger
import com.syviria.ads.api.IPlayAdsPlayer
import com.syviria.ads.core.logger.InternalLogger
import com.syviria.ima.ad.AdServiceIma
import com.syviria.ima.player.IPlayerWrapperIma
import com.syviria.ima.player.PlayerWrapperIma
import com.syviria.ima.progress.IMapPlayerProgressIma
import com.syviria.ima.progress.ImaProgressTrackerApi
import com.syviria.ima.progress.ImaProgressTrackerDefault
import com.syviria.ima.progress.MapPlayerProgressIma

class PlayAdsImaService(
    private var playAdsLogger: IPlayAdsLogger?
) : IPlayAds {

    /**
     * Built once from the constructor's logger, so clearing playAdsLogger in dispose does not
     * replace it; it is disposed as the very last step of dispose.
     */
    private val logger: IPlayAdsLogger = InternalLogger("PlayAdsImaService", playAdsLogger)

    private var playAdsPlayer: IPlayAdsPlayer? = null
    /**
     * When true, onPlayAdsIsReady calls play() right after notifying the caller.
     */
    private var playWhenLoaded: Boolean = false
    /**
     * When true, setAdsUrlAndPrepare appends npa=1 to the ad tag URL.
     */
    private var noConsentPersonalizedAds: Boolean = false
    /**
     * Only the application context is kept, so the service does not hold a shorter-lived context
     * such as an Activity.
     */
    private var applicationContext: Context? = null

    /**
     * These SDK objects are created in initialize and nulled in disposeInitialized; they are null
     * before initialize and after dispose.
     */
    private var imaSdkFactory: ImaSdkFactory? = null
    private var imaSdkSettings: ImaSdkSettings? = null
    private var imaProgressTracker: ImaProgressTrackerApi? = null
    private var adsService: AdServiceIma? = null
    private var mapPlayerProgressIma: IMapPlayerProgressIma? = null
    private var videoAdPlayerWrapper: IPlayerWrapperIma? = null

    private var adsLoader: AdsLoader? = null
    /**
     * Comes from each ads-loaded event; it is replaced on every load and destroyed on
     * ALL_ADS_COMPLETED or teardown.
     */
    private var adsManager: AdsManager? = null
    /**
     * Set by setAdsUrlAndPrepare and cleared by disposeInitialized, so after a re-initialize no
     * events reach the caller until a new request is made.
     */
    private var callback: IPlayAdsCallback? = null

    /**
     * Must run before initialize, because initialize returns early while the player or context is
     * null; it only stores values.
     */
    fun initializeVariables(
        playAdsPlayer: IPlayAdsPlayer,
        playWhenLoaded: Boolean,
        noConsentPersonalizedAds: Boolean,
        context: Context
    ) {
        logger.info("initializeVariables start")
        applicationContext = context.applicationContext
        this.playAdsPlayer = playAdsPlayer
        this.playWhenLoaded = playWhenLoaded
        this.noConsentPersonalizedAds = noConsentPersonalizedAds
        logger.info("initializeVariables end")
    }

    override fun initialize() {
        // Calling initialize again first releases the previous manager, loader and wrapper and
        // drops the callback.
        disposeInitialized()
        val player = playAdsPlayer
        val context = applicationContext
        logger.info("initialize start player $player and context $context")
        // Order matters: initImaPlayer needs the tracker, ad service and map, and initAdsLoader
        // needs the factory and wrapper. If the wrapper is not built, no loader is created and
        // later requests do nothing.
        if (player != null && context != null) {
            initImaSdk()
            initProgressTracker()
            initAdsService()
            initMapPlayerProgress()
            initImaPlayer(player)
            initAdsLoader(context)
        } else {
            logger.info("initialize end player is null or applicationContext is null")
            return
        }
        logger.info("initialize end")
    }

    private fun initImaSdk() {
        logger.info("initImaSdk start")
        imaSdkFactory = ImaSdkFactory.getInstance()
        imaSdkSettings = imaSdkFactory?.createImaSdkSettings()
        logger.info("initImaSdk end")
    }

    private fun initProgressTracker() {
        logger.info("initProgressTracker start")
        imaProgressTracker = ImaProgressTrackerDefault()
        logger.info("initProgressTracker end initialized: ${imaProgressTracker != null}")
    }

    private fun initAdsService() {
        logger.info("initAdsService start")
        adsService = AdServiceIma(playAdsLogger)
        logger.info("initAdsService end initialized: ${adsService != null}")
    }

    private fun initMapPlayerProgress() {
        logger.info("initMapPlayerProgress start")
        mapPlayerProgressIma = MapPlayerProgressIma()
        logger.info("initMapPlayerProgress end initialized: ${mapPlayerProgressIma != null}")
    }

    private fun initImaPlayer(player: IPlayAdsPlayer) {
        logger.info("initImaPlayer start")
        // The wrapper is built only when a tracker exists; adsService is passed in two argument
        // positions.
        imaProgressTracker?.let { tracker ->
            videoAdPlayerWrapper = PlayerWrapperIma(
                tracker,
                adsService,
                mapPlayerProgressIma,
                playAdsLogger,
                player,
                adsService
            )
            // The wrapper gets playerLoadedCallback, which forwards each event to whichever caller
            // callback is current.
            videoAdPlayerWrapper?.playAdsCallback = playerLoadedCallback
            videoAdPlayerWrapper?.initialize()
        }
        logger.info("initImaPlayer end initialized: ${videoAdPlayerWrapper != null}")
    }

    private fun initAdsLoader(context: Context) {
        logger.info("initAdsLoader start")
        imaSdkFactory?.let { factory ->
            videoAdPlayerWrapper?.let { playerWrapper ->
                logger.info("initAdsLoader init start")
                // The IMA SDK plays the ads through the wrapper, which is wrapped here in an audio
                // display container.
                val container = ImaSdkFactory.createAudioAdDisplayContainer(context, playerWrapper)
                adsLoader = factory.createAdsLoader(context, imaSdkSettings, container)
                logger.info("initAdsLoader init end")
            }
        }
        // The listeners are registered only when a loader was created; with no loader, the safe
        // calls skip them.
        adsLoader?.addAdErrorListener(adErrorListener)
        adsLoader?.addAdsLoadedListener(adsLoadedListener)
        logger.info("initAdsLoader end initialized: ${adsLoader != null}")
    }

    /**
     * Replaces any earlier caller callback. If initialize did not run, the factory is null, no
     * request is sent and the callback never fires.
     */
    override fun setAdsUrlAndPrepare(url: String, callback: IPlayAdsCallback) {
        logger.info("setAdsUrlAndPrepare url $url")
        this.callback = callback
        val request = imaSdkFactory?.createAdsRequest()
        // npa=1 asks the ad server for non-personalized ads
        request?.setAdTagUrl(if (noConsentPersonalizedAds) "$url&npa=1" else url)
        // There is no content timeline, so the SDK always sees a 0 ms position and a 0 ms
        // duration.
        request?.setContentProgressProvider(object : ContentProgressProvider {
            override fun getContentProgress(): VideoProgressUpdate {
                return VideoProgressUpdate(0, 0)
            }
        })
        // Playback waits for an explicit start from play() instead of starting on load.
        request?.setAdWillAutoPlay(false)
        // The response arrives asynchronously at adsLoadedListener or adErrorListener.
        adsLoader?.requestAds(request)
    }

    override fun isReady(): Boolean {
        // Returns false while the service is not initialized, because adsService is then null.
        return adsService?.isReady() == true
    }

    override fun play() {
        // If there is a current ad, the paused manager is resumed; otherwise the break is started.
        // resume() yields Unit, so the elvis branch runs only when there is no current ad or no
        // manager.
        if (adsService?.isReady() == true) {
            adsService?.currentAd?.let {
                adsManager?.resume()
            } ?: adsManager?.start()
        } else {
            logger.info("Play invoked but cannot play")
        }
    }


    override fun pause() {
        // Pausing is a no-op when no ad is current.
        adsService?.currentAd?.let {
            adsManager?.pause()
        }
    }

    /**
     * Reads callback at call time, so events go to the latest caller callback, or nowhere when it
     * is null.
     */
    private val playerLoadedCallback: IPlayAdsCallback = object : IPlayAdsCallback {
        override fun onPlayAdsIsReady() {
            callback?.onPlayAdsIsReady()
            // play() checks readiness itself, so auto-play does nothing if the ad service is not
            // ready.
            if (playWhenLoaded) {
                play()
            }
        }

        override fun onPlayAdsIsFinished() {
            callback?.onPlayAdsIsFinished()
        }

        override fun onPlayAdsIsPlaying(isPlaying: Boolean) {
            callback?.onPlayAdsIsPlaying(isPlaying)
        }
    }

    /**
     * Registered on each new AdsManager in initAdsManager.
     */
    private val adEventListener = AdEvent.AdEventListener { adEvent ->
        logger.info("Got adEvent $adEvent, type is ${adEvent?.type}")
        onAdEvent(adEvent)
    }

    /**
     * Only ALL_ADS_COMPLETED changes state; every other type is just logged.
     */
    private fun onAdEvent(adEvent: AdEvent?) {
        when (adEvent?.type) {
            null -> {
                logger.info("AdEvent.AdEventType is null")
            }

            AdEvent.AdEventType.LOADED -> {
                logger.info("AdEvent.AdEventType.LOADED")
            }

            AdEvent.AdEventType.STARTED -> {
                logger.info("AdEvent.AdEventType.STARTED")
            }

            AdEvent.AdEventType.SKIPPED -> {
                logger.info("AdEvent.AdEventType.SKIPPED")
            }

            AdEvent.AdEventType.AD_BREAK_STARTED -> {
                logger.info("AdEvent.AdEventType.AD_BREAK_STARTED")
            }

            AdEvent.AdEventType.AD_BREAK_ENDED -> {
                logger.info("AdEvent.AdEventType.AD_BREAK_ENDED")
            }

            AdEvent.AdEventType.RESUMED -> {
                logger.info("AdEvent.AdEventType.RESUMED")
            }

            AdEvent.AdEventType.PAUSED -> {
                logger.info("AdEvent.AdEventType.PAUSED")
            }

            AdEvent.AdEventType.SKIPPABLE_STATE_CHANGED -> {
                logger.info("AdEvent.AdEventType.SKIPPABLE_STATE_CHANGED")
            }

            AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED -> {
                logger.info("AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED")
            }

            AdEvent.AdEventType.CONTENT_RESUME_REQUESTED -> {
                logger.info("AdEvent.AdEventType.CONTENT_RESUME_REQUESTED")
            }

            AdEvent.AdEventType.FIRST_QUARTILE -> {
                logger.info("AdEvent.AdEventType.FIRST_QUARTILE")
            }

            AdEvent.AdEventType.MIDPOINT -> {
                logger.info("AdEvent.AdEventType.MIDPOINT")
            }

            AdEvent.AdEventType.THIRD_QUARTILE -> {
                logger.info("AdEvent.AdEventType.THIRD_QUARTILE")
            }

            AdEvent.AdEventType.COMPLETED -> {
                logger.info("AdEvent.AdEventType.COMPLETED")
            }

            AdEvent.AdEventType.CUEPOINTS_CHANGED -> {
                logger.info("AdEvent.AdEventType.CUEPOINTS_CHANGED")
            }

            AdEvent.AdEventType.LOG -> {
                logger.info("AdEvent.AdEventType.LOG")
            }

            AdEvent.AdEventType.AD_BREAK_READY -> {
                logger.info("AdEvent.AdEventType.AD_BREAK_READY")
            }

            AdEvent.AdEventType.CLICKED -> {
                logger.info("AdEvent.AdEventType.CLICKED")
            }

            AdEvent.AdEventType.TAPPED -> {
                logger.info("AdEvent.AdEventType.TAPPED")
            }

            AdEvent.AdEventType.ICON_TAPPED -> {
                logger.info("AdEvent.AdEventType.ICON_TAPPED")
            }

            AdEvent.AdEventType.ICON_FALLBACK_IMAGE_CLOSED -> {
                logger.info("AdEvent.AdEventType.ICON_FALLBACK_IMAGE_CLOSED")
            }

            AdEvent.AdEventType.AD_PROGRESS -> {
                logger.info("AdEvent.AdEventType.AD_PROGRESS")
            }

            AdEvent.AdEventType.AD_BUFFERING -> {
                logger.info("AdEvent.AdEventType.AD_BUFFERING")
            }

            AdEvent.AdEventType.AD_PERIOD_STARTED -> {
                logger.info("AdEvent.AdEventType.AD_PERIOD_STARTED")
            }

            AdEvent.AdEventType.AD_PERIOD_ENDED -> {
                logger.info("AdEvent.AdEventType.AD_PERIOD_ENDED")
            }

            AdEvent.AdEventType.ALL_ADS_COMPLETED -> {
                // Finish is reported before the manager is destroyed, and disposeAdsManager also
                // pauses the wrapper.
                playerLoadedCallback.onPlayAdsIsFinished()
                disposeAdsManager()
            }

            AdEvent.AdEventType.AD_BREAK_FETCH_ERROR -> {
                logger.info("AdEvent.AdEventType.AD_BREAK_FETCH_ERROR")
            }

            else -> {}
        }
    }

    /**
     * Each loaded response goes to initAdsManager.
     */
    private val adsLoadedListener = AdsLoader.AdsLoadedListener { adsManagerLoadedEvent ->
        logger.info("Got adsManagerLoadedEvent $adsManagerLoadedEvent")
        initAdsManager(adsManagerLoadedEvent)
    }

    /**
     * Errors from the loader and the manager are logged, and the caller is told the ads are
     * finished, so its content doesn't wait for an ad that won't come.
     */
    private val adErrorListener = AdErrorEvent.AdErrorListener { adErrorEvent ->
        val message = adErrorEvent?.error?.message
        logger.info("Got adError $adErrorEvent, message $message")
        playerLoadedCallback.onPlayAdsIsFinished()
    }

    /**
     * A null event is ignored and the old manager is kept. Otherwise the old manager is destroyed
     * first, so repeated requests never leave two managers alive.
     */
    private fun initAdsManager(adsManagerLoadedEvent: AdsManagerLoadedEvent?) {
        logger.info("initAdsManager start")
        if (adsManagerLoadedEvent != null) {
            disposeAdsManager()

            adsManager = adsManagerLoadedEvent.adsManager
            adsManager?.addAdErrorListener(adErrorListener)
            adsManager?.addAdEventListener(adEventListener)
            // Preloading is enabled; if the factory is null, init receives null settings.
            val adsRenderingSettings = imaSdkFactory?.createAdsRenderingSettings()?.apply {
                setEnablePreloading(true)
            }
            // init only prepares the ads, and playback still waits for play() because auto-play
            // was turned off in the request.
            adsManager?.init(adsRenderingSettings)
        }
        logger.info("initAdsManager end initialized: ${adsManager != null}")
    }

    private fun disposeAdsManager() {
        logger.info("disposeAdsManager start")
        // The wrapper is paused before the manager is destroyed.
        videoAdPlayerWrapper?.pause()
        adsManager?.destroy()
        adsManager = null
        logger.info("disposeAdsManager end")
    }

    /**
     * Keeps the context, player and flags, so initialize can rebuild everything from them.
     */
    private fun disposeInitialized() {
        logger.info("disposeInitialized start")
        disposeAdsManager()
        callback = null
        adsLoader?.release()
        adsLoader = null
        videoAdPlayerWrapper?.dispose()
        videoAdPlayerWrapper = null
        mapPlayerProgressIma = null
        adsService?.dispose()
        adsService = null
        imaProgressTracker?.dispose()
        imaProgressTracker = null
        imaSdkSettings = null
        imaSdkFactory = null
        logger.info("disposeInitialized end")
    }

    /**
     * This is the final teardown: the service also disposes the player it was given, and
     * afterwards initialize returns early because the player and context are null.
     */
    override fun dispose() {
        logger.info("dispose start")
        disposeInitialized()
        applicationContext = null
        playAdsPlayer?.dispose()
        playAdsPlayer = null
        playAdsLogger = null
        logger.info("dispose end")
        logger.dispose()
    }

}
