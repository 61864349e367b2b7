package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.open.GameTaskInfo;

public class GameTaskNotifyCommand extends BaseCommand {

    public GameTaskNotifyCommand() {
        super(107);
    }

    public void setCommandParams(GameTaskInfo info) {
        addParam("taskId", info.getId());
        addParam("taskType", info.getType());
        addParam("taskStatus", info.getStatus());
        addParam("progress", String.valueOf(info.getProgress()));
        addParam("currentPart", String.valueOf(info.getCurrentPart()));
        addParam("totalPart", String.valueOf(info.getTotalPart()));
    }
}
