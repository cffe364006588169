/*
 * Exposes id and mine through getters only; with no setters, both stay 0 unless they are written
 * by other means.
 */
package com.zennetro.chembeango.dto;

public class EnquireManagerListBean {

    private int id;
    private int mine;

    public int getId() {
        return id;
    }

    public int getMine() {
        return mine;
    }
}
