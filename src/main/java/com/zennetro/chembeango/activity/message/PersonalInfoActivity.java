/*
 * Shows a user's profile details with a button that opens a private chat with them. init() takes
 * the user id and name from the launching intent, hides the chat button when that id is the stored
 * userId, and starts a background fetch of the profile. The reply is parsed into a ContactPerson,
 * flattened by getData into a list of row maps and given to a new ContactPersonAdapter. getData
 * turns a stored address of region codes into names through a JSON region table.
 */
package com.zennetro.chembeango.activity.message;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.ContactPersonAdapter;
import com.zennetro.chembeango.base.BaseActivity;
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
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.fragment_contactperson)
public class PersonalInfoActivity extends BaseActivity implements HttpRequestInterface {
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    ListView listView;
    @ViewById
    TextView sendMsg;

    /**
     * Must be set before getContactPersonInfoAction runs, since the request and getData both read
     * it.
     */
    String language;

    /**
     * Holds only the id and name from the intent; the fetched profile lives in listData.
     */
    private UserSortModel user;
    private List<HashMap<String, Object>> listData;
    private ContactPersonAdapter adapter;
    /**
     * Name of the region table read through CommonUtils.getJson when a profile has an address.
     */
    private static final String fileName = "data.json";

    public PersonalInfoActivity() {
        user = new UserSortModel();
    }

    @AfterViews
    public void init() {
        language = sharedPreferences.getString("language", "en");
        toolbar_title.setText(getString(CommonUtils.getStringResId(this, "detailInfo", language)));
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Intent intent = getIntent();
        // A missing extra gives id 0, which is then fetched and compared with the stored userId.
        int id = intent.getIntExtra("userId", 0);
        String userName = intent.getStringExtra("userName");
        user.setUserId(id);
        user.setName(userName);

        getContactPersonInfoAction();

        sendMsg.setText(getString(CommonUtils.getStringResId(this, "chat", language)));

        // Hides chat with oneself. Both ids default to 0, so a missing intent extra combined with
        // no stored userId also hides the button.
        if (user.getUserId() == sharedPreferences.getInt("userId", 0))
            sendMsg.setVisibility(View.GONE);
    }

    @Click
    public void sendMsgClicked() {
        // The target id is passed as a string, so 42 becomes "42", and the intent's userName
        // becomes the chat title.
        if (RongIM.getInstance() != null)
            RongIM.getInstance().startPrivateChat(PersonalInfoActivity.this, user.getUserId() + "", user.getName());
    }

    @Background
    public void getContactPersonInfoAction() {
        JSONObject jsonObject = new JSONObject();
        // userId here is the profile being viewed, taken from the intent, not the current user's
        // stored id.
        jsonObject.put("userId", user.getUserId());
        jsonObject.put("language", language.equals("zh") ? 1 : 2);  // 1:中文 2:English
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(this));

        // No request code is passed; requestSuccess ignores requestType because this screen makes
        // only this one request.
        RequestService requestService = new RequestService(Urls.getContactPersonInfo(), jsonObject.toString(), this);
        requestService.startRequest();
    }

    @Override
    @UiThread
    public void requestSuccess(String data, int requestType) {
        // Each reply builds fresh rows and a fresh adapter instead of updating the old ones.
        ContactPerson person = JSON.parseObject(data, ContactPerson.class);
        listData = getData(person);
        adapter = new ContactPersonAdapter(this, listData, language);
        listView.setAdapter(adapter);
    }

    @Override
    @UiThread
    public void requestFailed(String response, int requestType) {
        toast.show(response, Toast.LENGTH_SHORT);
        // Clearing the adapter leaves the list empty after a failed fetch.
        listView.setAdapter(null);
    }

    /**
     * Rows come in a fixed order: first a header map with name, avatar and gender, then one
     * title/info map for each of mobile, email, nickname, birthday and region that is neither null
     * nor empty. A profile with only a mobile number yields two rows.
     */
    public List<HashMap<String, Object>> getData(ContactPerson person) {
        List<HashMap<String, Object>> data = new ArrayList<>();

        HashMap<String, Object> dataFirst = new HashMap<>();
        dataFirst.put("userName", person.userName);
        dataFirst.put("avatar", person.avatar);
        dataFirst.put("gender", person.gender);
        data.add(dataFirst);

        if (person.mobile != null && !person.mobile.equals("")) {
            HashMap<String, Object> dataMobile = new HashMap<>();
            dataMobile.put("title", getString(CommonUtils.getStringResId(this, "mobile", language)));
            dataMobile.put("info", person.mobile);
            data.add(dataMobile);
        }

        if (person.email != null && !person.email.equals("")) {
            HashMap<String, Object> dataEmail = new HashMap<>();
            dataEmail.put("title", getString(CommonUtils.getStringResId(this, "contactEmail", language)));
            dataEmail.put("info", person.email);
            data.add(dataEmail);
        }

        if (person.nickName != null && !person.nickName.equals("")) {
            HashMap<String, Object> dataNickName = new HashMap<>();
            dataNickName.put("title", getString(CommonUtils.getStringResId(this, "nickname", language)));
            dataNickName.put("info", person.nickName);
            data.add(dataNickName);
        }

        if (person.birthday != null && !person.birthday.equals("")) {
            HashMap<String, Object> dataBirthday = new HashMap<>();
            dataBirthday.put("title", getString(CommonUtils.getStringResId(this, "birthday", language)));
            dataBirthday.put("info", person.birthday);
            data.add(dataBirthday);
        }

        if (person.address != null && !person.address.equals("")) {
            // Key "0" of the table maps province codes to names, and key "0,<code>" maps the city
            // codes under that province.
            JSONObject regionList = JSON.parseObject(CommonUtils.getJson(this, fileName));
            JSONObject list0 = JSON.parseObject(regionList.getString("0"));
            String address = "";

            // "province;city" codes are resolved through the bundled region table
            if (person.address.contains(";")) {
                // For an address "p;c" the name is list0[p] followed by list1[c]; an address
                // without ';' is read as a single province code.
                String addr = person.address;
                String[] arrayAddr = addr.split(";");

                JSONObject list1 = JSON.parseObject(regionList.getString("0," + arrayAddr[0]));

                address = list0.getString(arrayAddr[0]);
                String city = list1.getString(arrayAddr[1]);
                // Equal names are shown once, so province X with city X gives X, not XX.
                if(!address.equals(city))
                    address += city;
            } else
                address = list0.getString(person.address);

            HashMap<String, Object> dataAddress = new HashMap<>();
            dataAddress.put("title", getString(CommonUtils.getStringResId(this, "region", language)));
            dataAddress.put("info", address);
            data.add(dataAddress);
        }

        return data;
    }
}
