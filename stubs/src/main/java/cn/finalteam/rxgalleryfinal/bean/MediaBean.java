// Stand-in for RxGalleryFinal (not served by any registry; the app used a copy with remote-image and progress
// fields): a picked image.
package cn.finalteam.rxgalleryfinal.bean;

/**
 * Unlike RxGalleryFinal's MediaBean, which also carries data such as an id, MIME type, size and
 * dates, this stub holds only two paths and display state.
 */
public class MediaBean {
    private String originalPath;
    private String thumbnailBigPath;
    private String remoteImagePath;
    private boolean isShowRemoteImages;
    private boolean showProgress;
    private int progress;

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getThumbnailBigPath() {
        return thumbnailBigPath;
    }

    public void setThumbnailBigPath(String thumbnailBigPath) {
        this.thumbnailBigPath = thumbnailBigPath;
    }

    public String getRemoteImagePath() {
        return remoteImagePath;
    }

    public void setRemoteImagePath(String remoteImagePath) {
        this.remoteImagePath = remoteImagePath;
    }

    public boolean getIsShowRemoteImages() {
        return isShowRemoteImages;
    }

    public void setIsShowRemoteImages(boolean isShowRemoteImages) {
        this.isShowRemoteImages = isShowRemoteImages;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
