package com.zennetro.chembeango.database.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 已上传过的data，将methodid存入表中，下次则不上传
 */
@Entity(nameInDb = "LOCAL_METHODS_HAS_UPLOAD")
public class LocalMethodsHasUpload {
    @Id
    String methodid;
    public LocalMethodsHasUpload(String methodid) {
        this.methodid = methodid;
    }

    @Generated(hash = 1937702943)
    public LocalMethodsHasUpload() {
    }

    public String getMethodid() {
        return this.methodid;
    }

    public void setMethodid(String methodid) {
        this.methodid = methodid;
    }
}
