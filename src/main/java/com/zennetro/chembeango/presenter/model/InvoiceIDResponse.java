/*
 * BaseResponse that adds one integer invoice id, which stays 0 until set.
 */
package com.zennetro.chembeango.presenter.model;

public class InvoiceIDResponse extends BaseResponse {
    private int invoiceId;

    public int getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(int invoiceId) {
        this.invoiceId = invoiceId;
    }
}
