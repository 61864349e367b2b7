package com.ss.android.download.api.config;

import java.util.Map;

/**
 * Sees, and may change, the parameters of a jump to an app market before it is made.
 */
public interface DownloadMarketInterceptor {
    Map<String, Object> interceptObmMarket(Map<String, Object> params);
}
