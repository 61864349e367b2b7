package com.qq.e.dl;

import org.json.JSONObject;

/**
 * The host's callback of a render (kept by the RenderContext): nodes report their state to it.
 */
public interface DlCallback {

    void report(JSONObject data);
}
