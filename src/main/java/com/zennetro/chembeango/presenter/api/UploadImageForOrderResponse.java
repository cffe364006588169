/*
 * Empty class used as a reply type; it maps no fields at all.
 */
package com.zennetro.chembeango.presenter.api;

public class UploadImageForOrderResponse {

}
