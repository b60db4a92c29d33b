// Stand-in for Google's IMA SDK at test time (the ad service is not rebuilt): only the members this
// project calls, with the real SDK's kinds and signatures.
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays one ad, whose media URL is the ad tag URL, on the app's VideoAdPlayer and turns what the
 * player reports into AdEvents and AdErrorEvents.
 */
class StandInAdsManager implements AdsManager, VideoAdPlayer.VideoAdPlayerCallback {
	private final VideoAdPlayer player;
	private final AdMediaInfo adMediaInfo;
	private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();
	private final List<AdEvent.AdEventListener> eventListeners = new ArrayList<>();

	StandInAdsManager(VideoAdPlayer player, String url) {
		this.player = player;
		this.adMediaInfo = new AdMediaInfo(url);
	}

	public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
		errorListeners.add(listener);
	}

	public void addAdEventListener(AdEvent.AdEventListener listener) {
		eventListeners.add(listener);
	}

	public void init(AdsRenderingSettings settings) {
		player.addCallback(this);
		// This pod info is fixed here: max duration -1, position 1, pod 0, one ad. The IMA SDK
		// takes these values from the ad response it fetched.
		player.loadAd(adMediaInfo, new AdPodInfo() {
			public double getMaxDuration() {
				return -1;
			}

			public int getAdPosition() {
				return 1;
			}

			public int getPodIndex() {
				return 0;
			}

			public int getTotalAds() {
				return 1;
			}
		});
	}

	public void start() {
		player.playAd(adMediaInfo);
	}

	public void resume() {
		player.playAd(adMediaInfo);
	}

	public void pause() {
		player.pauseAd(adMediaInfo);
	}

	public void destroy() {
		player.removeCallback(this);
	}

	private void fire(AdEvent.AdEventType type, String detail) {
		AdEvent event = new AdEvent() {
			public AdEvent.AdEventType getType() {
				return type;
			}

			@Override
			public String toString() {
				return "AdEvent " + type + detail;
			}
		};
		new ArrayList<>(eventListeners).forEach(listener -> listener.onAdEvent(event));
	}

	public void onAdProgress(AdMediaInfo adMediaInfo, VideoProgressUpdate progress) {
		fire(AdEvent.AdEventType.AD_PROGRESS, progress == null ? " no progress"
				: " " + progress.getCurrentTimeMs() + " of " + progress.getDurationMs() + " ms");
	}

	public void onBuffering(AdMediaInfo adMediaInfo) {
		fire(AdEvent.AdEventType.AD_BUFFERING, "");
	}

	public void onContentComplete() {
	}

	public void onEnded(AdMediaInfo adMediaInfo) {
		fire(AdEvent.AdEventType.COMPLETED, "");
		fire(AdEvent.AdEventType.ALL_ADS_COMPLETED, "");
	}

	public void onError(AdMediaInfo adMediaInfo) {
		AdError error = new AdError(AdError.AdErrorType.PLAY, 400, "player error");
		new ArrayList<>(errorListeners).forEach(listener -> listener.onAdError(() -> error));
	}

	public void onLoaded(AdMediaInfo adMediaInfo) {
		fire(AdEvent.AdEventType.LOADED, "");
	}

	public void onPause(AdMediaInfo adMediaInfo) {
		fire(AdEvent.AdEventType.PAUSED, "");
	}

	public void onPlay(AdMediaInfo adMediaInfo) {
		fire(AdEvent.AdEventType.STARTED, "");
	}

	public void onResume(AdMediaInfo adMediaInfo) {
		fire(AdEvent.AdEventType.RESUMED, "");
	}

	public void onVolumeChanged(AdMediaInfo adMediaInfo, int volume) {
	}
}
