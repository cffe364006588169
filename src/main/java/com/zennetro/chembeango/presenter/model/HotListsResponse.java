/*
 * BaseResponse whose data is a list of HelpUrlResponse.DataBean items, reusing that type instead
 * of declaring a new one.
 */
package com.zennetro.chembeango.presenter.model;

import java.util.List;

public class HotListsResponse extends BaseResponse {

    private List<HelpUrlResponse.DataBean> data;

    public List<HelpUrlResponse.DataBean> getData() {
        return data;
    }

    public void setData(List<HelpUrlResponse.DataBean> data) {
        this.data = data;
    }
}
