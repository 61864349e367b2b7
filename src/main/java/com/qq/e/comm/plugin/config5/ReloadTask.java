/*
 * Calls ReportUploader's report, then setActive(false) on the manager, then scheduleRetry, in that
 * order.
 */
package com.qq.e.comm.plugin.config5;

class ReloadTask implements Runnable {
    final ConfigManager manager;
    ReloadTask(ConfigManager manager) {
        this.manager = manager;
    }
    @Override
    public void run() {
        ReportUploader.getInstance().report();
        manager.setActive(false);
        ConfigManager.scheduleRetry(manager);
    }
}
