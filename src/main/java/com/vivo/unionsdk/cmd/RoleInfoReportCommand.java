package com.vivo.unionsdk.cmd;

public class RoleInfoReportCommand extends BaseCommand {

    public RoleInfoReportCommand() {
        super(121);
    }
}
