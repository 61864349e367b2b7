package com.qq.e.comm.plugin.chain;

/**
 * A step that, after failing, tells whether the click may be tried again, so later steps of the
 * chain no longer count as the first attempt.
 */
interface Retryable {
    boolean isRetryable();
}
