package com.vivo.mobilead.f.device;

/**
 * Result of an OAID read: the id, or why it could not be read.
 */
public interface IdCallback {
    void onSuccess(String result);

    void onFailure(Exception e);
}
