package com.qq.e.dl.listener;

import com.qq.e.dl.gesture.ActionItem;

import org.json.JSONObject;

/**
 * An action fired when the item at a position (1 the first) of a list or pager is selected.
 */
class ItemSelectAction extends ActionItem {
    final int position;

    ItemSelectAction(int type, String name, JSONObject params, int position) {
        super(type, name, params);
        this.position = position;
    }
}
