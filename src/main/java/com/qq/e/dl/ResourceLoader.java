package com.qq.e.dl;

/**
 * The host's resource loader for templates (images named by URL, a file or base64 text).
 */
public interface ResourceLoader {

    void load(Object loadData, Callback target);

    void prefetch(String path, Callback target);

    interface Callback {
        void onLoaded(String url, Object data);

        void onFailed(String path, int code, Exception exception);
    }
}
