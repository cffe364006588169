/*
 * Carries no fields, so an instance holds nothing beyond its type.
 */
package com.zennetro.chembeango.presenter.model.event;

/**
 * 用于设置用户权限
 */
public class SetAdminAccess2UserSuccessEvent {
    public SetAdminAccess2UserSuccessEvent() {
    }
}
