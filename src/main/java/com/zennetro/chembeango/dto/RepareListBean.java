/*
 * Mutable record of one list entry: int type and flag codes, action text, String id, number,
 * remark and version, and two timestamps held as longs. Every accessor reads or writes its field
 * directly, with no checks.
 */
package com.zennetro.chembeango.dto;

public class RepareListBean {

    /**
     * type and flag are primitives, so when nothing assigns them they read as 0 rather than null.
     */
    private int type;
    private String action;
    private int flag;
    /**
     * createDate and repairDate are longs, unlike the String times used by most other classes in
     * this package; this class does not define their unit.
     */
    private long createDate;
    /**
     * id is a String here, not an int.
     */
    private String id;
    private String number;
    private String remark;
    private long repairDate;
    private String version;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getRepairDate() {
        return repairDate;
    }

    public void setRepairDate(long repairDate) {
        this.repairDate = repairDate;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
