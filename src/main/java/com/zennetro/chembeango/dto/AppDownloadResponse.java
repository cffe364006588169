/*
 * Two public strings; size is text, so it must be parsed before any arithmetic.
 */
package com.zennetro.chembeango.dto;

public class AppDownloadResponse {

    public String size;
    public String url;
}
