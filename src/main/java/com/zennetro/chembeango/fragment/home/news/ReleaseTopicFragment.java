/*
 * Hosts an editor fragment for composing a question post and simulates media uploads against it.
 * init finds the editor in the activity's fragment manager and creates the failed-upload map. The
 * editor then calls onEditorFragmentInitialized, which sets an empty title and content with
 * placeholders. A media pick comes back through onActivityResult, which appends the file to the
 * editor and starts one of three timed upload threads, chosen by request code. Those threads
 * report progress and success or failure to the editor, and a failed item is recorded so a retry
 * tap can rerun a successful upload for it.
 */
package com.zennetro.chembeango.fragment.home.news;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.DragEvent;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.wordpress.android.editor.EditorFragmentAbstract;
import org.wordpress.android.editor.EditorMediaUploadListener;
import org.wordpress.android.util.helpers.MediaFile;

@EFragment(R.layout.fragment_releasetopic)
public class ReleaseTopicFragment extends BaseBackFragment implements EditorFragmentAbstract.EditorFragmentListener,
        EditorFragmentAbstract.EditorDragAndDropListener {

    private static final int SELECT_IMAGE_MENU_POSITION = 0;

    /**
     * Set in init. Every editor callback and upload thread calls or casts it, so none of them may
     * run before init.
     */
    private EditorFragmentAbstract mEditorFragment;
    /**
     * Maps a local media id to its file URL for each upload that ended in failure. It is
     * synchronized because upload threads add and remove entries off the main thread.
     */
    private Map<String,String> mFailedUploads;

    /**
     * onActivityResult maps these request codes to the normal, failing and slow simulated uploads.
     */
    public static final int ADD_MEDIA_ACTIVITY_REQUEST_CODE = 1111;
    public static final int ADD_MEDIA_FAIL_ACTIVITY_REQUEST_CODE = 1112;
    public static final int ADD_MEDIA_SLOW_NETWORK_REQUEST_CODE = 1113;

    /**
     * Every simulated successful upload gets this remote id, so all uploaded files share it.
     */
    public static final String MEDIA_REMOTE_ID_SAMPLE = "123";

    /**
     * Runs once the editor is ready. It starts the post with an empty title and body and marks it
     * as a local draft.
     */
    @Override
    public void onEditorFragmentInitialized() {
        mEditorFragment.setFeaturedImageSupported(true);
        mEditorFragment.setBlogSettingMaxImageWidth("600");
        mEditorFragment.setDebugModeEnabled(true);

        mEditorFragment.setTitle("");
        mEditorFragment.setContent("");

        mEditorFragment.setTitlePlaceholder("写下你的问题(必选项)");
        mEditorFragment.setContentPlaceholder("问答说明");
        mEditorFragment.setLocalDraft(true);
    }

    /**
     * Returns an empty string, so no auth header is supplied for any URL.
     */
    @Override
    public String onAuthHeaderRequested(String url) {
        return "";
    }

    @Override
    public void onTrackableEvent(EditorFragmentAbstract.TrackableEvent event) {}

    /**
     * Only ids recorded by simulateFileUploadFail can be retried. The retry runs the success path
     * with the stored URL, which then drops the entry from the map.
     */
    @Override
    public void onMediaRetryClicked(String mediaId) {
        if (mFailedUploads.containsKey(mediaId)){
            simulateFileUpload(mediaId,mFailedUploads.get(mediaId));
        }
    }
    @Override
    public void onMediaUploadCancelClicked(String localMediaId, boolean delete) {
    }


    /**
     * Reports progress from 0.1 upward in steps of 0.1, one step every 500 ms, until the value
     * reaches 1.1. That gives about ten updates over roughly five seconds. It then hands the
     * editor a MediaFile with the sample remote id and the original URL. An interrupt ends the
     * thread without a success call.
     */
    private void simulateFileUpload(final String localMediaId, final String url) {
        Thread thread = new Thread() {
            public void run() {
                try  {
                    float i = 0.1f;
                    while (i < 1.1) {
                        sleep(500);
                        ((EditorMediaUploadListener) mEditorFragment).onMediaUploadProgress(localMediaId, i);
                        i += 0.1;
                    }
                    MediaFile mediaFile = new MediaFile();
                    mediaFile.setMediaId(MEDIA_REMOTE_ID_SAMPLE);
                    mediaFile.setFileURL(url);
                    ((EditorMediaUploadListener) mEditorFragment).onMediaUploadSucceeded(localMediaId, mediaFile);

                    // Only remove the upload from that failed uploads map if it's a success,
                    // otherwise the retry button will stop working
                    if (mFailedUploads.containsKey(localMediaId)) {
                        mFailedUploads.remove(localMediaId);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    /**
     * Uses the same pacing but stops below 0.6, so progress climbs to about half before the editor
     * is told the upload failed. It then stores the URL under the local id for a later retry.
     */
    private void simulateFileUploadFail(final String localMediaId,final String mediaUrl) {
        Thread thread = new Thread() {
            public void run() {
                try  {
                    float i = 0.1f;
                    while (i < 0.6) {
                        sleep(500);
                        ((EditorMediaUploadListener) mEditorFragment).onMediaUploadProgress(localMediaId, i);
                        i += 0.1;
                    }
                    ((EditorMediaUploadListener) mEditorFragment).onMediaUploadFailed(localMediaId, getString(R.string.tap_to_try_again));
                    // Stored so that onMediaRetryClicked can find the URL again for this local id.
                    mFailedUploads.put(localMediaId, mediaUrl);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    /**
     * Waits five seconds before any progress, then steps every two seconds, so a full upload takes
     * about 25 seconds.
     */
    private void simulateSlowFileUpload(final String localMediaId, final String url) {
        Thread thread = new Thread() {
            public void run() {
                try  {
                    sleep(5000);
                    float i = 0.1f;
                    while (i < 1.1) {
                        sleep(2000);
                        ((EditorMediaUploadListener) mEditorFragment).onMediaUploadProgress(localMediaId, i);
                        i += 0.1;
                    }

                    MediaFile mediaFile = new MediaFile();
                    mediaFile.setMediaId(MEDIA_REMOTE_ID_SAMPLE);
                    mediaFile.setFileURL(url);
                    ((EditorMediaUploadListener) mEditorFragment).onMediaUploadSucceeded(localMediaId, mediaFile);

                    // Only remove the upload from that failed uploads map if it's a success,
                    // otherwise the retry button will stop working
                    if (mFailedUploads.containsKey(localMediaId)) {
                        mFailedUploads.remove(localMediaId);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result without a content URI, adds nothing.
        if (data == null) {
            return;
        }

        Uri uri = data.getData();
        if (uri == null) {
            return;
        }

        MediaFile mediaFile = new MediaFile();
        // The current time in milliseconds becomes the local media id that links progress
        // callbacks to the inserted item.
        String mediaId = String.valueOf(System.currentTimeMillis());
        mediaFile.setMediaId(mediaId);
        mediaFile.setVideo(uri.toString().contains("video"));
        // Request codes other than the three constants match no case, so the MediaFile is built
        // but never added.
        switch (requestCode) {
            case ADD_MEDIA_ACTIVITY_REQUEST_CODE:
                mEditorFragment.appendMediaFile(mediaFile, uri.toString(), null);
                // Uploads start only when the editor accepts upload callbacks, because the threads
                // cast it to EditorMediaUploadListener.
                if (mEditorFragment instanceof EditorMediaUploadListener) {
                    simulateFileUpload(mediaId, uri.toString());
                }
                break;
            case ADD_MEDIA_FAIL_ACTIVITY_REQUEST_CODE:
                mEditorFragment.appendMediaFile(mediaFile, uri.toString(), null);
                if (mEditorFragment instanceof EditorMediaUploadListener) {
                    simulateFileUploadFail(mediaId, uri.toString());
                }
                break;
            case ADD_MEDIA_SLOW_NETWORK_REQUEST_CODE:
                mEditorFragment.appendMediaFile(mediaFile, uri.toString(), null);
                if (mEditorFragment instanceof EditorMediaUploadListener) {
                    simulateSlowFileUpload(mediaId, uri.toString());
                }
                break;
        }
    }

    BaseActivity mainActivity;
    /**
     * Returns the generated subclass with an empty argument bundle, because only that class calls
     * init after the view exists.
     */
    public static ReleaseTopicFragment_ newInstance() {
        Bundle args = new Bundle();
        ReleaseTopicFragment_ fragment = new ReleaseTopicFragment_();
        fragment.setArguments(args);
        return fragment;
    }
    SharedPreferences preferences;
    String language;
    @AfterViews
    public void init(){
        mainActivity= (BaseActivity)getActivity();
        preferences=mainActivity.sharedPreferences;
        language=preferences.getString("language","en");
        // The layout's <fragment> is a platform fragment, so the activity's fragment manager holds it.
        mEditorFragment = (EditorFragmentAbstract) mainActivity.getFragmentManager().findFragmentById(R.id.postEditor);
        // Created here rather than at declaration, so the retry and upload callbacks depend on
        // init having run.
        mFailedUploads = Collections.synchronizedMap(new HashMap<String, String>());
    }

    @Override
    public void onMediaDropped(ArrayList<Uri> mediaUris) {}

    @Override
    public void onRequestDragAndDropPermissions(DragEvent dragEvent) {

    }

    @Override
    public void saveMediaFile(MediaFile mediaFile) {}

    @Override
    public void onVideoPressInfoRequested(String videoId) {}

    @Override
    public void onSettingsClicked() {}

    @Override
    public void onAddMediaClicked() {}

    @Override
    public void onFeaturedImageChanged(long mediaId) {}
}
