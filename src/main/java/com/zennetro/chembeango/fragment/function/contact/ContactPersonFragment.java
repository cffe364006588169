/*
 * Shows one contact's details and lets the user open a private chat with them. The contact comes
 * in through setUser, is kept as JSON in the arguments and is read back in init once the views are
 * bound. init then fills the toolbar, starts getContactPersonInfoAction and hides the chat button
 * when the contact is the signed-in user. getData turns a reply into rows for
 * ContactPersonAdapter; a failed reply shows a toast and clears the list. The toolbar arrow and
 * the back key both go through onBackPress, which shows the main bottom bar again after init hid
 * it.
 */
package com.zennetro.chembeango.fragment.function.contact;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.ContactPersonAdapter;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.dto.ContactPerson;
import com.zennetro.chembeango.dto.UserSortModel;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 具体人物页
 * Select one Person information
 */
@EFragment(R.layout.fragment_contactperson)
public class ContactPersonFragment extends BaseBackFragment implements HttpRequestInterface {

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    ListView listView;
    @ViewById
    TextView sendMsg;

    /**
     * Set in init from getActivity(). It also serves as the context for the adapter, toasts and
     * string lookups.
     */
    BaseActivity mainActivity;
    SharedPreferences preferences;
    /**
     * Language code from preferences, defaulting to en. It picks the localized strings and the
     * language value sent with the request.
     */
    String language;

    private UserSortModel user;
    private List<HashMap<String, Object>> listData;
    private ContactPersonAdapter adapter;
    /**
     * Read through CommonUtils.getJson in getData to turn address keys into region names.
     */
    private static final String fileName = "data.json";//定义地址信息的JSON数据文件路径

