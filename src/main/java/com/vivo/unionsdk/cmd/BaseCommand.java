package com.vivo.unionsdk.cmd;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A command for the channel's service app: its number and its parameters, sent as one JSON
 * object. The numbers only have to be distinct here, because the service app isn't part of this
 * build.
 */
public abstract class BaseCommand {
    private final int commandKey;
    protected final Map<String, String> params = new HashMap<>();

    protected BaseCommand(int commandKey) {
        this.commandKey = commandKey;
    }

    public int getCommandKey() {
        return commandKey;
    }

    protected void addParam(String key, String value) {
        params.put(key, value);
    }

    public String getJsonArg() {
        return new JSONObject(params).toString();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "#" + commandKey + getJsonArg();
    }
}
