package com.bytedance.sdk.component.core;

/**
 * A method the page can call, registered under its name. P and R are the parameter and result
 * types the subclass names (the parameter JSON is turned into P).
 */
public abstract class Handler<P, R> {
    private String name;

    void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The least verdict a page's domain rules must grant to call this method.
     */
    protected Verdict getRequiredVerdict() {
        return Verdict.FULL;
    }
}
