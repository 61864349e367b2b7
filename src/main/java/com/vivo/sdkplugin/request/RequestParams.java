package com.vivo.sdkplugin.request;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.Map;

/**
 * The plugin's account verification request to the service: the parameters given.
 */
public class RequestParams extends BaseCommand {
    public RequestParams() {
        super(140);
    }

    public void setParams(Map<String, String> map) {
        params.putAll(map);
    }
}
