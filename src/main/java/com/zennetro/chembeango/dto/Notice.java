/*
 * Holds three public fields, content, time and an int type, that are used directly with no
 * accessors.
 */
package com.zennetro.chembeango.dto;

public class Notice {

    public String content;
    public String time;
    public int type;
}
