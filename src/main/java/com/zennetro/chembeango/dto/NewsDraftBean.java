/*
 * Records one news draft: ids, title, source, status, summary, type and time. The fields are
 * exposed through getters only, so other classes cannot change them.
 */
package com.zennetro.chembeango.dto;

public class NewsDraftBean {

    private int id;
    private int originalId;
    private String title;
    private String source;
    private int sourceId;
    /**
     * status is an int code with no constants here, and an unset value reads as 0.
     */
    private int status;
    private String summary;
    private int currentType;
    private String time;

    public int getId() {
        return id;
    }

    public int getOriginalId() {
        return originalId;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public int getSourceId() {
        return sourceId;
    }

    public int getStatus() {
        return status;
    }

    public String getSummary() {
        return summary;
    }

    public int getCurrentType() {
        return currentType;
    }

    public String getTime() {
        return time;
    }
}
