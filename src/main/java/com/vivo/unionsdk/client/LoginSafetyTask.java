/*
 * Runs as a SafetyTask that opens a fixed URL in the client for the login runnable's activity,
 * then sends an event against that same activity.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;

import com.common.decrypt_string;
import com.vivo.unionsdk.account.LoginStateManager;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.SafetyTask;

class LoginSafetyTask extends SafetyTask {
    /**
     * Gives access to the login runnable's activity; doTask reads it through this chain each time
     * it is needed.
     */
    final LoginTaskRunner runner;

    LoginSafetyTask(LoginTaskRunner loginTaskRunner) {
        this.runner = loginTaskRunner;
    }

    @Override
    public void doTask() {
        LoginStateManager loginStateManager = LoginStateManager.getInstance();
        Activity activity = this.runner.loginRunnable.activity;
        loginStateManager.openUrlInClient(activity, decrypt_string.decrypt(new int[]{46873, 113, 109, 109, 105, 106, 35, 54, 54, 115, 118, 112, 119, 109, 55, 111, 112, 111, 118, 55, 122, 118, 116, 55, 122, 119, 54, 126, 120, 116, 124, 52, 106, 108, 123, 120, 122, 122, 118, 108, 119, 109, 52, 117, 118, 126, 112, 119}), 0);
        PayReporter.sendEvent(this.runner.loginRunnable.activity, decrypt_string.decrypt(new int[]{58974, 111, 103, 104}), new String[]{decrypt_string.decrypt(new int[]{10905, 168})});
    }
}
