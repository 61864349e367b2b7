package com.vivo.unionsdk.cmd;

public class ClientLaunchCommand extends BaseCommand {

    public ClientLaunchCommand() {
        super(102);
    }

    public void setParams(String channel, String packageVersion) {
        addParam("channel", channel);
        addParam("packageVersion", packageVersion);
    }
}
