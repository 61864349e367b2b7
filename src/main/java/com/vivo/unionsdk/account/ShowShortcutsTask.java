/*
 * Hands the trimmed, icon-filled list from a successful load to the controller on the UI thread,
 * passing along the listener's context and callback.
 */
package com.vivo.unionsdk.account;

import com.vivo.unionsdk.utils.SafetyTask;

import java.util.List;

class ShowShortcutsTask extends SafetyTask {
    final ShortcutLoadListener listener;
    final List list;
    ShowShortcutsTask(ShortcutLoadListener listener, List shortcutList) {
        this.listener = listener;
        this.list = shortcutList;
    }
    @Override
    public void doTask() {
        this.listener.controller.pushDynamicShortcuts(listener.context, list, listener.callback);
    }
}
