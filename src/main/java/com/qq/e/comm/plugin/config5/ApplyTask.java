/*
 * Captures a manager, a boolean and a JSON object at construction so that run() can later pass
 * them unchanged to ConfigManager.applyConfig.
 */
package com.qq.e.comm.plugin.config5;

import org.json.JSONObject;

class ApplyTask implements Runnable {
    final ConfigManager manager;
    final boolean flag;
    final JSONObject config;

    ApplyTask(ConfigManager manager, boolean flag, JSONObject config) {
        this.manager = manager;
        this.flag = flag;
        this.config = config;
    }

    @Override
    public void run() {
        ConfigManager.applyConfig(manager, flag, config);
    }
}
