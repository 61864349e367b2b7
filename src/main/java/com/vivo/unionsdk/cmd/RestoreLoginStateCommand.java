package com.vivo.unionsdk.cmd;

import com.vivo.sdkplugin.message.PushMessage;

/**
 * Gives a reconnected service app the login it had: the message of this game and, when it points
 * to one, its parent's.
 */
public class RestoreLoginStateCommand extends BaseCommand {

    public RestoreLoginStateCommand() {
        super(133);
    }

    public void setCommandPrams(PushMessage message) {
        addParam("message", String.valueOf(message));
    }

    public void addParentParam(PushMessage parent) {
        addParam("parent", String.valueOf(parent));
    }
}
