package com.vivo.unionsdk.client;

/**
 * Hands a LoginRunnable's activity to the main-thread login task.
 */
class LoginTaskRunner {
    final LoginRunnable loginRunnable;

    LoginTaskRunner(LoginRunnable loginRunnable) {
        this.loginRunnable = loginRunnable;
    }
}
