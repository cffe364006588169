/*
 * Mutable bean for one instrument, holding a name, a number kept as text and two int fields.
 */
package com.zennetro.chembeango.dto;

public class Device {

    private String instrumentName;
    /**
     * instrumentNumber is a String, so leading zeros are kept: "007" stays "007" rather than
     * becoming 7.
     */
    private String instrumentNumber;
    private int id;
    /**
     * separateFlag accepts any int; no allowed values are enforced.
     */
    private int separateFlag;

    public String getInstrumentName() {
        return instrumentName;
    }

    public void setInstrumentName(String instrumentName) {
        this.instrumentName = instrumentName;
    }

    public String getInstrumentNumber() {
        return instrumentNumber;
    }

    public void setInstrumentNumber(String instrumentNumber) {
        this.instrumentNumber = instrumentNumber;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSeparateFlag() {
        return separateFlag;
    }

    public void setSeparateFlag(int separateFlag) {
        this.separateFlag = separateFlag;
    }
}
