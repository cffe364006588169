/*
 * Lists every member of the user's first company, sorted by the CharacterParser spelling of each
 * name, with a SideBar to jump to a letter and a text box that filters as you type. On first
 * display, init asks the server for the company's users in the background. requestSuccess turns
 * each ContactPeople into a UserSortModel with a section letter, sorts them, shows them through
 * UserSortAdapter and copies each person into the chat user store. When the view is recreated
 * later, the kept SourceDateList is shown again without a new request. Tapping a row opens a
 * ContactPersonFragment for that user.
 */
package com.zennetro.chembeango.fragment.function.contact;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.UserSortAdapter;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.base.chat.ChatContext;
import com.zennetro.chembeango.database.bean.UserInfos;
import com.zennetro.chembeango.dto.Company;
import com.zennetro.chembeango.dto.ContactPeople;
import com.zennetro.chembeango.dto.LoginResponse;
import com.zennetro.chembeango.dto.UserSortModel;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CharacterParser;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.PinyinComparator;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.ClearEditText;
import com.zennetro.chembeango.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_contact_new)
public class ContactFragment extends BaseBackFragment implements HttpRequestInterface{
    @ViewById Toolbar toolbar;
    @ViewById TextView toolbar_title;
    @ViewById TextView toolbar_rightText;

    BaseActivity mainActivity;
    SharedPreferences preferences;

    @ViewById ClearEditText mClearEditText;

    /**
     * Full sorted list from the last successful load. Filtering never changes which users it
     * holds; it passes subsets to the adapter instead.
     */
    private List<UserSortModel> SourceDateList = new ArrayList<UserSortModel>();

    @ViewById ListView sortListView;
    @ViewById SideBar sideBar;


    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;

    /**
     * Null until the first list arrives, or until init rebuilds it from SourceDateList; the
     * SideBar and filter handlers return early while it is null.
     */
    private UserSortAdapter adapter;

    private List<ContactPeople> people = new ArrayList<ContactPeople>();

    private int companyId=0;

    private String companyName;

    public static final int GETUSERS = 1;

    String language;

    /**
     * Cleared on the first successful load, so later runs of init, made when the view is
     * recreated, reuse SourceDateList instead of requesting again.
     */
    private boolean isFirstLoad = true;

