package com.zennetro.chembeango.dto;

public class NewsDraftBean {

    private String id;
    private String originalId;
    private String title;
    private String source;
    private String sourceId;
    private int status;
    private String summary;
    private String currentType;
    private String time;

    public String getId() {
        return id;
    }

    public String getOriginalId() {
        return originalId;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getSourceId() {
        return sourceId;
    }

    public int getStatus() {
        return status;
    }

    public String getSummary() {
        return summary;
    }

    public String getCurrentType() {
        return currentType;
    }

    public String getTime() {
        return time;
    }
}
