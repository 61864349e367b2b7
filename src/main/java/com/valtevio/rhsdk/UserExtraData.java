package com.valtevio.rhsdk;

/**
 * Role data the game submits to the channel (YDUser.submitExtraData); dataType 1..5 is the
 * event (select server, create role, enter game, level up, exit).
 */
public class UserExtraData {
    private int dataType;
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private int moneyNum;
    private String roleGameName;
    private String extraDate;
    private String others;
    private String gameName;
    private long roleCreateTime;
    private long roleLevelUpTime;

    public int getDataType() {
        return dataType;
    }

    public String getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public int getMoneyNum() {
        return moneyNum;
    }

    public String getRoleGameName() {
        return roleGameName;
    }

    public String getExtraDate() {
        return extraDate;
    }

    public String getOthers() {
        return others;
    }

    public String getGameName() {
        return gameName;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public long getRoleLevelUpTime() {
        return roleLevelUpTime;
    }
}
