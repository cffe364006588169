/*
 * Shows one agent's earnings as a paged list, with a cash total above it and a month picker that
 * can be shown or hidden. The agent comes from the intent extras "id" and "userName". initData
 * sets the current year and month and the twelve month numbers. initView wires the views and
 * adapters, then loads the total once. getData builds each page request from the inherited page
 * counter and, after the first month tap, the chosen year and month. The year arrows only change
 * the year shown in the picker. A month tap applies that year, reloads from the first page and
 * hides the picker after 300 ms.
 */
package com.zennetro.chembeango.activity.mine.partner;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.mine.EarningAdpter;
import com.zennetro.chembeango.adapter.mine.MonthAdapter;
import com.zennetro.chembeango.base.BaseRefreshActivity;
import com.zennetro.chembeango.dto.ListBaseRes;
import com.zennetro.chembeango.dto.mine.EarningBean;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.TimeUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;

public class AgentEarningsActivity extends BaseRefreshActivity implements View.OnClickListener {

    /**
     * Agent id from the "id" extra, defaulting to 0; it is sent as agentId for earnings but as
     * userId in the cash request.
     */
    private int id;
    private String userName;
    private TextView totalTv;
    private GridView dateGv;
    private ImageView dateLeftIv,dateRightIv;
    private TextView yearTv;

    private MonthAdapter monthAdapter;
    /**
     * Month numbers 1 to 12 backing the grid, so grid position p means month p + 1.
     */
    private List<Integer> dates;
    /**
     * nowYear starts as the current year but the arrows shift it, so it is the year shown in the
     * picker; selectYear and selectMonth form the filter once a month is tapped.
     */
    private int nowYear,selectYear,selectMonth;

    private List<EarningBean> list = new ArrayList<>();
    private EarningAdpter adapter;

    /**
     * While true, getData sends an empty time so no month filter applies; the first month tap
     * clears it for good.
     */
    private boolean isFirst = true;

    @Override
    protected void initData() {
        id = getIntent().getIntExtra("id",0);
        userName = getIntent().getStringExtra("userName");

        Calendar calendar = Calendar.getInstance();
        nowYear = calendar.get(Calendar.YEAR);
        selectYear = nowYear;
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12, e.g. a raw value of 2 becomes
        // month 3.
        selectMonth = calendar.get(Calendar.MONTH) + 1;

        dates = new ArrayList<>();
        for (int i = 1; i < 13; i++) {
            dates.add(i);
        }
    }

