package com.vivo.unionsdk.cmd;

public class ConfigurationChangedCommand extends BaseCommand {

    public ConfigurationChangedCommand() {
        super(106);
    }
}
