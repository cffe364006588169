package com.zennetro.chembeango.dto;

public class SynItem2 {

    private String analysis;
    private String appearance;
    private String density;
    private String m;
    private String n;
    private String name;
    private String yield;

    public String getAnalysis() {
        return analysis;
    }

    public String getAppearance() {
        return appearance;
    }

    public String getDensity() {
        return density;
    }

    public String getM() {
        return m;
    }

    public String getN() {
        return n;
    }

    public String getName() {
        return name;
    }

    public String getYield() {
        return yield;
    }
}
