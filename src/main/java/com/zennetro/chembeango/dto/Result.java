package com.zennetro.chembeango.dto;

public class Result {

    public String data;
    public boolean success;
    public String errorMessage;
}
