/*
 * Response wrapping a code and a message around a data object, which in turn holds a method list
 * and a total count. Reading the list takes two steps, getData().getMethodList(), and either step
 * returns null when its value was never set.
 */
package com.zennetro.chembeango.presenter.model;

import java.util.List;

public class MethodListsInGroupResponse {

    int code;
    String msg;
    MethodListsInGroupResponseData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public MethodListsInGroupResponseData getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(MethodListsInGroupResponseData data) {
        this.data = data;
    }

    /**
     * total_number is stored apart from MethodList, and nothing here keeps it equal to the list's
     * size, so the two can differ.
     */
    public static class MethodListsInGroupResponseData{

        int total_number;
        private List<MethodsListResponse.MethodListBean> MethodList;

        public List<MethodsListResponse.MethodListBean> getMethodList() {
            return MethodList;
        }

        public void setMethodList(List<MethodsListResponse.MethodListBean> MethodList) {
            this.MethodList = MethodList;
        }

        public int getTotal_number() {
            return total_number;
        }

        public void setTotal_number(int total_number) {
            this.total_number = total_number;
        }
    }
}
