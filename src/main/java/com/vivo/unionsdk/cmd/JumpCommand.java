package com.vivo.unionsdk.cmd;

import android.content.Context;

import java.util.Map;

/**
 * Opens a page of the service app (sign-in, pay, ...): the page number and its parameters.
 */
public class JumpCommand extends BaseCommand {
    private final Context context;
    private final int jumpType;

    public JumpCommand(Context context, int jumpType, Map<String, String> params) {
        super(134);
        this.context = context;
        this.jumpType = jumpType;
        addParam("jumpType", String.valueOf(jumpType));
        if (params != null) {
            this.params.putAll(params);
        }
    }

    public Context getContext() {
        return context;
    }

    public int getJumpType() {
        return jumpType;
    }
}
