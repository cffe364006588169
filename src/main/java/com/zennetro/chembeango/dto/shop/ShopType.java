/*
 * Models a catalog category tree: each node has an id, a catalogName, a select flag and a child
 * list of the same type.
 */
package com.zennetro.chembeango.dto.shop;

import java.util.List;

public class ShopType {

    private int id;
    private List<ShopType> list;
    private String catalogName;
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<ShopType> getList() {
        return list;
    }

    public void setList(List<ShopType> list) {
        this.list = list;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    /**
     * The boolean getter is named getSelect rather than isSelect, unlike ShopCarBean, so callers
     * must use that name.
     */
    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
