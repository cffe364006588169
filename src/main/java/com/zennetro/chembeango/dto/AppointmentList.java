/*
 * Holds one appointment's title, name, id and start and end times through plain accessors.
 */
package com.zennetro.chembeango.dto;

public class AppointmentList {

    /**
     * Times are kept as strings; nothing here parses them or checks that start comes before end.
     */
    private String endTime;
    private String startTime;
    private String title;
    /**
     * A long that defaults to 0 when never set, so a value of 0 may mean either unset or an actual
     * 0.
     */
    private long appointmentID;
    private String name;

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getAppointmentID() {
        return appointmentID;
    }

    public void setAppointmentID(long appointmentID) {
        this.appointmentID = appointmentID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
