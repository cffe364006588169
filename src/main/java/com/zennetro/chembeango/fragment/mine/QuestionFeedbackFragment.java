/*
 * Feedback screen where the user types a message, optionally attaches one cropped image and
 * submits. init, run after the views are bound, reads the language from the activity's
 * preferences, sets labels, and wires the image picker and the delete dialog on the preview. The
 * submit button rejects empty text and otherwise calls sendFeedbackAction. That method builds the
 * request fields and chooses between an image upload and a plain JSON request, and RequestService
 * reports back through requestSuccess or requestFailed. mCurrentPhotoPath is the state shared by
 * the picker, the delete dialog and the sender.
 */
package com.zennetro.chembeango.fragment.mine;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.wevey.selector.dialog.DialogOnItemClickListener;
import com.wevey.selector.dialog.NormalSelectionDialog;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_questionfeedback)
public class QuestionFeedbackFragment extends BaseBackFragment implements HttpRequestInterface
{
    /**
     * Set in init from getActivity(); later steps use its sharedPreferences and toast, so they
     * depend on init having run.
     */
    BaseActivity mainActivity;
    SharedPreferences preferences;
    String language;

    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_PICK_PHOTO = 2;

    @ViewById
    Toolbar toolbar;

    @ViewById
    TextView toolbar_title;

    @ViewById
    TextView et_question;

    @ViewById
    TextView tv_upload;

    @ViewById
    Button bt_question;

    @ViewById
    RelativeLayout rl_upload;

    @ViewById
    ImageView iv_upImg;

    /**
     * An empty string means no image is attached; the picker sets the path, the delete dialog
     * resets it, and sendFeedbackAction tests it.
     */
    private String mCurrentPhotoPath = "";   //所选图片路径

    /**
     * Creates the subclass with an empty argument Bundle.
     */
    public static QuestionFeedbackFragment_ newInstance()
    {
        Bundle args = new Bundle();
        QuestionFeedbackFragment_ fragment = new QuestionFeedbackFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    @AfterViews
    public void init()
    {
        mainActivity = (BaseActivity)getActivity();
        preferences = mainActivity.sharedPreferences;
        // Falls back to "en" when no language is stored; the value picks both the string resources
        // and the numeric language code sent with the request.
        language = preferences.getString("language", "en");
        toolbar_title.setText(getString(R.string.Feedback));
        initToolbarNav(toolbar, mainActivity);
        bt_question.setText(getString(CommonUtils.getStringResId(mainActivity, "commit", language)));
        iv_upImg.setVisibility(View.GONE);

        rl_upload.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Without camera permission this click only requests it, with request code 1024,
                // and does not open the gallery; a later tap opens it once permission is granted.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // 申请权限
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 1024);
                }else {
                    // Configures a single-image (radio) pick with cropping, loaded through Glide.
                    RxGalleryFinal rxGalleryFinal = RxGalleryFinal.with(getActivity())
                            .image().radio().crop().imageLoader(ImageLoaderType.GLIDE);
                    rxGalleryFinal.subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
                        @Override
                        protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                            // Stores the chosen path for sendFeedbackAction and shows the preview,
                            // which tapping later offers to delete.
                            mCurrentPhotoPath = imageRadioResultEvent.getResult().getOriginalPath();
                            iv_upImg.setVisibility(View.VISIBLE);
                            Glide.with(getContext()).load(imageRadioResultEvent.getResult().getOriginalPath()).into(iv_upImg);
                        }
                    }).openGallery();
                }
            }
        });

        iv_upImg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                deleteDailog();
            }
        });
    }

    @Click
    public void bt_questionClicked()
    {
        // Empty text shows a hint toast and sends nothing.
        if(et_question.getText().length() == 0)
        {
            mainActivity.toast.show(getString(CommonUtils.getStringResId(mainActivity, "feedbackHint", language)), Toast.LENGTH_SHORT);
        }
        else
        {
            sendFeedbackAction(et_question.getText().toString());
        }
    }

    //发送反馈意见
    @Background
    public void sendFeedbackAction(String content)
    {
        JSONObject object = new JSONObject();
        // A missing userId is sent as 0.
        object.put("userId", preferences.getInt("userId", 0));
        // "zh" maps to 1 and any other language to 2; for example, the default "en" sends 2.
        object.put("language", language.equals("zh") ? 1:2);
        object.put("feedback", content);
        object.put("type", 1);
        object.put("deviceType", 4);
        object.put("version", Version.getVersionCode(mainActivity));
        // With an image attached, the fields are passed as parameters to FeedbackRequest for the
        // upload; without one, only the JSON body built above is sent.
        if(mCurrentPhotoPath != null && !mCurrentPhotoPath.equals(""))
        {
            new RequestService(Urls.sendFeedbackUrl(), object.toString(), this).FeedbackRequest(preferences.getInt("userId", 0), 4, Version.getVersionCode(mainActivity), mCurrentPhotoPath, content, 1);
        }
        else
        {
            new RequestService(Urls.sendFeedbackUrl(), object.toString(), this).startRequest();
        }
    }

    @UiThread
    @Override
    public void requestSuccess(String data, int flag)
    {
        // On success the screen confirms with a toast and then leaves through the activity's back
        // handling.
        showToast(getString("commitSuccess"));
        mainActivity.onBackPressed();
    }

    @UiThread
    @Override
    public void requestFailed(String data, int flag)
    {
        mainActivity.toast.show(data, Toast.LENGTH_SHORT);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Cancels any pending toast so it does not stay on screen after the fragment is paused.
        if(mainActivity.toast != null)
            mainActivity.toast.cancel();
    }

    private void deleteDailog()
    {
        NormalSelectionDialog.Builder build = new NormalSelectionDialog.Builder(mainActivity);
        final NormalSelectionDialog dialog = build.build();

        // The dialog has a hidden title, themed 14-size item text, a cancel button, and closes
        // when touched outside.
        build.setlTitleVisible(false);
        build.setItemTextColor(R.color.themeColor);
        build.setItemTextSize(14);
        build.setCancleButtonText(getString(R.string.cancel));
        build.setOnItemListener(new DialogOnItemClickListener()
        {
            @Override
            public void onItemClick(Button button, int position)
            {
                switch(position)
                {
                    case 0:   //删除
                        // Option 0 is the only entry ("delete"); it clears the path and hides the
                        // preview, so the next submit sends no image.
                        mCurrentPhotoPath = "";
                        iv_upImg.setVisibility(View.GONE);
                        dialog.dismiss();
                        break;
                    default:
                }
            }
        });
        build.setCanceledOnTouchOutside(true);

        ArrayList< String > btnTextlist = new ArrayList< >();
        btnTextlist.add(getString(CommonUtils.getStringResId(mainActivity, "delete", language)));

        dialog.setDataList(btnTextlist);
        dialog.show();
    }
}
