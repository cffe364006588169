// Stand-in for the WordPress-Android util module (not published to any registry): a media item of the editor.
package org.wordpress.android.util.helpers;

public class MediaFile {
    private String mMediaId;
    private String mFileURL;
    private boolean mVideo;

    public String getMediaId() {
        return mMediaId;
    }

    public void setMediaId(String mediaId) {
        mMediaId = mediaId;
    }

    public String getFileURL() {
        return mFileURL;
    }

    public void setFileURL(String fileURL) {
        mFileURL = fileURL;
    }

    public boolean isVideo() {
        return mVideo;
    }

    public void setVideo(boolean video) {
        mVideo = video;
    }
}
