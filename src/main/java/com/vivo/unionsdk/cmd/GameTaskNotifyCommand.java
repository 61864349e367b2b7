package com.vivo.unionsdk.cmd;

public class GameTaskNotifyCommand extends BaseCommand {

    public GameTaskNotifyCommand() {
        super(107);
    }
}
