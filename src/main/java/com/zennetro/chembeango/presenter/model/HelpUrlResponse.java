/*
 * Reply for one help entry: a code plus a DataBean with id, title and url strings.
 * HelpListsResponse reuses this DataBean as the element type of its lists.
 */
package com.zennetro.chembeango.presenter.model;

public class HelpUrlResponse {

    private int code;
    private HelpUrlResponse.DataBean data;

    public int getCode() {
        return code;
    }

    public HelpUrlResponse.DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String url;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
