/*
 * Carries one refuel record for a device: a device id, a refuel value and a GPS timestamp, all
 * kept as unparsed Strings.
 */
package com.fennonex.fleetmanagamen.bean;

public class ActRefuel_Entity {
    private String device_id;
    private String act_refuel;
    private String gpsdatetime;

    /**
     * All three fields stay null until set, and the setters need this. because each parameter
     * shares its field's name.
     */
    public ActRefuel_Entity() {
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getAct_refuel() {
        return act_refuel;
    }

    public void setAct_refuel(String act_refuel) {
        this.act_refuel = act_refuel;
    }

    public String getGpsdatetime() {
        return gpsdatetime;
    }

    public void setGpsdatetime(String gpsdatetime) {
        this.gpsdatetime = gpsdatetime;
    }
}
