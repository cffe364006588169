/*
 * Response that holds a list of user entries. Each entry has a checked flag, username,
 * cbgUserName, roleId and a password that can be set but not read back.
 */
package com.zennetro.chembeango.presenter.model;

import java.util.List;

public class UsersResponse {

    private List<UsersResponse.DataBean> data;

    public List<UsersResponse.DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private boolean checked;
        private String username;
        private String cbgUserName;
        private int roleId;
        private String password;

        /**
         * The only constructor takes just the username, so there is no no-arg constructor; checked
         * starts false, roleId starts at 0 and the other strings start null.
         */
        public DataBean(String username) {
            this.username = username;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getUsername() {
            return username;
        }

        public String getCbgUserName() {
            return cbgUserName;
        }

        public void setCbgUserName(String cbgUserName) {
            this.cbgUserName = cbgUserName;
        }

        public int getRoleId() {
            return roleId;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
