package com.zennetro.chembeango.presenter.model;

public class MangeSubNetWorkRequest {

    public static class SubBean {
        private String name;

        public SubBean(String name, String arg1, String arg2) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
