// Stand-in for Google's IMA SDK at test time (the ad service is not rebuilt): only the members this
// project calls, with the real SDK's kinds and signatures.
package com.google.ads.interactivemedia.v3.api;

public interface AdsManager {
	void addAdErrorListener(AdErrorEvent.AdErrorListener listener);

	void addAdEventListener(AdEvent.AdEventListener listener);

	void destroy();

	void init(AdsRenderingSettings settings);

	void pause();

	void resume();

	void start();
}
