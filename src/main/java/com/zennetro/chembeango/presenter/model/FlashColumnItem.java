/*
 * Response model with Response and Success codes and a list whose elements are
 * FlashColumnListResponse.FlashColumnListBean. The class only stores them; grouping or paging
 * logic lives elsewhere.
 */
package com.zennetro.chembeango.presenter.model;

import java.util.List;

/**
 * 快速柱 - 分组
 */
public class FlashColumnItem {

    private int Response;
    private int Success;
    private List<FlashColumnListResponse.FlashColumnListBean> FlashColumnList;

    public int getResponse() {
        return Response;
    }

    public void setResponse(int Response) {
        this.Response = Response;
    }

    public int getSuccess() {
        return Success;
    }

    public void setSuccess(int Success) {
        this.Success = Success;
    }

    public List<FlashColumnListResponse.FlashColumnListBean> getFlashColumnList() {
        return FlashColumnList;
    }

    public void setFlashColumnList(List<FlashColumnListResponse.FlashColumnListBean> FlashColumnList) {
        this.FlashColumnList = FlashColumnList;
    }

}
