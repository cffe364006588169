/*
 * Shows the signed-in user's profile as a ten-row list and lets each row open its editor. initList
 * rebuilds the rows from values in sharedPreferences, and PersonalInfoAdapter draws row 0 as an
 * avatar and the rest as key/value pairs. onResume rebuilds the list, so edits saved by the
 * fragment screens show when the user comes back. Tapping row 0 starts photo picking, and
 * photoResult uploads the chosen image, stores the returned URL and refreshes the rows.
 */
package com.zennetro.chembeango.activity.mine;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.BasePhotoActivity;
import com.zennetro.chembeango.activity.CommonFragmentActivity;
import com.zennetro.chembeango.dto.Company;
import com.zennetro.chembeango.dto.LoginResponse;
import com.zennetro.chembeango.fragment.mine.personalInfo.AuthenticationFragment_;
import com.zennetro.chembeango.fragment.mine.personalInfo.BirthdaySettingFragment_;
import com.zennetro.chembeango.fragment.mine.personalInfo.CompanySettingFragment_;
import com.zennetro.chembeango.fragment.mine.personalInfo.EducationSettingFragment_;
import com.zennetro.chembeango.fragment.mine.personalInfo.EngNameSettingFragment_;
import com.zennetro.chembeango.fragment.mine.personalInfo.GenderSettingFragment_;
import com.zennetro.chembeango.fragment.mine.personalInfo.NickNameSettingFragment_;
import com.zennetro.chembeango.fragment.mine.personalInfo.RealNameSettingFragment_;
import com.zennetro.chembeango.fragment.mine.personalInfo.RoleSettingFragment_;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class MeActivity extends BasePhotoActivity {
    private ListView listView;
    /**
     * Each row is a map with a "title" label and an "info" value. A row's index is tied to the
     * click switch in initView and to the section-header positions in getView, so the order must
     * not change.
     */
    private List<HashMap<String,Object>> dataList = new ArrayList<HashMap<String, Object>>();
    private PersonalInfoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView creates the adapter here, before onResume first calls notifyDataSetChanged on
        // it.
        initData();
        initView();
    }

    @Override
    protected void onResume () {
        super.onResume();
        // The list is rebuilt on every resume because the setting screens opened from the rows
        // write their results to sharedPreferences, not back to this activity.
        initList();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_me);
        setTitleText(getString("myProfile"));
        setSimpleFinish();

        listView = (ListView)findViewById(R.id.listView);
        adapter = new PersonalInfoAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order in which initList adds rows: 0 avatar, 1 nickname, 2
                // real name, 3 English name, 4 gender, 5 birthday, 6 authentication, 7 company, 8
                // role, 9 education.
                switch (position) {
                    case 0:
                        startPhtoto();
                        break;
                    case 1:
                        CommonFragmentActivity.startCommonFragmentActivity(NickNameSettingFragment_.class,MeActivity.this,null);
                        break;
                    case 2:
                        // The real name can be edited only while "isAuth" is not 1. A missing key
                        // reads as -1, which still allows editing.
                        if(sharedPreferences.getInt("isAuth",-1) != 1){
                            CommonFragmentActivity.startCommonFragmentActivity(RealNameSettingFragment_.class,MeActivity.this,null);
                        }else{
                            showToast(getString("hasAuth"));
                        }
                        break;
                    case 3:
                        CommonFragmentActivity.startCommonFragmentActivity(EngNameSettingFragment_.class,MeActivity.this,null);
                        break;
                    case 4:
                        CommonFragmentActivity.startCommonFragmentActivity(GenderSettingFragment_.class,MeActivity.this,null);
                        break;
                    case 5:
                        CommonFragmentActivity.startCommonFragmentActivity(BirthdaySettingFragment_.class,MeActivity.this,null);
                        break;
                    case 6:
                        CommonFragmentActivity.startCommonFragmentActivity(AuthenticationFragment_.class,MeActivity.this,null);
                        break;
                    case 7:
                        CommonFragmentActivity.startCommonFragmentActivity(CompanySettingFragment_.class,MeActivity.this,null);
                        break;
                    case 8:
                        CommonFragmentActivity.startCommonFragmentActivity(RoleSettingFragment_.class,MeActivity.this,null);
                        break;
                    case 9:
                        CommonFragmentActivity.startCommonFragmentActivity(EducationSettingFragment_.class,MeActivity.this,null);
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void photoResult(final String path) {
        // The upload sends these form fields together with the file, which goes under the part
        // name "image".
        HashMap parameters = new HashMap<>();
        parameters.put("userId",""+ Constant.UserId);
        parameters.put("deviceType","4");
        parameters.put("version", Version.getVersionCode(THIS));
        parameters.put("language", "" + getLanguage());
        List<File> files = new ArrayList<>();
        files.add(new File(path));

        showDialog();

        upLoadFiles( Urls.upimgUrl(), files, parameters, "image", new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int respondCode) {
                // The dialog is closed before parsing, so it also closes when the response is not
                // valid JSON.
                closeDialog();
                try {
                    org.json.JSONObject object = new org.json.JSONObject(result);
                    String path = getJSONString(object, "photo");
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // The new photo URL replaces the stored one, and initList reads it back to
                    // reload the avatar row.
                    editor.putBoolean("avatarUpdated", true);
                    editor.putString(LoginResponse.PHOTO, path);
                    editor.apply();
                    showToast(getString("changeSuccess"));
                    initList();
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    showToast(e.getMessage());

                }
            }

            @Override
            public void requestFailed(String reason, int responseCode) {
                showToast(reason);
                closeDialog();
            }
        });
    }

    private void initList () {
        dataList.clear();
        HashMap<String,Object> avatar = new HashMap<>();
        avatar.put("title",getString(CommonUtils.getStringResId(THIS,"photo",language)));
        avatar.put("info",sharedPreferences.getString(LoginResponse.PHOTO,""));
        dataList.add(avatar);
        HashMap<String,Object> nickName = new HashMap<>();
        nickName.put("title",getString(CommonUtils.getStringResId(THIS,"nickname",language)));
        nickName.put("info",sharedPreferences.getString(LoginResponse.USER_NAME,""));
        dataList.add(nickName);
        HashMap<String,Object> name = new HashMap<>();
        name.put("title",getString(CommonUtils.getStringResId(THIS,"realName",language)));
        name.put("info",sharedPreferences.getString(LoginResponse.REALNAME,""));
        dataList.add(name);
        HashMap<String,Object> engName = new HashMap<>();
        engName.put("title",getString(CommonUtils.getStringResId(THIS,"engName",language)));
        engName.put("info",sharedPreferences.getString(LoginResponse.ENGNAME,""));
        dataList.add(engName);
        String gender = getString(CommonUtils.getStringResId(THIS,"secret",language));
        // The check for "Female" must come first, because "Female" also ends with "Male" and would
        // match the second test. Any other stored value, or no value, shows the localized "secret"
        // text.
        if(sharedPreferences.getString(LoginResponse.GENDER,"Secret").equals("Female")) {
            gender = getString(CommonUtils.getStringResId(THIS,"female",language));
        }
        else if(sharedPreferences.getString(LoginResponse.GENDER,"Secret").endsWith("Male")){
            gender = getString(CommonUtils.getStringResId(THIS,"male",language));
        }
        HashMap<String,Object> sex = new HashMap<>();
        sex.put("title",getString(CommonUtils.getStringResId(THIS,"gender",language)));
        sex.put("info",gender);
        dataList.add(sex);
        HashMap<String,Object> birthday = new HashMap<>();
        birthday.put("title",getString(CommonUtils.getStringResId(THIS,"birthday",language)));
        birthday.put("info",sharedPreferences.getString(LoginResponse.BIRTHDAY,""));
        dataList.add(birthday);
        HashMap<String,Object> authentiation = new HashMap<>();
        authentiation.put("title",getString(CommonUtils.getStringResId(THIS,"authentication",language)));
        authentiation.put("info","");
        dataList.add(authentiation);

        // Only the first company in the stored JSON array counts, and its name is shown only when
        // its status is 0. A null list, an empty list or any other status shows "noCompany".
        List<Company> companys = JSON.parseArray(sharedPreferences.getString(LoginResponse.COMPANYS, ""), Company.class);
        String company = getString(CommonUtils.getStringResId(THIS,"noCompany",language));
        if(companys != null && companys.size() > 0) {
            if(companys.get(0).status == 0) {
                company = companys.get(0).comName;
            }
        }
        HashMap<String,Object> companyHashMap = new HashMap<>();
        companyHashMap.put("title",getString(CommonUtils.getStringResId(THIS,"company",language)));
        companyHashMap.put("info",company);
        dataList.add(companyHashMap);
        String field = "";
        String fieldinfo = sharedPreferences.getString(LoginResponse.FIELD, "");
        if(fieldinfo != ""){
            // Stored role codes are separated by ";". Each known code becomes a localized label
            // followed by ";", and unknown codes are skipped.
            String[] fieldArrs = fieldinfo.split(";");
            for (int n = 0; n < fieldArrs.length; n++) {
                if (fieldArrs[n].equals("rd")) {
                    field += getString(CommonUtils.getStringResId(THIS, "researchers", language)) + ";";
                } else if (fieldArrs[n].equals("sales")) {
                    field += getString(CommonUtils.getStringResId(THIS, "sales", language)) + ";";
                } else if (fieldArrs[n].equals("procurement")) {
                    field += getString(CommonUtils.getStringResId(THIS, "procurement", language)) + ";";
                } else if (fieldArrs[n].equals("market")) {
                    field += getString(CommonUtils.getStringResId(THIS, "marketing", language)) + ";";
                } else if (fieldArrs[n].equals("managerment")) {
                    field += getString(CommonUtils.getStringResId(THIS, "management", language)) + ";";
                }
            }
        }

        // This drops the trailing separator. For example, "rd;sales" becomes "Researchers;Sales;"
        // and then "Researchers;Sales". An empty result has no ";" and stays "".
        if(field.contains(";")){
            int index = field.lastIndexOf(";");
            field = field.substring(0,index);
        }
        HashMap<String,Object> fieldHashMap = new HashMap<>();
        fieldHashMap.put("title",getString(CommonUtils.getStringResId(THIS,"role",language)));
        fieldHashMap.put("info",field);
        dataList.add(fieldHashMap);

        // Degree values that are not among the four recognised strings, or a missing key, fall
        // back to the localized "Other" text.
        String degree = getString(CommonUtils.getStringResId(THIS,"Other",language));
        if(sharedPreferences.getString("degree","Other").equals("university diploma")) {
            degree = getString(CommonUtils.getStringResId(THIS,"university_diploma",language));
        }
        else if(sharedPreferences.getString("degree","Other").equals("bachelor degree")){
            degree = getString(CommonUtils.getStringResId(THIS,"bachelor_degree",language));
        }
        else if(sharedPreferences.getString("degree","Other").equals("master degree")){
            degree = getString(CommonUtils.getStringResId(THIS,"master_degree",language));
        }
        else if(sharedPreferences.getString("degree","Other").equals("doctor degree")){
            degree = getString(CommonUtils.getStringResId(THIS,"doctor_degree",language));
        }
        HashMap<String,Object> education = new HashMap<>();
        education.put("title",getString(CommonUtils.getStringResId(THIS,"edu",language)));
        education.put("info",degree);
        dataList.add(education);
    }

    public class PersonalInfoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public HashMap<String,Object> getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row 0 uses the avatar layout and every other row uses the key/value layout. A
            // recycled view is reused only when its tag holds the matching holder type; otherwise
            // a fresh view of the right layout is inflated.
            if(position == 0){
                HeaderViewHolder headerViewHolder = null;
                if (convertView != null && convertView.getTag() instanceof HeaderViewHolder) {
                    headerViewHolder = (HeaderViewHolder) convertView.getTag();
                } else {
                    headerViewHolder = new HeaderViewHolder();
                    convertView = inflate(R.layout.listitem_personalinfo);
                    headerViewHolder.photoView = (CircleImageView) convertView.findViewById(R.id.imageView);
                    headerViewHolder.titleText = (TextView) convertView.findViewById(R.id.nameText);
                    convertView.setTag(headerViewHolder);
                }
                HashMap<String,Object> headData = getItem(position);
                headerViewHolder.titleText.setText(headData.get("title").toString());
                // The "info" value of row 0 is the stored photo URL. If loading fails, including
                // when nothing is stored, Glide shows the default portrait instead.
                Glide.with(MeActivity.this).load(headData.get("info").toString()).error(R.mipmap.de_default_portrait).into(headerViewHolder.photoView);
            }else{
                ViewHolder viewHolder = null;
                if (convertView != null && convertView.getTag() instanceof ViewHolder) {
                    viewHolder = (ViewHolder) convertView.getTag();
                } else {
                    viewHolder = new ViewHolder();
                    convertView = inflate(R.layout.listitem_keyvalue);
                    viewHolder.sectionView = (TextView) convertView.findViewById(R.id.sectionTitle);
                    viewHolder.titleText = (TextView) convertView.findViewById(R.id.textKey);
                    viewHolder.infoText = (TextView) convertView.findViewById(R.id.textValue);
                    convertView.setTag(viewHolder);
                }
                HashMap<String, Object> kv = getItem(position);
                // The section title is shown above the company row (7) and the education row (9).
                // Because views are recycled, it must be hidden explicitly on every other row.
                if(position == 7 || position == 9) {
                    viewHolder.sectionView.setVisibility(View.VISIBLE);
                }
                else {
                    viewHolder.sectionView.setVisibility(View.GONE);
                }
                ColorStateList colors = getBaseContext().getResources().getColorStateList(R.color.gray);
                viewHolder.infoText.setTextColor(colors);
                viewHolder.titleText.setText((String) kv.get("title"));
                viewHolder.infoText.setText((String) kv.get("info"));
            }
            return convertView;

        }

        public class ViewHolder {
            TextView sectionView;
            TextView titleText;
            TextView infoText;
        }

        public class HeaderViewHolder {
            TextView titleText;
            CircleImageView photoView;
        }
    }
}
