/*
 * Bundles a buyer entry and a seller entry, both of type BCHomeListbean, with a count and a
 * BCNotice; each object field is null until set.
 */
package com.zennetro.chembeango.dto;

import com.zennetro.chembeango.adapter.BCHomeListbean;

public class BCHomeInfoBean {

    private BCHomeListbean buyer;
    /**
     * An int, so it reads 0 when absent.
     */
    private int count;
    private BCNotice notice;
    private BCHomeListbean seller;

    public BCHomeListbean getBuyer() {
        return buyer;
    }

    public void setBuyer(BCHomeListbean buyer) {
        this.buyer = buyer;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public BCNotice getNotice() {
        return notice;
    }

    public void setNotice(BCNotice notice) {
        this.notice = notice;
    }

    public BCHomeListbean getSeller() {
        return seller;
    }

    public void setSeller(BCHomeListbean seller) {
        this.seller = seller;
    }
}
