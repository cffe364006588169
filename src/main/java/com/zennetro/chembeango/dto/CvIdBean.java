/*
 * Holds one int cvId, which is 0 until set and cannot be told apart from a stored 0.
 */
package com.zennetro.chembeango.dto;

public class CvIdBean {

    private int cvId;

    public int getCvId() {
        return cvId;
    }

    public void setCvId(int cvId) {
        this.cvId = cvId;
    }
}
