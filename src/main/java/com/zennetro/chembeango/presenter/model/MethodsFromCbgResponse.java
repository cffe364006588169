/*
 * Read-only response with an int code and a list of entries, each an id and an infos string. There
 * are getters only, so code is 0 and the list is null until something fills the fields.
 */
package com.zennetro.chembeango.presenter.model;

import java.util.List;

public class MethodsFromCbgResponse {

    private int code;
    private List<MethodsFromCbgResponse.DataBean> data;

    public int getCode() {
        return code;
    }

    public List<MethodsFromCbgResponse.DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private long id;
        private String infos;

        public long getId() {
            return id;
        }

        public String getInfos() {
            return infos;
        }
    }
}
