package com.vivo.mobilead.model.event;

/**
 * The ad events reported to the ad's third-party tracking URLs.
 */
public enum ThirdPartyEventType {
    LOADED, SHOW, CLICK
}
