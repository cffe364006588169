/*
 * Describes one material row with an equivalent, a material name and a quality. All three are kept
 * as strings, so amounts are neither parsed nor range-checked here.
 */
package com.zennetro.chembeango.dto;

public class MaterialList {

    private String equivalent;
    private String material;
    private String quality;

    public String getEquivalent() {
        return equivalent;
    }

    public void setEquivalent(String equivalent) {
        this.equivalent = equivalent;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }
}
