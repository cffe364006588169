/*
 * Records one chosen option as a name with a nameId and a valueId; valueId can be set but has no
 * getter here.
 */
package com.zennetro.chembeango.dto.shop;

public class ShopGoodsRightSelectType {

    private String name;
    private int nameId;
    private int valueId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNameId() {
        return nameId;
    }

    public void setNameId(int nameId) {
        this.nameId = nameId;
    }

    public void setValueId(int valueId) {
        this.valueId = valueId;
    }
}
