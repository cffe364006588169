package com.zennetro.chembeango.dto.shop;

/**
 * Mutable pair of two Strings, com and code, each null until its setter runs.
 */
public class KuaiDiBean {

    private String com;
    private String code;

    public String getCom() {
        return com;
    }

    public void setCom(String com) {
        this.com = com;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
