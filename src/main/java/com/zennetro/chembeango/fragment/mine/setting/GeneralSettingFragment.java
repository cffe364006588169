/*
 * Shows a fixed four-row general settings menu: bound phone, main email, language and reset
 * password. init builds dataList from shared preferences once the views exist, attaches the
 * adapter and makes the fragment itself the click listener. A row's index in dataList must match
 * the case in onItemClick that opens its screen, so adding or reordering rows means changing both.
 */
package com.zennetro.chembeango.fragment.mine.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.dto.LoginResponse;
import com.zennetro.chembeango.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_list_button)
public class GeneralSettingFragment extends BaseBackFragment implements AdapterView.OnItemClickListener{
    @ViewById Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById ListView listView;

    SharedPreferences preferences;
    BaseActivity mActivity;
    String language;


    /**
     * Each entry maps "title" to a localized label and "info" to the current value shown beside
     * it; the values are read only when init runs.
     */
    private List<HashMap<String,String>> dataList;

    public static GeneralSettingFragment_ newInstance(){
        Bundle args = new Bundle();
        GeneralSettingFragment_ fragment =  new GeneralSettingFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    @AfterViews
    public void init() {
        mActivity = (BaseActivity) getActivity();
        preferences = mActivity.sharedPreferences;
        // Language code, defaulting to "en", used to pick the localized labels.
        language = preferences.getString("language","en");
        toolbar_title.setText(getString(CommonUtils.getStringResId(mActivity,"general",language)));
        initToolbarNav(toolbar,mActivity);
        initData();
        // The adapter reads dataList, so initData has to run first.
        listView.setAdapter(new SettingAdapter());
        listView.setOnItemClickListener(this);
    }

    private void initData() {
        dataList = new ArrayList<>();

        HashMap<String,String> itemMap = new HashMap<>();
        itemMap.put("title",getString(CommonUtils.getStringResId(mActivity,"bindCellphone",language)));
        // An empty string is shown when no phone or email is stored.
        itemMap.put("info",preferences.getString(LoginResponse.PHONE,""));
        dataList.add(itemMap);

        itemMap = new HashMap<>();
        itemMap.put("title",getString(CommonUtils.getStringResId(mActivity,"emailSetting",language)));
        itemMap.put("info",preferences.getString(LoginResponse.MAINEMAIL,""));
        dataList.add(itemMap);

        itemMap = new HashMap<>();
        itemMap.put("title",getString(CommonUtils.getStringResId(mActivity,"languageSetting",language)));
        // The language row shows a fixed label: "中文" for "zh" and "English" for any other code.
        if(preferences.getString("language","en").equals("zh")){
            itemMap.put("info","中文");
        }else{
            itemMap.put("info","English");
        }
        dataList.add(itemMap);

        itemMap = new HashMap<>();
        // The reset-password row has no current value to show.
        itemMap.put("title",getString(CommonUtils.getStringResId(mActivity,"resetPassword",language)));
        itemMap.put("info","");
        dataList.add(itemMap);



    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the order in which initData added the rows; any other position does
        // nothing.
        switch (position){
            case 0:
                    mActivity.showFragment(BindCellphoneFragment_.newInstance());
                break;
            case 1:
                mActivity.showFragment(EmailSettingFragment_.newInstance());
                break;
            case 2:
                mActivity.showFragment(LanguageFragment_.newInstance());
                break;

            case 3:
                mActivity.showFragment(ChangePwdFragment_.newInstance());
                break;

        }
    }

    /**
     * Adapter over dataList that reuses row views through a ViewHolder kept in each view's tag.
     */
    public class SettingAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public HashMap<String,String> getItem(int position) {

            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final GeneralSettingFragment.SettingAdapter.ViewHolder holder;
            // Inflates the key-value row only when there is no recycled view to reuse.
            if(convertView == null){
                holder = new GeneralSettingFragment.SettingAdapter.ViewHolder();

                convertView = getActivity().getLayoutInflater().inflate(R.layout.listitem_keyvalue,parent,false);

                holder.sectionView = (TextView) convertView.findViewById(R.id.sectionTitle);
                holder.titleText = (TextView) convertView.findViewById(R.id.textKey);
                holder.infoText = (TextView) convertView.findViewById(R.id.textValue);

                holder.arrowImage = (ImageView) convertView.findViewById(R.id.arrowImage);

                convertView.setTag(holder);
            }else{
                holder = (GeneralSettingFragment.SettingAdapter.ViewHolder) convertView.getTag();
            }

            //section
            holder.sectionView.setVisibility(View.GONE);

            // The section header of the shared row layout is hidden for every row; the title and
            // info then come from the entry at this position.
            HashMap<String,String> item = getItem(position);

            holder.titleText.setText(item.get("title"));
            holder.infoText.setText(item.get("info"));

            return convertView;
        }

        /**
         * Caches the row's child views; arrowImage is looked up but left as the layout sets it.
         */
        public class ViewHolder{

            TextView sectionView;
            TextView infoText;
            TextView titleText;
            ImageView arrowImage;
        }
    }



}
