/*
 * BaseRequest adding an invoice type string; the field is package-private and null until set.
 */
package com.zennetro.chembeango.presenter.model;

public class InvoiceInfoRequest extends BaseRequest {
    String invoiceType;

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }
}
