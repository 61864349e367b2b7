package com.qq.e.comm.plugin.adformat.type;

import com.qq.e.comm.plugin.request.AdType;

/**
 * Which ad types' formats the plugin supports for PlayFlags' bit 27. Only PlayFlags names this
 * class and the list is not in the project, so no type is reported as supported and the bit stays
 * clear.
 */
public class AdFormatResolver {

    private AdFormatResolver() {
    }

    public static AdFormat resolve(AdType adType) {
        return AdFormat.UNSUPPORTED;
    }
}
