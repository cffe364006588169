/*
 * Job search screen with two states: 1 shows saved search history as chips, 2 shows the results
 * fragment. The history is a JSON list of strings in shared preferences under KEY. setState
 * reloads it from there before drawing the chips. Submitting text or tapping a chip stores the
 * term if new, switches to state 2 and has the fragment refresh with that term. The left title
 * button picks a city filter from a server list, fetched once and cached. setApplyed only forwards
 * to the fragment.
 */
package com.zennetro.chembeango.activity.recruit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.fragment.recruit.RecuritSearchListFragment;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.ShareprefessUtill;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.FlowLayout;
import com.zennetro.chembeango.widget.ShopSearchView;
import com.zennetro.chembeango.widget.TipDialog;

import java.util.ArrayList;
import java.util.List;

public class RecruitSearchActivity extends BaseActivity implements View.OnClickListener {

    private ShopSearchView shopSearchView;
    private TextView titleLeftTv;
    private FlowLayout flowLayout;
    private ImageView deleteAllIv;
    private FrameLayout contentFl;
    private LinearLayout historyLy;
    /**
     * Created with the activity and attached into contentFl in initView. It stays in place while
     * state 1 merely hides its container.
     */
    private RecuritSearchListFragment fragment = new RecuritSearchListFragment();

    private static final String KEY = "recruitHistory";

