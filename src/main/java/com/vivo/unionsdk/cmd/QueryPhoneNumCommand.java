package com.vivo.unionsdk.cmd;

public class QueryPhoneNumCommand extends BaseCommand {

    public QueryPhoneNumCommand() {
        super(116);
    }
}
