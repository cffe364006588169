/*
 * Holds address and contact fields as plain values with getters, setters and a copy method. No
 * field is derived from another, so setting one, such as province, leaves text fields such as
 * showAddress or finalAddress unchanged.
 */
package com.zennetro.chembeango.dto;

public class Address implements Cloneable {

    private String city;
    private String district;
    private String province;
    /**
     * consignee and name, and mobile and phone, are separate fields with no link between them;
     * each must be set on its own.
     */
    private String consignee;
    private String detailAddr;
    private String mobile;
    /**
     * An int, so an unset id reads as 0 rather than null; the same holds for buyer, follower,
     * receiver, isDefault, defaultAddr and deliveryId.
     */
    private int addressId;
    private String address;
    private String name;
    private String phone;
    private int buyer;
    private String finalAddress;
    private int follower;
    private int receiver;
    /**
     * isDefault and defaultAddr are separate fields; changing one does not change the other.
     */
    private int isDefault;
    private int defaultAddr;
    private int deliveryId;
    private String postcode;
    private String showAddress;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getDetailAddr() {
        return detailAddr;
    }

    public void setDetailAddr(String detailAddr) {
        this.detailAddr = detailAddr;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getBuyer() {
        return buyer;
    }

    public void setBuyer(int buyer) {
        this.buyer = buyer;
    }

    public String getFinalAddress() {
        return finalAddress;
    }

    public void setFinalAddress(String finalAddress) {
        this.finalAddress = finalAddress;
    }

    public int getFollower() {
        return follower;
    }

    public void setFollower(int follower) {
        this.follower = follower;
    }

    public int getReceiver() {
        return receiver;
    }

    public void setReceiver(int receiver) {
        this.receiver = receiver;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public int getDefaultAddr() {
        return defaultAddr;
    }

    public void setDefaultAddr(int defaultAddr) {
        this.defaultAddr = defaultAddr;
    }

    public int getDeliveryId() {
        return deliveryId;
    }

    public void setDeliveryId(int deliveryId) {
        this.deliveryId = deliveryId;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getShowAddress() {
        return showAddress;
    }

    public void setShowAddress(String showAddress) {
        this.showAddress = showAddress;
    }

    /**
     * Object.clone makes a field-by-field copy. The fields are only Strings and ints, and Strings
     * cannot change, so calling setters on the copy never affects the original.
     */
    @Override
    public Address clone() {
        try {
            return (Address) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen in practice because the class implements Cloneable; wrapping it
            // in AssertionError keeps the checked exception out of clone's signature.
            throw new AssertionError(e);
        }
    }
}
