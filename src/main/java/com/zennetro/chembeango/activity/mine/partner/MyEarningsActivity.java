/*
 * Shows the user's earnings as a paged list that can be filtered by a year and month chosen in a
 * grid picker, next to a cash total, a detail popup and an agent dropdown. initView depends on the
 * fields initData sets (dates, selectYear, nowYear, selectMonth) to set up the adapters. It then
 * loads the cash total and may show a guide dialog once per app version. Tapping a month copies
 * the browsed nowYear into selectYear, resets paging and calls getData, which posts the filter and
 * page number and merges the response into the list that EarningAdpter displays. Every request
 * body carries userId, language, deviceType 4 and the version code.
 */
package com.zennetro.chembeango.activity.mine.partner;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.mine.AgentAdaper;
import com.zennetro.chembeango.adapter.mine.EarningAdpter;
import com.zennetro.chembeango.adapter.mine.EarningsDetailAdapter;
import com.zennetro.chembeango.adapter.mine.MonthAdapter;
import com.zennetro.chembeango.base.BaseRefreshActivity;
import com.zennetro.chembeango.dto.ListBaseRes;
import com.zennetro.chembeango.dto.mine.AgentBean;
import com.zennetro.chembeango.dto.mine.EarningBean;
import com.zennetro.chembeango.dto.mine.EarningsDeatail;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.ScreenUtil;
import com.zennetro.chembeango.util.ScreenUtils;
import com.zennetro.chembeango.util.ShareprefessUtill;
import com.zennetro.chembeango.util.TimeUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.MyAlertDialog;
import com.zennetro.chembeango.widget.TipDialog;
import com.zennetro.chembeango.widget.TipDialog.OnTipClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;

public class MyEarningsActivity extends BaseRefreshActivity implements OnClickListener {
    /**
     * Backing list for EarningAdpter. getData clears it only for the first page and appends to it
     * otherwise, so the adapter and this list must stay the same instance.
     */
    private List<EarningBean> list = new ArrayList<>();
    private EarningAdpter adapter;

    @Override
    protected View addTopView() {
        return inflate(R.layout.view_myearnings_top);
    }

    @Override
    protected View addBottomView() {
        return inflate(R.layout.view_myearnings_bottom);
    }

    /**
     * Rebuilt on every showPop call; the dismiss and item-click listeners refer to whichever
     * instance is current.
     */
    private PopupWindow popupWindow;
    /**
     * Filled by getAgent and read by position on item clicks, so its order must match the adapter
     * rows. It persists across popups and is replaced only when a fetch succeeds.
     */
    private List<AgentBean> agents = new ArrayList<>();
    /**
     * When true, showDropDown and the dismiss listener skip the arrow animation.
     */
    private boolean isArrowHide;

