/*
 * Chemical entry kept in public fields. getName and setName read and write the same public name
 * field, so direct field access and the accessors always stay in step.
 */
package com.zennetro.chembeango.dto;

public class Chemical {

    public String cas;
    public int syn;
    public int id;
    public int sup;
    public String image;
    public String name;
    public String sep;
    public String formula;
    public String molar;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
