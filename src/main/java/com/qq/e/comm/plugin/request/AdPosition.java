package com.qq.e.comm.plugin.request;

/** Where a load comes from: INITIAL for the first request of a position, DEFAULT otherwise. */
public enum AdPosition {
    DEFAULT, INITIAL
}
