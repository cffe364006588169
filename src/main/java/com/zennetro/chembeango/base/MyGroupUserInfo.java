/*
 * Value holder that ties a group id and user id to a nickname. Only the nickname has a getter and
 * setter, so it is the one field that can change in place.
 */
package com.zennetro.chembeango.base;

/**
 * 群成员在某个群里的昵称（群名片）缓存
 */
public class MyGroupUserInfo {
    private String groupId;
    private String userId;
    private String nickName;

    public MyGroupUserInfo(String groupId, String userId, String nickName) {
        this.groupId = groupId;
        this.userId = userId;
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
