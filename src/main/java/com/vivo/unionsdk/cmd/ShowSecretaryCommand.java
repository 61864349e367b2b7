package com.vivo.unionsdk.cmd;

public class ShowSecretaryCommand extends BaseCommand {

    public ShowSecretaryCommand() {
        super(123);
    }
}
