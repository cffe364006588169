/*
 * Pair of a type string and a name string, fixed in the constructor and exposed through getters
 * only.
 */
package com.zennetro.chembeango.presenter.model;

public class ShouQiType {

    private String type;
    private String name;

    public ShouQiType(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
