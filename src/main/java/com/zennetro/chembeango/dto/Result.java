/*
 * Result holder with public fields for data text, a success flag and an error message.
 */
package com.zennetro.chembeango.dto;

public class Result {

    public String data;
    /**
     * success is a boxed Boolean, so it can be null as well as true or false. Unboxing a null
     * value throws NullPointerException.
     */
    public Boolean success;
    public String errorMessage;
}
