package com.vivo.unionsdk.open.template;

import java.util.Map;

/** The answer of a generic SDK call, as name/value pairs. */
public interface SdkCallback {
    void onSdkResult(Map<String, String> result);
}
