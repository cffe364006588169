/*
 * Empty class with no state, so any instance is interchangeable with any other.
 */
package com.zennetro.chembeango.presenter.model.event;

public class GetTokenErrorEvent {

    /**
     * 获取token失败
     */
    public GetTokenErrorEvent() {
    }
}
