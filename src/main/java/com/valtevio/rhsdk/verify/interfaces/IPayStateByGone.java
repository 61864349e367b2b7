package com.valtevio.rhsdk.verify.interfaces;

/**
 * Pay page state holder kept by WebViewActivity (setGoPay/getGoPay).
 */
public interface IPayStateByGone {
}
