package com.vivo.unionsdk.cmd;

public class QueryFaceVerifyCommand extends BaseCommand {

    public QueryFaceVerifyCommand() {
        super(113);
    }
}
