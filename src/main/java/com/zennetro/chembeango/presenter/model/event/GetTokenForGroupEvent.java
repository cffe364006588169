/*
 * Has no fields, so every instance carries identical, empty content.
 */
package com.zennetro.chembeango.presenter.model.event;

/**
 * 用于发送管理组的token获取
 */
public class GetTokenForGroupEvent {

    public GetTokenForGroupEvent() {
    }
}
