/*
 * Holds a reply made of two int status fields and a list of load-column entries, all stored and
 * returned by plain accessors. Each entry carries a name, a type, a weight, a solvent string, a
 * request code and an error message. Entries compare and hash by name alone. copy moves the
 * descriptive fields from one entry to another but leaves the request code and the error message
 * untouched.
 */
package com.zennetro.chembeango.presenter.model;

import java.util.List;

public class SeparationColumnListResponse {

    private int Response;
    private int Success;
    private List<LoadColumnListBean> LoadColumnList;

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

    public List<LoadColumnListBean> getLoadColumnList() {
        return LoadColumnList;
    }

    public void setLoadColumnList(List<LoadColumnListBean> LoadColumnList) {
        this.LoadColumnList = LoadColumnList;
    }

    /**
     * One load-column entry. Name drives equals and hashCode, so list lookups and hash-based
     * collections treat entries with the same Name as one entry.
     */
    public static class LoadColumnListBean {

        private String Name;
        private int Type;
        private double Weight;
        private int Request;
        private String errorMsg;
        /**
         * Package-private, so classes in this package can set it without going through setSolvent.
         */
        String Solvent;

        @Override
        public boolean equals(Object obj) {
            // Compares Name only. Type, Weight, Solvent, Request and errorMsg are ignored, which
            // matches hashCode.
            return ((LoadColumnListBean) obj).getName().equals(getName());
        }

        @Override
        public int hashCode() {
            return Name == null ? 0 : Name.hashCode();
        }

        public String getSolvent() {
            return Solvent;
        }

        public void setSolvent(String solvent) {
            Solvent = solvent;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public double getWeight() {
            return Weight;
        }

        public void setWeight(double Weight) {
            this.Weight = Weight;
        }

        public int getRequest() {
            return Request;
        }

        public void setRequest(int request) {
            Request = request;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        /**
         * Copies Name, Type, Weight and Solvent from the argument, which must be non-null. Request
         * and errorMsg keep this entry's values.
         */
        public void copy(LoadColumnListBean loadColumn) {
            this.setName(loadColumn.getName());
            this.setType(loadColumn.getType());
            this.setWeight(loadColumn.getWeight());
            this.setSolvent(loadColumn.getSolvent());
        }
    }
}
