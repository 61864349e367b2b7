package com.vivo.unionsdk.cmd;

public class QueryVibrateEnableStatusCommand extends BaseCommand {

    public QueryVibrateEnableStatusCommand() {
        super(117);
    }
}
