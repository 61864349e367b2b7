package com.vivo.unionsdk.cmd;

/** Tells the service app the game's channel. */
public class SendChannelInfoCommand extends BaseCommand {

    public SendChannelInfoCommand() {
        super(130);
    }

    public void setParams(String channel) {
        addParam("channel", channel);
    }
}
