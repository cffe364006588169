package com.zennetro.chembeango.dto;

public class BCResendItemBean {

}