    private List<String> historys = new ArrayList<>();
    /**
     * Empty until the first city request succeeds. After that it caches the list, so later taps
     * open the dialog without a request.
     */
    private List<CityBean> cityBeans = new ArrayList<>();
    /**
     * Either 1 (history) or 2 (results). The city dialog reads it to decide whether to rerun the
     * search at once.
     */
    private int nowState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before initView, so the layout and views do not exist yet while it runs.
        initData();
        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_shop_search_history);
        shopSearchView = (ShopSearchView) findViewById(R.id.shopSearchView);
        titleLeftTv = shopSearchView.getLeftText();
        flowLayout = (FlowLayout) findViewById(R.id.flowLayout);
        historyLy = (LinearLayout) findViewById(R.id.historyLy);
        deleteAllIv = (ImageView) findViewById(R.id.deleteAllIv);
        contentFl = (FrameLayout) findViewById(R.id.contentFl);
        getSupportFragmentManager().beginTransaction().replace(R.id.contentFl, fragment).commitAllowingStateLoss();

        deleteAllIv.setOnClickListener(this);

        setSearch();
        // Opens in the history state.
        setState(1);
    }



    private void setSearch() {

        titleLeftTv.setVisibility(View.VISIBLE);

        titleLeftTv.setText("全国");

        Drawable drawable = getResources().getDrawable(R.mipmap.arrow_down_white_s);
        // setCompoundDrawables draws nothing unless the drawable has bounds, hence setting them
        // here.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getMinimumHeight());
        titleLeftTv.setCompoundDrawables(null, null, drawable, null);

        shopSearchView.getEditText().setTextColor(getResources().getColor(R.color.three));
        shopSearchView.getEditText().setHintTextColor(getResources().getColor(R.color.hint));
        shopSearchView.setRightText("取消");
        shopSearchView.setEditLayoutBackground(com.zennetro.chembeango.R.drawable.shop_search_edit_bg2);
        shopSearchView.getEditText().setHint("请输入公司/职位");

        shopSearchView.setShopSearchViewI(new ShopSearchView.ShopSearchViewI() {
            @Override
            public void search(String text) {
                // Clearing the text goes back to history but leaves the fragment's results. Only
                // delete also clears them.
                if (TextUtils.isEmpty(text)) {
                    setState(1);
                }
            }

            @Override
            public void delete() {
                setState(1);
                fragment.clear();
            }

            @Override
            public void rightClick() {

                hideKeyBoard(THIS);
                finish();
            }

            @Override
            public void rightClick2() {

            }

            @Override
            public void clickToSearch(String text) {
                // Only non-blank terms not already stored are saved, in trimmed form. Repeating a
                // term does not move it to the newest position.
                if (!TextUtils.isEmpty(text.trim()) && !hasData(text.trim())) {
                    insertData(text.trim());
                }
                setState(2);
                fragment.setRecuritStr(text);
                fragment.refreshSearch();
                hideKeyBoard(THIS);
            }

            @Override
            public void leftClick() {
                // Reuses the cached cities. Otherwise it fetches them, and the dialog opens from
                // the response.
                if(cityBeans!=null && cityBeans.size()>0){
                    showCityDialog();
                }else {
                    getCity();
                }
            }
        });
    }

    /**
     * Exact, case-sensitive match through equals.
     */
    private boolean hasData(String s) {

        for (String history : historys) {
            if (history.equals(s)) {
                return true;
            }
        }

        return false;
    }

    private void insertData(String his) {

        // Caps the history at 20. For example, with 20 entries the oldest at index 0 is dropped,
        // leaving 19, then the append makes 20 again.
        if (historys.size() > 19) {
            historys.remove(0);
        }

        historys.add(his);

        // The whole list is serialized again on each insert, so preferences always hold the full
        // current history.
        ShareprefessUtill.putString(THIS, KEY, JSON.toJSONString(historys));
    }

    private void setState(int i) {

        nowState = i;
        // Replaces historys with the stored copy when preferences hold any text, before the chips
        // are drawn.
        queryData();

        if (i == 1) {
            if (historys.size() > 0) {
                historyLy.setVisibility(View.VISIBLE);
                flowLayout.setVisibility(View.VISIBLE);
                flowLayout.removeAllViews();
                // Walks from the end, so the newest term appears first.
                for (int j = historys.size() - 1; j >= 0; j--) {
                    addFlowLayoutItem(historys.get(j));
                }
            } else {
                historyLy.setVisibility(View.GONE);
                flowLayout.setVisibility(View.GONE);
            }
            contentFl.setVisibility(View.GONE);
        } else {
            historyLy.setVisibility(View.GONE);
            flowLayout.setVisibility(View.GONE);
            contentFl.setVisibility(View.VISIBLE);
        }
    }

    private void queryData() {

        String json = ShareprefessUtill.getString(this, KEY);

        // With nothing stored, the in-memory list is kept as it is.
        if (!TextUtils.isEmpty(json)) {
            historys = JSON.parseArray(json, String.class);
        }
    }

    private void addFlowLayoutItem(final String s) {

        final View view = inflate(R.layout.item_seartch_history);
        final TextView tv = (TextView) view.findViewById(R.id.searchTv);
        tv.setText(s);
        flowLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new TipDialog.Builder(THIS).setContent(getString("tip_delete_confirm")).setButton(null, new TipDialog.OnTipClickListener() {
                    @Override
                    public void onclick(TipDialog dialog) {
                        // remove(Object) drops the first equal string. Since inserts skip
                        // duplicates, that is the only copy. Only this chip is removed, so the
                        // history section stays visible until the next setState, even if it is now
                        // empty.
                        historys.remove(s);
                        ShareprefessUtill.putString(THIS, KEY, JSON.toJSONString(historys));
                        flowLayout.removeView(view);
                    }
                }).create().show();
                return true;
            }
        });

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard(THIS);
                setState(2);
                fragment.setRecuritStr(s);
                // The fragment gets the term before refreshSearch runs, and the edit box shows the
                // chosen term.
                shopSearchView.getEditText().setText(s);
                fragment.refreshSearch();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.zennetro.chembeango.R.id.deleteAllIv) {
            new TipDialog.Builder(THIS).setContent("是否要清空历史记录？").setButton(null, new TipDialog.OnTipClickListener() {
                @Override
                public void onclick(TipDialog dialog) {
                    historys.clear();
                    ShareprefessUtill.putString(THIS, KEY, JSON.toJSONString(historys));
                    flowLayout.removeAllViews();
                    // Preferences now hold an empty JSON list, so the reload yields no entries and
                    // this hides the history section.
                    setState(1);
                }
            }).create().show();
        }
    }

    private void getCity() {

        showDialog();

        JSONObject object = new JSONObject();
        object.put("userId", Constant.UserId);
        object.put("language", ActivityManager.getInstance().getLanguage());
        object.put("deviceType", 4);
        object.put("version", Version.getVersionCode(THIS));

        doPost(Urls.getJobCityList(), object.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String json, int id) {
                closeDialog();
                cityBeans = JSON.parseArray(json, CityBean.class);
                // Inserted at index 0 so the dialog's first item is the entry that clears the city
                // filter.
                cityBeans.add(0, new CityBean("全国"));
                showCityDialog();
            }

            @Override
            public void requestFailed(String error, int id) {
                closeDialog();
                showToast("获取数据失败");
            }
        });
    }

    private void showCityDialog() {

        // Dialog labels follow cityBeans order, so `which` indexes both the labels and the beans.
        final String[] items = new String[cityBeans.size()];

        for (int i = 0; i < cityBeans.size(); i++) {
            items[i] = cityBeans.get(i).getCity();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(THIS);
        builder.setTitle("请选择");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                titleLeftTv.setText(items[which]);
                // Index 0 passes an empty city instead of its label. In the history state the
                // choice only takes effect on the next search.
                if (which == 0) {
                    fragment.setCity("");
                } else {
                    fragment.setCity(items[which]);
                }
                if (nowState == 2) {
                    fragment.refreshSearch();
                }
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    /**
     * The no-arg constructor and setter let fastjson build each item from the city field of the
     * response.
     */
    static class CityBean {
        private String city;

        public CityBean() {
        }

        public CityBean(String city) {
            this.city = city;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

    }

    /**
     * Called from outside to flag a job as applied. The fragment holds the result rows that need
     * updating.
     */
    public void setApplyed(int id) {
        fragment.setApplyed(id);
    }

    private void initData() {
    }
}
