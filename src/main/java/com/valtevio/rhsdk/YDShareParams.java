package com.valtevio.rhsdk;

/**
 * What a share plugin shares; the plugins read it.
 */
public class YDShareParams {
}
