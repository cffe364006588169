/*
 * Holds one MACHINE_INFO row as plain fields with getters and setters; MachineInfoDao reads and
 * writes that table through these accessors.
 */
package com.zennetro.chembeango.database.bean;

import org.greenrobot.greendao.annotation.Entity;

/**
 * No field carries an id annotation, so MachineInfoDao uses Void as its key type.
 */
@Entity
public class MachineInfo {
    private String InstrumentNumber;
    private String InstrumentName;
    /**
     * The numeric fields are boxed Long so that a SQL NULL in their columns can be held as null
     * instead of being forced to zero.
     */
    private Long Response;
    private Long Success;
    private Long SeparateFlag;
    private Long language;
    private String secretKey;

    public MachineInfo() {
    }

    /**
     * The argument order matches the column ordinals 0 to 6 that MachineInfoDao.readEntity passes
     * in, so reordering these parameters would put values in the wrong fields.
     */
    public MachineInfo(String instrumentNumber, String instrumentName, Long response, Long success, Long separateFlag, Long language, String secretKey) {
        InstrumentNumber = instrumentNumber;
        InstrumentName = instrumentName;
        Response = response;
        Success = success;
        SeparateFlag = separateFlag;
        this.language = language;
        this.secretKey = secretKey;
    }

    public String getInstrumentNumber() {
        return this.InstrumentNumber;
    }

    public void setInstrumentNumber(String InstrumentNumber) {
        this.InstrumentNumber = InstrumentNumber;
    }

    public String getInstrumentName() {
        return this.InstrumentName;
    }

    public void setInstrumentName(String InstrumentName) {
        this.InstrumentName = InstrumentName;
    }

    public Long getResponse() {
        return this.Response;
    }

    public void setResponse(Long Response) {
        this.Response = Response;
    }

    public Long getSuccess() {
        return this.Success;
    }

    public void setSuccess(Long Success) {
        this.Success = Success;
    }

    public Long getSeparateFlag() {
        return this.SeparateFlag;
    }

    public void setSeparateFlag(Long SeparateFlag) {
        this.SeparateFlag = SeparateFlag;
    }

    public Long getLanguage() {
        return this.language;
    }

    public void setLanguage(Long language) {
        this.language = language;
    }

    public String getSecretKey() {
        return this.secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

}
