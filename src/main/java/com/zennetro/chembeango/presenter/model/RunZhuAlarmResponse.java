/*
 * Holds six int values of a reply: Response, Success, ID, Type, Auto and Version, each with a
 * plain getter and setter. Every field defaults to 0 when not set, so a 0 cannot be told apart
 * from an absent value.
 */
package com.zennetro.chembeango.presenter.model;

public class RunZhuAlarmResponse {
    private int Response;
    private int Success;
    private int ID;
    private int Type;
    private int Auto;

    public int getResponse() {
        return Response;
    }

    public void setResponse(int response) {
        Response = response;
    }

    public int getSuccess() {
        return Success;
    }

    public void setSuccess(int success) {
        Success = success;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getAuto() {
        return Auto;
    }

    public void setAuto(int auto) {
        this.Auto = auto;
    }

    public int getVersion() {
        return Version;
    }

    public void setVersion(int version) {
        this.Version = version;
    }

    /**
     * Declared after the accessors that use it; field order in the source does not affect them.
     */
    private int Version;


}
