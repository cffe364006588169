package com.zennetro.chembeango.presenter.model;

public class ImageAndTextModel {

    private String imageRes;
    private String title;

    public ImageAndTextModel(String imageRes, int arg1) {
        this.imageRes = imageRes;
    }

    public String getImageRes() {
        return imageRes;
    }

    public String getTitle() {
        return title;
    }
}
