/*
 * Links item-change events from one source Component to pending selection callbacks. The
 * constructor installs this object as the source's item change listener. register stores callbacks
 * by zero-based item index. onItemChanged fills in the selected index and passes the callback to
 * the view event listener.
 */
package com.qq.e.dl.listener;

import com.common.decrypt_string;
import com.qq.e.dl.layout.Component;

import java.util.HashMap;
import java.util.Map;

class ItemSelectionListener implements Component.ItemChangeListener, CallbackRegistry {

    private final Component source;
    private final Component.ViewEventListener listener;
    private final Map<Integer, ItemSelectAction> pending = new HashMap<Integer, ItemSelectAction>(3);

    ItemSelectionListener(Component source, Component.ViewEventListener listener) {
        this.source = source;
        this.listener = listener;
        this.source.setItemChangeListener(this);
    }

    @Override
    public void register(ItemSelectAction callback) {
        // Positions arrive one-based, and subtracting 1 matches the zero-based itemIndex;
        // registering the same position again replaces the earlier callback.
        pending.put(callback.position - 1, callback);
    }

    @Override
    public void onItemChanged(Component component, int index, int itemIndex) {
        if (pending.size() > 0) {
            ItemSelectAction callback = pending.get(itemIndex);
            if (callback != null) {
                // Callbacks stay in the map after firing, so every later change of that item fires
                // again. Example: a callback at position 3 is stored under 2, and a change with
                // itemIndex 2 and index 0 records 1.
                callback.put(decrypt_string.decrypt(new int[]{62417, 189, 176, 162, 165, 130, 165, 176, 165, 180, 133, 168, 161, 180}), index + 1);
                listener.onEvent(source, callback);
            }
        }
    }
}
