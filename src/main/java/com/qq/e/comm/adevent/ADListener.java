package com.qq.e.comm.adevent;

/** Receives the events of one ad. */
public interface ADListener {
    void onADEvent(ADEvent event);
}
