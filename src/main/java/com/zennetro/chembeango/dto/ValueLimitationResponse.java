/*
 * Exposes public describe and cash strings, with CASH and DESCRIBE naming each field as text.
 */
package com.zennetro.chembeango.dto;

public class ValueLimitationResponse {
    public static String CASH = "cash";
    public static String DESCRIBE = "describe";

    public String describe;
    public String cash;

}
