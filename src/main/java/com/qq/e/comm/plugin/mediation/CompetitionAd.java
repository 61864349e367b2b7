package com.qq.e.comm.plugin.mediation;

/**
 * An ad that brings the URLs to call when its bid wins or loses (null when it has none).
 */
public interface CompetitionAd {

    String[] getCompetitionWinUrls();

    String[] getCompetitionFailureUrls();
}
