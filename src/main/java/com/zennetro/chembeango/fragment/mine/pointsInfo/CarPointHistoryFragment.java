/*
 * Shows the user's point history as a list that grows one page at a time from a server. init sets
 * the title, installs the adapter and registers the pull-to-refresh and load-more listeners.
 * onResume calls refresh, which resets paging and asks for page 0. getBeanCashesAction builds and
 * sends each request off the UI thread, and results come back on the UI thread through
 * requestSuccess or requestFailed. Those callbacks append to totalData and advance pageNo, and the
 * adapter reads totalData directly, so totalData, pageNo and hasData are shared by the callbacks,
 * the listeners and the list.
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

/**
 * The layout fragment_paginationlist_text must contain views with ids toolbar, toolbar_title and
 * list, because these fields are bound by id before init runs.
 */
@EFragment(R.layout.fragment_paginationlist_text)
public class CarPointHistoryFragment extends BaseBackFragment implements HttpRequestInterface {

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    PaginationListView list;
    private BeanCashAdapter adapter;
    /**
     * data holds only the most recent page as parsed, while totalData holds every page received
     * since the last refresh and is what the adapter shows.
     */
    private List<BeanCash> data;
    private List<BeanCash> totalData = new ArrayList<>();
    /**
     * Index of the next page to request; refresh sets it to 0 and every successful response adds
     * one.
     */
    public int pageNo = 0;
    /**
     * Becomes false once a page with fewer than 10 rows arrives, after which load-more only shows
     * the "noMoreData" toast.
     */
    private boolean hasData = true;
    /**
     * A single kept Handler lets onDestroyView drop any delayed load or refresh task that is still
     * pending.
     */
    private final Handler handler = new Handler();
    BaseActivity mainActivity;
    SharedPreferences preferences;
    String language;


    /**
     * Returns the subclass CarPointHistoryFragment_, which does the view binding and thread
     * switching, with an empty argument Bundle.
     */
    public static CarPointHistoryFragment_ newInstance() {
        Bundle args = new Bundle();
        CarPointHistoryFragment_ fragment = new CarPointHistoryFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    @AfterViews
    public void init() {
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        // Defaults to "en" and serves as the key language when CommonUtils.getStringResId looks up
        // localized strings.
        language = preferences.getString("language", "en");
        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "carbonPoint",language)));
        initToolbarNav(toolbar, mainActivity);

        if (data == null) {
            data = new ArrayList<>();
        }
        adapter = new BeanCashAdapter();
        list.setAdapter(adapter);

        data = new ArrayList<>();

        list.setOnLoadListener(new PaginationListView.OnLoadListener() {
            @Override
            public void onLoad() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!hasData) {
                            mainActivity.toast.show(getString(CommonUtils.getStringResId(mainActivity, "noMoreData", language)), Toast.LENGTH_SHORT);
                            list.loadComplete();
                            return;
                        }
                        // The request runs in the background, so this call returns at once; the
                        // hasData check and loadComplete below see the state left by the previous
                        // response, not by this page.
                        getBeanCashesAction(pageNo);
                        if (!hasData) {
                            mainActivity.toast.show(getString(CommonUtils.getStringResId(mainActivity, "noMoreData", language)), Toast.LENGTH_SHORT);
                        }
                        list.loadComplete();
                    }
                }, 2000);
            }
        });
        list.setOnRefreshListener(new PaginationListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                        list.refreshComplete();
                    }
                }, 2000);
            }
        });
    }

    @Override
    public void onResume() {
        // Runs on every resume, so returning to this screen reloads the list from page 0.
        refresh();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mainActivity.toast != null) {
            mainActivity.toast.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        // A null token removes every pending runnable on this handler, so no delayed task touches
        // the list after its view is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Both lists are cleared and the adapter is notified before the request, so the list empties
     * at once and the first response refills it.
     */
    public void refresh() {
        data.clear();
        totalData.clear();
        adapter.notifyDataSetChanged();
        pageNo = 0;
        hasData = true;
        getBeanCashesAction(pageNo);
    }

    @Background
    public void getBeanCashesAction(int page) {
        JSONObject jsonObject = new JSONObject();
        // userId falls back to 0 if it was never stored; language is sent as 1 for "zh" and 2 for
        // any other value, and deviceType is always 4.
        jsonObject.put("userId", preferences.getInt("userId", 0));
        jsonObject.put("type", "b");
        jsonObject.put("page",page);
        jsonObject.put("language",preferences.getString("language","en").equals("zh")?1:2);
        jsonObject.put("deviceType",4);
        jsonObject.put("version", Version.getVersionCode(getActivity()));
        RequestService rs = new RequestService(Urls.pointsHistoryUrl(), jsonObject.toString(), this);
        rs.startRequest();
    }

    @UiThread
    @Override
    public void requestSuccess(String result, int type) {
        // fastjson parses the response body as a JSON array of BeanCash and appends it; pageNo
        // advances on every success, even when the page is empty.
        data = JSON.parseArray(result, BeanCash.class);
        totalData.addAll(data);
        pageNo++;
        // With a page size of 10, a full page of 10 rows keeps hasData true and moves pageNo from
        // 0 to 1, while a page of 7 rows sets hasData to false.
        if (data.size()< 10) {
            hasData = false;
        }
        adapter.notifyDataSetChanged();
    }

    @UiThread
    @Override
    public void requestFailed(String errMessage, int type) {
        // Errors are shown only while pageNo is 0, that is, before any page has loaded; later
        // load-more failures are silent.
        if (pageNo == 0)
            mainActivity.toast.show(errMessage, Toast.LENGTH_SHORT);
    }


    /**
     * Reads totalData directly and uses the row position as the item id.
     */
    public class BeanCashAdapter extends BaseAdapter {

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
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            View view;
            // A new row inflates listitem_points once and caches its three TextViews in a
            // ViewHolder tag; a recycled row reuses them.
            if (convertView == null) {
                viewHolder = new ViewHolder();

                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.listitem_points, null);
                viewHolder.eventText = (TextView) view.findViewById(R.id.eventTextView);
                viewHolder.amountText = (TextView) view.findViewById(R.id.amountTextView);
                viewHolder.timeText = (TextView) view.findViewById(R.id.timeText);

                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) convertView.getTag();
            }
            BeanCash cashInfo = getItem(position);
            viewHolder.eventText.setText(cashInfo.event);
            // Concatenating with "" turns amount into a String, whatever its type, so the text
            // overload of setText is used.
            viewHolder.amountText.setText(cashInfo.amount+"");
            viewHolder.timeText.setText(cashInfo.time);
            // The gray colour is fetched and applied on every bind, so recycled rows all show the
            // same time colour.
            ColorStateList csl = mainActivity.getBaseContext().getResources().getColorStateList(R.color.gray);
            viewHolder.timeText.setTextColor(csl);
            return view;
        }

        class ViewHolder {
            TextView eventText;
            TextView amountText;
            TextView timeText;
        }
    }

}
