/*
 * Pair of a value string and a name string, set only in the constructor and read back through
 * getters; there are no setters.
 */
package com.zennetro.chembeango.presenter.model;

public class StartRack {

    private String value;
    private String name;

    public StartRack(String value, String name) {
        this.value = value;
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
