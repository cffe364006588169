/*
 * Represents one downloadable entry as an adapter list item, holding its UUid, name, file-size
 * string, item type, progress and a downloading flag. Identity follows UUid: equals compares only
 * UUid, and hashCode uses UUid's hash, falling back to the identity hash when UUid is null.
 * Calling setUUid while the item is inside a hash-based collection changes its hash, which can
 * leave it impossible to find there.
 */
package com.zennetro.chembeango.presenter.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MultiDownLoadItem implements MultiItemEntity {


    private boolean downloadIng; //是否正在下载
    private int progress;       //下载进度
    /**
     * Returned by getItemType, which the multi-type adapter uses to choose the layout for this
     * item.
     */
    private int itemType;
    private String name;

    /**
     * Equality depends only on UUid; name, size, progress and type are ignored. When the other
     * item's UUid is null the result is false unless it is this same item, so two distinct items
     * without a UUid never match.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof MultiDownLoadItem) {
            MultiDownLoadItem downLoadItem = (MultiDownLoadItem) obj;
            if (downLoadItem.UUid == null) {
                return false;
            }

            if (downLoadItem.UUid.equals(UUid)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals: an item with a null UUid equals only itself, so the identity hash keeps
        // the equals/hashCode contract.
        return UUid == null ? super.hashCode() : UUid.hashCode();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getName() {
        return name;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Leaves UUid null, so this item equals only itself and hashes by identity.
     */
    public MultiDownLoadItem(String name, int itemType) {
        this.name = name;
        this.itemType = itemType;
    }

    public MultiDownLoadItem(String UUid, String name, String fileSize, int itemType) {
        this.UUid = UUid;
        this.name = name;
        this.fileSize = fileSize;
        this.itemType = itemType;
    }

    public MultiDownLoadItem() {

    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Stored without a range check; callers decide the scale.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isDownloadIng() {
        return downloadIng;
    }

    public void setDownloadIng(boolean downloadIng) {
        this.downloadIng = downloadIng;
    }

    public void setUUid(String UUid) {
        this.UUid = UUid;
    }

    public String getUUid() {
        return UUid;
    }

    private String UUid;
    private String fileSize;
}
