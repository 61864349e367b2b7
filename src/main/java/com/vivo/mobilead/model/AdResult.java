package com.vivo.mobilead.model;

/**
 * The outcome of choosing among several ad slots: the slot shown, the one the weights picked, and
 * what each slot answered.
 */
public class AdResult {
    public String uuid;
    public String adParams;
    public int weightedId;
    public int targetId;
    public String selectedId;
    public String descriptions;
    public String codes;
    public String showConfig;
    public String flowData;
    public Object adData;
}
