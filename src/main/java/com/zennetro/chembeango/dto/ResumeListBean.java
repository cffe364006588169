package com.zennetro.chembeango.dto;

/**
 * Summary row with an int id, a name, an isPublic code, a level and a time string. It shares name,
 * isPublic and level with ResumeBean but holds none of that class's lists.
 */
public class ResumeListBean {

    /**
     * id, isPublic and level default to 0 if never set.
     */
    private int id;
    private String name;
    private int isPublic;
    private int level;
    private String time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
