package com.vivo.sdkplugin.request;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.Map;

/**
 * The plugin's request for the order to pay: the verification parameters collected so far.
 */
public class PayRequest extends BaseCommand {
    public PayRequest() {
        super(141);
    }

    public void setExtraParams(Map<String, String> map) {
        params.putAll(map);
    }
}
