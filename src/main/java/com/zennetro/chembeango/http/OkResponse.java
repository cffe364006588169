package com.zennetro.chembeango.http;

public class OkResponse {
}
