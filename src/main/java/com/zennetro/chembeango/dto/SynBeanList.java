package com.zennetro.chembeango.dto;

import java.util.List;

/**
 * Mutable record with an int id, author, title, two image strings and two lists: materialList of
 * MaterialList and targetList of TargetList. Both element types are used without an import, so
 * they resolve within this package.
 */
public class SynBeanList {

    private String author;
    /**
     * materialImg and targetImg pair with materialList and targetList by name only. Nothing here
     * ties an image to its list.
     */
    private String materialImg;
    /**
     * Both lists are kept and handed out by reference, and each is null until its setter runs.
     */
    private List<MaterialList> materialList;
    private String targetImg;
    private String title;
    private int id;
    private List<TargetList> targetList;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getMaterialImg() {
        return materialImg;
    }

    public void setMaterialImg(String materialImg) {
        this.materialImg = materialImg;
    }

    public List<MaterialList> getMaterialList() {
        return materialList;
    }

    public void setMaterialList(List<MaterialList> materialList) {
        this.materialList = materialList;
    }

    public String getTargetImg() {
        return targetImg;
    }

    public void setTargetImg(String targetImg) {
        this.targetImg = targetImg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<TargetList> getTargetList() {
        return targetList;
    }

    public void setTargetList(List<TargetList> targetList) {
        this.targetList = targetList;
    }
}
