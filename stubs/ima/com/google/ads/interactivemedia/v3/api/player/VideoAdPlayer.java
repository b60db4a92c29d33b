// Stand-in for Google's IMA SDK at test time (the ad service is not rebuilt): only the members this
// project calls, with the real SDK's kinds and signatures.
package com.google.ads.interactivemedia.v3.api.player;

import com.google.ads.interactivemedia.v3.api.AdPodInfo;

public interface VideoAdPlayer {
	void addCallback(VideoAdPlayerCallback callback);

	void loadAd(AdMediaInfo adMediaInfo, AdPodInfo adPodInfo);

	void pauseAd(AdMediaInfo adMediaInfo);

	void playAd(AdMediaInfo adMediaInfo);

	void release();

	void removeCallback(VideoAdPlayerCallback callback);

	void stopAd(AdMediaInfo adMediaInfo);

	interface VideoAdPlayerCallback {
		void onAdProgress(AdMediaInfo adMediaInfo, VideoProgressUpdate progress);

		void onBuffering(AdMediaInfo adMediaInfo);

		void onContentComplete();

		void onEnded(AdMediaInfo adMediaInfo);

		void onError(AdMediaInfo adMediaInfo);

		void onLoaded(AdMediaInfo adMediaInfo);

		void onPause(AdMediaInfo adMediaInfo);

		void onPlay(AdMediaInfo adMediaInfo);

		void onResume(AdMediaInfo adMediaInfo);

		void onVolumeChanged(AdMediaInfo adMediaInfo, int volume);
	}
}
