/*
 * A greenDAO entity describing one image: the numeric id of the method it belongs to, a tag, its
 * position, and the path where the file was saved locally. None of its fields is annotated as the
 * key, unlike the other entities here.
 */
package com.zennetro.chembeango.database.bean;

import org.greenrobot.greendao.annotation.Entity;

/**
 * 分离方法的图片，methodId对应CBGMethodsInfos的id
 */
@Entity
public class ImagesInfo {
    /**
     * A primitive long, so an image created through the no-argument constructor and never assigned
     * holds 0. Nothing here checks that the method record exists.
     */
    private long methodId;
    private String tag;
    /**
     * A primitive int, so its default is 0 rather than null.
     */
    private int position;
    private String localSavePath;

    public ImagesInfo(long methodId, String tag, int position, String localSavePath) {
        this.methodId = methodId;
        this.tag = tag;
        this.position = position;
        this.localSavePath = localSavePath;
    }

    public ImagesInfo() {
    }

    public long getMethodId() {
        return this.methodId;
    }

    public void setMethodId(long methodId) {
        this.methodId = methodId;
    }

    public String getTag() {
        return this.tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getLocalSavePath() {
        return this.localSavePath;
    }

    public void setLocalSavePath(String localSavePath) {
        this.localSavePath = localSavePath;
    }
}
