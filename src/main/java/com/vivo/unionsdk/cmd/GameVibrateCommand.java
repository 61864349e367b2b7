package com.vivo.unionsdk.cmd;

public class GameVibrateCommand extends BaseCommand {

    public GameVibrateCommand() {
        super(108);
    }

    public void setEffectID(int effectId) {
        addParam("effectId", String.valueOf(effectId));
    }
}
