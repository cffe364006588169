package com.zennetro.chembeango.database.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 本地机房约束的图片
 */
@Entity(nameInDb = "LOCAL_MACHINE_METHODS_IMAGE")
public class LocalMachineMethodsImage {
    @Id
    String path;
    String methodid;

    public LocalMachineMethodsImage(String path, String methodid) {
        this.path = path;
        this.methodid = methodid;
    }

    @Generated(hash = 1156019604)
    public LocalMachineMethodsImage() {
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMethodid() {
        return this.methodid;
    }

    public void setMethodid(String methodid) {
        this.methodid = methodid;
    }
}
