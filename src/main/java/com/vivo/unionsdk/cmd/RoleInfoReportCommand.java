package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.open.VivoRoleInfo;

public class RoleInfoReportCommand extends BaseCommand {

    public RoleInfoReportCommand() {
        super(121);
    }

    public void setCommandParams(VivoRoleInfo roleInfo) {
        addParam("roleId", roleInfo.getRoleId());
        addParam("roleName", roleInfo.getRoleName());
        addParam("serviceAreaId", roleInfo.getServiceAreaID());
        addParam("serviceAreaName", roleInfo.getServiceAreaName());
    }
}
