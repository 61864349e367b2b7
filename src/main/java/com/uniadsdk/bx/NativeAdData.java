package com.uniadsdk.bx;

/**
 * A loaded self-rendered native ad.
 */
public class NativeAdData {
}
