package com.vivo.unionsdk;

/**
 * The payment report server. It is not part of this build: the empty address makes each report
 * fail at once.
 */
public class ServerConfig {
    public static final String PAY_REPORT_URL = "";
}
