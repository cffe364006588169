/*
 * Read-only response whose data holds a list of named properties, each an int id and a
 * propertyName, and a map from string keys to lists of values, each an int id and a
 * goodsPropertyValue. The getters return the stored list and map references without copying; each
 * one is null when nothing filled it.
 */
package com.zennetro.chembeango.presenter.model;

import java.util.List;
import java.util.Map;

public class SearchFenLeiResponse {

    private SearchFenLeiResponse.SearchFenLeiResponseInnerData data;

    public SearchFenLeiResponse.SearchFenLeiResponseInnerData getData() {
        return data;
    }

    public static class NameListBean {
        private int id;
        private String propertyName;

        public int getId() {
            return id;
        }

        public String getPropertyName() {
            return propertyName;
        }
    }

    public static class SearchFenLeiResponseInnerData {
        private List<SearchFenLeiResponse.NameListBean> nameList;
        /**
         * Keys are plain strings; nothing in this class relates them to the int ids in nameList.
         */
        private Map<String,List<SearchFenLeiResponse.ValueMap>> valueMap;

        public List<SearchFenLeiResponse.NameListBean> getNameList() {
            return nameList;
        }

        public Map<String,List<SearchFenLeiResponse.ValueMap>> getValueMap() {
            return valueMap;
        }
    }

    public static class ValueMap {
        private String goodsPropertyValue;
        private int id;

        public String getGoodsPropertyValue() {
            return goodsPropertyValue;
        }

        public int getId() {
            return id;
        }
    }
}
