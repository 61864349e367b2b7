package com.vivo.unionsdk.cmd;

public class ShowAssitViewCommand extends BaseCommand {

    public ShowAssitViewCommand() {
        super(122);
    }

    public void setCommandParams(int x, int y, boolean fullScreen, String trace) {
        addParam("x", String.valueOf(x));
        addParam("y", String.valueOf(y));
        addParam("fullScreen", String.valueOf(fullScreen));
        addParam("trace", trace);
    }
}
