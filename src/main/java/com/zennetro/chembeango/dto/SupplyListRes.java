package com.zennetro.chembeango.dto;

import java.util.List;

/**
 * Wraps a list of SupplyListBean users together with its own address and companyName. The users
 * list is stored and returned as the same reference and is null until setUsers is called.
 */
public class SupplyListRes {

    private String address;
    private String companyName;
    private List<SupplyListBean> users;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public List<SupplyListBean> getUsers() {
        return users;
    }

    public void setUsers(List<SupplyListBean> users) {
        this.users = users;
    }
}
