/*
 * Holds a list of history rows, each with a title-row flag, a signed flag, a span size, a title
 * text and a date kept as a plain string.
 */
package com.zennetro.chembeango.presenter.model;

import java.util.List;

public class QianDaoHistoryBean {

    private List<QianDaoHistoryBean.ResultBean> data;

    public List<QianDaoHistoryBean.ResultBean> getData() {
        return data;
    }

    public void setData(List<QianDaoHistoryBean.ResultBean> data) {
        this.data = data;
    }

    /**
     * The flag field istitle is written by setIstitle and read by isTitle; it is separate from the
     * title string that getTitle and setTitle handle.
     */
    public static class ResultBean {
        private boolean istitle;
        private boolean signed;
        /**
         * Stored without a range check; 0 until set.
         */
        private int spanSize;
        private String title;
        /**
         * Kept as text; nothing here parses or checks its format.
         */
        private String date;

        public void setIstitle(boolean istitle) {
            this.istitle = istitle;
        }

        public boolean isTitle() {
            return istitle;
        }

        public boolean isSigned() {
            return signed;
        }

        public void setSigned(boolean signed) {
            this.signed = signed;
        }

        public int getSpanSize() {
            return spanSize;
        }

        public void setSpanSize(int spanSize) {
            this.spanSize = spanSize;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
