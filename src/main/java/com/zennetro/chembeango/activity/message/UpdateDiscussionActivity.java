/*
 * Renames a chat group and reports the new name back to the caller. Once the views are bound, init
 * fills the edit box from the intent and sets up the toolbar. The confirm button calls
 * updateDiscussionName on a background thread, which posts the rename request. RequestService
 * answers through requestSuccess or requestFailed with an action code, and both run on the UI
 * thread. A successful rename leads to a group-info fetch, whose reply refreshes the local and
 * Rong caches before the activity returns the name with result code 1001.
 */
package com.zennetro.chembeango.activity.message;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.chat.ChatContext;
import com.zennetro.chembeango.database.bean.GroupInfo;
import com.zennetro.chembeango.dto.GroupInfoResponse;
import com.zennetro.chembeango.dto.GroupUser;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.BitmapUtils;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.MyToast;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.de_ac_update_name)
public class UpdateDiscussionActivity extends BaseActivity implements HttpRequestInterface {
    private String mTargetId;
    private String mDiscussionName;
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    TextView toolbar_rightText;
    @ViewById
    EditText mNewName;
    private MyToast toast;
    private String language;
    /**
     * Action codes passed to RequestService and echoed to the callbacks, telling the rename reply
     * (1) apart from the group-info reply (2).
     */
    private static final int CHANGENAME=1;
    private static final int GETGROUPINFO=2;

