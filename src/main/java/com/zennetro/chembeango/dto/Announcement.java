/*
 * Four public String fields, read and written directly with no accessors.
 */
package com.zennetro.chembeango.dto;

public class Announcement {

    public String from;
    public String id;
    public String time;
    public String title;
}
