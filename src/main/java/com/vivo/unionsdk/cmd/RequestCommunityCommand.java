package com.vivo.unionsdk.cmd;

public class RequestCommunityCommand extends BaseCommand {

    public RequestCommunityCommand() {
        super(120);
    }
}