    @Override
    public void onResume() {
        super.onResume();
        // Session tracking is paired: MobclickAgent.onResume here and MobclickAgent.onPause in
        // onPause.
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Cancelling here keeps a pending toast from showing after the screen is left.
        if (toast!=null)
            toast.cancel();
    }
    @AfterViews
    public void init() {

        // The field is filled only when both the id and the name extras are present. setSelection
        // puts the cursor after the last character of the current name.
        if (getIntent() != null && getIntent().hasExtra("DEMO_DISCUSSIONIDS") && getIntent().hasExtra("DEMO_DISCUSSIONNAME")) {
            mTargetId = getIntent().getStringExtra("DEMO_DISCUSSIONIDS");
            mDiscussionName = getIntent().getStringExtra("DEMO_DISCUSSIONNAME");
            language=getIntent().getStringExtra("language");
            mNewName.setText(mDiscussionName);
            mNewName.setSelection(mDiscussionName.length());
        }
        toast=new MyToast(this);
        // Read after the extras, the stored language (default "en") is the value used for the
        // labels and for every request body.
        language=sharedPreferences.getString("language","en");
        toolbar_title.setText(CommonUtils.getStringResId(this,"changeGroupName",language));
        toolbar_rightText.setText(CommonUtils.getStringResId(this,"confirm",language));
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar_rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               updateDiscussionName();
            }
        });
    }
    @Background
    public void updateDiscussionName(){
        JSONObject obj=new JSONObject();
        // userId falls back to 0 when none is stored. The language code is 1 for "zh" and 2 for
        // anything else, so "en" sends 2.
        obj.put("userId",sharedPreferences.getInt("userId",0));
        obj.put("groupId",mTargetId);
        obj.put("newName",mNewName.getText().toString());
        obj.put("language",language.equals("zh")?1:2);
        obj.put("deviceType",4);
        obj.put("version", Version.getVersionCode(this));
        // The reply arrives in requestSuccess or requestFailed, tagged with CHANGENAME.
        new RequestService(Urls.changeGroupName(),obj.toString(),UpdateDiscussionActivity.this,CHANGENAME).startRequest();
    }
    @Background
    public void getGroupInfoAction(String gId) {
        // Builds the same body as the rename, without newName, and tags the reply GETGROUPINFO.
        JSONObject object=new JSONObject();
        object.put("userId",sharedPreferences.getInt("userId",0));
        object.put("groupId",gId);
        object.put("language",language.equals("zh")?1:2);
        object.put("deviceType",4);
        object.put("version",Version.getVersionCode(this));
        RequestService service=new RequestService(Urls.getGroupInfo(), object.toString(), this, GETGROUPINFO);
        service.startRequest();

    }
    @UiThread
    @Override
    public void requestSuccess(String result, int action) {
        // The flow is: rename succeeds, a local notice is sent to the group, and on send success
        // the group info is fetched. The GETGROUPINFO branch then updates the caches, returns the
        // result and closes. If the notice fails to send, the group info is still fetched.
        switch (action){
            case CHANGENAME:
                // The notice text is taken from the edit box when the reply arrives, not from the
                // body that was sent.
                InformationNotificationMessage informationNotificationMessage=InformationNotificationMessage.obtain("群名称修改为:"+mNewName.getText().toString());
                Message message=Message.obtain(mTargetId,Conversation.ConversationType.GROUP,informationNotificationMessage);
                //在消息列表增加一条通知
                RongIMClient.getInstance().sendMessage(message, null, null, new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onSuccess(Integer integer) {
                        getGroupInfoAction(mTargetId);

                    }

                    @Override
                    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                        getGroupInfoAction(mTargetId);
                    }
                });
                break;
            case GETGROUPINFO:
                toast.show(CommonUtils.getStringResId(this,"success",language),Toast.LENGTH_SHORT);
                GroupInfoResponse response=JSON.parseObject(result,GroupInfoResponse.class);
                String ids="";
                // Joins member ids with commas, so users 3, 7 and 9 give "3,7,9"; with no users,
                // ids stays empty.
                for (GroupUser user:response.getUsers()){
                    if(ids=="")
                        ids+=user.getUserId();
                    else
                        ids+=","+user.getUserId();
                }
                GroupInfo groupInfo=new GroupInfo();
                groupInfo.setGroupId(response.getGroupId()+"");
                groupInfo.setGroupName(response.getGname());
                groupInfo.setIds(ids);
                groupInfo.setCreator(response.getCreator());
                groupInfo.setGroupNotice(response.getAnnouncement());
                ChatContext.getInstance().insertOrReplaceGroupInfo(groupInfo);
                // The portrait file is named after the md5 of the group id. When the file exists
                // its file Uri is used as the portrait. Otherwise the group is
                // cached without a portrait.
                String portraitPath=Environment.getExternalStorageDirectory()+ "/ChemBeanGo/" + CommonUtils.md5(mTargetId)+".jpg";
                Bitmap bitmap=BitmapUtils.getDiskBitmap(portraitPath);
                if(bitmap!=null){
                    Uri uri=Uri.fromFile(new File(portraitPath));
                    RongIM.getInstance().refreshGroupInfoCache(new Group(groupInfo.getGroupId(),groupInfo.getGroupName(),uri));
                }else{
                    RongIM.getInstance().refreshGroupInfoCache(new Group(groupInfo.getGroupId(),groupInfo.getGroupName(),null));
                }
                Intent intent=new Intent();
                // The result carries the text now in the edit box under "UPDATA_DISCUSSION_RESULT"
                // with result code 1001; requestFailed sets the same pair when the group-info
                // fetch fails.
                intent.putExtra("UPDATA_DISCUSSION_RESULT",mNewName.getText().toString());
                setResult(1001,intent);
                finish();
                break;
        }

    }

    @UiThread
    @Override
    public void requestFailed(String error, int action) {
        // Only a failed rename is reported. A failed group info fetch still returns the new name
        // and closes.
        if(action==CHANGENAME){
            toast.show(CommonUtils.getStringResId(this,"changeFail",language),Toast.LENGTH_SHORT);
        }else if(action==GETGROUPINFO){
            Intent intent=new Intent();
            intent.putExtra("UPDATA_DISCUSSION_RESULT",mNewName.getText().toString());
            setResult(1001,intent);
            finish();
        }
    }

}
