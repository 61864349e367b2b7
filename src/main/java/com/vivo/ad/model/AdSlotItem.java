package com.vivo.ad.model;

import java.io.Serializable;

/**
 * One ad slot of a config: two numbers and a text, as the server sends them (fallbacks 10, the
 * default text and 6).
 */
public class AdSlotItem implements Serializable {
    private final int firstValue;
    private final String format;
    private final int secondValue;

    public AdSlotItem(int firstValue, String format, int secondValue) {
        this.firstValue = firstValue;
        this.format = format;
        this.secondValue = secondValue;
    }
}
