/*
 * Holds a single fileName String, which is null until set.
 */
package com.zennetro.chembeango.dto;

public class FileResult {

    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
