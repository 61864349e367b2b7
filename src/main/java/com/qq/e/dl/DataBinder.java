package com.qq.e.dl;

/**
 * The host's source of the data a template is bound with (kept by the RenderContext).
 */
public interface DataBinder {
}
