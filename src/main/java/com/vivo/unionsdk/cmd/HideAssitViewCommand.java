package com.vivo.unionsdk.cmd;

public class HideAssitViewCommand extends BaseCommand {

    public HideAssitViewCommand() {
        super(110);
    }
}
