/*
 * No fields; the class exists only as a distinct type.
 */
package com.zennetro.chembeango.presenter.model.event;

/**
 * 用于向机器获取所有的分组信息
 */
public class GetAllGroupInfoEvent {

    public GetAllGroupInfoEvent() {
    }
}
