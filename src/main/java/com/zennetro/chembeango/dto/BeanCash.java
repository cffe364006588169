/*
 * Three public String fields with no accessors, read and written directly.
 */
package com.zennetro.chembeango.dto;

public class BeanCash {

    public String amount;
    public String event;
    public String time;
}
