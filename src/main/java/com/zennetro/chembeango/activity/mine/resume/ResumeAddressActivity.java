/*
 * Lets the user pick up to three cities from a two-level province and city list parsed from the
 * JSON that CommonUtils.getJson loads for the name data.json, and returns them as one comma-joined
 * string. Cities already passed in through the "values" extra become removable chips in the flow
 * layout, and selects holds the same names. initProvinceDatas fills the province arrays and the
 * ListView shows them. A province tap loads that province's cities through getCityDatas, and a
 * city tap records the city and goes back to the province list. The title's right button joins
 * selects with commas and finishes with result code 111.
 */
package com.zennetro.chembeango.activity.mine.resume;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ResumeAddressActivity extends BaseActivity2 {

    /**
     * Keys in the parsed JSON follow a path pattern: "0" for provinces, "0,<provinceId>" for
     * cities and "0,<provinceId>,<cityId>" for districts.
     */
    private static final String fileName = "data.json";
    /**
     * The adapter reads this list directly, so it is cleared and refilled in place and then
     * notifyDataSetChanged is called. It holds province names at level 1 and city names at level
     * 2.
     */
    private List<String> data = new ArrayList<>();

    private ListView listView;
    private ResumeAddressAdapter adapter;
    private JSONObject dataJson;
    /**
     * Each id array and its name array are parallel and share an index, so a list position is the
     * index into both.
     */
    protected String[] mProvinceDatas;
    protected String[] mCityDatas;

    protected String[] provinceIds;

    protected String[] cityIds;
    protected String[] districtIds;
    protected String[] mDistrictDatas;

    protected String mCurrentProviceId;

    protected String mCurrentCityId;

    protected String mCurrentDistrictId;
    /**
     * 1 means the list shows provinces; 2 means it shows the cities of the last tapped province.
     */
    private int currentLevel = 1;
    /**
     * Chosen city names in the order they were picked, each mirrored by one chip view in
     * flowLayout.
     */
    private List<String> selects = new ArrayList<>();
    private FlowLayout flowLayout;
    private String values;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first because initSelect, called from initView, reads values.
        initData();
        initView();
    }

    @Override
    protected void initData() {
        values = getIntent().getStringExtra("values");
    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_resume_address);
        setTitleText(getString("address"));
        setTitleRightText(getString("save"));
        setSimpleFinish();
        flowLayout = findViewById(R.id.flowLayout);
        listView = findViewById(R.id.resume_addressLv);
        initSelect();
        initProvinceDatas();
        for (int i = 0; i < mProvinceDatas.length; i++) {
            data.add(mProvinceDatas[i]);
        }
        adapter = new ResumeAddressAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (currentLevel == 1) {
                    data.clear();
                    // At level 1, data holds the province names in provinceIds order, so the
                    // position maps straight to an id.
                    mCurrentProviceId = provinceIds[position];
                    getCityDatas(provinceIds[position]);
                    for (int i = 0; i < mCityDatas.length; i++) {
                        data.add(mCityDatas[i]);
                    }
                    adapter.notifyDataSetChanged();
                    currentLevel = 2;
                } else if (currentLevel == 2) {
                    // The list goes back to provinces before the pick is checked, so any city tap,
                    // even a refused one, returns to level 1.
                    data.clear();
                    for (int i = 0; i < mProvinceDatas.length; i++) {
                        data.add(mProvinceDatas[i]);
                    }
                    adapter.notifyDataSetChanged();
                    currentLevel = 1;
                    // A size above 2 means three are already chosen: with [A,B,C] the toast shows,
                    // and with [A,B] the tapped city is added as the third.
                    if (selects.size() > 2) {
                        showToast(getString("more_three"));
                    } else {
                        // mCityDatas still holds the cities loaded on the province tap, so the
                        // position indexes it even though data now holds provinces.
                        String content = mCityDatas[position];
                        // A city already in selects is ignored, so tapping it twice gives one
                        // chip.
                        if (!contains(content)) {
                            selects.add(content);
                            addFlowLayoutItem(content);
                        }
                    }
                }
            }
        });
        setTitleRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins with a trailing comma that is then trimmed, so [A,B] gives "A,B," and then
                // "A,B". An empty selects gives "".
                StringBuilder builder = new StringBuilder();
                for (String s : selects) {
                    builder.append(s);
                    builder.append(",");
                }
                String content = builder.toString();
                //去掉最后一个逗号
                if (!TextUtils.isEmpty(content)) {
                    content = content.substring(0, content.lastIndexOf(","));
                }
                Intent intent = new Intent();
                intent.putExtra("values", content);
                setResult(111, intent);
                finish();
            }
        });
    }

    private boolean contains(String s) {
        for (String s1 : selects) {
            if (s1.equals(s)) {
                return true;
            }
        }
        return false;
    }

    private void initSelect() {
        // For example, "A,B" gives two chips and two entries. A null or empty value hides the flow
        // layout.
        if (!TextUtils.isEmpty(values)) {
            flowLayout.setVisibility(View.VISIBLE);
            String[] splits = values.split(",");
            for (String s : splits) {
                addFlowLayoutItem(s);
                selects.add(s);
            }
        } else {
            flowLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one chip. Its delete button removes the first equal name from selects and this view,
     * and hides the layout once selects is empty.
     */
    private void addFlowLayoutItem(String city) {
        View view = inflate(R.layout.item_resume_list_flow);
        TextView flow_Tv = view.findViewById(R.id.flow_Tv);
        View flow_deleteRl = view.findViewById(R.id.flow_deleteRl);
        flow_Tv.setText(city);
        flowLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The layout may have been hidden by initSelect or by deleting the last chip, so each new
        // chip shows it again.
        flowLayout.setVisibility(View.VISIBLE);
        flow_deleteRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selects.remove(city);
                flowLayout.removeView(view);
                if (selects.size() == 0) {
                    flowLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    public class ResumeAddressAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public String getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their Holder in the view tag, so findViewById runs only when a
            // row is first inflated.
            Holder holder = null;
            if (convertView == null) {
                holder = new Holder();
                convertView = inflate(R.layout.item_resume_address);
                holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.nameTv.setText(getItem(position));
            return convertView;
        }

        class Holder {
            TextView nameTv;
        }
    }

    /**
     * Parses the whole JSON once into dataJson for later city lookups. The province arrays are
     * sized from the entry set and filled in its iteration order. The first province's cities and
     * first city's districts are then preloaded.
     */
    protected void initProvinceDatas() {
        String json = CommonUtils.getJson(this, fileName);
        dataJson = com.alibaba.fastjson.JSON.parseObject(json);
        JSONObject JSONObject0 = com.alibaba.fastjson.JSON.parseObject(dataJson.getString("0"));
        provinceIds = new String[JSONObject0.entrySet().size()];
        mProvinceDatas = new String[JSONObject0.entrySet().size()];
        Set<Map.Entry<String, Object>> entrySet = JSONObject0.entrySet();
        int i = 0;
        for (Map.Entry<String, Object> next : entrySet) {
            provinceIds[i] = next.getKey();
            mProvinceDatas[i++] = (String) next.getValue();
        }
        mCurrentProviceId = provinceIds[0];
        getCityDatas(provinceIds[0]);
        getDistrictDatas(cityIds[0]);
    }

    protected void getCityDatas(String currentProvinceResCode) {
        // For example, province id p is looked up under the key "0,p". Both city arrays are
        // replaced on every call.
        JSONObject JSONObjectCity = com.alibaba.fastjson.JSON.parseObject(dataJson.getString("0," + currentProvinceResCode));
        cityIds = new String[JSONObjectCity.entrySet().size()];
        mCityDatas = new String[JSONObjectCity.entrySet().size()];
        Set<Map.Entry<String, Object>> cityEntrys = JSONObjectCity.entrySet();
        int i = 0;
        for (Map.Entry<String, Object> next : cityEntrys) {
            cityIds[i] = next.getKey();
            mCityDatas[i++] = (String) next.getValue();
        }
        mCurrentCityId = cityIds[0];
    }

    protected void getDistrictDatas(String currentCityResCode) {
        // The lookup needs mCurrentProviceId to be set to the province that owns the city.
        JSONObject JSONObjectDistrict = com.alibaba.fastjson.JSON.parseObject(dataJson.getString("0," + mCurrentProviceId + "," + currentCityResCode));
        if (JSONObjectDistrict != null) {
            districtIds = new String[JSONObjectDistrict.entrySet().size()];
            mDistrictDatas = new String[JSONObjectDistrict.entrySet().size()];
            Set<Map.Entry<String, Object>> districtEntrys = JSONObjectDistrict.entrySet();
            int i = 0;
            for (Map.Entry<String, Object> next : districtEntrys) {
                districtIds[i] = next.getKey();
                mDistrictDatas[i++] = (String) next.getValue();
            }
            mCurrentDistrictId = districtIds[0];
        } else {
            // When there is no district object, the arrays fall back to one empty name and the
            // current district id to "".
            mDistrictDatas = new String[]{""};
            mCurrentDistrictId = "";
        }
    }
}
