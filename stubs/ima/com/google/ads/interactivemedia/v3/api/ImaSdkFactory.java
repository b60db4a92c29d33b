// Stand-in for Google's IMA SDK at test time (the ad service is not rebuilt): only the members this
// project calls, with the real SDK's kinds and signatures.
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

public class ImaSdkFactory {
	private static final ImaSdkFactory instance = new ImaSdkFactory();

	public static ImaSdkFactory getInstance() {
		return instance;
	}

	public static AdDisplayContainer createAudioAdDisplayContainer(Context context, VideoAdPlayer player) {
		return () -> player;
	}

	public ImaSdkSettings createImaSdkSettings() {
		return new ImaSdkSettings() {
		};
	}

	public AdsRenderingSettings createAdsRenderingSettings() {
		return enablePreloading -> {
		};
	}

	public AdsRequest createAdsRequest() {
		return new AdsRequest() {
			private String adTagUrl;

			public String getAdTagUrl() {
				return adTagUrl;
			}

			public void setAdTagUrl(String adTagUrl) {
				this.adTagUrl = adTagUrl;
			}

			public void setAdWillAutoPlay(boolean adWillAutoPlay) {
			}

			public void setContentProgressProvider(ContentProgressProvider provider) {
			}
		};
	}

	public AdsLoader createAdsLoader(Context context, ImaSdkSettings settings, AdDisplayContainer container) {
		return new StandInAdsLoader(container.getPlayer());
	}
}
