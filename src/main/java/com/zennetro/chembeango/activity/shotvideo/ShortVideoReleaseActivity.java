/*
 * Lets the user title a recorded video and mark it public or private, then either save it to the
 * recorder's draft box or release it. Releasing is a chain of three steps. The cloud uploader
 * reports to onUploadVideoSuccess, which sets plUpLoadPath and calls upLoadSanTai. upLoadSanTai's
 * success sets santaiUploadPath and calls commitForm. commit looks at which of the two path fields
 * is already filled, so a retry resumes at the first unfinished step. initData must run before
 * initView, because initView reads filePath for the thumbnail and creates the uploader that commit
 * uses.
 */
package com.zennetro.chembeango.activity.shotvideo;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiniu.pili.droid.shortvideo.PLShortVideoUploader;
import com.qiniu.pili.droid.shortvideo.PLUploadProgressListener;
import com.qiniu.pili.droid.shortvideo.PLUploadResultListener;
import com.qiniu.pili.droid.shortvideo.PLUploadSetting;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.Urls;

import io.rong.imkit.utilities.OptionsPopupDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortVideoReleaseActivity extends BaseActivity2 implements PLUploadResultListener, PLUploadProgressListener {

    private ImageView thumbIv;
    private EditText titleEt;
    private TextView numTv;
    private View publicView;
    private TextView publicTv;
    private String filePath;// local video file
    private String plUpLoadPath;// URL of the video on the short video cloud
    private String santaiUploadPath;// URL returned by the app server after uploading the file
    private PLShortVideoUploader mVideoUploadManager;
    private String draftTag;
    /**
     * Sent as the "public" form field in commitForm and written only through setPublic, which
     * keeps it in step with the label in publicTv.
     */
    private int Ispublic;// 1 = public, 0 = private

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initView builds the thumbnail from filePath, which would still be null if
        // initData ran second.
        initData();
        initView();
    }

    @Override
    protected void initData() {
        filePath = getIntent().getStringExtra("filePath");
        draftTag = getIntent().getStringExtra("draft");
    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_video_release);
        setTitleText(getString("release2"));
        setSimpleFinish();
        thumbIv = (ImageView) findViewById(R.id.videoRelease_thumbIv);
        titleEt = (EditText) findViewById(R.id.videoRelease_titleEt);
        numTv = (TextView) findViewById(R.id.videoRelease_numTv);
        publicView = findViewById(R.id.videoRelease_publicView);
        publicTv = (TextView) findViewById(R.id.videoRelease_publicTv);
        setTextViewText(R.id.shortVideo_saveToDraftTv, getString("save_to_draft"));
        setTextViewText(R.id.shortVideo_raleaseTv, getString("release2"));
        publicTv.setText(getString("open"));
        Bitmap bitmap = getVideoThumbnail(filePath);
        thumbIv.setImageBitmap(bitmap);
        showLog(bitmap.getWidth() + "     " + bitmap.getHeight());
        showLog("\u6587\u4ef6\u5927\u5c0f\uff1a" + new File(filePath).length());
        // The watcher only updates the length counter; nothing here stops the title from growing
        // past 50.
        titleEt.addTextChangedListener(new MyTextWatcher());
        // public by default
        setPublic(1);
        // Creates mVideoUploadManager and registers this activity for its progress and result
        // callbacks; commit relies on both being set.
        initPLUpload();
        publicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPublicDialog();
            }
        });
    }

    class MyTextWatcher implements TextWatcher {// shows the title length counter

        public void afterTextChanged(Editable editable) {
            if (editable != null) {
                int len = editable.length();
                // Shows the current length over a fixed 50, e.g. a 12-character title gives
                // "12/50".
                numTv.setText(len + "/" + 50);
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    }

    /**
     * Returns a frame of the video as its thumbnail.
     *
     * @param path local path of the video
     * @return the frame bitmap
     */
    public static Bitmap getVideoThumbnail(String path) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            // getFrameAtTime with no time argument lets the retriever pick a representative frame
            // rather than one at a chosen position.
            media.setDataSource(path);
            return media.getFrameAtTime();
        } finally {
            // Runs both after a normal return and when setDataSource throws, so the retriever is
            // always released; an exception from release is swallowed so it cannot replace the
            // returned bitmap.
            try {
                media.release();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Saves the recording to the draft box.
     */
    public void saveDraft(View v) {
        String title = titleEt.getText().toString();
        // A non-empty title is required both for drafts and for releases; without one, no dialog
        // is shown and nothing is saved.
        if (TextUtils.isEmpty(title)) {
            showToast(getString("inputTitle"));
            return;
        }
        showDialog();
        // Saves through the recorder shared in TempDatas, whose boolean result picks between the
        // delayed success path and the immediate error toast.
        if (TempDatas.shortVideoRecorder.saveToDraftBox(title)) {
            // After 300 ms the code closes the dialog, refreshes the draft list and finishes both
            // recording screens and this one, so the user does not return into the recorder.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showToast(getString("save_to_draft_sucess"));
                    closeDialog();
                    ActivityManager.getInstance().refeshShortVideoDraft();
                    ActivityManager.getInstance().finishActivity(ShortVideoRecordBackActivity.class);
                    ActivityManager.getInstance().finishActivity(ShortVideoRecordActivity.class);
                    ShortVideoReleaseActivity.this.finish();
                }
            }, 300);
        } else {
            closeDialog();
            showToast(getString("save_to_draft_error"));
        }
    }

    /**
     * Releases the video: uploads it to the cloud, then to the app server,
     * then submits the form. Steps already done are skipped on retry.
     */
    public void commit(View v) {
        if (TextUtils.isEmpty(titleEt.getText().toString())) {
            showToast(getString("inputTitle"));
            return;
        }
        showDialog();
        // Example: the cloud upload succeeded but the server upload failed. plUpLoadPath is then
        // set and santaiUploadPath is empty, so pressing release again goes straight to
        // upLoadSanTai without uploading the file twice.
        if (TextUtils.isEmpty(plUpLoadPath)) {
            String token = "YOUR_UPLOAD_TOKEN";
            // The result comes back through onUploadVideoSuccess or onUploadVideoFailed on this
            // activity, not through a return value.
            mVideoUploadManager.startUpload(filePath, token);
        } else if (TextUtils.isEmpty(santaiUploadPath)) {
            upLoadSanTai();
        } else {
            commitForm();
        }
    }

    private void initPLUpload() {
        PLUploadSetting setting = new PLUploadSetting();
        mVideoUploadManager = new PLShortVideoUploader(getApplicationContext(), setting);
        mVideoUploadManager.setUploadProgressListener(this);
        mVideoUploadManager.setUploadResultListener(this);
    }

    /**
     * Uploads the video file to the app server and stores the returned serverUrl.
     */
    private void upLoadSanTai() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", "" + Constant.UserId);
        params.put("language", "" + getLanguage());
        params.put("deviceType", "4");
        params.put("version", DataUtils.getInstance().getVersionCode());
        List<File> files = new ArrayList<>();
        files.add(new File(filePath));
        upLoadFiles(Urls.MVUploadVideo(), files, params, "data", new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int requestCode) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Stored before commitForm runs, so if the form submit fails, the next commit
                    // skips both uploads.
                    santaiUploadPath = getJSONString(object, "serverUrl");
                    commitForm();
                } catch (JSONException e) {
                    // On a reply that cannot be parsed, only the dialog is closed, with no toast,
                    // and santaiUploadPath keeps its earlier value.
                    closeDialog();
                }
            }

            @Override
            public void requestFailed(String result, int requestCode) {
                showToast(result);
                closeDialog();
            }
        });
    }

    /**
     * Submits the release form.
     */
    private void commitForm() {
        Map<String, String> paramsOrder = new HashMap<String, String>();
        paramsOrder.put("userId", "" + Constant.UserId);
        paramsOrder.put("language", "" + getLanguage());
        paramsOrder.put("deviceType", "4");
        paramsOrder.put("version", DataUtils.getInstance().getVersionCode());
        paramsOrder.put("title", titleEt.getText().toString());
        // Both uploaded locations go into the form; location is always sent as an empty string.
        paramsOrder.put("url", plUpLoadPath);
        paramsOrder.put("location", "");
        paramsOrder.put("public", "" + Ispublic);
        paramsOrder.put("serverUrl", santaiUploadPath);
        doPost2(Urls.MVReleaseVideo(), paramsOrder, new HttpRequestInterface() {

            @Override
            public void requestSuccess(String result, int requestCode) {
                showToast(getString("upload_sucess"));
                closeDialog();
                ActivityManager.getInstance().refreshShortVideoMine();
                ActivityManager.getInstance().finishActivity(ShortVideoRecordBackActivity.class);
                ActivityManager.getInstance().finishActivity(ShortVideoRecordActivity.class);
                // Passes the intent's "draft" extra on through TempDatas; it is null when the
                // screen was opened without that extra.
                TempDatas.tempShortVideoDraft = draftTag;
                finish();
            }

            @Override
            public void requestFailed(String result, int requestCode) {
                closeDialog();
                showToast(result);
            }
        });
    }

    @Override
    public void onUploadProgress(String filePath, double percent) {
    }

    @Override
    public void onUploadVideoSuccess(JSONObject resp) {
        try {
            // The public URL is the fixed prefix followed by the "key" field of the upload
            // response; a missing key throws and only closes the dialog.
            plUpLoadPath = "http://videos.example/" + resp.getString("key");
            showLog("plUpLoadPath:" + plUpLoadPath);
            upLoadSanTai();
        } catch (JSONException e) {
            closeDialog();
        }
    }

    @Override
    public void onUploadVideoFailed(int reason, String errMsg) {
        // plUpLoadPath stays empty here, so the next commit starts the cloud upload again from the
        // beginning.
        closeDialog();
    }

    /**
     * Lets the user choose whether the video is public.
     */
    private void showPublicDialog() {
        String[] strs = new String[]{getString("open"), getString("no_open")};
        OptionsPopupDialog.newInstance(THIS, strs).setOptionsPopupDialogListener(
                new OptionsPopupDialog.OnOptionsItemClickedListener() {
                    @Override
                    public void onOptionsItemClicked(int which) {
                        // Index 0 matches the first entry of strs, the "open" label; any other
                        // choice makes the video private.
                        if (which == 0) {
                            setPublic(1);
                        } else {
                            setPublic(0);
                        }
                    }
                }).show();
    }

    private void setPublic(int is) {
        // Any value other than 1 is treated as private and stored as 0.
        if (is == 1) {
            publicTv.setText(getString("open"));
            Ispublic = 1;
        } else {
            publicTv.setText(getString("no_open"));
            Ispublic = 0;
        }
    }
}
