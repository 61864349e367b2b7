package com.bytedance.sdk.openadsdk.core.view.slot;

/**
 * One touch point of a click record (AdSlotConfig items, keyed by pointer): the tool kind, the
 * pointer id, its pressure and its position in the gesture.
 */
public class SlotItem {
    public int kind;
    public int id;
    public float value;
    public int index;
}
