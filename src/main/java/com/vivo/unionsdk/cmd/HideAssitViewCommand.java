package com.vivo.unionsdk.cmd;

public class HideAssitViewCommand extends BaseCommand {

    public HideAssitViewCommand() {
        super(110);
    }

    public void setCommandParams(long delay, String trace) {
        addParam("delay", String.valueOf(delay));
        addParam("trace", trace);
    }
}
