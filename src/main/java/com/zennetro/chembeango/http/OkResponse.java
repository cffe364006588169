package com.zennetro.chembeango.http;

/**
 * Result handed to an OkPostListener.
 */
public class OkResponse {
}
