/*
 * Mixes public fields with a private id; status and time have no accessors and are read directly.
 */
package com.zennetro.chembeango.dto;

public class ApplicationsResponse {

    public String type;
    public String author;
    public int status;
    public String time;
    /**
     * An int, so an absent id reads as 0.
     */
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
