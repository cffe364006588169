package com.zennetro.chembeango.dto;

/**
 * Mutable pair of a solvent id and a name, both Strings. The id is text rather than a number, and
 * both read null until set.
 */
public class SolventItem {

    private String solventId;
    private String solventName;

    public String getSolventId() {
        return solventId;
    }

    public void setSolventId(String solventId) {
        this.solventId = solventId;
    }

    public String getSolventName() {
        return solventName;
    }

    public void setSolventName(String solventName) {
        this.solventName = solventName;
    }
}
