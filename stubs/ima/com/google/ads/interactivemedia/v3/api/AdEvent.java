// Stand-in for Google's IMA SDK at test time (the ad service is not rebuilt): only the members this
// project calls, with the real SDK's kinds and signatures.
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {
	AdEventType getType();

	interface AdEventListener {
		void onAdEvent(AdEvent event);
	}

	enum AdEventType {
		ALL_ADS_COMPLETED, AD_BREAK_FETCH_ERROR, CLICKED, COMPLETED, CUEPOINTS_CHANGED,
		CONTENT_PAUSE_REQUESTED, CONTENT_RESUME_REQUESTED, FIRST_QUARTILE, LOG, AD_BREAK_READY,
		MIDPOINT, PAUSED, RESUMED, SKIPPABLE_STATE_CHANGED, SKIPPED, STARTED, TAPPED, ICON_TAPPED,
		ICON_FALLBACK_IMAGE_CLOSED, THIRD_QUARTILE, LOADED, AD_PROGRESS, AD_BUFFERING,
		AD_BREAK_STARTED, AD_BREAK_ENDED, AD_PERIOD_STARTED, AD_PERIOD_ENDED
	}
}
