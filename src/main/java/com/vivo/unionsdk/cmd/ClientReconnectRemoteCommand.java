package com.vivo.unionsdk.cmd;

public class ClientReconnectRemoteCommand extends BaseCommand {

    public ClientReconnectRemoteCommand() {
        super(104);
    }
}
