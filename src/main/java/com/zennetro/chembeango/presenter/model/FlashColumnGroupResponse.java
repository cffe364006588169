/*
 * Response model with Response and Success codes and a list of catalogue entries. Each entry
 * records its own id, its level and its parent's id, so a tree can be rebuilt by matching
 * parent_catalogue_id against catalogue_id. No such linking or ordering is done here.
 */
package com.zennetro.chembeango.presenter.model;

import java.util.List;

/**
 * 快速柱-细分类别
 */
public class FlashColumnGroupResponse {

    private int Response;
    private int Success;
    /**
     * Spelled FlashcolumnList with a lower-case c, unlike FlashColumnItem's FlashColumnList; any
     * name-based JSON mapping must use this exact spelling. It stays null when the key is absent.
     */
    private List<FlashcolumnListBean> FlashcolumnList;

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

    public List<FlashcolumnListBean> getFlashcolumnList() {
        return FlashcolumnList;
    }

    public void setFlashcolumnList(List<FlashcolumnListBean> FlashcolumnList) {
        this.FlashcolumnList = FlashcolumnList;
    }

    /**
     * One catalogue node; snake_case field names would also have to match any name-based JSON keys
     * exactly.
     */
    public static class FlashcolumnListBean {

        private String catalogue_name;
        private int catalogue_id;
        private int catalogue_level;
        /**
         * A link to another entry's catalogue_id. The value an entry without a parent carries is
         * not defined here, and an absent key leaves 0.
         */
        private int parent_catalogue_id;
        /**
         * Kept as a raw int flag; nothing in this class interprets it.
         */
        private int catalogue_showapp;

        public String getCatalogue_name() {
            return catalogue_name;
        }

        public void setCatalogue_name(String catalogue_name) {
            this.catalogue_name = catalogue_name;
        }

        public int getCatalogue_id() {
            return catalogue_id;
        }

        public void setCatalogue_id(int catalogue_id) {
            this.catalogue_id = catalogue_id;
        }

        public int getCatalogue_level() {
            return catalogue_level;
        }

        public void setCatalogue_level(int catalogue_level) {
            this.catalogue_level = catalogue_level;
        }

        public int getParent_catalogue_id() {
            return parent_catalogue_id;
        }

        public void setParent_catalogue_id(int parent_catalogue_id) {
            this.parent_catalogue_id = parent_catalogue_id;
        }

        public int getCatalogue_showapp() {
            return catalogue_showapp;
        }

        public void setCatalogue_showapp(int catalogue_showapp) {
            this.catalogue_showapp = catalogue_showapp;
        }
    }
}
