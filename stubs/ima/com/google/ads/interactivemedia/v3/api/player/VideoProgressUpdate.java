// Stand-in for Google's IMA SDK at test time (the ad service is not rebuilt): only the members this
// project calls, with the real SDK's kinds and signatures.
package com.google.ads.interactivemedia.v3.api.player;

public final class VideoProgressUpdate {
	private final long currentTimeMs;
	private final long durationMs;

	public VideoProgressUpdate(long currentTimeMs, long durationMs) {
		this.currentTimeMs = currentTimeMs;
		this.durationMs = durationMs;
	}

	public long getCurrentTimeMs() {
		return currentTimeMs;
	}

	public long getDurationMs() {
		return durationMs;
	}
}
