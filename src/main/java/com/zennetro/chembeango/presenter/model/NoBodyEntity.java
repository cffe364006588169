/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.zennetro.chembeango.presenter.model;

public class NoBodyEntity {
}
