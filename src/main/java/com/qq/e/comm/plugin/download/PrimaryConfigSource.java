package com.qq.e.comm.plugin.download;

/**
 * RemoteFetcher's per-format settings, for the devices ProductGate enables (tablets) and for the others alike:
 * the settings' text is not in the project, so each format gets an empty JSON object and every key reads as
 * unset.
 */
class PrimaryConfigSource implements RemoteFetcher.ConfigSource {
	private static final String EMPTY = "{}";

	@Override
	public String getSplashConfig() {
		return EMPTY;
	}

	@Override
	public String getNativeConfig() {
		return EMPTY;
	}

	@Override
	public String getFeedConfig() {
		return EMPTY;
	}

	@Override
	public String getBannerConfig() {
		return EMPTY;
	}

	@Override
	public String getInterstitialConfig() {
		return EMPTY;
	}

	@Override
	public String getRewardVideoConfig() {
		return EMPTY;
	}

	@Override
	public String getPopupConfig() {
		return EMPTY;
	}
}
