/*
 * Adapts a ConfigManager listener so that completion passes false to ConfigManager.setFlag for the
 * code fixed at construction.
 */
package com.qq.e.comm.plugin.config5;

class FailCallback implements ConfigManager.Listener {
    final ConfigManager manager;
    final int code;
    FailCallback(ConfigManager manager, int code) {
        this.manager = manager;
        this.code = code;
    }
    @Override
    public void onComplete() {
        ConfigManager.setFlag(manager, code, false);
    }
}
