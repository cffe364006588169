/*
 * Empty interface: it declares no methods, so it serves only as a type.
 */
package com.zennetro.chembeango.presenter.http;

public interface BaseUserService {

}
