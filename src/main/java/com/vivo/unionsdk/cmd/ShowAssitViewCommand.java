package com.vivo.unionsdk.cmd;

public class ShowAssitViewCommand extends BaseCommand {

    public ShowAssitViewCommand() {
        super(122);
    }
}
