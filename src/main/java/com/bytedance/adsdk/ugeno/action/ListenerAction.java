/*
 * Turns an action item into a broadcast: apply() reads one value from the parameter map under a
 * decoded key and passes it to each ValueListener in the list.
 */
package com.bytedance.adsdk.ugeno.action;

import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.bytedance.adsdk.ugeno.event.ActionConfig;
import com.bytedance.adsdk.ugeno.event.listener.ValueListener;
import com.common.decrypt_string;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerAction extends Action {

    /**
     * Copy-on-write list, so notifyListeners iterates a snapshot and a listener added or removed
     * during a callback does not disturb the current pass.
     */
    private List<ValueListener> listeners = new CopyOnWriteArrayList<>();

    public ListenerAction(BaseComponent container, String key, ActionConfig.ActionItem source) {
        super(container, key, source);
    }

    @Override
    public void apply() {
        if (attributes != null && attributes.size() > 0) {

            notifyListeners(attributes.get(decrypt_string.decrypt(new int[]{26300, 210, 221, 209, 217})));
        }
    }

    public void notifyListeners(String value) {
        for (ValueListener listener : listeners) {
            listener.onValueChanged(value);
        }
    }
}
