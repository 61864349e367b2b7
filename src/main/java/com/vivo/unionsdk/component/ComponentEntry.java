package com.vivo.unionsdk.component;

/**
 * A manifest component (or meta-data entry) known by its name.
 */
public class ComponentEntry {
    private final String name;

    public ComponentEntry(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
