/*
 * Empty class; only the type itself tells instances apart from others.
 */
package com.zennetro.chembeango.presenter.model;

public class NotChooseInvoiceEvent {
}
