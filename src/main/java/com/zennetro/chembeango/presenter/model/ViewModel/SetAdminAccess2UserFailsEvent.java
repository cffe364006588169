/*
 * Carries a single message string, fixed at construction and read back through getMsg.
 */
package com.zennetro.chembeango.presenter.model.ViewModel;

public class SetAdminAccess2UserFailsEvent {
    String msg;
    public String getMsg(){
        return  msg;
    }
    public SetAdminAccess2UserFailsEvent(String s){
        msg = s;
    }
}
