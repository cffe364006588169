/*
 * Describes a label entry with an int id, a title, a flag string and an image string, each passed
 * straight through its getter and setter.
 */
package com.zennetro.chembeango.dto;

public class Label {

    private int id;
    private String title;
    /**
     * The flag is a string, not a boolean, so any text can be stored in it.
     */
    private String flag;
    private String img;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
