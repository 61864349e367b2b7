package com.vivo.unionsdk.cmd;

public class QueryPhoneNumCommand extends BaseCommand {

    public QueryPhoneNumCommand() {
        super(116);
    }

    public void setOpenId(String openId) {
        addParam("openId", openId);
    }
}
