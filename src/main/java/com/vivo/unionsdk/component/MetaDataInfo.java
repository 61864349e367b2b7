package com.vivo.unionsdk.component;

/**
 * A meta-data element the plugin manifest expects in the host's application meta-data.
 */
public class MetaDataInfo extends ComponentEntry {
    private final String value;

    public MetaDataInfo(String name, String value) {
        super(name);
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
