/*
 * Builds an SSL socket factory from the platform's default trust managers and installs it as the
 * process-wide default for HttpsURLConnection; it also exposes a hostname verifier that defers to
 * the platform default.
 */
package com.valtevio.rhsdk.utils.https;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDLogger;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class OKHttpsSSL {
    /**
     * Captured once at class load, so it is whichever default verifier was in effect at that
     * moment.
     */
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    public static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        public boolean verify(String hostname, SSLSession session) {
            // Returns exactly what the platform verifier decides for this hostname and session.
            return PLATFORM_VERIFIER.verify(hostname, session);
        }
    };

    /**
     * Install a socket factory that checks server certificates against the platform's trusted CAs
     */
    public static void trustAllHosts() {
        // Install the platform's default trust managers
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory fall back to the system's trusted CA store.
            tmf.init((KeyStore) null);
            final TrustManager[] trustAllCerts = tmf.getTrustManagers();
            SSLContext sc = SSLContext.getInstance(decrypt_string.decrypt(new int[]{40667, 136, 136, 151}));
            // No key managers are passed, so no client certificate is offered.
            sc.init(null, trustAllCerts, new SecureRandom());
            // Applies to every HttpsURLConnection opened afterwards in this process.
            HttpsURLConnection
                    .setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            // On failure only a log line is written, and the previous default factory stays in
            // place.
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{63290, 23, 23, 23, 93622, 97531, 110091, 96799,
                    23, 23, 23, 14, 110, 82, 95, 26, 87, 95, 73, 73, 91, 93, 95, 26, 95, 66, 89, 95, 74, 78, 83, 85, 84,
                    0, 26}) + e.getMessage());
        }
    }
}
