package com.vivo.unionsdk.cmd;

public class RegisterSecretaryCommand extends BaseCommand {

    public RegisterSecretaryCommand() {
        super(119);
    }
}
