/*
 * Keeps the target, targetQuality and yield values of one result as strings, each null until set.
 * No number parsing or unit handling happens here, so callers must convert them.
 */
package com.zennetro.chembeango.dto;

/**
 * 一次合成反应
 */
public class TargetList {
    /**
     * target : 5333.31
     * targetQuality : 2.47
     * yield : 5469.12
     */
    /**
     * 目标产物 m/z
     */
    private String target;
    /**
     * 目标产物理论值 g/mol
     */
    private String targetQuality;
    /**
     * 收率 w%
     */
    private String yield;

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTargetQuality() {
        return targetQuality;
    }

    public void setTargetQuality(String targetQuality) {
        this.targetQuality = targetQuality;
    }

    public String getYield() {
        return yield;
    }

    public void setYield(String yield) {
        this.yield = yield;
    }
}
