/*
 * Carries one buyer-side record as a mutable bean. Every field has a plain getter and setter, and
 * nothing is validated or derived. id and permission are the only numeric fields; times, amounts
 * and counts are all Strings. Fields default to null or 0 until set.
 */
package com.zennetro.chembeango.dto;

public class BuyerManagerBean {

    /**
     * order_time, finish_time and pay_time are Strings, so any ordering done on them is textual;
     * the class neither parses nor compares them.
     */
    private String order_time;
    private String remark;
    private String cas;
    private String company_name;
    /**
     * id reads 0 before its setter runs, which cannot be told apart from a stored 0.
     */
    private int id;
    private String product_name;
    private String project_code;
    /**
     * total, price and invoice_money are text: compared as strings, "10" sorts before "9" because
     * '1' precedes '9', so numeric order needs parsing outside this class.
     */
    private String total;
    /**
     * count is a String like total, so an empty or non-numeric value is stored as given and only
     * fails when a caller parses it.
     */
    private String count;
    private String finish_time;
    private String invoice_code;
    private String invoice_money;
    private String invoice_type;
    private String order_user;
    private String pay_time;
    private String pay_type;
    /**
     * permission takes any int; the setter enforces no range or set of allowed values, and it
     * reads 0 until set.
     */
    private int permission;
    private String price;
    private String spec;

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCas() {
        return cas;
    }

    public void setCas(String cas) {
        this.cas = cas;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProject_code() {
        return project_code;
    }

    public void setProject_code(String project_code) {
        this.project_code = project_code;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(String finish_time) {
        this.finish_time = finish_time;
    }

    public String getInvoice_code() {
        return invoice_code;
    }

    public void setInvoice_code(String invoice_code) {
        this.invoice_code = invoice_code;
    }

    public String getInvoice_money() {
        return invoice_money;
    }

    public void setInvoice_money(String invoice_money) {
        this.invoice_money = invoice_money;
    }

    public String getInvoice_type() {
        return invoice_type;
    }

    public void setInvoice_type(String invoice_type) {
        this.invoice_type = invoice_type;
    }

    public String getOrder_user() {
        return order_user;
    }

    public void setOrder_user(String order_user) {
        this.order_user = order_user;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }
}
