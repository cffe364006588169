/*
 * Holds one menu entry's label text and image resource id, set by the constructor and read through
 * getters.
 */
package com.zennetro.chembeango.fragment.device;

public class MenuModel {

    String menuText;
    int imgRes;

    public MenuModel(String menuText, int imgRes) {
        this.menuText = menuText;
        this.imgRes = imgRes;
    }

    public String getMenuText() {
        return menuText;
    }

    public int getImgRes() {
        return imgRes;
    }
}
