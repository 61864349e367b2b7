package com.vivo.unionsdk.cmd;

public class VivoUnionCommand extends BaseCommand {

    public VivoUnionCommand() {
        super(124);
    }

    public void setCommandParams(String commandName, String commandData) {
        addParam("commandName", commandName);
        addParam("commandData", commandData);
    }
}
