package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.open.VivoConstants;

public class JumpIndirectCommand extends BaseCommand {

    public JumpIndirectCommand() {
        super(111);
    }

    public void setParams(VivoConstants.JumpType jumpType) {
        addParam("jumpType", jumpType.name());
    }
}
