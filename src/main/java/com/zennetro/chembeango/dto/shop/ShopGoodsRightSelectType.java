package com.zennetro.chembeango.dto.shop;

public class ShopGoodsRightSelectType {

    private String name;
    private String nameId;
    private String valueId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameId() {
        return nameId;
    }

    public void setNameId(String nameId) {
        this.nameId = nameId;
    }

    public void setValueId(String valueId) {
        this.valueId = valueId;
    }
}
