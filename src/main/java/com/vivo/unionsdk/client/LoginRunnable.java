package com.vivo.unionsdk.client;

import android.app.Activity;

import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

/**
 * The local login, started off the main thread: the login page opens on the main thread through
 * LoginSafetyTask.
 */
class LoginRunnable extends SafetyTask {
    final LocalSdkApi api;
    final Activity activity;

    LoginRunnable(LocalSdkApi api, Activity activity) {
        this.api = api;
        this.activity = activity;
    }

    @Override
    public void doTask() {
        ThreadUtils.runOnUiThread(new LoginSafetyTask(new LoginTaskRunner(this)));
    }
}
