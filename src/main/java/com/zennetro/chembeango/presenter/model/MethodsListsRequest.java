/*
 * Paging request that adds LastId and PageNum to BaseDeviceRequest; both are ints stored without
 * checks, so an unset value reads as 0.
 */
package com.zennetro.chembeango.presenter.model;

/**
 * @fileName com.zennetro.chembeango.presenter.model.MethodsListsRequest
 */
public class MethodsListsRequest extends BaseDeviceRequest {
    private int LastId;
    private int PageNum;

    public int getLastId() {
        return LastId;
    }

    public void setLastId(int lastId) {
        LastId = lastId;
    }

    public int getPageNum() {
        return PageNum;
    }

    public void setPageNum(int pageNum) {
        PageNum = pageNum;
    }
}
