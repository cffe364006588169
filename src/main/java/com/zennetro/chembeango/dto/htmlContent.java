/*
 * Wraps one public content string, read directly or through content(), and set by setcontent.
 */
package com.zennetro.chembeango.dto;

public class htmlContent {
    /**
     *   描述 content
     */

    public String content;

    public String content() {
        return content;
    }

    public void setcontent(String content) {
        this.content = content;
    }
}
