/*
 * Mutable record of one set of reaction details. Most values come in name-matched pairs of an int
 * is-field and a String field, such as isPressure with pressure or isSm with smImg. No method
 * links a pair, so setting one leaves its partner unchanged. Accessors store and return values as
 * given, with ints defaulting to 0 and Strings to null.
 */
package com.zennetro.chembeango.dto;

public class EvidenceDetail {

    /**
     * resultType accepts any int; the class defines no allowed values.
     */
    private int resultType;
    private int id;
    private int isCatalyst;
    /**
     * Each is-field is an int, not a boolean, so any int value can be stored and nothing here
     * reduces it to a yes or no.
     */
    private int isPressure;
    private int isSm;
    private int isSolvent;
    private int isTc;
    private int isTemperature;
    private int isTime;
    /**
     * pressure, temperature and time are text, so a value like "25" is not a number here, and no
     * unit is attached or checked.
     */
    private String pressure;
    /**
     * purificationMethod is an int while otherMethod is free text; nothing here requires or clears
     * otherMethod based on the method value.
     */
    private int purificationMethod;
    private String temperature;
    private String time;
    private String catalyst;
    private String character;
    /**
     * isAccept reads 0 until set, the same as a stored 0.
     */
    private int isAccept;
    private String note;
    private String otherMethod;
    /**
     * resultImg and smImg are Strings stored as given; nothing here loads or checks them.
     */
    private String resultImg;
    /**
     * scale is an int while yield is a String, so only scale can be used in arithmetic without
     * parsing.
     */
    private int scale;
    private String smImg;
    private String solvent;
    private String tc;
    private String yield;

    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsCatalyst() {
        return isCatalyst;
    }

    public void setIsCatalyst(int isCatalyst) {
        this.isCatalyst = isCatalyst;
    }

    public int getIsPressure() {
        return isPressure;
    }

    public void setIsPressure(int isPressure) {
        this.isPressure = isPressure;
    }

    public int getIsSm() {
        return isSm;
    }

    public void setIsSm(int isSm) {
        this.isSm = isSm;
    }

    public int getIsSolvent() {
        return isSolvent;
    }

    public void setIsSolvent(int isSolvent) {
        this.isSolvent = isSolvent;
    }

    public int getIsTc() {
        return isTc;
    }

    public void setIsTc(int isTc) {
        this.isTc = isTc;
    }

    public int getIsTemperature() {
        return isTemperature;
    }

    public void setIsTemperature(int isTemperature) {
        this.isTemperature = isTemperature;
    }

    public int getIsTime() {
        return isTime;
    }

    public void setIsTime(int isTime) {
        this.isTime = isTime;
    }

    public String getPressure() {
        return pressure;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public int getPurificationMethod() {
        return purificationMethod;
    }

    public void setPurificationMethod(int purificationMethod) {
        this.purificationMethod = purificationMethod;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCatalyst() {
        return catalyst;
    }

    public void setCatalyst(String catalyst) {
        this.catalyst = catalyst;
    }

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public int getIsAccept() {
        return isAccept;
    }

    public void setIsAccept(int isAccept) {
        this.isAccept = isAccept;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getOtherMethod() {
        return otherMethod;
    }

    public void setOtherMethod(String otherMethod) {
        this.otherMethod = otherMethod;
    }

    public String getResultImg() {
        return resultImg;
    }

    public void setResultImg(String resultImg) {
        this.resultImg = resultImg;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public String getSmImg() {
        return smImg;
    }

    public void setSmImg(String smImg) {
        this.smImg = smImg;
    }

    public String getSolvent() {
        return solvent;
    }

    public void setSolvent(String solvent) {
        this.solvent = solvent;
    }

    public String getTc() {
        return tc;
    }

    public void setTc(String tc) {
        this.tc = tc;
    }

    public String getYield() {
        return yield;
    }

    public void setYield(String yield) {
        this.yield = yield;
    }
}