    @Override
    protected void initView() {
        setTitleText("我的业绩");
        setSimpleFinish();
        setTitleRightBackground(R.mipmap.ask);
        setTitleRightClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(PartnerHelpeAndSeekActivity.class);
            }
        });
        setTitleRightBackground2(R.mipmap.agent_avatar);
        setTitleRightClickListener2(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop();
            }
        });
        mingxiTv = (TextView) findViewById(R.id.myearnings_mingxiTv);
        totalTv = (TextView) findViewById(R.id.earnings_totalTv);
        tixianBt = (Button) findViewById(R.id.earnings_tixianBt);
        dataSelectLy = (LinearLayout) findViewById(R.id.myearnings_dataSelectLy);
        dateGv = (GridView) findViewById(R.id.dateGv);
        dateLeftIv = (ImageView) findViewById(R.id.dateLeftIv);
        dateRightIv = (ImageView) findViewById(R.id.dateRightIv);
        yearTv = (TextView) findViewById(R.id.yearTv);
        dataSelectIv = (ImageView) findViewById(R.id.dataSelectIv);
        dataSelectTv = (TextView) findViewById(R.id.dataSelectTv);
        // EarningAdpter is given the same list instance that getData fills, so
        // notifyDataSetChanged alone refreshes the rows.
        adapter = new EarningAdpter(list, THIS);
        listView.setAdapter(adapter);
        // nowYear is the year being browsed in the picker and selectYear is the year of the active
        // filter. The two differ after the arrows are used and match again once a month is tapped.
        monthAdapter = new MonthAdapter(dates, THIS);
        dateGv.setAdapter(monthAdapter);
        monthAdapter.setSelectYear(selectYear);
        monthAdapter.setNowYear(nowYear);
        monthAdapter.setSeletMonth(selectMonth);
        yearTv.setText(selectYear + "");
        dateGv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // From now on getData sends a year-month time filter instead of an empty one.
                isFirst = false;
                selectMonth = dates.get(position);
                monthAdapter.setSeletMonth(selectMonth);
                // The tapped month belongs to the year currently shown. For example, after
                // browsing back one year and tapping 3, the filter becomes that year followed by
                // getTwo("3").
                selectYear = nowYear;
                monthAdapter.setSelectYear(selectYear);
                monthAdapter.notifyDataSetChanged();
                dataSelectTv.setText(selectYear + "年" + TimeUtils.getTwo(selectMonth + "") + "月");
                // Paging is reset before the request because getData clears the list only when
                // page equals getInitPage(). Without this, the new month's rows could be appended
                // to the old ones.
                initPage();
                getData();
                // After 300 ms the handler hides the picker, so the tapped month stays visible
                // briefly.
                handler.sendEmptyMessageDelayed(0, 300);
            }
        });
        dateLeftIv.setOnClickListener(this);
        dateRightIv.setOnClickListener(this);
        mingxiTv.setOnClickListener(this);
        tixianBt.setOnClickListener(this);
        dataSelectIv.setOnClickListener(this);
        // The picker starts hidden; dataSelectIv toggles it between GONE and VISIBLE.
        dataSelectLy.setVisibility(View.GONE);
        dataSelectTv.setText(selectYear + "年" + TimeUtils.getTwo(selectMonth + "") + "月");
        // Loads the cash total independently of the list request.
        getMyMoney();
        shwoGuideDialog();
    }

    private TextView mingxiTv;
    private PopupWindow mingxiPop;
    private TextView totalTv;
    private Button tixianBt;
    private LinearLayout dataSelectLy;
    private ImageView dataSelectIv;
    private TextView dataSelectTv;
    private int nowYear;
    private MonthAdapter monthAdapter;
    private TextView yearTv;
    private ImageView dateLeftIv;
    private ImageView dateRightIv;
    private GridView dateGv;
    private List<Integer> dates;
    private boolean isFirst = true;

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view. Each id here is registered with this listener
        // in initView.
        switch (v.getId()) {
            case R.id.myearnings_mingxiTv:
                showMingXiPop();
                break;
            case R.id.earnings_tixianBt:
                // tixian runs only after the user confirms in the TipDialog; the dialog closes
                // once the request has been started.
                new TipDialog.Builder(THIS).setContent("是否需要提现到余额？").setButton(null, new OnTipClickListener() {
                    @Override
                    public void onclick(TipDialog dialog) {
                        tixian();
                        dialog.dismiss();
                    }
                }).create().show();
                break;
            case R.id.dataSelectIv:
                if (dataSelectLy.getVisibility() == View.GONE) {
                    dataSelectLy.setVisibility(View.VISIBLE);
                } else {
                    dataSelectLy.setVisibility(View.GONE);
                }
                break;
            case R.id.dateLeftIv:
                // The arrows change only the browsed year, with no lower or upper bound. The
                // filter and the list stay as they are until a month is tapped.
                nowYear--;
                yearTv.setText(nowYear + "");
                monthAdapter.setNowYear(nowYear);
                monthAdapter.notifyDataSetChanged();
                break;
            case R.id.dateRightIv:
                nowYear++;
                yearTv.setText(nowYear + "");
                monthAdapter.setNowYear(nowYear);
                monthAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    protected void getData() {
        JSONObject json = new JSONObject();
        json.put("userId", Constant.UserId);
        json.put("language", ActivityManager.getInstance().getLanguage());
        json.put("deviceType", 4);
        json.put("version", Version.getVersionCode(THIS));
        if (isFirst) {
            json.put("time", "");
        } else {
            json.put("time", selectYear + TimeUtils.getTwo(selectMonth + ""));
        }
        json.put("pageSize", "10");
        json.put("pageNum", page);
        doPost(Urls.getMyEarnings(), json.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int requestId) {
                // Closes whichever indicator started this request: pull-to-refresh on the first
                // page, load-more otherwise.
                if (page == getInitPage()) {
                    listView.refreshComplete();
                } else {
                    listView.compeleteLoading(true);
                }
                ListBaseRes<EarningBean> res = new Gson().fromJson(result, new TypeToken<ListBaseRes<EarningBean>>() {
                }.getType());
                List<EarningBean> lis = res.getList();
                if (page == getInitPage()) {
                    list.clear();
                }
                // Last-page test: with a totalPage of 3, any page of 2 or more turns load-more
                // off.
                if (page >= res.getTotalPage() - 1) {
                    // If the whole result fits on the first page, the footer is hidden. If the
                    // last page was reached by loading more, the footer is shown.
                    if (page == getInitPage()) {
                        listView.hideFootView();
                    } else {
                        listView.showFootView();
                    }
                    listView.hasLoadMore(false);
                } else {
                    // A page with fewer than 10 rows hides the footer even when the server reports
                    // more pages, though load-more stays on.
                    if (lis.size() < 10) {
                        listView.hideFootView();
                    } else {
                        listView.showFootView();
                    }
                    listView.hasLoadMore(true);
                }
                list.addAll(lis);
                adapter.notifyDataSetChanged();
                // The empty view depends on the accumulated list, not on this page alone.
                if (list.size() == 0) {
                    showEmpty(true);
                } else {
                    showEmpty(false);
                }
            }

            @Override
            public void requestFailed(String message, int requestId) {
                // A failed first page leaves the page number unchanged. A failed load-more steps
                // the page number back by one.
                if (page == getInitPage()) {
                    listView.refreshComplete();
                } else {
                    listView.compeleteLoading(false);
                    page--;
                }
                showToast(message);
            }
        });
    }

    /**
     * Creates a new dropdown each time and shows it at once, over whatever the agents list
     * currently holds. getAgent then refreshes that list asynchronously through the adapter
     * created here.
     */
    private void showPop() {
        View view = inflate(R.layout.pop_agent);
        ListView agentListView = (ListView) view.findViewById(R.id.pop_agentLv);
        popupWindow = new PopupWindow(THIS);
        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // From Lollipop on, the popup uses elevation with spinner_drawable; earlier versions use
        // the drop_down_shadow drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(16);
            popupWindow.setBackgroundDrawable(
                    ContextCompat.getDrawable(THIS, R.drawable.spinner_drawable));
        } else {
            popupWindow.setBackgroundDrawable(
                    ContextCompat.getDrawable(THIS, R.drawable.drop_down_shadow));
        }
        // Dismissing by an outside touch also reverses the arrow animation, unless isArrowHide is
        // set.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!isArrowHide) {
                    animateArrow(false);
                }
            }
        });
        final AgentAdaper adaper = new AgentAdaper(agents, THIS);
        agentListView.setAdapter(adaper);
        agentListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens AgentEarningsActivity with the chosen agent's getAgentIdl() as "id" and
                // its name as "userName".
                animateArrow(false);
                popupWindow.dismiss();
                Intent intent = new Intent(THIS, AgentEarningsActivity.class);
                intent.putExtra("id", agents.get(position).getAgentIdl());
                intent.putExtra("userName", agents.get(position).getName());
                startActivity(intent);
            }
        });
        // The width must be set before showDropDown, because its x offset is computed from
        // popupWindow.getWidth().
        popupWindow.setWidth(ScreenUtils.dp2px(THIS, 130));
        showDropDown(getToolbar());
        getAgent(adaper);
    }

    /**
     * Animates "level" from 0 to 1000 when shouldRotateUp is true, and from 1000 to 0 otherwise,
     * decelerating with LinearOutSlowInInterpolator.
     */
    private void animateArrow(boolean shouldRotateUp) {
        int start = shouldRotateUp ? 0 : 1000;
        int end = shouldRotateUp ? 1000 : 0;
        ObjectAnimator animator = ObjectAnimator.ofInt(R.drawable.nice_selector, "level", start, end);
        animator.setInterpolator(new LinearOutSlowInInterpolator());
        animator.start();
    }

    /**
     * Worked example, assuming dp2px scales by a density of 3 on a 1080 px wide screen: the popup
     * is 390 px wide and the margin is 12 px, so the x offset is 1080 - 390 - 12 = 678. The y
     * offset is a raw 4 px.
     */
    private void showDropDown(View anchor) {
        if (!isArrowHide) {
            animateArrow(true);
        }
        // right-aligned below the anchor, 4dp from the screen edge
        popupWindow.showAsDropDown(anchor, ScreenUtils.getScreenWidth(THIS) - popupWindow.getWidth() -
                ScreenUtils.dp2px(THIS, 4), 4);
    }

    /**
     * The inner layout that receives the slide-in animation inside the detail popup.
     */
    private RelativeLayout llPopup;

    /**
     * Builds a new full-width popup anchored to the bottom of the window on every call. A tap
     * anywhere on its content dismisses it, and getEarningsDetail fills its list after it is
     * shown.
     */
    private void showMingXiPop() {
        @SuppressLint("InflateParams")
        View view = getLayoutInflater().inflate(R.layout.pop_earnings_mingxi, null);
        llPopup = (RelativeLayout) view.findViewById(R.id.ll_popup);
        ListView listView = (ListView) view.findViewById(R.id.myearnings_mingxiLv);
        mingxiPop = new PopupWindow(this);
        mingxiPop.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        mingxiPop.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        // On older Android versions a PopupWindow closes on an outside touch only if it has a
        // background, hence the empty BitmapDrawable.
        mingxiPop.setBackgroundDrawable(new BitmapDrawable());
        mingxiPop.setFocusable(true);
        mingxiPop.setOutsideTouchable(true);
        mingxiPop.setContentView(view);
        // The animation is started on llPopup before the popup is shown, so the content slides in
        // as it appears.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.activity_translate_in);
        llPopup.startAnimation(animation);
        mingxiPop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        mingxiPop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check covers repeated taps after the first one has already dismissed
                // the popup and cleared the field.
                if (mingxiPop != null && mingxiPop.isShowing()) {
                    mingxiPop.dismiss();
                    mingxiPop = null;
                }
            }
        });
        // The ListView belongs to this popup's own layout and is separate from the activity's
        // paged listView.
        getEarningsDetail(listView);
    }

    /**
     * 获取经纪人列表
     */
    private void getAgent(final AgentAdaper agentAdaper) {
        JSONObject json = new JSONObject();
        json.put("userId", Constant.UserId);
        json.put("language", ActivityManager.getInstance().getLanguage());
        json.put("deviceType", 4);
        json.put("version", Version.getVersionCode(THIS));
        doPost(Urls.getMyAgent(), json.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int requestId) {
                // parseArray expects the whole response body to be a JSON array of agents. On
                // success the agents list is replaced, never merged.
                List<AgentBean> list = JSON.parseArray(result, AgentBean.class);
                agents.clear();
                agents.addAll(list);
                agentAdaper.notifyDataSetChanged();
            }

            @Override
            public void requestFailed(String message, int requestId) {
                showToast(message);
            }
        });
    }

    /**
     * 获取金额
     */
    private void getMyMoney() {
        // Reads the string field "cash" and shows it prefixed with ¥. If the body is not JSON or
        // lacks "cash", the JSONException is swallowed and totalTv keeps its previous text.
        JSONObject json = new JSONObject();
        json.put("userId", Constant.UserId);
        json.put("language", ActivityManager.getInstance().getLanguage());
        json.put("deviceType", 4);
        json.put("version", Version.getVersionCode(THIS));
        doPost(Urls.myCanCarry(), json.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int requestId) {
                try {
                    org.json.JSONObject object = new org.json.JSONObject(result);
                    String cash = object.getString("cash");
                    totalTv.setText("¥" + cash);
                } catch (JSONException e) {
                }
            }

            @Override
            public void requestFailed(String message, int requestId) {
                showToast(message);
            }
        });
    }

    /**
     * Each response gets a new EarningsDetailAdapter over the parsed array, and the list is hidden
     * when the array is empty.
     */
    private void getEarningsDetail(final ListView lv) {
        JSONObject json = new JSONObject();
        json.put("userId", Constant.UserId);
        json.put("language", ActivityManager.getInstance().getLanguage());
        json.put("deviceType", 4);
        json.put("version", Version.getVersionCode(THIS));
        doPost(Urls.getEarningsDetail(), json.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int requestId) {
                List<EarningsDeatail> list = JSON.parseArray(result, EarningsDeatail.class);
                EarningsDetailAdapter adapter = new EarningsDetailAdapter(list, THIS);
                lv.setAdapter(adapter);
                if (list.size() == 0) {
                    lv.setVisibility(View.GONE);
                } else {
                    lv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void requestFailed(String message, int requestId) {
                showToast(message);
            }
        });
    }

    /**
     * Opens the progress dialog, which both callbacks close. On success getMyMoney runs before the
     * response is parsed, so the total is refreshed even if parsing then throws. The toast reads
     * "cash" from the response through getJSONString.
     */
    private void tixian() {
        JSONObject json = new JSONObject();
        json.put("userId", Constant.UserId);
        json.put("language", ActivityManager.getInstance().getLanguage());
        json.put("deviceType", 4);
        json.put("version", Version.getVersionCode(THIS));
        showDialog();
        doPost(Urls.partnerTakecash(), json.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int requestId) {
                closeDialog();
                try {
                    getMyMoney();
                    org.json.JSONObject object = new org.json.JSONObject(result);
                    String cash = getJSONString(object, "cash");
                    showToast("提现 ¥" + cash + " 到余额成功");
                } catch (JSONException e) {
                }
            }

            @Override
            public void requestFailed(String message, int requestId) {
                closeDialog();
                showToast(message);
            }
        });
    }

    /**
     * Year of the active filter; it changes only when a month is tapped.
     */
    private int selectYear;
    /**
     * Month of the active filter, from 1 to 12, matching the values in dates.
     */
    private int selectMonth;
    // hides the month picker shortly after a month is chosen
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any message hides the picker; its what and contents are ignored.
            dataSelectLy.setVisibility(View.GONE);
        }
    };

    @Override
    protected void initData() {
        // Calendar.MONTH counts from zero, so the + 1 maps it onto the 1–12 values in dates; for
        // example, March gives 2 + 1 = 3.
        Calendar cal = Calendar.getInstance();
        selectYear = cal.get(Calendar.YEAR);
        nowYear = selectYear;
        selectMonth = cal.get(Calendar.MONTH) + 1;
        dates = new ArrayList<>();
        // Fills the grid with the month numbers 1 to 12; the loop stops at 13.
        for (int i = 1; i < 13; i++) {
            dates.add(i);
        }
    }

    /**
     * Shows the guide once per version code. The current version is stored under "myearnings"
     * before the dialog is built, so it will not show again until the stored value differs.
     */
    private void shwoGuideDialog() {
        String str = ShareprefessUtill.getString(THIS, "myearnings");
        if (str != null && str.equals(Version.getVersionCode(THIS))) {
        } else {
            ShareprefessUtill.putString(THIS, "myearnings", Version.getVersionCode(THIS));
            final View view = LayoutInflater.from(THIS).inflate(R.layout.dialog_earning_guide, null);
            final MyAlertDialog myAlertDialog = new MyAlertDialog(THIS, view);
            myAlertDialog.show();
            // The window attributes are changed after show(). The dialog is sized to the screen
            // width and height from ScreenUtil, with full opacity and the background dimmed by
            // half.
            WindowManager.LayoutParams params = myAlertDialog.getAlertDialog().getWindow().getAttributes();
            params.alpha = 1.0f;
            params.dimAmount = 0.5f;
            params.width = ScreenUtil.getScreenWidth(THIS);
            params.height = ScreenUtil.getScreenHeight(THIS);
            myAlertDialog.getAlertDialog().getWindow().setAttributes(params);
            Button confirm = (Button) view.findViewById(R.id.dialog_earning_confirmBt);
            confirm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    myAlertDialog.dismiss(false);
                }
            });
        }


    }
}
