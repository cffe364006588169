/*
 * Groups four SynItem1 lists (solvent, mainSubstrate, secondarySubstrate, catelyst), three strings
 * (temp, pressure, time) and two SynItem2 lists (target, byproduct) behind plain getters and
 * setters. Every field starts non-null, as an empty string or an empty ArrayList, so callers can
 * add to any list straight after construction.
 */
package com.zennetro.chembeango.dto;

import java.util.ArrayList;
import java.util.List;

public class SynP1 {
    private String title = "";
    private String materialImg = "";

    private List<SynItem1> solvent = new ArrayList<>();
    private List<SynItem1> mainSubstrate = new ArrayList<>();
    private List<SynItem1> secondarySubstrate = new ArrayList<>();
    private List<SynItem1> catelyst = new ArrayList<>();

    /**
     * No unit or number format is enforced on these three values; they are stored exactly as
     * given.
     */
    private String temp = "";    // 温度
    private String pressure = "";   // 压力
    private String time = "";   // 时间

    private List<SynItem2> target = new ArrayList<>();
    private List<SynItem2> byproduct = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMaterialImg() {
        return materialImg;
    }

    public void setMaterialImg(String materialImg) {
        this.materialImg = materialImg;
    }

    /**
     * Getters hand out the live list, so adding to the returned list changes this object without
     * any setter call.
     */
    public List<SynItem1> getSolvent() {
        return solvent;
    }

    /**
     * Setters store the caller's list reference without copying, so later changes to that list
     * show up here, and passing null replaces the non-null default.
     */
    public void setSolvent(List<SynItem1> solvent) {
        this.solvent = solvent;
    }

    public List<SynItem1> getMainSubstrate() {
        return mainSubstrate;
    }

    public void setMainSubstrate(List<SynItem1> mainSubstrate) {
        this.mainSubstrate = mainSubstrate;
    }

    public List<SynItem1> getSecondarySubstrate() {
        return secondarySubstrate;
    }

    public void setSecondarySubstrate(List<SynItem1> secondarySubstrate) {
        this.secondarySubstrate = secondarySubstrate;
    }

    public List<SynItem1> getCatelyst() {
        return catelyst;
    }

    public void setCatelyst(List<SynItem1> catelyst) {
        this.catelyst = catelyst;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getPressure() {
        return pressure;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<SynItem2> getTarget() {
        return target;
    }

    public void setTarget(List<SynItem2> target) {
        this.target = target;
    }

    public List<SynItem2> getByproduct() {
        return byproduct;
    }

    public void setByproduct(List<SynItem2> byproduct) {
        this.byproduct = byproduct;
    }
}
