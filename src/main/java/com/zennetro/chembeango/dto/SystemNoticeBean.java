package com.zennetro.chembeango.dto;

/**
 * Mutable record with an int status and String id, time, titile, content and userName. The
 * accessors read and write the fields directly.
 */
public class SystemNoticeBean {

    /**
     * status is a primitive int, so an unset status reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    private int status;
    private String time;
    /**
     * The field and its accessors use the name titile, so anything that binds by property name
     * sees titile.
     */
    private String titile;
    private String content;
    private String id;
    private String userName;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitile() {
        return titile;
    }

    public void setTitile(String titile) {
        this.titile = titile;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
