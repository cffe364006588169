/*
 * Shows one level of a company's contact directory: the subgroups and people of the current group,
 * plus a search box for people. init reads the first company from the saved login data, sets the
 * toolbar title and asks the server in the background for the group's contents. requestSuccess
 * then runs on the UI thread, replaces the group and people lists, builds new adapters and copies
 * each person into the chat user store. Tapping a subgroup opens a new instance of this fragment
 * for that group, so deeper levels stack as separate fragments. Submitting a search clears both
 * lists and fills the people list with the server's matches.
 */
package com.zennetro.chembeango.fragment.function.contact;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.ContactGroupAdapter;
import com.zennetro.chembeango.adapter.ContactPeopleAdapter;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.base.chat.ChatContext;
import com.zennetro.chembeango.database.bean.UserInfos;
import com.zennetro.chembeango.dto.Company;
import com.zennetro.chembeango.dto.ContactGroup;
import com.zennetro.chembeango.dto.ContactPeople;
import com.zennetro.chembeango.dto.LoginResponse;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_contact)
public class CompanyContactFragment extends BaseBackFragment implements HttpRequestInterface, SearchView.OnQueryTextListener{

    /**
     * Both adapters are rebuilt on every successful reply, so they stay null until the first reply
     * arrives; the submit handler checks for null before notifying them.
     */
    private ContactPeopleAdapter contactPeopleAdapter;
    private ContactGroupAdapter contactGroupAdapter;

    /**
     * groups is reassigned to the parsed list on each group reply, and the group click handler
     * indexes into whatever list it holds at the moment of the tap.
     */
    private List<ContactGroup> groups = new ArrayList<ContactGroup>();
    private List<ContactPeople> people = new ArrayList<ContactPeople>();

    /**
     * Request codes passed to RequestService and handed back to requestSuccess and requestFailed
     * to tell the two replies apart.
     */
    private static final int GETCONTACTGROUPINFO = 1;
    private static final int SEARCHCONTACTPERSON = 2;

    @ViewById Toolbar toolbar;
    @ViewById TextView toolbar_title;
    @ViewById SearchView contactSearcher;
    @ViewById ListView contactGroupList;
    @ViewById ListView contactPeopleList;
    @ViewById TextView sectionTitle;

    BaseActivity mainActivity;
    SharedPreferences preferences;
    String language;

    /**
     * Stays 0, and companyName stays null, unless the first stored company has status 0; requests
     * then send companyId 0.
     */
    private int companyId=0;
    private String companyName;
    /**
     * The group this instance lists. setContactGroup sets it before the fragment is shown; its
     * groupId is sent as the request's groupId and decides the toolbar title.
     */
    private ContactGroup contactGroup = new ContactGroup();
    private String queryContext;

