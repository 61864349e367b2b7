package com.qq.e.dl.listener;

/**
 * Takes the actions to fire when an item of a list or pager is selected.
 */
interface CallbackRegistry {

    void register(ItemSelectAction callback);
}
