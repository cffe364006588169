/*
 * Carries one invoice string, invoiceStr, read and written through plain accessors.
 */
package com.zennetro.chembeango.presenter.model;

public class SaveInvoiceRequest {

	String invoiceStr;

	public String getInvoiceStr() {
		return invoiceStr;
	}

	public void setInvoiceStr(String invoiceStr) {
		this.invoiceStr = invoiceStr;
	}


}
