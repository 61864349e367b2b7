package com.vivo.mobilead.smallcard;

/** Whether a small card could draw its ad. */
public interface SmallCardRenderCallback {
    void onRenderResult(boolean success);
}
