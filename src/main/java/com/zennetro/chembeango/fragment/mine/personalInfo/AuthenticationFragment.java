/*
 * Handles real-name verification for the user whose id is stored in preferences. When the views
 * are ready it localizes the labels, wires the two ID-photo pickers and queries the current
 * status. Requests run on background threads and report back through requestSuccess and
 * requestFailed on the UI thread, told apart by the QUERY, AUTH and UPCARD codes. If both photos
 * were picked, a submit uploads them first, and a successful upload clears the paths and chains
 * the name-and-number submission. A successful submission re-queries the status, and a status of 1
 * locks the inputs and hides the submit button.
 */
package com.zennetro.chembeango.fragment.mine.personalInfo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.http.OkServiceExecute;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 实名认证：查询认证状态；填写姓名和身份证号提交，选了身份证正反面照片时先上传照片
 */
@EFragment(R.layout.fragment_authentication)
public class AuthenticationFragment extends BaseBackFragment implements HttpRequestInterface {
    /**
     * Codes passed as the type argument of the shared callbacks. The upload wrapper substitutes
     * UPCARD for whatever code the uploader reports.
     */
    private static final int QUERY = 1;
    private static final int AUTH = 2;
    private static final int UPCARD = 3;
    /**
     * Activity request codes for the two gallery picks, told apart in onActivityResult.
     */
    private static final int PICK_FRONT = 11;
    private static final int PICK_BACK = 12;

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    TextView auth_user;
    @ViewById
    TextView auth_id;
    @ViewById
    TextView tv_authHint;
    @ViewById
    TextView tv_submitPhoto;
    @ViewById
    TextView tv_authLink;
    @ViewById
    EditText auth_userInput;
    @ViewById
    EditText auth_idInput;
    @ViewById
    ImageView idcard_front;
    @ViewById
    ImageView idcard_back;
    @ViewById
    Button auth_commit;

    BaseActivity mainActivity;
    SharedPreferences preferences;
    String language;
    /**
     * File paths of the picked front and back images. Both must be non-null for a submit to upload
     * photos, and both go back to null after a successful upload.
     */
    private String frontPath;
    private String backPath;

    public static AuthenticationFragment_ newInstance() {
        Bundle bundle = new Bundle();
        AuthenticationFragment_ fragment = new AuthenticationFragment_();
        fragment.setArguments(bundle);
        return fragment;
    }