    /**
     * Builds the concrete subclass with an empty argument bundle; the group to show is passed
     * afterwards through setContactGroup, not through the bundle.
     */
    public static CompanyContactFragment_ newInstance() {
        Bundle args = new Bundle();
        CompanyContactFragment_ fragment = new CompanyContactFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs after the views are bound, and again each time the view is recreated, so every run
     * reloads the company and requests the current group again.
     */
    @AfterViews
    public void init(){
        mainActivity =(BaseActivity)getActivity();
        preferences = mainActivity.sharedPreferences;
        language = preferences.getString("language", "en");

        //拿第一个企业的信息
        String LoginResponseCompanysString = preferences.getString(LoginResponse.COMPANYS,"");
        List<Company> companys = null;

        // An empty preference string means no company list was saved; companys then stays null and
        // the check below skips it.
        if(LoginResponseCompanysString.length() > 0) {
            companys = JSON.parseArray(LoginResponseCompanysString, Company.class);
        }

        // Only the first company is read. For example, a saved list whose first entry has status 1
        // leaves companyId at 0 even if a later entry has status 0.
        if (companys != null && companys.size() > 0 && companys.get(0).status == 0) {
            companyId = companys.get(0).comId;
            companyName = companys.get(0).comName;
        }

        //搜索框
        contactSearcher.setOnQueryTextListener(this);
        contactSearcher.setSubmitButtonEnabled(true);
        contactSearcher.setQueryHint(getString(CommonUtils.getStringResId(mainActivity,"contactSearch",language)));
        // Looks up the SearchView's inner text field by its framework id so that its font size can
        // be set to 14.
        int id = contactSearcher.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) contactSearcher.findViewById(id);
        textView.setTextSize(14);

        // A groupId of 0 shows the company name as the title; any other group shows that group's
        // name.
        if(contactGroup.groupId == 0)
        {
            toolbar_title.setText(companyName);
        }
        else
        {
            toolbar_title.setText(contactGroup.groupName);
        }

        initToolbarNav(toolbar,mainActivity);

        // Runs in the background through the subclass; the reply comes back through requestSuccess
        // with code GETCONTACTGROUPINFO.
        getContactGroupInfoAction(contactGroup.groupId);

        contactGroupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tapped subgroup gets its own fragment instance, whose init then requests
                // that group's contents.
                CompanyContactFragment_ fragment = CompanyContactFragment_.newInstance();
                fragment.setContactGroup(groups.get(position));
                mainActivity.showFragment(fragment);
            }
        });

        contactPeopleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels any toast still on screen, such as a load error, so it does not stay visible
        // after this fragment is left.
        if (mainActivity.toast != null) {
            mainActivity.toast.cancel();
        }
    }

    public void setContactGroup(ContactGroup contactGroup) {
        this.contactGroup = contactGroup;
    }

    public ContactGroup getContactGroup(){
        return this.contactGroup;
    }

    /**
     * Clears both lists and notifies the existing adapters so the old results disappear at once,
     * before the search reply arrives. Returning false leaves SearchView to run its default submit
     * handling.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        groups.clear();
        people.clear();
        if (contactGroupAdapter != null) {
            contactGroupAdapter.notifyDataSetChanged();
        }
        if (contactPeopleAdapter != null) {
            contactPeopleAdapter.notifyDataSetChanged();
        }

        this.queryContext = query;
        searchContactPersonAction(queryContext);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    /**
     * Sends userId, company, group, a language code (1 for "zh", 2 for anything else, so the
     * default "en" gives 2), a fixed device type and the app version code as JSON. RequestService
     * answers through this fragment's HttpRequestInterface methods.
     */
    @Background
    public void getContactGroupInfoAction(int groupId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", preferences.getInt("userId", 0));
        jsonObject.put("companyId", companyId);
        jsonObject.put("groupId",groupId);
        jsonObject.put("language", language.equals("zh") ? 1 : 2);
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(getActivity()));
        RequestService requestService = new RequestService(Urls.getContactGroupInfo(), jsonObject.toString(),this, GETCONTACTGROUPINFO);
        requestService.startRequest();
    }

    /**
     * Sends companyId and the search key, without userId or groupId, along with the same language,
     * device and version fields as the group request.
     */
    @Background
    public void searchContactPersonAction(String searchText) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("companyId", companyId);
        jsonObject.put("key", searchText);
        jsonObject.put("language", language.equals("zh") ? 1 : 2);
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(getActivity()));
        RequestService requestService = new RequestService(Urls.searchContactPerson(), jsonObject.toString(),this, SEARCHCONTACTPERSON);
        requestService.startRequest();
    }

    /**
     * Replaces lists and adapters as a whole rather than updating them in place, so the click
     * handler's groups reference points to the newest data.
     */
    @UiThread
    @Override
    public void requestSuccess(String responseData, int requestCode) {
        switch (requestCode){
            case GETCONTACTGROUPINFO:
                JSONObject jsonObject = JSON.parseObject(responseData);
                if (jsonObject != null) {
                    // The group reply is an object holding two arrays: groupData for subgroups and
                    // peopleData for the group's members.
                    JSONArray groupDatas = jsonObject.getJSONArray("groupData");
                    JSONArray peopleDatas = jsonObject.getJSONArray("peopleData");
                    groups = JSON.parseArray(groupDatas.toString(),ContactGroup.class);
                    contactGroupAdapter = new ContactGroupAdapter(mainActivity, groups);
                    contactGroupList.setAdapter(contactGroupAdapter);

                    people = JSON.parseArray(peopleDatas.toString(),ContactPeople.class);
                    contactPeopleAdapter = new ContactPeopleAdapter(mainActivity, people);
                    contactPeopleList.setAdapter(contactPeopleAdapter);

                    // Every listed person is written to the chat user store keyed by the user id
                    // as a string, with status "2", replacing any earlier entry for that id.
                    for(ContactPeople contactPeople :  people)
                    {
                        UserInfos userInfos = new UserInfos();
                        userInfos.setUsername(contactPeople.getUserName());
                        userInfos.setUserid(contactPeople.getUserId()+"");
                        userInfos.setPortrait(contactPeople.getAvatar());
                        userInfos.setStatus("2");
                        ChatContext.getInstance().insertOrReplaceUserInfos(userInfos);
                    }
                }
                break;
            case SEARCHCONTACTPERSON:
                // The search reply is a bare array of people. Only the people list changes, and
                // the group list stays empty after the submit handler cleared it.
                people = JSON.parseArray(responseData,ContactPeople.class);
                contactPeopleAdapter = new ContactPeopleAdapter(mainActivity, people);
                contactPeopleList.setAdapter(contactPeopleAdapter);
                break;
        }
    }

    @UiThread
    @Override
    public void requestFailed(String errorMessage, int requestCode) {
        // Only a failed group load shows a toast; a failed search leaves both lists as the submit
        // handler cleared them.
        if (requestCode == GETCONTACTGROUPINFO)
        {
            mainActivity.toast.show(errorMessage, Toast.LENGTH_SHORT);
        }
    }
}
