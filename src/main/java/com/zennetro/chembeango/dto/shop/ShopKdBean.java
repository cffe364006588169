/*
 * Holds one record as two strings, datetime and remark; because the time is kept as text, ordering
 * or comparing records needs parsing.
 */
package com.zennetro.chembeango.dto.shop;

public class ShopKdBean {

    private String datetime;
    private String remark;

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
