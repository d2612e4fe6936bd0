package com.fennonex.fleetmanagamen.activity;

/**
 * What the authority check returns: the service's message for this session and its app version.
 */
public class Access_Authority_Entity {

    private String msg = "";
    private String version = "";

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg == null ? "" : msg;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version == null ? "" : version;
    }
}
