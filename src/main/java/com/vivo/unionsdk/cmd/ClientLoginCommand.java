package com.vivo.unionsdk.cmd;

public class ClientLoginCommand extends BaseCommand {

    public ClientLoginCommand() {
        super(103);
    }
}
