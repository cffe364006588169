package com.zennetro.chembeango.fragment.home.message;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.chat.ChatContext;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 * 好友多选：DEMO_FRIEND_TARGETID 有值时把选中的人拉进这个群，否则用选中的人建新群并进入群聊
 */
@EFragment(R.layout.fragment_friend_multi_choice)
public class FriendMultiChoiceFragment extends Fragment implements HttpRequestInterface {
    private static final int NEWGROUP = 1;
    private static final int JOINGROUP = 2;

    @ViewById
    ListView lv_friends;

    private final List<UserInfo> friends = new ArrayList<>();
    private SharedPreferences preferences;
    private String language;
    private String targetId;

    @AfterViews
    public void init() {
        preferences = getActivity().getSharedPreferences("chembean", Context.MODE_PRIVATE);
        language = preferences.getString("language", "en");
        targetId = getActivity().getIntent().getStringExtra("DEMO_FRIEND_TARGETID");
        friends.clear();
        // 本地缓存的联系人（同事、聊过天的人），除去自己（状态 "1"）
        List<UserInfo> list = ChatContext.getInstance().getAllFriendList();
        String self = String.valueOf(preferences.getInt("userId", 0));
        if (list != null) {
            for (UserInfo info : list) {
                if (!self.equals(info.getUserId())) {
                    friends.add(info);
                }
            }
        }
        List<String> names = new ArrayList<>();
        for (UserInfo info : friends) {
            names.add(info.getName());
        }
        lv_friends.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_multiple_choice, names));
    }

    /**
     * 标题栏的“确定”
     */
    public void selectPeopleComplete() {
        StringBuilder ids = new StringBuilder();
        SparseBooleanArray checked = lv_friends.getCheckedItemPositions();
        for (int i = 0; i < friends.size(); i++) {
            if (checked.get(i)) {
                ids.append(ids.length() == 0 ? "" : ",").append(friends.get(i).getUserId());
            }
        }
        if (ids.length() == 0) {
            Toast.makeText(getActivity(), CommonUtils.getStringResId(getActivity(), "please_select", language), Toast.LENGTH_SHORT).show();
            return;
        }
        groupAction(ids.toString());
    }

    @Background
    public void groupAction(String ids) {
        JSONObject object = new JSONObject();
        object.put("userId", preferences.getInt("userId", 0));
        object.put("ids", ids);
        object.put("language", language.equals("zh") ? 1 : 2);
        object.put("deviceType", 4);
        object.put("version", Version.getVersionCode(getActivity()));
        if (TextUtils.isEmpty(targetId)) {
            object.put("groupType", getActivity().getIntent().getIntExtra("groupType", 0));
            new RequestService(Urls.newChatGroup(), object.toString(), this, NEWGROUP).startRequest();
        } else {
            object.put("groupId", targetId);
            new RequestService(Urls.joinGroup(), object.toString(), this, JOINGROUP).startRequest();
        }
    }

    @UiThread
    @Override
    public void requestSuccess(String data, int type) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (type == NEWGROUP && !TextUtils.isEmpty(data) && data.trim().startsWith("{")) {
            JSONObject group = JSON.parseObject(data);
            RongIM.getInstance().startGroupChat(activity, group.getString("groupId"), group.getString("groupName"));
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @UiThread
    @Override
    public void requestFailed(String errMessage, int type) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), errMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
