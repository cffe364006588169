/*
 * Mutable holder for one spec line. It links to a parent record through reqQuoId, has its own int
 * id, and carries unit, price, weight, priceUnit, size and spec as text. The accessors pass values
 * straight through.
 */
package com.zennetro.chembeango.dto;

public class ReqSpecs {

    private String unit;
    /**
     * price and weight are Strings, so any arithmetic needs the caller to parse them and to cope
     * with null or non-numeric text.
     */
    private String price;
    private String weight;
    private String priceUnit;
    /**
     * reqQuoId and id are ints that default to 0 when never set.
     */
    private int reqQuoId;
    private int id;
    private String size;
    private String spec;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public int getReqQuoId() {
        return reqQuoId;
    }

    public void setReqQuoId(int reqQuoId) {
        this.reqQuoId = reqQuoId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }
}
