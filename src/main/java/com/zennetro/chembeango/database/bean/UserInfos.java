/*
 * Cached chat-user profile row in USER_INFOS. It holds a local auto-assigned id plus the remote
 * userid and the name, portrait and status strings.
 */
package com.zennetro.chembeango.database.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

/**
 * 聊天用户信息缓存，userid唯一
 */
@Entity
public class UserInfos {
    /**
     * Database key only; it is independent of userid and stays null until the row is inserted.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Backed by a UNIQUE column, so a second row with the same non-null userid cannot be inserted;
     * SQLite still allows several rows whose userid is null.
     */
    @Unique
    private String userid;
    private String username;
    private String portrait;
    private String status;

    public UserInfos(Long id, String userid, String username, String portrait, String status) {
        this.id = id;
        this.userid = userid;
        this.username = username;
        this.portrait = portrait;
        this.status = status;
    }

    public UserInfos() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserid() {
        return this.userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPortrait() {
        return this.portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
