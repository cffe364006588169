/*
 * Wraps one nested SupplyCompany that holds a company's names, phone and address parts as Strings.
 * getCompany returns null until setCompany runs, and the stored object is the caller's own
 * instance, so later changes to it show through.
 */
package com.zennetro.chembeango.dto;

public class CompanyBean {

    private CompanyBean.SupplyCompany company;

    public CompanyBean.SupplyCompany getCompany() {
        return company;
    }

    public void setCompany(CompanyBean.SupplyCompany company) {
        this.company = company;
    }

    /**
     * Seven independent String fields; province, city, district and street are never joined into
     * one address here, so callers assemble any full address themselves.
     */
    public static class SupplyCompany {
        private String city;
        private String district;
        private String enName;
        private String name;
        /**
         * phone is plain text, with no format or length check.
         */
        private String phone;
        private String province;
        private String street;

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

        public String getEnName() {
            return enName;
        }

        public void setEnName(String enName) {
            this.enName = enName;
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

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getStreet() {
            return street;
        }

        public void setStreet(String street) {
            this.street = street;
        }
    }
}
