package com.zennetro.chembeango.dto;

/**
 * Mutable record of content, img, name and time strings. Because time is text, ordering entries by
 * it follows its string format, not a parsed date.
 */
public class SynPingLun {

    private String content;
    /**
     * img holds a String, not an image object.
     */
    private String img;
    private String name;
    private String time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
