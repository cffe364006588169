/*
 * Shows the user's bean-cash history as a paged list with pull-to-refresh and load-more. Pages
 * come from getBeanCashesAction off the main thread. requestSuccess appends each page to
 * totalData, which alone backs BeanCashAdapter, and advances pageNo. onResume calls refresh(),
 * which empties the list and starts again from page 0, so every return to the screen reloads from
 * the start. hasData, pageNo and totalData are shared by the refresh, load-more and response paths
 * and change only in refresh and requestSuccess.
 */
package com.zennetro.chembeango.fragment.mine.pointsInfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.dto.BeanCash;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.PaginationListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_paginationlist_text)
public class BeanCashHistoryFragment extends BaseBackFragment implements HttpRequestInterface {

    BaseActivity mainActivity;
    String language;
    SharedPreferences preferences;

    @ViewById
    Toolbar toolbar;

    @ViewById
    TextView toolbar_title;

    @ViewById
    PaginationListView list;

    private BeanCashAdapter adapter;

    private List<BeanCash> data;
    private List<BeanCash> totalData = new ArrayList<>();
    /**
     * Index of the next page to request: 0 after refresh, plus one per successful response.
     */
    public int pageNo = 0;
    /**
     * requestSuccess sets this to false when a page has fewer than 10 entries, and a reload from
     * page 0 sets it back to true. Until then load-more stops requesting.
     */
    private boolean hasData = true;

    public static BeanCashHistoryFragment_ newInstance() {
        Bundle args = new Bundle();
        BeanCashHistoryFragment_ fragment = new BeanCashHistoryFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    @AfterViews
    public void init(){
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        language = preferences.getString("language", "en");
        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "beabCash", language)));
        initToolbarNav(toolbar,mainActivity);
        if (data == null) {
            data = new ArrayList<>();
        }

        adapter = new BeanCashAdapter();
        list.setAdapter(adapter);
        data = new ArrayList<>();

        list.setOnLoadListener(new PaginationListView.OnLoadListener() {


            @Override
            public void onLoad() {

                Handler handler = new Handler();
                // Waits 2000 ms before acting; the null check on list skips the work if the view
                // was released meanwhile.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (list == null) return;
                        // Once a short page has cleared hasData, load-more only shows the
                        // noMoreData toast and ends the loading state, with no request.
                        if (!hasData) {
                            mainActivity.toast.show(
                                    getString(CommonUtils.getStringResId(mainActivity, "noMoreData", language)),
                                    Toast.LENGTH_SHORT);
                            list.loadComplete();
                        } else {
                            // Requests the page at pageNo, which counts pages already received;
                            // with 2 pages loaded it asks for page 2.
                            getBeanCashesAction(pageNo);
                            if (!hasData) {
                                mainActivity.toast.show(
                                        getString(CommonUtils.getStringResId(mainActivity, "noMoreData", language)),
                                        Toast.LENGTH_SHORT);
                            }
                            list.loadComplete();
                        }
                    }
                }, 2000);
            }
        });

        list.setOnRefreshListener(new PaginationListView.OnRefreshListener() {
            public void onRefresh() {

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (list == null) return;
                        // Pull-to-refresh clears and reloads from page 0 after the same 2-second
                        // wait, then ends the refreshing state.
                        refresh();
                        list.refreshComplete();
                    }
                }, 2000);

            }
        });

    }

    @Override
    public void onResume() {
        // refresh() needs adapter and data, which init() set when the view was created; onResume
        // comes after that in the fragment lifecycle, so they are ready.
        refresh();
        super.onResume();

    }


    @Override
    public void onPause() {
        super.onPause();
        // Cancels any toast still showing so it does not stay over the next screen.
        if (mainActivity.toast != null) {
            mainActivity.toast.cancel();
        }
    }

    public void refresh() {
        data.clear();
        totalData.clear();
        // Notifying right after the clear empties the visible list at once, before page 0 comes
        // back.
        adapter.notifyDataSetChanged();
        pageNo = 0;
        hasData = true;
        getBeanCashesAction(pageNo);
    }

    @Background
    public void getBeanCashesAction(int pageNo) {

        JSONObject jsonObject = new JSONObject();
        // The pageNo parameter shadows the field, so the page sent is the one the caller passes;
        // language is read again from preferences, 1 for "zh" and 2 otherwise.
        jsonObject.put("userId", preferences.getInt("userId", 0));
        jsonObject.put("type", "a");
        jsonObject.put("page",pageNo);
        jsonObject.put("language",preferences.getString("language","en").equals("zh") ? 1:2);
        jsonObject.put("deviceType", 4);
        jsonObject.put("version",  Version.getVersionCode(getActivity()));

        RequestService requestService = new RequestService(Urls.pointsHistoryUrl(), jsonObject.toString(), this);
        requestService.startRequest();
    }

    @UiThread
    @Override
    public void requestSuccess(String data, int flag) {
        // Replaces data with the parsed page and appends it to totalData. A first page of 10 gives
        // 10 rows, pageNo 1 and hasData still true; a second page of 4 then gives 14 rows, pageNo
        // 2 and hasData false.
        this.data = JSON.parseArray(data, BeanCash.class);
        totalData.addAll(this.data);
        pageNo++;
        if (this.data.size() < 10) {
            hasData = false;
        }
        adapter.notifyDataSetChanged();

    }

    @UiThread
    @Override
    public void requestFailed(String errMessage, int flag) {
        // pageNo is still 0 only when no page has arrived since the last refresh, so only a failed
        // first load shows the error; failed later pages stay silent.
        if (pageNo == 0) {
            mainActivity.toast.show(errMessage, Toast.LENGTH_SHORT);
        }
    }


    public class BeanCashAdapter extends BaseAdapter {

        class ViewHolder {
            TextView eventText;
            TextView amountText;
            TextView timeText;
        }

        @Override
        public int getCount() {
            return totalData.size();
        }

        @Override
        public BeanCash getItem(int position) {
            return totalData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates a row only when there is no recycled view, storing its three TextViews in a
            // ViewHolder tag so reused rows skip findViewById.
            if (view == null) {
                viewHolder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.listitem_points, null);
                viewHolder.eventText = (TextView) view.findViewById(R.id.eventTextView);
                viewHolder.amountText = (TextView) view.findViewById(R.id.amountTextView);
                viewHolder.timeText = (TextView) view.findViewById(R.id.timeText);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            final BeanCash beanCash = getItem(position);
            viewHolder.eventText.setText(beanCash.event);
            viewHolder.amountText.setText(beanCash.amount + "");

            viewHolder.timeText.setText(beanCash.time);
            // The time colour is set to gray on every bind, including reused rows.
            ColorStateList csl = mainActivity.getBaseContext().getResources().getColorStateList(R.color.gray);
            viewHolder.timeText.setTextColor(csl);

            return view;
        }
    }

}
