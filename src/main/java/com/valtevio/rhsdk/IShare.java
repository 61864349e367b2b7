package com.valtevio.rhsdk;

/**
 * Channel share plugin (plugin type 4).
 */
public interface IShare {
    boolean isSupportMethod(String methodName);

    void share(YDShareParams params);
}
