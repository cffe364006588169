/*
 * Saved invoice details returned to InvoicePresenter. The reply holds a code and one DataBean, and
 * the presenter turns that DataBean into form rows. The code is not checked before the data is
 * used.
 */
package com.zennetro.chembeango.presenter.model;

public class InvoiceInfoResponse {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * A null DataBean makes InvoicePresenter build empty rows with default radio choices.
     */
    public static class DataBean {
        private String bankAccount;
        private String businessLicenseImageUrl;
        /**
         * province, city and district are read as "code;name" strings. Only the part after ';' is
         * shown.
         */
        private String city;
        private String companyName;
        /**
         * A value of 1 checks "Yes" in the default radio row. Any other number checks "No".
         */
        private int defaulti;
        private String depositBank;
        private String detailAddr;
        private String district;
        /**
         * The exact value "con" selects the second content option. Anything else selects the
         * first.
         */
        private String invoiceContent;
        private String mobile;
        private String name;
        private String province;
        private String registAddr;
        private String registPhone;
        private int status;
        private String taxpayerCode;
        private String taxpayerImageUrl;

        public String getBankAccount() {
            return bankAccount;
        }

        /**
         * The two image URLs become the photo rows of the special layout.
         */
        public String getBusinessLicenseImageUrl() {
            return businessLicenseImageUrl;
        }

        public String getCity() {
            return city;
        }

        public String getCompanyName() {
            return companyName;
        }

        public int getDefaulti() {
            return defaulti;
        }

        public String getDepositBank() {
            return depositBank;
        }

        public String getDetailAddr() {
            return detailAddr;
        }

        public String getDistrict() {
            return district;
        }

        public String getInvoiceContent() {
            return invoiceContent;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public String getProvince() {
            return province;
        }

        public String getRegistAddr() {
            return registAddr;
        }

        public String getRegistPhone() {
            return registPhone;
        }

        public int getStatus() {
            return status;
        }

        public String getTaxpayerCode() {
            return taxpayerCode;
        }

        public String getTaxpayerImageUrl() {
            return taxpayerImageUrl;
        }
    }
}
