/*
 * Builds and holds the behaviour objects that an action item from the action configuration turns
 * into. The constructor copies the item's name, type and parameter map into protected fields,
 * which subclasses read in apply(). Factory.create picks the concrete subclass by the item's type
 * string: a type in KNOWN_TYPES yields BuiltInAction, two other decoded type strings yield
 * ValueApplyAction or ListenerAction, and anything else yields null, as does a null item.
 */
package com.bytedance.adsdk.ugeno.action;

import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.bytedance.adsdk.ugeno.event.ActionConfig;
import com.common.decrypt_string;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

public abstract class Action {

    /**
     * Type strings that Factory.create maps to BuiltInAction; this set is checked before the two
     * single-type tests, so a type listed here never reaches them.
     */
    public static final HashSet<String> KNOWN_TYPES = new HashSet<>(Arrays.asList(
        decrypt_string.decrypt(new int[]{34595, 64, 76, 77, 85, 70, 81, 87}),
        decrypt_string.decrypt(new int[]{11409, 245, 248, 226, 253, 248, 250, 244}),
        decrypt_string.decrypt(new int[]{15776, 207, 208, 197, 206, 225, 208, 208, 240, 197, 210, 205, 201, 211, 211, 201, 207, 206}),
        decrypt_string.decrypt(new int[]{45401, 54, 41, 60, 55, 24, 41, 41, 9, 54, 53, 48, 58, 32}),
        decrypt_string.decrypt(new int[]{24428, 3, 28, 9, 2, 60, 30, 5, 26, 13, 15, 21}),
        decrypt_string.decrypt(new int[]{19761, 94, 65, 84, 95, 112, 65, 65, 119, 68, 95, 82, 69, 88, 94, 95}),
        decrypt_string.decrypt(new int[]{50147, 128, 143, 140, 144, 134}),
        decrypt_string.decrypt(new int[]{19965, 142, 150, 148, 141}),
        decrypt_string.decrypt(new int[]{61520, 38, 57, 52, 53, 63, 19, 63, 62, 36, 34, 63, 60}),
        decrypt_string.decrypt(new int[]{36679, 55, 38, 50, 52, 34, 17, 46, 35, 34, 40}),
        decrypt_string.decrypt(new int[]{58020, 214, 193, 215, 209, 201, 193, 242, 205, 192, 193, 203}),
        decrypt_string.decrypt(new int[]{7524, 9, 17, 16, 1, 50, 13, 0, 1, 11})
    ));

    protected ActionConfig.ActionItem source;

    protected BaseComponent container;

    protected Map<String, String> attributes;

    protected String key;

    protected String sourceId;

    protected String sourceType;

    public Action(BaseComponent container, String key, ActionConfig.ActionItem source) {
        this.container = container;
        this.source = source;
        this.key = key;
        // Runs after the three assignments so initFields can read source; with a null source,
        // sourceId, sourceType and attributes stay null, so subclasses must check attributes
        // before using it.
        initFields();
    }

    private void initFields() {
        if (source == null) {
            return;
        }

        sourceId = source.getName();
        sourceType = source.getType();
        attributes = source.getParams();
    }

    public abstract void apply();

    public static class Factory {
        /**
         * Returns null both for a null item and for an unmatched type, so callers must handle a
         * missing action.
         */
        public static Action create(BaseComponent container, String key, ActionConfig.ActionItem source) {
            if (source == null) {
                return null;
            }
            String type = source.getType();
            if (KNOWN_TYPES.contains(type)) {
                return new BuiltInAction(container, key, source);
            }
            if (type.equals(decrypt_string.decrypt(new int[]{33857, 52, 49, 37, 32, 53, 36}))) {
                return new ValueApplyAction(container, key, source);
            }
            if (type.equals(decrypt_string.decrypt(new int[]{22603, 46, 38, 34, 63}))) {
                return new ListenerAction(container, key, source);
            }
            return null;
        }
    }
}
