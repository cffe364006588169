/*
 * Immutable pair of a title string and an int imageRes. Both are fixed by the constructor and read
 * through getters.
 */
package com.zennetro.chembeango.presenter.model;

public class ImageAndTextModel {

    private String title;
    private int imageRes;

    public ImageAndTextModel(String title, int imageRes) {
        this.title = title;
        this.imageRes = imageRes;
    }

    public String getTitle() {
        return title;
    }

    public int getImageRes() {
        return imageRes;
    }
}
