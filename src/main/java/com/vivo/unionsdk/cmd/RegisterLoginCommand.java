package com.vivo.unionsdk.cmd;

public class RegisterLoginCommand extends BaseCommand {

    public RegisterLoginCommand() {
        super(118);
    }

    public void setCommandParams(String title, String content, String extra, String headline) {
        addParam("title", title);
        addParam("content", content);
        addParam("extra", extra);
        addParam("headline", headline);
    }
}
