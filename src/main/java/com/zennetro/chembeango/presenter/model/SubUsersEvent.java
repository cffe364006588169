/*
 * Wraps a map from string keys to lists of UsersResponse.DataBean. The reference is final, but the
 * map and lists stay shared with the caller who built them.
 */
package com.zennetro.chembeango.presenter.model;

import java.util.List;
import java.util.Map;

/**
 * 通知保存子用户更改列表
 */
public class SubUsersEvent {
    private final Map<String, List<UsersResponse.DataBean>> users;

    public Map<String, List<UsersResponse.DataBean>> getUsers() {
        return users;
    }

    public SubUsersEvent(Map<String, List<UsersResponse.DataBean>> users) {
        this.users = users;
    }
}
