package com.zennetro.chembeango.dto;

public class SynItem1 {

    private String name;
    private String v;
    private String c;
    private String density;
    private String eq;
    private String m;
    private String mass;
    private String n;
    private String pur;

    public String getName() {
        return name;
    }

    public String getV() {
        return v;
    }

    public String getC() {
        return c;
    }

    public String getDensity() {
        return density;
    }

    public String getEq() {
        return eq;
    }

    public String getM() {
        return m;
    }

    public String getMass() {
        return mass;
    }

    public String getN() {
        return n;
    }

    public String getPur() {
        return pur;
    }
}
