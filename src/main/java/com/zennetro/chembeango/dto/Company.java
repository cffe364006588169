/*
 * Public status, comName and comId fields, with constants whose values match the spelling of the
 * two name fields.
 */
package com.zennetro.chembeango.dto;

public class Company {

    public static final String COM_ID = "comId";
    public static final String COM_NAME = "comName";

    public int status;
    public String comName;
    public int comId;
}
