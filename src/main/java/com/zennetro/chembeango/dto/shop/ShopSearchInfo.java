/*
 * Forms a tree of search properties: each node has an id, a propertyName and a child list of the
 * same type, and that list stays null unless it is set.
 */
package com.zennetro.chembeango.dto.shop;

import java.util.List;

public class ShopSearchInfo {

    private int id;
    private String propertyName;
    private List<ShopSearchInfo> list;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public List<ShopSearchInfo> getList() {
        return list;
    }

    public void setList(List<ShopSearchInfo> list) {
        this.list = list;
    }
}
