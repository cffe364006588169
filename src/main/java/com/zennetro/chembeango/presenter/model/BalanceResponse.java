/*
 * Gson-based parsing of a balance reply and its nested data object, either from the whole JSON
 * text or from the text stored under one key of an outer JSON object. Fields inherited from
 * BaseResponse are filled by the same Gson pass, and DataBean's balance, pended and unclaimed ints
 * come from the JSON member named data.
 */
package com.zennetro.chembeango.presenter.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceResponse extends BaseResponse{

    private DataBean data;

    public static BalanceResponse objectFromData(String str) {

        return new Gson().fromJson(str, BalanceResponse.class);
    }

    /**
     * Reads str as a JSON object and parses the string value under key; a malformed str or a
     * missing key raises JSONException, which is printed and turned into a null result.
     */
    public static BalanceResponse objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), BalanceResponse.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<BalanceResponse> arrayBalanceResponseFromData(String str) {

        // The anonymous TypeToken subclass keeps the ArrayList<BalanceResponse> element type,
        // which a plain class literal would lose to erasure, so Gson builds BalanceResponse items
        // rather than generic maps.
        Type listType = new TypeToken<ArrayList<BalanceResponse>>(){}.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Same key lookup as the single-object variant, but a JSONException yields a new empty list
     * instead of null, so callers on that path need no null check.
     */
    public static List<BalanceResponse> arrayBalanceResponseFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<BalanceResponse>>(){}.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int balance;
        private int pended;
        private int unclaimed;

        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        /**
         * Mirrors BalanceResponse.objectFromData(str, key) for a bare DataBean: null on a
         * JSONException.
         */
        public static DataBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), DataBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<DataBean> arrayDataBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<DataBean>>(){}.getType();

            return new Gson().fromJson(str, listType);
        }

        public static List<DataBean> arrayDataBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<DataBean>>(){}.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }

        public int getBalance() {
            return balance;
        }

        public void setBalance(int balance) {
            this.balance = balance;
        }

        public int getPended() {
            return pended;
        }

        public void setPended(int pended) {
            this.pended = pended;
        }

        public int getUnclaimed() {
            return unclaimed;
        }

        public void setUnclaimed(int unclaimed) {
            this.unclaimed = unclaimed;
        }
    }
}
