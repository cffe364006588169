package com.zennetro.chembeango.dto;

import java.util.List;

/**
 * Mutable record for one seller entry. It holds text fields for purity, stock, supplier, address,
 * sold and supplierId, a select flag, and a list of SupplyBean specs.
 */
public class Supplier {

    /**
     * The specs list is stored and returned by reference, so changes made through getSpecs affect
     * this object. It is null until setSpecs runs.
     */
    private List<SupplyBean> specs;
    private String purity;
    /**
     * stock and sold are Strings, so any counting requires the caller to parse them.
     */
    private String stock;
    /**
     * select is a primitive boolean, false on a new instance. Only setSelect changes it.
     */
    private boolean select;
    private String supplier;
    private String address;
    /**
     * Each SupplyBean also has a sold field, and this class does not keep the two values linked.
     */
    private String sold;
    private String supplierId;

    public List<SupplyBean> getSpecs() {
        return specs;
    }

    public void setSpecs(List<SupplyBean> specs) {
        this.specs = specs;
    }

    public String getPurity() {
        return purity;
    }

    public void setPurity(String purity) {
        this.purity = purity;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSold() {
        return sold;
    }

    public void setSold(String sold) {
        this.sold = sold;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }
}
