/*
 * Hosts a rich-text editor fragment where the user writes a topic's title and body and inserts
 * images, then hands the text on to a detail screen. Picked images are decoded, compressed, cached
 * and uploaded on a worker thread. Each upload is tracked by its index in uploadingFiles, and the
 * server reply uses that index to find the MediaFile to insert with the returned image URL. The
 * progress and success the editor shows come from timed simulation threads that call the
 * fragment's upload listener. The editor fragment must be attached through onAttachFragment before
 * any editor, menu or upload callback runs, since each of them uses it.
 */
package com.zennetro.chembeango.activity.news;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.DragEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.dto.RecentNewsResponse;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.BitmapUtils;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.wordpress.android.editor.EditorFragmentAbstract;
import org.wordpress.android.editor.EditorMediaUploadListener;
import org.wordpress.android.editor.ImageSettingsDialogFragment;
import org.wordpress.android.util.AppLog;
import org.wordpress.android.util.helpers.MediaFile;

public class ReleaseTopicActivity extends BaseActivity implements EditorFragmentAbstract.EditorFragmentListener,
        HttpRequestInterface, EditorFragmentAbstract.EditorDragAndDropListener {

    /**
     * Intent extra keys read in onEditorFragmentInitialized to seed the editor; DRAFT_PARAM
     * defaults to true when absent.
     */
    public static final String TITLE_PARAM = "TITLE_PARAM";
    public static final String CONTENT_PARAM = "CONTENT_PARAM";
    public static final String TITLE_PLACEHOLDER_PARAM = "TITLE_PLACEHOLDER_PARAM";
    public static final String CONTENT_PLACEHOLDER_PARAM = "CONTENT_PLACEHOLDER_PARAM";
    public static final String DRAFT_PARAM = "DRAFT_PARAM";

    /**
     * Media id put on every file that a simulated upload reports as succeeded, in place of the
     * local timestamp id.
     */
    public static final String MEDIA_REMOTE_ID_SAMPLE = "123";

    /**
     * Item id of the single context-menu entry, matched again in onContextItemSelected.
     */
    private static final int SELECT_IMAGE_MENU_POSITION = 0;

    /**
     * Request codes for onActivityResult: the context menu starts the picker with
     * ADD_MEDIA_ACTIVITY_REQUEST_CODE, and the other two route a picked item to the simulated
     * failing or slow upload.
     */
    public static final int ADD_MEDIA_ACTIVITY_REQUEST_CODE = 1111;
    public static final int ADD_MEDIA_FAIL_ACTIVITY_REQUEST_CODE = 1112;
    public static final int ADD_MEDIA_SLOW_NETWORK_REQUEST_CODE = 1113;
    /**
     * Most recent picked item and its local id, overwritten on each activity result; asynchronous
     * work gets them as arguments or through uploadingFiles rather than rereading these fields.
     */
    private MediaFile mediaFile;
    private String mediaId;
    /**
     * Items picked for upload; each upload's request code is its index here.
     */
    private ArrayList<MediaFile> uploadingFiles = new ArrayList<>();
    /**
     * UI language code from preferences, default en, passed to CommonUtils.getStringResId for
     * every label, hint and toast.
     */
    private String language;
    /**
     * Set in onAttachFragment; every editor call in this class goes through it.
     */
    private EditorFragmentAbstract mEditorFragment;
    /**
     * Maps a local media id to the URL of an upload that the simulated failure marked failed; read
     * by onMediaRetryClicked and cleared when a simulated upload for that id succeeds, and written
     * from worker threads.
     */
    private Map<String, String> mFailedUploads;
    /**
     * Goods name and URL from the launching intent, forwarded unchanged to the detail screen.
     */
    private String goodsName,goodsUrl;


    private TextView toolbar_title;//标题文字
    private ImageView toolbar_rightImage;//右标题图片
    private Toolbar toolbar;


    /**
     * Either value is null when the launcher did not set that extra.
     */
    private void initData() {
        goodsName = getIntent().getStringExtra("goodsName");
        goodsUrl = getIntent().getStringExtra("goodsUrl");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_releasetopic);
        initData();
        mFailedUploads = new HashMap<>();
        language = sharedPreferences.getString("language" , "en");
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_rightImage = (ImageView) findViewById(R.id.toolbar_rightImage);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title.setText(getString(CommonUtils.getStringResId(this, "releaseTopic", language)));
        toolbar_rightImage.setBackgroundResource(R.mipmap.ic_arrow_next_white_24dp);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // An empty title shows a hint and stays on this screen; otherwise title, content and goods
        // extras go to the detail screen with request code 1011, which onActivityResult treats as
        // completion.
        toolbar_rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mEditorFragment.getTitle().equals("")){
                    toast.show(getString(CommonUtils.getStringResId(ReleaseTopicActivity.this ,"withdrawHint" ,language)), Toast.LENGTH_SHORT);
                }else{
                    Intent i = new Intent(ReleaseTopicActivity.this , ReleaseTopicDetailActivity_.class);
                    i.putExtra("eActTitle", (String) mEditorFragment.getTitle());
                    i.putExtra("eActContent",mEditorFragment.getContent().toString());
                    i.putExtra("goodsName", goodsName);
                    i.putExtra("goodsUrl", goodsUrl);

                    ReleaseTopicActivity.this.startActivityForResult(i, 1011);
                }
            }
        });
    }

    /**
     * Captures the editor fragment when it attaches; any other fragment type is ignored.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof EditorFragmentAbstract) {
            mEditorFragment = (EditorFragmentAbstract) fragment;
        }
    }

    /**
     * Back first closes a visible image settings dialog, found by its fragment tag, and only
     * leaves the screen when none is showing.
     */
    @Override
    public void onBackPressed() {
        Fragment imageSettingsDialog = getFragmentManager().findFragmentByTag("image-settings");
        if (imageSettingsDialog != null && imageSettingsDialog.isVisible()) {
            ((ImageSettingsDialogFragment) imageSettingsDialog).dismissFragment();
        } else {
            // handle back here
            super.onBackPressed();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(0, SELECT_IMAGE_MENU_POSITION, 0, getString(CommonUtils.getStringResId(
                this ,"chooseFromPhotos" , language)));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // ACTION_PICK is replaced by ACTION_GET_CONTENT below; the chooser lists apps serving
        // image types, and the pick comes back to onActivityResult under
        // ADD_MEDIA_ACTIVITY_REQUEST_CODE.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);

        switch (item.getItemId()) {
            case SELECT_IMAGE_MENU_POSITION:
                photoPickerIntent.setType("image/*");
                photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);

                startActivityForResult(Intent.createChooser(photoPickerIntent,
                        getString(CommonUtils.getStringResId(this ,"chooseFromPhotos" , language))),
                        ADD_MEDIA_ACTIVITY_REQUEST_CODE);
                return true;
        }
        // Any other item id is left for default handling.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns here, and so does a detail screen that closes without a result
        // intent, in which case the editor stays open.
        if(data == null ){
            return;
        }

        // the detail page returned: the topic is done, close the editor
        if(requestCode == 1011){
            finish();
        }else{
            Uri imageUri = data.getData();
            // These are fields; a picked image's upload keeps its own item in uploadingFiles,
            // so each server reply is attached to the item it was uploaded for.
            mediaFile = new MediaFile();
            // The local id is the current time in milliseconds, written as a decimal string.
            mediaId = String.valueOf(System.currentTimeMillis());
            mediaFile.setMediaId(mediaId);
            // Marked as video when the URI text contains "video".
            mediaFile.setVideo(imageUri.toString().contains("video"));
            switch (requestCode) {
                case ADD_MEDIA_ACTIVITY_REQUEST_CODE:
                    // If decoding, compressing or resolving the path throws, the error is shown
                    // and no upload starts.
                    String realPath = "";
                    InputStream inputStream = null;
                    try {
                        inputStream = getContentResolver().openInputStream(imageUri);
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        bitmap =  BitmapUtils.comp(bitmap);
                        // The cache file takes only the name part of the picked file's real path,
                        // so two picks with the same file name share one cache path.
                        realPath = new File(getCacheDir(), new File(BitmapUtils.getRealPathFromURI(this , imageUri)).getName()).getPath();
                        // The compressed bitmap is saved to a cache copy named after the picked
                        // file, and that copy is what gets uploaded.
                        BitmapUtils.saveFile(bitmap , realPath);
                    } catch (Exception e){
                        e.printStackTrace();
                        toast.show(String.valueOf(e.getMessage()), Toast.LENGTH_SHORT);
                        return;
                    }finally{
                        if(inputStream != null){
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    final String finalRealPath = realPath;
                    uploadingFiles.add(mediaFile);
                    // Index of this item in uploadingFiles. For example, after two earlier uploads
                    // the list grows to three and upload is 2, so requestSuccess later reads
                    // uploadingFiles.get(2).
                    final int upload = uploadingFiles.size() - 1;
                    // The upload runs off the main thread; requestSuccess and requestFailed then
                    // move their work back to the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            upimgAction(finalRealPath, upload);
                        }
                    }).start();
                    break;
                case ADD_MEDIA_FAIL_ACTIVITY_REQUEST_CODE:
                    // Inserts the local URI into the editor first, then runs a simulated failure
                    // that records the id in mFailedUploads so it can be retried.
                    mEditorFragment.appendMediaFile(mediaFile, imageUri.toString(), null);

                    if (mEditorFragment instanceof EditorMediaUploadListener) {
                        simulateFileUploadFail(mediaId, imageUri.toString());
                    }
                    break;
                case ADD_MEDIA_SLOW_NETWORK_REQUEST_CODE:
                    // Same as the case above, but with the slow simulation, which ends in success.
                    mEditorFragment.appendMediaFile(mediaFile, imageUri.toString(), null);

                    if (mEditorFragment instanceof EditorMediaUploadListener) {
                        simulateSlowFileUpload(mediaId, imageUri.toString());
                    }
                    break;
            }
        }
    }

    /**
     * Builds the upload request from the preferred user id (0 when unset), device type 4 and the
     * app version code, sent both as a JSON body and as arguments to the image upload; upload goes
     * to RequestService along with this listener. Called on the worker thread started in
     * onActivityResult.
     */
    public void upimgAction(String path, int upload) {
        JSONObject requestObject = new JSONObject();
        requestObject.put("userId" , sharedPreferences.getInt("userId" , 0));
        requestObject.put("deviceType" , 4);
        requestObject.put("version" , Version.getVersionCode(this));
        RequestService service = new RequestService(Urls.uploadFile(), requestObject.toString(), this, upload);
        service.startRequestWithImage(sharedPreferences.getInt("userId" , 0), 4, Version.getVersionCode(this), path);
    }

    @Override
    public void onMediaRetryClicked(String mediaId) {
        // Only ids recorded by a simulated failure can be retried; the retry reruns the succeeding
        // simulation with the URL stored when it failed.
        if (mFailedUploads.containsKey(mediaId)) {
            simulateFileUpload(mediaId, mFailedUploads.get(mediaId));
        }
    }


    /**
     * EditorFragment initialization & content retrieval
     */

    @Override
    public void onEditorFragmentInitialized() {
        // Enables featured images, caps image width at 600 and turns on editor debug mode before
        // the content is filled in.
        mEditorFragment.setFeaturedImageSupported(true);
        mEditorFragment.setBlogSettingMaxImageWidth("600");
        mEditorFragment.setDebugModeEnabled(true);

        // title, content and their placeholder texts come from the intent
        String title = getIntent().getStringExtra(TITLE_PARAM);
        String content = getIntent().getStringExtra(CONTENT_PARAM);
        // A missing DRAFT_PARAM counts as a new local draft.
        boolean isNewPost = getIntent().getBooleanExtra(DRAFT_PARAM, true);

        mEditorFragment.setTitle(title);
        mEditorFragment.setContent(content);

        mEditorFragment.setTitlePlaceholder(getIntent().getStringExtra(TITLE_PLACEHOLDER_PARAM));
        mEditorFragment.setContentPlaceholder(getIntent().getStringExtra(CONTENT_PLACEHOLDER_PARAM));

        mEditorFragment.setLocalDraft(isNewPost);
    }

    /**
     * EditorFragment Listeners
     */

    @Override
    public void onTrackableEvent(EditorFragmentAbstract.TrackableEvent event) {
        AppLog.d(AppLog.T.EDITOR, "Trackable event: " + event);
    }

    @Override
    public void saveMediaFile(MediaFile mediaFile) {

    }


    /**
     * Local file upload simulation with callbacks
     */

    private void simulateFileUpload(final String mediaId, final String url) {
        // On a new thread, reports progress every 500 ms starting at 0.1 and rising by 0.1 until
        // it reaches 1.1, about five seconds in all, then reports success. mEditorFragment must be
        // an EditorMediaUploadListener; the callers in onActivityResult and requestSuccess check
        // this, and retries only reach here for ids that a checked failure path recorded.
        Thread thread = new Thread() {
            public void run() {
                try {
                    // simulates upload progress
                    float progress = 0.1f;
                    while (progress < 1.1) {
                        sleep(500);
                        ((EditorMediaUploadListener)mEditorFragment).onMediaUploadProgress(mediaId, progress);
                        // The sum is computed in double and narrowed back to float, so each step
                        // is only approximately 0.1.
                        progress = (float) (progress + 0.1);
                    }

                    // replaces the local id with a sample remote id
                    MediaFile mediaFile = new MediaFile();
                    mediaFile.setMediaId(MEDIA_REMOTE_ID_SAMPLE);
                    mediaFile.setFileURL(url);

                    // clean error if it was failed
                    ((EditorMediaUploadListener)mEditorFragment).onMediaUploadSucceeded(mediaId, mediaFile);
                    if (mFailedUploads.containsKey(mediaId)) {
                        mFailedUploads.remove(mediaId);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    /**
     * Same timing as simulateFileUpload, but the loop stops at 0.6, about 2.5 seconds. It then
     * marks the upload failed with the tap-to-retry text and records the id and URL in
     * mFailedUploads for onMediaRetryClicked.
     */
    private void simulateFileUploadFail(final String mediaId, final String url) {
        Thread thread = new Thread() {
            public void run() {
                try {
                    // simulates upload progress
                    float progress = 0.1f;
                    while (progress < 0.6) {
                        sleep(500);
                        ((EditorMediaUploadListener)mEditorFragment).onMediaUploadProgress(mediaId, progress);
                        progress = (float) (progress + 0.1);
                    }
                    // simulate fail
                    ((EditorMediaUploadListener)mEditorFragment).onMediaUploadFailed(mediaId,
                            getString(R.string.tap_to_try_again));
                    mFailedUploads.put(mediaId, url);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    // Simulates a very slow upload. We keep uploading the local copy.
    private void simulateSlowFileUpload(final String mediaId, final String url) {
        // Waits five seconds before the first report and then reports every two seconds, so about
        // 25 seconds pass before success is reported.
        Thread thread = new Thread() {
            public void run() {
                try {
                    sleep(5000);
                    float progress = 0.1f;
                    while (progress < 1.1) {
                        sleep(2000);
                        ((EditorMediaUploadListener)mEditorFragment).onMediaUploadProgress(mediaId, progress);
                        progress = (float) (progress + 0.1);
                    }
                    MediaFile mediaFile = new MediaFile();
                    mediaFile.setMediaId(MEDIA_REMOTE_ID_SAMPLE);
                    mediaFile.setFileURL(url);
                    // clean error if it was failed
                    ((EditorMediaUploadListener)mEditorFragment).onMediaUploadSucceeded(mediaId, mediaFile);
                    if (mFailedUploads.containsKey(mediaId)) {
                        mFailedUploads.remove(mediaId);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        };
        thread.start();
    }

    /**
     * The drag-and-drop, cancel, settings, add-media, featured-image and video callbacks do
     * nothing in this screen.
     */
    @Override
    public void onMediaDropped(ArrayList<Uri> mediaUris) {
        // noop
    }

    @Override
    public void onMediaUploadCancelClicked(String localMediaId, boolean serverMediaId) {
        // noop
    }

    @Override
    public void onRequestDragAndDropPermissions(DragEvent dragEvent) {
        // noop
    }

    @Override
    public void onSettingsClicked() {
        // noop
    }

    @Override
    public void onAddMediaClicked() {
        // noop
    }

    @Override
    public String onAuthHeaderRequested(String url) {
        return "";
    }

    @Override
    public void onFeaturedImageChanged(long mediaId) {
        // noop
    }

    @Override
    public void onVideoPressInfoRequested(String videoId) {
        // noop
    }

    /**
     * Handles an upload reply on the UI thread, since it touches the editor. It reads data.imgUrl
     * from the JSON and finds the MediaFile by using code as an index into uploadingFiles. It
     * inserts that file with the server URL, then runs the succeeding simulation so the editor
     * shows progress and completion under the item's local id.
     */
    @Override
    public void requestSuccess(final String result, final int code) {//上传图片
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RecentNewsResponse newsResponse = JSON.parseObject(result, RecentNewsResponse.class);
                String fileUrl = newsResponse.getData().getImgUrl();
                // code must be an index added in onActivityResult; any other value makes
                // ArrayList.get throw IndexOutOfBoundsException.
                MediaFile uploaded = uploadingFiles.get(code);
                mEditorFragment.appendMediaFile(uploaded, fileUrl , null);
                if (mEditorFragment instanceof EditorMediaUploadListener) {
                    simulateFileUpload(uploaded.getMediaId(), fileUrl);
                }
            }
        });
    }

    /**
     * A failed upload only shows the message: nothing is inserted, and the item stays in
     * uploadingFiles.
     */
    @Override
    public void requestFailed(final String message, int code) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toast.show(message, Toast.LENGTH_SHORT);
            }
        });
    }
}
