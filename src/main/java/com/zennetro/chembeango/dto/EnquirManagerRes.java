/*
 * Holds one enquiry detail as a nested EnquireManagerBean reached through getDetail, which returns
 * null until setDetail runs; the outer class adds nothing else. The nested bean keeps ten String
 * fields with pass-through accessors and no checks.
 */
package com.zennetro.chembeango.dto;

public class EnquirManagerRes {

    /**
     * The stored detail is the caller's instance, so changes made to it after setDetail show
     * through getDetail.
     */
    private EnquirManagerRes.EnquireManagerBean detail;

    public EnquirManagerRes.EnquireManagerBean getDetail() {
        return detail;
    }

    public void setDetail(EnquirManagerRes.EnquireManagerBean detail) {
        this.detail = detail;
    }

    /**
     * Every field here is a String, count and price included; as text, "100" compares less than
     * "20", so numeric ordering or sums need parsing outside this class.
     */
    public static class EnquireManagerBean {
        private String cas;
        private String chemical_name;
        private String company_name;
        private String count;
        /**
         * phone is stored as given, with no format or length check.
         */
        private String phone;
        private String price;
        private String project_code;
        /**
         * remark can be null or empty; no default is supplied.
         */
        private String remark;
        /**
         * time is free text; nothing here parses or orders it.
         */
        private String time;
        private String username;

        public String getCas() {
            return cas;
        }

        public void setCas(String cas) {
            this.cas = cas;
        }

        public String getChemical_name() {
            return chemical_name;
        }

        public void setChemical_name(String chemical_name) {
            this.chemical_name = chemical_name;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getProject_code() {
            return project_code;
        }

        public void setProject_code(String project_code) {
            this.project_code = project_code;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
