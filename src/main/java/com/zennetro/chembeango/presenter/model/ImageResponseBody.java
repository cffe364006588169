/*
 * Reply with an int code and a list of DataBean entries, each holding one path string.
 */
package com.zennetro.chembeango.presenter.model;

import java.util.List;

public class ImageResponseBody {

    private List<DataBean> data;
    private int code;

    public List<DataBean> getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public static class DataBean {
        private String path;

        public String getPath() {
            return path;
        }
    }
}
