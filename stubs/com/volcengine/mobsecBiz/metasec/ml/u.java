// Stands in for the security SDK's public API (volcengine metasec, whose Java side this project holds as
// app.env): a thin class handing on to app.env.TokenManager.
package com.volcengine.mobsecBiz.metasec.ml;

import app.env.SessionData;

import com.volcengine.mobsecBiz.metasec.listener.PglITokenObserver;

/** A built configuration for one account: the registration data TokenManager.register takes. */
public final class u {
    final SessionData data;

    private u(SessionData data) {
        this.data = data;
    }

    /** Builder: app id (the account), app key, licence and client type. */
    public static final class u_2 {
        private final SessionData data = new SessionData();

        public u_2(String appId, String appKey, String license, int clientType) {
            data.primaryId = appId;
            data.primaryLabel = appKey;
            data.configValue = license;
            data.primaryOption = clientType;
        }

        public u_2 u(PglITokenObserver observer) {
            if (observer != null) {
                data.tokenObservers.add(observer);
            }
            return this;
        }

        /** A custom parameter sent with the registration. */
        public u_2 u(String key, String value) {
            data.customParams.put(key, value);
            return this;
        }

        /** The device id known so far (may be null). */
        public u_2 u(String deviceId) {
            data.token = deviceId;
            return this;
        }

        /** The collection mode. */
        public u_2 u(int mode) {
            data.secondaryOption = mode;
            return this;
        }

        public com.volcengine.mobsecBiz.metasec.ml.u u() {
            return new com.volcengine.mobsecBiz.metasec.ml.u(data);
        }
    }
}