    /**
     * Returns the concrete subclass with an empty argument bundle.
     */
    public static ContactFragment_ newInstance() {
        Bundle args = new Bundle();
        ContactFragment_ fragment = new ContactFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    @AfterViews
    public void init() {
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        language = preferences.getString("language", "en");
        mClearEditText.setHint(getString(CommonUtils.getStringResId(mainActivity,"search",language)));

        //拿第一个企业的信息
        String LoginResponseCompanysString = preferences.getString(LoginResponse.COMPANYS,"");
        List<Company> companys = null;

        if(LoginResponseCompanysString.length() > 0) {
            companys = JSON.parseArray(LoginResponseCompanysString, Company.class);
        }

        // Only the first company is used, and only if its status is 0; otherwise companyId stays 0
        // and the title is set to null.
        if (companys != null && companys.size() > 0 && companys.get(0).status == 0) {
            companyId = companys.get(0).comId;
            companyName = companys.get(0).comName;
        }

        toolbar_title.setText(companyName);
        toolbar_rightText.setVisibility(View.GONE);

        initToolbarNav(toolbar,mainActivity);

        if(isFirstLoad) {
            getCompanyUsersAction();
        }
        else
        {
            adapter  = new UserSortAdapter(mainActivity, SourceDateList,language);
            sortListView.setAdapter(adapter);
        }

        // Runs after the request is started but still before its reply is handled. requestSuccess
        // runs on the UI thread, which is busy with init until it returns, so characterParser and
        // pinyinComparator are set before filledData uses them.
        initViews();
    }

    private void initViews() {
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                if (adapter == null) {
                    return;
                }
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // Only the first character of the touched letter is looked up, and -1 means no row
                // has that section, so the list is not scrolled.
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });


        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the adapter, not SourceDateList, so the position matches the filtered
                // list currently shown.
                UserSortModel user = (UserSortModel) adapter.getItem(position);
                ContactPersonFragment_ fragment = ContactPersonFragment_.newInstance();
                fragment.setUser(user);
                mainActivity.showFragment(fragment);
            }
        });

        //根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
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
        if (mainActivity.toast != null) {
            mainActivity.toast.cancel();
        }
    }

    /**
     * Uses the same language mapping as elsewhere: "zh" sends 1, and any other language, such as
     * the default "en", sends 2.
     */
    @Background
    public void getCompanyUsersAction() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", preferences.getInt("userId", 0));
        jsonObject.put("companyId", companyId);
        jsonObject.put("language", language.equals("zh") ? 1 : 2);
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(getActivity()));
        RequestService requestService = new RequestService(Urls.getCompanyUsers(), jsonObject.toString(), this, GETUSERS);
        requestService.startRequest();
    }

    @UiThread
    @Override
    public void requestSuccess(String responseData, int requestCode) {
        switch (requestCode) {
            case GETUSERS:
                // Marks the data as loaded; from now on, init rebuilds the adapter from
                // SourceDateList instead of calling the server.
                isFirstLoad = false;
                people = JSON.parseArray(responseData, ContactPeople.class);
                // filledData builds a new list, so SourceDateList now refers to new objects; the
                // sort then orders them with pinyinComparator.
                SourceDateList = filledData(people);
                // 根据a-z进行排序源数据
                Collections.sort(SourceDateList, pinyinComparator);
                adapter  = new UserSortAdapter(mainActivity, SourceDateList,language);
                sortListView.setAdapter(adapter);

                // Each user goes into the chat user store keyed by the user id as a string, with
                // status "2", replacing any earlier entry.
                for(ContactPeople contactPeople :  people)
                {
                    UserInfos userInfos = new UserInfos();
                    userInfos.setUsername(contactPeople.getUserName());
                    userInfos.setUserid(contactPeople.getUserId()+"");
                    userInfos.setPortrait(contactPeople.getAvatar());
                    userInfos.setStatus("2");
                    ChatContext.getInstance().insertOrReplaceUserInfos(userInfos);
                }
                break;
        }
    }

    @UiThread
    @Override
    public void requestFailed(String errorMessage, int requestCode) {
        // Every failure shows the server's message as a short toast, since this fragment makes
        // only the GETUSERS request.
        mainActivity.toast.show(errorMessage, Toast.LENGTH_SHORT);
    }


    /**
     * 为ListView填充数据
     * @param contactPeoples
     */
    private List<UserSortModel> filledData(List<ContactPeople> contactPeoples ){
        List<UserSortModel> mSortList = new ArrayList<UserSortModel>();

        // Copies id, name, avatar and type from each ContactPeople, then takes the section letter
        // from the first character of the name's CharacterParser spelling.
        for(int i=0; i < contactPeoples.size(); i++){
            UserSortModel sortModel = new UserSortModel();
            sortModel.setUserId(contactPeoples.get(i).getUserId());
            sortModel.setName(contactPeoples.get(i).getUserName());
            sortModel.setAvatar(contactPeoples.get(i).getAvatar());
            sortModel.setType(contactPeoples.get(i).getType());
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(contactPeoples.get(i).getUserName());
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if(sortString.matches("[A-Z]")){
                sortModel.setSortLetters(sortString.toUpperCase());
            }else{
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }


    /**
     * 根据输入框中的值来过滤数据并更新ListView
     * @param filterStr
     */
    private void filterData(String filterStr){
        // There is nothing to filter before the first list is loaded.
        if (adapter == null) {
            return;
        }
        List<UserSortModel> filterDateList = new ArrayList<UserSortModel>();

        // An empty filter shows the full SourceDateList itself, not a copy, so the sort below
        // reorders that list in place.
        if(TextUtils.isEmpty(filterStr)){
            filterDateList = SourceDateList;
        }else{
            filterDateList.clear();
            for(UserSortModel sortModel : SourceDateList){
                String name = sortModel.getName();
                // Keeps a user if the name contains the typed text anywhere, or if its
                // CharacterParser spelling starts with it. Both tests are case-sensitive, so "w"
                // and "W" can match different users.
                if(name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())){
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        // Reuses the existing adapter and hands it the filtered, sorted list, so each keystroke
        // updates the rows without replacing the adapter.
        adapter.updateListView(filterDateList);
    }
}
