/*
 * Keeps one report record as nine string fields with paired getters and setters, and does no
 * parsing or checking of its own. Every field starts as an empty string, so each getter on a fresh
 * instance returns "" rather than null until a setter stores something else.
 */
package com.zennetro.chembeango.dto;

public class ReportHistory {
    private String ID = "";
    private String XmlName = "";
    private String XmlPath = "";
    private String UUid = "";
    private String UserUuid = "";
    private String UserName = "";
    private String Project = "";
    private String RecordTime = "";
    /**
     * Uploaded is a String, not a boolean, so whatever marker callers store is kept as given and
     * never interpreted here.
     */
    private String Uploaded = "";

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        // Fields and parameters share capitalized names, so the this. prefix is what makes the
        // assignment reach the field; without it the parameter would only be assigned to itself.
        this.ID = ID;
    }

    public String getXmlName() {
        return XmlName;
    }

    public void setXmlName(String XmlName) {
        this.XmlName = XmlName;
    }

    public String getXmlPath() {
        return XmlPath;
    }

    public void setXmlPath(String XmlPath) {
        this.XmlPath = XmlPath;
    }

    public String getUUid() {
        return UUid;
    }

    public void setUUid(String UUid) {
        this.UUid = UUid;
    }

    public String getUserUuid() {
        return UserUuid;
    }

    public void setUserUuid(String UserUuid) {
        this.UserUuid = UserUuid;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getProject() {
        return Project;
    }

    public void setProject(String Project) {
        this.Project = Project;
    }

    public String getRecordTime() {
        return RecordTime;
    }

    public void setRecordTime(String RecordTime) {
        this.RecordTime = RecordTime;
    }

    public String getUploaded() {
        return Uploaded;
    }

    public void setUploaded(String Uploaded) {
        this.Uploaded = Uploaded;
    }
}
