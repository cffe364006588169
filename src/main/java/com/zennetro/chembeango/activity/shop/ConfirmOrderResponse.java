package com.zennetro.chembeango.activity.shop;

public class ConfirmOrderResponse {

    private String company;

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }
}
