/*
 * Write-only request that gathers invoice and company details: image URLs, address parts, bank and
 * taxpayer data, contact fields and two int settings. Every field is private and only setters are
 * declared, so outside code can read the values only by reflection on the field names.
 */
package com.zennetro.chembeango.presenter.model;

public class SaveInvoiceInfoRequest {

    /**
     * Any String field that is never set stays null.
     */
    private String businessLicenseImageUrl;
    private String city;
    private String province;
    private String taxpayerImageUrl;
    private String bankAccount;
    private String companyName;
    /**
     * Stored as given with no range check; it stays 0 if never set.
     */
    private int defaulti;
    private String depositBank;
    private String detailAddr;
    private String district;
    /**
     * id and invoiceId are separate fields with separate setters; setting one leaves the other
     * unchanged.
     */
    private String id;
    private String invoiceContent;
    /**
     * Any int is accepted; like defaulti, it is 0 when unset.
     */
    private int invoiceType;
    private String mobile;
    private String name;
    private String registAddr;
    private String registPhone;
    private String taxpayerCode;
    private String invoiceId;

    public void setBusinessLicenseImageUrl(String businessLicenseImageUrl) {
        this.businessLicenseImageUrl = businessLicenseImageUrl;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setTaxpayerImageUrl(String taxpayerImageUrl) {
        this.taxpayerImageUrl = taxpayerImageUrl;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setDefaulti(int defaulti) {
        this.defaulti = defaulti;
    }

    public void setDepositBank(String depositBank) {
        this.depositBank = depositBank;
    }

    public void setDetailAddr(String detailAddr) {
        this.detailAddr = detailAddr;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInvoiceContent(String invoiceContent) {
        this.invoiceContent = invoiceContent;
    }

    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRegistAddr(String registAddr) {
        this.registAddr = registAddr;
    }

    public void setRegistPhone(String registPhone) {
        this.registPhone = registPhone;
    }

    public void setTaxpayerCode(String taxpayerCode) {
        this.taxpayerCode = taxpayerCode;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }
}
