package com.vivo.unionsdk.cmd;

public class JumpIndirectCommand extends BaseCommand {

    public JumpIndirectCommand() {
        super(111);
    }
}
