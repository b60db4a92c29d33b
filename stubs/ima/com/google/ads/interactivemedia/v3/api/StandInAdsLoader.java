// Stand-in for Google's IMA SDK at test time (the ad service is not rebuilt): only the members this
// project calls, with the real SDK's kinds and signatures.
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.util.ArrayList;
import java.util.List;

/** Answers each request with a manager for its ad tag URL, or an error when it has none. */
class StandInAdsLoader implements AdsLoader {
	private final VideoAdPlayer player;
	private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();
	private final List<AdsLoadedListener> loadedListeners = new ArrayList<>();

	StandInAdsLoader(VideoAdPlayer player) {
		this.player = player;
	}

	public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
		errorListeners.add(listener);
	}

	public void addAdsLoadedListener(AdsLoadedListener listener) {
		loadedListeners.add(listener);
	}

	public void release() {
		errorListeners.clear();
		loadedListeners.clear();
	}

	public void requestAds(AdsRequest request) {
		String url = request.getAdTagUrl();
		if (url == null || url.isEmpty()) {
			AdError error = new AdError(AdError.AdErrorType.LOAD, 1005, "no ad tag URL");
			errorListeners.forEach(listener -> listener.onAdError(() -> error));
			return;
		}
		AdsManager manager = new StandInAdsManager(player, url);
		loadedListeners.forEach(listener -> listener.onAdsManagerLoaded(() -> manager));
	}
}
