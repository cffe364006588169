/*
 * A single name and value pair of public Strings, with no accessors.
 */
package com.zennetro.chembeango.dto;

public class ChemicalDetail {

    public String value;
    public String name;
}
