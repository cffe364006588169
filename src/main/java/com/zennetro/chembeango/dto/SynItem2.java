package com.zennetro.chembeango.dto;

/**
 * Mutable holder of seven String fields (analysis, appearance, density, name, yield, m and n),
 * each with a getter and a setter and no checks.
 */
public class SynItem2 {

    private String analysis;
    private String appearance;
    private String density;
    private String m;
    private String n;
    private String name;
    /**
     * yield is text, so the caller must parse any numeric value. It is null until set.
     */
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

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public void setAppearance(String appearance) {
        this.appearance = appearance;
    }

    public void setDensity(String density) {
        this.density = density;
    }

    public void setM(String m) {
        this.m = m;
    }

    public void setN(String n) {
        this.n = n;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setYield(String yield) {
        this.yield = yield;
    }
}
