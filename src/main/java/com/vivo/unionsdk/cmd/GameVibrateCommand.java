package com.vivo.unionsdk.cmd;

public class GameVibrateCommand extends BaseCommand {

    public GameVibrateCommand() {
        super(108);
    }
}
