/*
 * Reply holding a single string in data, exposed read-only through getData.
 */
package com.zennetro.chembeango.presenter;

public class ImageUrlResponse {

    private String data;

    public String getData() {
        return data;
    }
}
