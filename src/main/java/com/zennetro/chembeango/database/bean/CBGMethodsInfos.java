/*
 * A greenDAO entity holding one synced method record: a primitive long key mapped to the _id
 * column and a text payload, both read and written by CBGMethodsInfosDao.
 */
package com.zennetro.chembeango.database.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 从CBG服务器同步下来的分离方法，id为服务器方法id，infos为方法内容(json)
 */
@Entity
public class CBGMethodsInfos {
    /**
     * Primitive long, so the key can never be null and an unset id reads as 0.
     */
    @Id
    private long id;
    private String infos;

    public CBGMethodsInfos(long id, String infos) {
        this.id = id;
        this.infos = infos;
    }

    public CBGMethodsInfos() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getInfos() {
        return this.infos;
    }

    public void setInfos(String infos) {
        this.infos = infos;
    }
}
