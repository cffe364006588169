package com.zennetro.chembeango.database.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 存储：“机房约束”类型的数据。
 */
@Entity(nameInDb = "LOCAL_MACHINE_MTHODS_DATA")
public class LocalMachineMthodsData {
    @Id
    String methodid;

    /**
     * 一个methodid存储一个methodinfo。
     */
    String infos;
    public LocalMachineMthodsData(String methodid, String infos) {
        this.methodid = methodid;
        this.infos = infos;
    }

    @Generated(hash = 719573733)
    public LocalMachineMthodsData() {
    }

    public String getMethodid() {
        return this.methodid;
    }

    public void setMethodid(String methodid) {
        this.methodid = methodid;
    }

    public String getInfos() {
        return this.infos;
    }

    public void setInfos(String infos) {
        this.infos = infos;
    }

}
