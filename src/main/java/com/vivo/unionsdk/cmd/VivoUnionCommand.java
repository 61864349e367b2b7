package com.vivo.unionsdk.cmd;

public class VivoUnionCommand extends BaseCommand {

    public VivoUnionCommand() {
        super(124);
    }
}
