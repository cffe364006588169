/*
 * Response with a success flag and a list of banner entries, each holding two ints plus an image
 * URL and a link URL.
 */
package com.zennetro.chembeango.presenter.model.event;

import java.util.List;

public class BannerInfoListResponse {

    private List<BannerInfoListResponse.DataBean> data;
    private boolean success;

    public List<BannerInfoListResponse.DataBean> getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    public static class DataBean {
        private int postY;
        private int icon_instruments;
        private String imgUrl;
        private String url;

        /**
         * Sets only the two ints; imgUrl and url have no setters, so entries built here return
         * null from getImgUrl and getUrl.
         */
        public DataBean(int postY, int icon_instruments) {
            this.postY = postY;
            this.icon_instruments = icon_instruments;
        }

        public int getPostY() {
            return postY;
        }

        public int getIcon_instruments() {
            return icon_instruments;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getUrl() {
            return url;
        }
    }
}
