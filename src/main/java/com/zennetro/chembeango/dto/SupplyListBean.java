package com.zennetro.chembeango.dto;

/**
 * Mutable record of one user entry: a selected flag plus text fields for telephone, address,
 * avatar, companyName, email, userId and userName. SupplyListRes holds a list of these.
 */
public class SupplyListBean {

    /**
     * selected is false on a new instance, and only setSelected changes it, so each list entry
     * carries its own selection state.
     */
    private boolean selected;
    private String telephone;
    /**
     * SupplyListRes also has address and companyName fields, and this class does not keep the two
     * in step.
     */
    private String address;
    private String avatar;
    private String companyName;
    private String email;
    /**
     * userId is a String here, unlike the int userId in UserSortModel.
     */
    private String userId;
    private String userName;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
