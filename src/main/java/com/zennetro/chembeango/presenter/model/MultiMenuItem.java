/*
 * Represents one menu list item for a multi-type adapter, holding an item type, a title, an
 * optional description, an image resource int and an int id. The constants menu, title, hot_list
 * and bottom name item-type values 1 to 4, but the constructors and setItemType accept any int.
 * getTitle and setTitle read and write the same menuTitle field as getMenuTitle and setMenuTitle.
 */
package com.zennetro.chembeango.presenter.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * @fileName com.zennetro.chembeango.presenter.model.MultiMenuItem
 */
public class MultiMenuItem implements MultiItemEntity {

    public static final int menu = 1;
    public static final int title = 2;
    public static final int hot_list = 3;
    public static final int bottom = 4;
    private int imageRes;
    private String menuTitle;
    /**
     * Package-private; every constructor except the two that take an id leaves it at 0.
     */
    int id;
    private int itemType;

    private String menuDes;

    public MultiMenuItem(String menuTitle, int itemType, int id) {
        this.itemType = itemType;
        this.menuTitle = menuTitle;
        this.id = id;
    }

    /**
     * Sets only the type, so the title and description stay null and imageRes and id stay 0.
     */
    public MultiMenuItem(int itemType) {
        this.itemType = itemType;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }
    public MultiMenuItem() {

    }

    public MultiMenuItem(int imageRes, String menuTitle, int id, String menuDes, int itemType) {
        this.imageRes = imageRes;
        this.menuTitle = menuTitle;
        this.id = id;
        this.menuDes = menuDes;
        this.itemType = itemType;
    }

    /**
     * Leaves id at 0 and menuDes null.
     */
    public MultiMenuItem(int imageRes, String menuTitle, int itemType) {
        this.imageRes = imageRes;
        this.menuTitle = menuTitle;
        this.itemType = itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getImageRes() {
        return imageRes;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public void setMenuTitle(String menuTitle) {
        this.menuTitle = menuTitle;
    }

    public void setMenuDes(String menuDes) {
        this.menuDes = menuDes;
    }

    public String getMenuDes() {
        return menuDes;
    }

    /**
     * Alias for getMenuTitle; both return the same field.
     */
    public String getTitle() {
        return menuTitle;
    }

    public void setTitle(String title){
        this.menuTitle = title;
    }

}
