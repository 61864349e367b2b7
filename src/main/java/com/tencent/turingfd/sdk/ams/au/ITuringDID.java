package com.tencent.turingfd.sdk.ams.au;

/** The host's device-id settings handed to the anti-fraud SDK when it is set up (NativeBridge). */
public interface ITuringDID {
}
