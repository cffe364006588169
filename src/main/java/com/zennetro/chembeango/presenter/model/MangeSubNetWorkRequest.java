/*
 * Wraps one nested value type that holds a name, a description and a remark; the outer class
 * declares nothing else.
 */
package com.zennetro.chembeango.presenter.model;

public class MangeSubNetWorkRequest {

    public static class SubBean {
        private String name;
        private String description;
        private String remark;

        /**
         * All three strings are stored as given; only name can be read back through a getter.
         */
        public SubBean(String name, String description, String remark) {
            this.name = name;
            this.description = description;
            this.remark = remark;
        }

        public String getName() {
            return name;
        }
    }
}
