package com.vivo.unionsdk.cmd;

public class ClientLaunchCommand extends BaseCommand {

    public ClientLaunchCommand() {
        super(102);
    }
}
