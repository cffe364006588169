/*
 * Holds a page of method search results: a total count, status ints, an End value and a list of
 * HistoryListBean entries. Each entry has IDs, names, a time, a user, a target and SolventListBean
 * items giving solvent names and a percent. All three classes implement Serializable, so the whole
 * tree can be written with Java serialization, which requires every nested type to be Serializable
 * too.
 */
package com.zennetro.chembeango.presenter.model;

import java.io.Serializable;
import java.util.List;

public class SearchMethods implements Serializable{

    /**
     * snake_case unlike the capitalized fields below, and its accessors keep the same spelling.
     */
    private int total_number;
    private int Response;
    private int Success;
    private int End;
    private List<HistoryListBean> MethodList;


    public int getTotal_number() {
        return total_number;
    }

    public void setTotal_number(int total_number) {
        this.total_number = total_number;
    }


    public int getResponse() {
        return Response;
    }

    public void setResponse(int response) {
        Response = response;
    }

    public int getSuccess() {
        return Success;
    }

    public void setSuccess(int success) {
        Success = success;
    }

    public int getEnd() {
        return End;
    }

    public void setEnd(int end) {
        End = end;
    }

    /**
     * getHistoryList and setHistoryList read and write MethodList. No field named HistoryList
     * exists, so any lookup by field name sees MethodList.
     */
    public List<HistoryListBean> getHistoryList() {
        return MethodList;
    }

    public void setHistoryList(List<HistoryListBean> historyList) {
        MethodList = historyList;
    }


    /**
     * Static, so it serializes without an outer SearchMethods instance; a non-static inner class
     * would also carry its enclosing instance.
     */
    public  static class HistoryListBean implements Serializable{

        private int ID;
        private String MethodID;
        private String MethodName;
        private String MethodTime;
        private String UserName;
        private String TargetName;
        private List<SolventListBean> SolventList;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getMethodID() {
            return MethodID;
        }

        public void setMethodID(String MethodID) {
            this.MethodID = MethodID;
        }

        public String getMethodName() {
            return MethodName;
        }

        public void setMethodName(String MethodName) {
            this.MethodName = MethodName;
        }

        public String getMethodTime() {
            return MethodTime;
        }

        public void setMethodTime(String MethodTime) {
            this.MethodTime = MethodTime;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getTargetName() {
            return TargetName;
        }

        public void setTargetName(String TargetName) {
            this.TargetName = TargetName;
        }

        public List<SolventListBean> getSolventList() {
            return SolventList;
        }

        public void setSolventList(List<SolventListBean> SolventList) {
            this.SolventList = SolventList;
        }

        /**
         * Holds two names per solvent, Solvent and SolventEn, plus an int Percent declared between
         * the accessors; Percent is 0 if never set.
         */
        public static class SolventListBean implements Serializable{

            private String Solvent;
            private String SolventEn;

            public String getSolventEn() {
                return SolventEn;
            }

            public void setSolventEn(String solventEn) {
                SolventEn = solventEn;
            }

            private int Percent;

            public String getSolvent() {
                return Solvent;
            }

            public void setSolvent(String Solvent) {
                this.Solvent = Solvent;
            }

            public int getPercent() {
                return Percent;
            }

            public void setPercent(int Percent) {
                this.Percent = Percent;
            }
        }
    }

}
