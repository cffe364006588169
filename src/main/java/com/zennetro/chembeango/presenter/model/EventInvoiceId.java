/*
 * Immutable holder that carries one invoice id string, which is fixed at construction.
 */
package com.zennetro.chembeango.presenter.model;

public class EventInvoiceId {
    private final String invoiceId;

    public String getInvoiceId() {
        return invoiceId;
    }

    public EventInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }


}
