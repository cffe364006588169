// Stand-in for the WordPress-Android editor module (not published to any registry): upload progress callbacks.
package org.wordpress.android.editor;

import org.wordpress.android.util.helpers.MediaFile;

public interface EditorMediaUploadListener {
    void onMediaUploadSucceeded(String localId, MediaFile mediaFile);

    void onMediaUploadProgress(String localId, float progress);

    void onMediaUploadFailed(String localId, String errorMessage);
}
