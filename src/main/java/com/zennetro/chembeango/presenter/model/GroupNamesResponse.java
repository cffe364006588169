/*
 * Reply whose data reuses the NetWorkData type from NetWorkInfoResponse.
 */
package com.zennetro.chembeango.presenter.model;

public class GroupNamesResponse {

    private NetWorkInfoResponse.NetWorkData data;

    public NetWorkInfoResponse.NetWorkData getData() {
        return data;
    }
}