    @Override
    protected void initView() {
        setTitleText(userName);
        setSimpleFinish();
        // The picker area starts hidden; the title's right icon toggles it.
        getTopFl().setVisibility(View.GONE);
        setTitleRightBackground(R.mipmap.calander);
        setTitleRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getTopFl().getVisibility() == View.GONE){
                    getTopFl().setVisibility(View.VISIBLE);
                }else{
                    getTopFl().setVisibility(View.GONE);
                }
            }
        });

        totalTv = (TextView)findViewById(R.id.agent_totalTv);
        dateGv = (GridView) findViewById(R.id.dateGv);
        dateLeftIv = (ImageView) findViewById(R.id.dateLeftIv);
        dateRightIv = (ImageView)findViewById(R.id.dateRightIv);
        yearTv = (TextView)findViewById(R.id.yearTv);

        adapter = new EarningAdpter(list,THIS);
        listView.setAdapter(adapter);


        monthAdapter = new MonthAdapter(dates,THIS);
        dateGv.setAdapter(monthAdapter);
        monthAdapter.setSelectYear(selectYear);
        monthAdapter.setNowYear(nowYear);
        monthAdapter.setSeletMonth(selectMonth);
        yearTv.setText(selectYear+"");
        dateGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isFirst = false;
                // The tapped position indexes dates, so the third cell selects month 3.
                selectMonth = dates.get(position);
                monthAdapter.setSeletMonth(selectMonth);
                // The year taken is the one currently displayed, which the arrows may have moved
                // away from the previous selection.
                selectYear = nowYear;
                monthAdapter.setSelectYear(selectYear);
                monthAdapter.notifyDataSetChanged();

                // getData clears the list only when page equals getInitPage(), so initPage must
                // run first for the new month's rows to replace the old ones.
                initPage();
                getData();
                // The delayed message only triggers the handler's hide, letting the new selection
                // show briefly before the picker closes.
                handler.sendEmptyMessageDelayed(0,300);
            }
        });

        dateLeftIv.setOnClickListener(this);
        dateRightIv.setOnClickListener(this);

        // The cash total is fetched once here; month changes never refresh it.
        getMyMoney();
    }

    /**
     * Any message, whatever its what value, hides the picker area.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            getTopFl().setVisibility(View.GONE);
        }
    };

    @Override
    protected View addTopView() {
        return inflate(R.layout.view_myearnings_top);
    }

    @Override
    protected View addBottomView() {
        return inflate(R.layout.view_agent_earnings_bottom);
    }

    @Override
    protected void getData() {
        JSONObject jo = new JSONObject();
        jo.put("userId", Constant.UserId);
        jo.put("language",ActivityManager.getInstance().getLanguage());
        jo.put("deviceType", 4);
        jo.put("version", Version.getVersionCode(THIS));
        // The time value is selectYear followed by TimeUtils.getTwo of the month text.
        if (isFirst){
            jo.put("time","");
        }else{
            jo.put("time", selectYear + TimeUtils.getTwo(selectMonth+""));
        }
        // Page size 10 here must match the list1.size() < 10 check below.
        jo.put("pageSize","10");
        jo.put("pageNum",page);
        jo.put("agentId",id);
        doPost(Urls.getAgentEarnings(), jo.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result,int id) {
                if (page == getInitPage()){
                    listView.refreshComplete();
                }else{
                    listView.compeleteLoading(true);
                }
                // Parsed into a ListBaseRes of EarningBean; list1 is used as a raw List.
                ListBaseRes res = new Gson().fromJson(result, new TypeToken<ListBaseRes<EarningBean>>(){}.getType());
                List list1 = res.getList();

                if (page == getInitPage()){
                    list.clear();
                }
                // totalPage - 1 is treated as the last page number, e.g. with totalPage 3
                // load-more stops once page reaches 2.
                if (page >= res.getTotalPage() - 1) {
                    // The footer is hidden when the first page is also the last, and shown on a
                    // later last page.
                    if (page == getInitPage()){
                        listView.hideFootView();
                    }else{
                        listView.showFootView();
                    }
                    listView.hasLoadMore(false);
                } else {
                    // A short page hides the footer even though load-more stays enabled.
                    if (list1.size() < 10){
                        listView.hideFootView();
                    }else{
                        listView.showFootView();
                    }
                    listView.hasLoadMore(true);
                }
                list.addAll(list1);
                adapter.notifyDataSetChanged();

                // Checked after merging, so an empty later page does not blank a list that already
                // has rows.
                if (list.size() == 0)
                    showEmpty(true);
                else
                    showEmpty(false);
            }

            @Override
            public void requestFailed(String result,int id) {
                if (page == getInitPage()){
                    listView.refreshComplete();
                }else{
                    // Decrementing page makes the next load-more ask for the same page again.
                    listView.compeleteLoading(false);
                    page--;
                }
                showToast(result);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The arrows change only the displayed year; nothing is fetched until a month is tapped.
        switch (v.getId()){
            case R.id.dateLeftIv:
                nowYear--;
                yearTv.setText(nowYear+"");
                monthAdapter.setNowYear(nowYear);
                monthAdapter.notifyDataSetChanged();
                break;
            case R.id.dateRightIv:
                nowYear++;
                yearTv.setText(nowYear+"");
                monthAdapter.setNowYear(nowYear);
                monthAdapter.notifyDataSetChanged();
                break;
        }
    }

    private void getMyMoney() {
        JSONObject jo = new JSONObject();
        jo.put("userId", id);
        jo.put("language", ActivityManager.getInstance().getLanguage());
        jo.put("deviceType", 4);
        jo.put("version", Version.getVersionCode(THIS));
        doPost(Urls.myCanCarry(), jo.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result,int id) {
                try {
                    org.json.JSONObject jo = new org.json.JSONObject(result);
                    // "cash" is shown after a ¥ sign; a parse failure leaves the previous text in
                    // place.
                    String cash = jo.getString("cash");
                    totalTv.setText("¥"+cash);
                } catch (JSONException e) {

                }
            }

            @Override
            public void requestFailed(String result,int id) {
                showToast(result);
            }
        });
    }
}
