package com.qq.e.comm.plugin.edgeanalytics;

/**
 * What the edge-analytics scripts may call on the SDK: logging, the environment, reports, the
 * event store (query, insert, delete, raw statements) and settings lookups.
 */
interface IEAB {

    void log(String msg);

    String ge();

    void tp(String arg);

    void te(String eventPayload);

    String gr(String url, String method, String params);

    String q(String condition);

    String del(String event, String eventKey);

    String sql(String sql);

    String it(String event, String json);

    String oc(String appId, String event, String params);

    String gexp(String branch, String defValue, String envParams);

    String gsm(String featureKey, String model);
}
