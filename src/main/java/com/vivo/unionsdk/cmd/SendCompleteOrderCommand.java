package com.vivo.unionsdk.cmd;

/** Tells the service app which orders the game has delivered. */
public class SendCompleteOrderCommand extends BaseCommand {

    public SendCompleteOrderCommand() {
        super(131);
    }

    public void setParams(String transNos) {
        addParam("transNos", transNos);
    }
}
