/*
 * Receives an OkResponse, one method on success and one on error.
 */
package com.zennetro.chembeango.http;

public interface OkPostListener {
    void onSuccess(OkResponse response);

    void onError(OkResponse response);
}
