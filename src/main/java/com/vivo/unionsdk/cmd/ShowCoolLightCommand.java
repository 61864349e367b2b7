package com.vivo.unionsdk.cmd;

/** Asks the service app to light the cool light at a level. */
public class ShowCoolLightCommand extends BaseCommand {

    public ShowCoolLightCommand() {
        super(132);
    }

    public void setLevel(int level) {
        addParam("level", String.valueOf(level));
    }
}