    @AfterViews
    public void init() {
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        // Defaults to "en". baseParams sends 1 for "zh" and 2 for any other value.
        language = preferences.getString("language", "en");
        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "authentication", language)));
        initToolbarNav(toolbar, mainActivity);
        auth_user.setText(getString(CommonUtils.getStringResId(mainActivity, "realName", language)));
        auth_commit.setText(getString(CommonUtils.getStringResId(mainActivity, "commit", language)));
        tv_submitPhoto.setText(getString(CommonUtils.getStringResId(mainActivity, "photo", language)));
        idcard_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage(PICK_FRONT);
            }
        });
        idcard_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage(PICK_BACK);
            }
        });
        // The status query runs as soon as the views are bound, so the fields can be filled in
        // from the server reply.
        queryAuthStatus();
    }

    private void pickImage(int requestCode) {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result leaves the earlier path and preview unchanged.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = getPath(data.getData());
        if (requestCode == PICK_FRONT) {
            frontPath = path;
            // decodeFile returns null when the path cannot be decoded, and the preview is then
            // cleared.
            idcard_front.setImageBitmap(BitmapFactory.decodeFile(path));
        } else if (requestCode == PICK_BACK) {
            backPath = path;
            idcard_back.setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }

    /**
     * Resolves a picked content Uri to a file path through the MediaStore DATA column. It falls
     * back to the Uri's own path when the query gives no cursor or no first row.
     */
    private String getPath(Uri uri) {
        Cursor cursor = mainActivity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        String path = cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
        cursor.close();
        return path;
    }

    public void auth_commitClicked() {
        // isFastDoubleClick drops repeated taps that come too close together.
        if (CommonUtils.isFastDoubleClick()) return;
        String realname = auth_userInput.getText().toString().trim();
        String cardId = auth_idInput.getText().toString().trim();
        // Both fields are required; if either is blank, the "notAuthorized" string is shown and
        // nothing is sent.
        if (TextUtils.isEmpty(realname) || TextUtils.isEmpty(cardId)) {
            mainActivity.toast.show(CommonUtils.getStringResId(mainActivity, "notAuthorized", language), Toast.LENGTH_SHORT);
            return;
        }
        // The dialog opened here is closed by a successful AUTH reply or by any failure. On the
        // upload path it stays open through the chained submission.
        mainActivity.showDialog();
        // Photos are uploaded only when both sides are picked. With one photo or none, only the
        // name and number are submitted.
        if (frontPath != null && backPath != null) {
            upCardIdAction(frontPath, backPath);
        } else {
            realNameAuthAction(realname, cardId);
        }
    }

    /**
     * Builds a fresh object on each call, so callers can add their own fields. userId falls back
     * to 0 when none is stored.
     */
    private JSONObject baseParams() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", preferences.getInt("userId", 0));
        jsonObject.put("language", language.equals("zh") ? 1 : 2);
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(mainActivity));
        return jsonObject;
    }

    @Background
    public void queryAuthStatus() {
        new RequestService(Urls.queryAuthStatus(), baseParams().toString(), this, QUERY).startRequest();
    }

    @Background
    public void realNameAuthAction(String realname, String cardId) {
        JSONObject jsonObject = baseParams();
        jsonObject.put("realname", realname);
        jsonObject.put("cardId", cardId);
        new RequestService(Urls.realNameAuthUrl(), jsonObject.toString(), this, AUTH).startRequest();
    }

    @Background
    public void upCardIdAction(String filePathz, String filePathf) {
        // Multipart form fields are strings, unlike the JSON bodies, and this request sends no
        // language field.
        Map<String, String> params = new HashMap<>();
        params.put("userId", "" + preferences.getInt("userId", 0));
        params.put("deviceType", "4");
        params.put("version", Version.getVersionCode(mainActivity));
        List<File> files = new ArrayList<>();
        files.add(new File(filePathz));
        files.add(new File(filePathf));
        // The two paths go in front-then-back order under the "image" part name. Each callback
        // passes UPCARD instead of the uploader's code so the shared handlers can route it.
        OkServiceExecute.getInstance().upLoadFiles(Urls.upCardIdUrl(), files, params, "image", new HttpRequestInterface() {
            @Override
            public void requestSuccess(String msg, int code) {
                AuthenticationFragment.this.requestSuccess(msg, UPCARD);
            }

            @Override
            public void requestFailed(String msg, int code) {
                AuthenticationFragment.this.requestFailed(msg, UPCARD);
            }
        });
    }

    @UiThread
    @Override
    public void requestSuccess(String data, int type) {
        switch (type) {
            case QUERY:
                // An empty reply returns early, and the fields keep whatever the user typed.
                JSONObject auth = TextUtils.isEmpty(data) ? null : JSON.parseObject(data);
                if (auth == null) {
                    return;
                }
                if (!TextUtils.isEmpty(auth.getString("realname"))) {
                    auth_userInput.setText(auth.getString("realname"));
                }
                if (!TextUtils.isEmpty(auth.getString("cardId"))) {
                    auth_idInput.setText(auth.getString("cardId"));
                }
                // For example, status 1 shows "hasAuth", disables both inputs and removes the
                // button. A status of 0, or a missing key (getIntValue gives 0), shows
                // "notAuthorized" and leaves everything editable.
                boolean authorized = auth.getIntValue("status") == 1;
                tv_authHint.setText(getString(CommonUtils.getStringResId(mainActivity, authorized ? "hasAuth" : "notAuthorized", language)));
                auth_userInput.setEnabled(!authorized);
                auth_idInput.setEnabled(!authorized);
                auth_commit.setVisibility(authorized ? View.GONE : View.VISIBLE);
                break;
            case UPCARD:
                frontPath = null;
                backPath = null;
                // Reads the fields as they are when the upload finishes, not as they were at click
                // time, so edits made during the upload are what gets submitted.
                realNameAuthAction(auth_userInput.getText().toString().trim(), auth_idInput.getText().toString().trim());
                break;
            case AUTH:
                mainActivity.closeDialog();
                mainActivity.toast.show(CommonUtils.getStringResId(mainActivity, "commitSuccess", language), Toast.LENGTH_SHORT);
                // Re-querying updates the hint and the lock state after a successful submission.
                queryAuthStatus();
                break;
        }
    }

    @UiThread
    @Override
    public void requestFailed(String errMessage, int type) {
        // Failures of all three requests end up here and close the dialog opened at submit.
        mainActivity.closeDialog();
        mainActivity.toast.show(errMessage, Toast.LENGTH_SHORT);
    }
}
