/*
 * Describes one property of a goods item, with its id, a position index and a name, plus the list
 * of values that property can take.
 */
package com.zennetro.chembeango.dto.shop;

import java.util.List;

public class ShopGoodsSpec {

    private List<ShopGoodsSpec.ShopGoodsSpecValue> list;
    private int id;
    private int index;
    private String propertyName;

    public List<ShopGoodsSpec.ShopGoodsSpecValue> getList() {
        return list;
    }

    public void setList(List<ShopGoodsSpec.ShopGoodsSpecValue> list) {
        this.list = list;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    /**
     * One value entry with public fields and its own index. That index is separate from the outer
     * property's index, so the two orderings are independent.
     */
    public static class ShopGoodsSpecValue {
        public int relationId;
        public int index;
        public String goodsPropertyValue;
        public int goodsPropertyNameId;
        public int id;
    }
}
