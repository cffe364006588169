/*
 * Mutable record pairing text fields (title, cas, name, imageUrl, MOL) with an
 * android.graphics.Bitmap, so one object can hold both an image URL string and an in-memory
 * Bitmap.
 */
package com.zennetro.chembeango.dto.machine;

import android.graphics.Bitmap;

public class SampleInfoReactantBean {

    private String title;
    private String cas;
    private String name;
    private String imageUrl;
    /**
     * setImage stores the Bitmap reference as given. imageUrl and image are independent, so
     * setting one does not update the other.
     */
    private Bitmap image;
    /**
     * The field is named MOL in capitals, and its accessors are getMOL and setMOL.
     */
    private String MOL;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCas() {
        return cas;
    }

    public void setCas(String cas) {
        this.cas = cas;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public String getMOL() {
        return MOL;
    }

    public void setMOL(String MOL) {
        this.MOL = MOL;
    }
}
