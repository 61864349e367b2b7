package com.qq.e.comm.plugin.broadcast;

/**
 * The plugin's broadcast receiver, registered at SDK init. Only SdkInitializer names this class
 * and the actions it handled are not in the project, so register has nothing to register.
 */
public class ActionReceiver {

    private ActionReceiver() {
    }

    public static void register() {
    }
}
