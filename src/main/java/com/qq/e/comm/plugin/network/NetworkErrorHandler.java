/*
 * Maps the exception from a failed HTTP request to a numeric error code, logs a message with the
 * exception text and passes the request, code and exception to the subclass. handleError is final,
 * so every subclass gets the same mapping.
 */
package com.qq.e.comm.plugin.network;

public abstract class NetworkErrorHandler implements HttpCallback {

    @Override
    public final void handleError(com.qq.e.comm.plugin.http2.HttpRequest2 request, java.lang.Exception e) {
        // Codes: 3002 timeout, 3003 unknown host, 3001 connection failure, 3004 TLS handshake
        // failure, 3000 anything else. The last three cases share one log message.
        int errorFlag;
        java.lang.String errorDescription;
        if (e instanceof java.net.SocketTimeoutException) {
            errorFlag = 3002;
            errorDescription = com.common.decrypt_string.decrypt(new int[]{3246, 95231, 94834, 98603, 92504, 127924, 95231, 94834, 100185, 90348, 89428, 98078, 86956, 86678});
        } else if (e instanceof java.net.UnknownHostException) {
            errorFlag = 3003;
            errorDescription = com.common.decrypt_string.decrypt(new int[]{35470, 128479, 128082, 115843, 121185, 130982, 95636, 128479, 128082, 65913, 124620, 121716, 129342, 120204, 119990});
        } else if (e instanceof java.net.ConnectException) {
            errorFlag = 3001;
            errorDescription = com.common.decrypt_string.decrypt(new int[]{54070, 109671, 110058, 101428, 101646, 76844, 109671, 110058, 88257, 114548, 99020, 106630, 101428, 101646});
        } else if (e instanceof javax.net.ssl.SSLHandshakeException) {
            errorFlag = 3004;
            errorDescription = com.common.decrypt_string.decrypt(new int[]{54070, 109671, 110058, 101428, 101646, 76844, 109671, 110058, 88257, 114548, 99020, 106630, 101428, 101646});
        } else {
            errorFlag = 3000;
            errorDescription = com.common.decrypt_string.decrypt(new int[]{54070, 109671, 110058, 101428, 101646, 76844, 109671, 110058, 88257, 114548, 99020, 106630, 101428, 101646});
        }
        com.qq.e.comm.util.GDTLogger.e(errorDescription + e.getMessage());
        onRequestError(request, errorFlag, e);
    }

    /**
     * Called once from handleError with the mapped code and the original exception.
     */
    public abstract void onRequestError(com.qq.e.comm.plugin.http2.HttpRequest2 request, int errorFlag, java.lang.Exception e);
}
