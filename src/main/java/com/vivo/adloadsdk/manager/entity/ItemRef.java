package com.vivo.adloadsdk.manager.entity;

/**
 * A pair of ids stored together (an item and the item it refers to).
 */
public class ItemRef {
    public int id;
    public int pairId;

    public int getId() {
        return id;
    }
}
