package com.tencent.turingfd.sdk.ams.au;

/** The host's answer to whether the anti-fraud SDK may run its runtime permission check. */
public interface ITuringPermissionRuntime {

    boolean a();
}
