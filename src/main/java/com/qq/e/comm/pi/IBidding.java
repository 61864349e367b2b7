package com.qq.e.comm.pi;

/**
 * The host SDK's interface of an ad that takes part in bidding; bidding reports are kept apart per
 * bidding ad object.
 */
public interface IBidding {
}
