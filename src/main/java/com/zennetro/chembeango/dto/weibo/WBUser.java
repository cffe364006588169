/*
 * Holds three public string fields, avatar_large, gender and screen_name, with no accessors.
 */
package com.zennetro.chembeango.dto.weibo;

public class WBUser {

    public String avatar_large;
    public String gender;
    public String screen_name;
}
