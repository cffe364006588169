/*
 * Reply for a page of help entries: a code plus a DataBean whose list holds items. Those items are
 * the same HelpUrlResponse.DataBean type that a single-entry reply returns.
 */
package com.zennetro.chembeango.presenter.model;

import java.util.List;

public class HelpListsResponse {

    private int code;
    private HelpListsResponse.DataBean data;

    public int getCode() {
        return code;
    }

    public HelpListsResponse.DataBean getData() {
        return data;
    }

    /** 一页帮助条目（ListHelpFragment_ 读 list） */
    public static class DataBean {
        /**
         * Entries of the page. The setter lets the list be replaced.
         */
        private List<HelpUrlResponse.DataBean> list;

        public List<HelpUrlResponse.DataBean> getList() {
            return list;
        }

        public void setList(List<HelpUrlResponse.DataBean> list) {
            this.list = list;
        }
    }
}
