package com.vivo.unionsdk.cmd;

public class ClientRequestLogoutCommand extends BaseCommand {

    public ClientRequestLogoutCommand() {
        super(105);
    }
}
