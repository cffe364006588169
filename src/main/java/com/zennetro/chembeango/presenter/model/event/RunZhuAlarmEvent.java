/*
 * Holds one mutable msg string; only the default constructor exists, so msg starts as null.
 */
package com.zennetro.chembeango.presenter.model.event;

public class RunZhuAlarmEvent {

    String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }


}
