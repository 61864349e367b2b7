package com.bytedance.sdk.component.core;

/**
 * How far a page's domain is trusted, least first.
 */
public enum Verdict {
    BASIC, FULL;

    /**
     * The verdict named (any case); an unknown name gives BASIC.
     */
    static Verdict fromString(String name) {
        for (Verdict verdict : values()) {
            if (verdict.name().equalsIgnoreCase(name)) {
                return verdict;
            }
        }
        return BASIC;
    }
}