    /**
     * The bundle starts empty. The user must be supplied through setUser before the view is
     * created; setUser keeps it in the bundle, so a fragment the system recreates still has it.
     */
    public static ContactPersonFragment_ newInstance(){
        Bundle bundle = new Bundle();
        ContactPersonFragment_ fragment = new ContactPersonFragment_();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setUser(UserSortModel user) {
        this.user = user;
        getArguments().putString("user", JSON.toJSONString(user));
    }

    @AfterViews
    public void init() {
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        // Reads the user back from the arguments rather than trusting the field, so a recreated
        // fragment, whose field starts null, still has it.
        user = JSON.parseObject(getArguments().getString("user"), UserSortModel.class);
        language = preferences.getString("language", "en");
        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "detailInfo", language)));
        initToolbarNav(toolbar, mainActivity);
        // Runs in the background; its reply arrives in requestSuccess or requestFailed.
        getContactPersonInfoAction();
        sendMsg.setText(getString(CommonUtils.getStringResId(mainActivity, "chat", language)));
        //自身无聊天Bar，自己和自己无需聊天
        if(user.getUserId()==preferences.getInt("userId",0)){
            sendMsg.setVisibility(View.GONE);
        }
        // Hides the main bottom bar while this page is shown; onBackPress shows it again.
        ActivityManager.getInstance().resetMainBottom(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPress();
            }
        });
    }

    @Click
    public void sendMsgClicked() {
        if (RongIM.getInstance() != null) {
            // The chat target id is the numeric user id written as a string. Nothing happens when
            // RongIM has no instance.
            RongIM.getInstance().startPrivateChat(mainActivity, user.getUserId()+"", user.getName());
        }
    }

    @Background
    public void getContactPersonInfoAction() {
        JSONObject request = new JSONObject();
        request.put("userId", user.getUserId());
        // Sent as 1 when the setting is zh and as 2 for any other setting, including the default
        // en.
        request.put("language", language.equals("zh") ? 1 : 2);
        request.put("deviceType", 4);
        request.put("version", Version.getVersionCode(getActivity()));
        //获取联系人详细信息接口
        new RequestService(Urls.getContactPersonInfo(), request.toString(), this).startRequest();
    }

    @UiThread
    @Override
    public void requestSuccess(String responseText, int type) {
        // The page may have been left before the reply came.
        if (!isAdded()) return;
        final ContactPerson person = JSON.parseObject(responseText, ContactPerson.class);
        listData = getData(person);
        // A fresh adapter is built on each successful reply and replaces any earlier list.
        adapter = new ContactPersonAdapter(mainActivity, listData , language);
        listView.setAdapter(adapter);
    }

    @UiThread
    @Override
    public void requestFailed(String errMessage, int type) {
        if (!isAdded()) return;
        mainActivity.toast.show(errMessage, Toast.LENGTH_SHORT);
        // Clearing the adapter leaves an empty list instead of stale rows from an earlier reply.
        listView.setAdapter(null);
    }

    /**
     * Builds the rows in a fixed order. A header row holds userName, avatar and gender, followed
     * by title/info rows for mobile, email, nickname, birthday and region, each skipped when its
     * value is null or empty. For a person with only a mobile and a birthday, the list holds three
     * maps: header, mobile, birthday.
     */
    public List<HashMap<String, Object>> getData(ContactPerson person) {
        List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();

        map.put("userName", person.userName);
        map.put("avatar", person.avatar);
        map.put("gender",person.gender);
        list.add(map);

        HashMap<String, Object> hashMap;
        if (person.mobile != null && !person.mobile.equals("")) {
            hashMap = new HashMap<String, Object>();
            hashMap.put("title", getString(CommonUtils.getStringResId(getActivity(), "mobile", language)));
            hashMap.put("info", person.mobile);
            list.add(hashMap);
        }
        if (person.email != null && !person.email.equals("")) {
            hashMap = new HashMap<String, Object>();
            hashMap.put("title", getString(CommonUtils.getStringResId(getActivity(), "contactEmail", language)));
            hashMap.put("info", person.email);
            list.add(hashMap);
        }
        if (person.nickName != null && !person.nickName.equals("")) {
            hashMap = new HashMap<String, Object>();
            hashMap.put("title", getString(CommonUtils.getStringResId(getActivity(), "nickname", language)));
            hashMap.put("info", person.nickName);
            list.add(hashMap);
        }
        if (person.birthday != null && !person.birthday.equals("")) {
            hashMap = new HashMap<String, Object>();
            hashMap.put("title", getString(CommonUtils.getStringResId(getActivity(), "birthday", language)));
            hashMap.put("info", person.birthday);
            list.add(hashMap);
        }
        if (person.address != null && !person.address.equals("")) {
            //读取JSON地址文件
            JSONObject json = JSON.parseObject(CommonUtils.getJson(mainActivity, fileName));
            // In this file the key "0" holds the province names by key, and the cities of province
            // P sit under the key "0,P".
            JSONObject provinces = JSON.parseObject(json.getString("0"));//获得省份json对象
            String region;
            // For an address "P;C", region is the name of P followed by the name of C from "0,P",
            // and the name appears once when both are equal. Parts after the second are ignored.
            // An address without a semicolon is looked up as a province only.
            if (person.address.contains(";")) {//包含分号即是省市地址
                String address[] = person.address.split(";");
                region = provinces.getString(address[0]);//获得省份
                String city = JSON.parseObject(json.getString("0,"+address[0])).getString(address[1]);//获得地区
                if (!region.equals(city)) {
                    region += city;
                }
            } else {
                region = provinces.getString(person.address);
            }
            hashMap = new HashMap<>();
            hashMap.put("title", getString(CommonUtils.getStringResId(getActivity(), "region", language)));
            hashMap.put("info", region);
            list.add(hashMap);
        }
        return list;
    }

    //设置焦点和监听返回键
    private void getFocus() {
        // The root view has to be focusable and hold focus for its key listener to receive the
        // back key.
        this.getView().setFocusable(true);
        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();
        this.getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the down event of the back key is consumed, so one press calls onBackPress
                // once; other keys pass through.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            onBackPress();
                            return true;
                        default:
                            return false;
                    }
                }
                return false;
            }
        });
    }

    private void onBackPress() {
        // The activity handles the back navigation first, and then the bottom bar that init hid is
        // shown again.
        mainActivity.onBackPressed();
        ActivityManager.getInstance().resetMainBottom(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is taken again on each resume, so the back-key listener works after the page
        // returns to the foreground.
        getFocus();
    }
}
