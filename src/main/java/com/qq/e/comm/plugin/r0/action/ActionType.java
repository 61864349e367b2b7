package com.qq.e.comm.plugin.r0.action;

/**
 * The kinds of page command (CommandAction) handed to the page's WebView listeners. No code of the
 * project names a kind or reads one, so none is listed: every command name is unknown and dropped.
 */
public enum ActionType {
    ;

    public static ActionType fromName(String name) {
        for (ActionType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }
}
