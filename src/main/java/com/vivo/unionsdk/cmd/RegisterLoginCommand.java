package com.vivo.unionsdk.cmd;

public class RegisterLoginCommand extends BaseCommand {

    public RegisterLoginCommand() {
        super(118);
    }
}
