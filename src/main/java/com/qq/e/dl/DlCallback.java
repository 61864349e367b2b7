package com.qq.e.dl;

/**
 * The host's callback of a render (kept by the RenderContext).
 */
public interface DlCallback {
}
