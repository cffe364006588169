/*
 * Mutable bean of five String fields describing one chemical. Its getters and setters store and
 * return values unchanged, and all five fields read null until set.
 */
package com.zennetro.chembeango.dto;

public class ChemicalDetailNew {

    /**
     * enName and chName are independent: setting one neither fills nor changes the other, so
     * either can be null while the other is set.
     */
    private String enName;
    private String chName;
    private String cas;
    private String moleFormula;
    private String chemicalImgName;

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getChName() {
        return chName;
    }

    public void setChName(String chName) {
        this.chName = chName;
    }

    public String getCas() {
        return cas;
    }

    public void setCas(String cas) {
        this.cas = cas;
    }

    public String getMoleFormula() {
        return moleFormula;
    }

    public void setMoleFormula(String moleFormula) {
        this.moleFormula = moleFormula;
    }

    public String getChemicalImgName() {
        return chemicalImgName;
    }

    public void setChemicalImgName(String chemicalImgName) {
        this.chemicalImgName = chemicalImgName;
    }
}
