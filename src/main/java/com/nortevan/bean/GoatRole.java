package com.nortevan.bean;

import java.io.Serializable;

/**
 * The game role the player plays, filled in by the game. It travels in intents (the user center's
 * "GoatRole" extra), so it is Serializable.
 */
public class GoatRole implements Serializable {

    private static final long serialVersionUID = 1L;

    private String goatServerId;
    private String goatServerName;
    private String goatRoleId;
    private String goatRoleName;
    private int goatRoleLevel;
    /**
     * What the report is about, e.g. 10003 for entering the game.
     */
    private int goatEnterType;
    /**
     * True when the role was just created.
     */
    private boolean create;

    public String getGoatServerId() {
        return goatServerId;
    }

    public void setGoatServerId(String goatServerId) {
        this.goatServerId = goatServerId;
    }

    public String getGoatServerName() {
        return goatServerName;
    }

    public void setGoatServerName(String goatServerName) {
        this.goatServerName = goatServerName;
    }

    public String getGoatRoleId() {
        return goatRoleId;
    }

    public void setGoatRoleId(String goatRoleId) {
        this.goatRoleId = goatRoleId;
    }

    public String getGoatRoleName() {
        return goatRoleName;
    }

    public void setGoatRoleName(String goatRoleName) {
        this.goatRoleName = goatRoleName;
    }

    public int getGoatRoleLevel() {
        return goatRoleLevel;
    }

    public void setGoatRoleLevel(int goatRoleLevel) {
        this.goatRoleLevel = goatRoleLevel;
    }

    public int getGoatEnterType() {
        return goatEnterType;
    }

    public void setGoatEnterType(int goatEnterType) {
        this.goatEnterType = goatEnterType;
    }

    public boolean isCreate() {
        return create;
    }

    public void setCreate(boolean create) {
        this.create = create;
    }
}
