package com.vivo.unionsdk;

import com.vivo.sdkplugin.message.MessageRegistry;
import com.vivo.sdkplugin.message.PushMessage;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;

/**
 * Gives the service app back the game's signed-in session once the pending orders were answered
 * (SdkController.recoverPendingOrders): the login message registered for the package, if any.
 */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public void restore(String packageName) {
        PushMessage message = MessageRegistry.getInstance().findMessageByAlias(packageName);
        if (message == null) {
            return;
        }
        RestoreLoginStateCommand command = new RestoreLoginStateCommand();
        command.setCommandPrams(message);
        CommandClient.getInstance().sendCommandToServer(packageName, command);
    }
}
