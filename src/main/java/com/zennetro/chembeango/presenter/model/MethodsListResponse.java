/*
 * Holds a page of method entries: two integer status codes, a total_number count and a list of
 * MethodListBean entries, each describing one method by ID, name, time, user, target name and
 * solvents. Each entry also carries two flags that are separate from that data: isTitle, set
 * through a constructor or setTitle, and hasUpload, which starts false. The solvent beans carry a
 * name, an English name and an int percent, all stored exactly as given.
 */
package com.zennetro.chembeango.presenter.model;

import java.util.List;

public class MethodsListResponse {

    /**
     * Stored as received; nothing compares it with the size of MethodList.
     */
    private int total_number;
    private int Response;
    private int Success;
    private List<MethodListBean> MethodList;

    public int getTotal_number() {
        return total_number;
    }

    public void setTotal_number(int total_number) {
        this.total_number = total_number;
    }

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

    public List<MethodListBean> getMethodList() {
        return MethodList;
    }

    public void setMethodList(List<MethodListBean> MethodList) {
        this.MethodList = MethodList;
    }

    public static class MethodListBean {

        /**
         * Explicitly initialised to false, which is also the default value for a boolean field.
         */
        private boolean hasUpload = false;

        /**
         * Package-private, and its accessors are named isTitle and setTitle, so bean-style mapping
         * treats it as a property named title.
         */
        boolean isTitle;
        private String TargetName;

        /**
         * Leaves isTitle false and every String and list null.
         */
        public MethodListBean() {
        }

        /**
         * Sets only the title flag; every other field stays null or false.
         */
        public MethodListBean(boolean isTitle) {
            this.isTitle = isTitle;
        }

        public boolean isTitle() {
            return isTitle;
        }

        public void setTitle(boolean title) {
            isTitle = title;
        }

        public boolean isHasUpload() {
            return hasUpload;
        }

        public void setHasUpload(boolean hasUpload) {
            this.hasUpload = hasUpload;
        }

        public String getTargetName() {
            return TargetName;
        }

        public void setTargetName(String TargetName) {
            this.TargetName = TargetName;
        }

        private String ID;
        private String MethodID;
        private String MethodName;
        private String MethodTime;
        private String UserName;
        private List<SolventListBean> SolventList;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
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

        public List<SolventListBean> getSolventList() {
            return SolventList;
        }

        public void setSolventList(List<SolventListBean> SolventList) {
            this.SolventList = SolventList;
        }

        /**
         * Percent is an int with no range check, and nothing checks that the percents in one
         * SolventList add up to any total.
         */
        public static class SolventListBean {

            private String Solvent;
            private int Percent;
            private String SolventEn;

            public String getSolventEn() {
                return SolventEn;
            }

            public void setSolventEn(String solventEn) {
                SolventEn = solventEn;
            }

            /**
             * Sets Solvent and Percent only; SolventEn stays null until setSolventEn is called.
             */
            public SolventListBean(String solvent, int percent) {
                this.Solvent = solvent;
                Percent = percent;
            }

            /**
             * Needed because declaring the two-argument constructor removes the implicit
             * no-argument one.
             */
            public SolventListBean() {
            }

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
