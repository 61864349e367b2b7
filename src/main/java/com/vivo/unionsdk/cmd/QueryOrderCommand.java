package com.vivo.unionsdk.cmd;

public class QueryOrderCommand extends BaseCommand {

    public QueryOrderCommand() {
        super(115);
    }
}
