/*
 * Mutable holder of nine String fields, each with a getter and a setter. Every value, including
 * density and mass, is text, so any calculation has to parse it and cope with null or non-numeric
 * input.
 */
package com.zennetro.chembeango.dto;

public class SynItem1 {

    private String name;
    private String v;
    private String c;
    /**
     * SynItem2 also has density, name, m and n. The two classes share no type, so copying between
     * them has to be done field by field.
     */
    private String density;
    private String eq;
    private String m;
    private String mass;
    private String n;
    /**
     * pur, like every other field here, is null until its setter runs.
     */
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

    public void setName(String name) {
        this.name = name;
    }

    public void setV(String v) {
        this.v = v;
    }

    public void setC(String c) {
        this.c = c;
    }

    public void setDensity(String density) {
        this.density = density;
    }

    public void setEq(String eq) {
        this.eq = eq;
    }

    public void setM(String m) {
        this.m = m;
    }

    public void setMass(String mass) {
        this.mass = mass;
    }

    public void setN(String n) {
        this.n = n;
    }

    public void setPur(String pur) {
        this.pur = pur;
    }
}
