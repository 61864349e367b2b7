package com.vivo.unionsdk.cmd;

public class ClientLoginCommand extends BaseCommand {

    public ClientLoginCommand() {
        super(103);
    }

    public void setCommandParams(String accountId, boolean changeAccount) {
        addParam("accountId", accountId);
        addParam("changeAccount", String.valueOf(changeAccount));
    }
}
