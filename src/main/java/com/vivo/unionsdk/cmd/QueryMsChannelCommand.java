package com.vivo.unionsdk.cmd;

public class QueryMsChannelCommand extends BaseCommand {

    public QueryMsChannelCommand() {
        super(114);
    }
}
