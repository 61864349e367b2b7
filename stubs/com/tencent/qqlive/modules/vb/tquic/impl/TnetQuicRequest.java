package com.tencent.qqlive.modules.vb.tquic.impl;

/**
 * Stand-in for the QUIC transport library's request (its native library is not part of the project).
 * The transport is not loaded: connect() closes at once through the callback, so the caller falls back
 * to its HTTP chain.
 */
public class TnetQuicRequest {

    public interface Callback {
        void onConnect(int connectCode) throws Exception;

        void onHeaderRecv(String header) throws Exception;

        void onDataRecv(byte[] bytes) throws Exception;

        void onClose(int closeCode, String errString) throws Exception;

        void onComplete(int pos) throws Exception;

        void onNetworkLinked() throws Exception;
    }

    private final Callback callback;

    public TnetQuicRequest(Callback callback, TnetConfig config, int mode) {
        this.callback = callback;
    }

    public void connect(String url, String serverAddress) throws Exception {
        callback.onClose(-1, "quic not loaded");
    }

    public void addHeaders(String name, String value) {
    }

    public void sendRequest(byte[] data, int length, boolean finish) {
    }

    public void destroy() {
    }
}
