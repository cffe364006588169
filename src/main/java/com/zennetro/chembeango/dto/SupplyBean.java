package com.zennetro.chembeango.dto;

/**
 * Mutable record of one entry in a Supplier's specs list. It holds price, artNo, packages and sold
 * as text, plus an int readyIn.
 */
public class SupplyBean {

    private String price;
    /**
     * readyIn is the only numeric field and defaults to 0 when unset. price stays a String.
     */
    private int readyIn;
    private String artNo;
    private String packages;
    private String sold;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getReadyIn() {
        return readyIn;
    }

    public void setReadyIn(int readyIn) {
        this.readyIn = readyIn;
    }

    public String getArtNo() {
        return artNo;
    }

    public void setArtNo(String artNo) {
        this.artNo = artNo;
    }

    public String getPackages() {
        return packages;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public String getSold() {
        return sold;
    }

    public void setSold(String sold) {
        this.sold = sold;
    }
}
