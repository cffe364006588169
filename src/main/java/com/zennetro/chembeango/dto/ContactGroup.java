/*
 * Group id, name and a member total held as a String, all in public fields.
 */
package com.zennetro.chembeango.dto;

public class ContactGroup {

    public int groupId;
    public String groupName;
    public String totalNumber;
}
