/*
 * Shows a paged list of the user's invitations, with each row giving the invited user's number,
 * status, reward and time. init sets the title and adapter, requests page 0, and installs
 * load-more and pull-to-refresh listeners that each act 2 seconds after the gesture.
 * getInvitersAction sends the page request off the UI thread, and requestSuccess or requestFailed
 * ends it on the UI thread. The loading and refreshPending flags keep one page request waiting at
 * a time: a refresh asked for during a request is deferred until its response, which is then
 * dropped so that page 0 can be requested again. Pages build up in totalData, which the adapter
 * reads.
 */
package com.zennetro.chembeango.fragment.mine.setting;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.zennetro.chembeango.dto.Invitation;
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
 * 我的邀请.
 */
@EFragment(R.layout.fragment_paginationlist_text)
public class MyInvitationFragment extends BaseBackFragment implements HttpRequestInterface {

    /**
     * Returns the subclass, because it is the one that binds views, runs init and moves requests
     * onto the right threads; the arguments start empty.
     */
    public static MyInvitationFragment_ newInstance() {
        Bundle args = new Bundle();

        MyInvitationFragment_ fragment = new MyInvitationFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    /** 控件. */
    @ViewById
    Toolbar toolbar;

    @ViewById
    TextView toolbar_title;

    @ViewById
    PaginationListView list;

    /**
     * Created once in init. It reads totalData, so the rows change only when totalData changes and
     * notifyDataSetChanged runs.
     */
    private InvitationAdapter adapter;

    /** 获取邀请信息数据. */
    private List<Invitation> data;

    /**
     * Starts true so the first load-more may request. requestSuccess sets it false when a page has
     * fewer than 10 items.
     */
    private boolean hasData = true; // 是否有新数据.
    /**
     * All invitations loaded so far, in page order; this list, not data, backs the adapter.
     */
    private List<Invitation> totalData = new ArrayList<Invitation>();
    /**
     * Next page to request, starting at 0. requestSuccess advances it only after a full page of 10
     * items, and a refresh or deferred refresh resets it to 0.
     */
    private int pageNo = 0; // 请求的页码.
    /** Set while a page request is waiting for its response. */
    private boolean loading = false;
    /** A refresh asked for while a page request was still waiting; run when that response ends. */
    private boolean refreshPending = false;

    BaseActivity mainActivity;
    SharedPreferences preferences;
    String language;  // 保存语言信息.

    @AfterViews
    public void init() {
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        // Defaults to "en" when no language is stored; getInvitersAction sends 1 for "zh" and 2
        // for anything else.
        language = preferences.getString("language", "en");
        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "myInvitation", language)));
        initToolbarNav(toolbar, mainActivity);
        if (data == null) {
            data = new ArrayList<>();
        }
        adapter = new InvitationAdapter();
        list.setAdapter(adapter);
        data = new ArrayList<Invitation>();

        // Set before the first request so that a load or refresh gesture arriving before the
        // response is held back.
        loading = true;
        getInvitersAction(pageNo);
        list.setOnLoadListener(new PaginationListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // The body runs 2 seconds after the gesture, on the thread whose looper created
                // this Handler.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // The view may have been destroyed during the delay, and that nulls list.
                        if (list == null) return;
                        // A request is already waiting, so this load is dropped and only the
                        // footer is reset.
                        if (loading) {
                            list.loadComplete();
                            return;
                        }
                        if (!hasData) {
                            mainActivity.toast.show(getString(CommonUtils.getStringResId(mainActivity, "noMoreData", language)), Toast.LENGTH_SHORT);
                            list.loadComplete();
                            return;
                        }
                        // Marks the request as waiting before it starts, so a refresh in the
                        // meantime is deferred instead of running alongside it.
                        loading = true;
                        getInvitersAction(pageNo);
                        if (!hasData) {
                            mainActivity.toast.show(getString(CommonUtils.getStringResId(mainActivity, "noMoreData", language)), Toast.LENGTH_SHORT);
                        }
                        // The footer is reset at once; the new rows appear later, when
                        // requestSuccess notifies the adapter.
                        list.loadComplete();
                    }
                }, 2000L);
            }
        });
        list.setOnRefreshListener(new PaginationListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (list == null) return;
                        // 重置信息，重新加载
                        if (loading) {
                            // A refresh cannot cancel the waiting request, so it is recorded here
                            // and run by takePendingRefresh when that response arrives.
                            refreshPending = true;
                            list.refreshComplete();
                            return;
                        }
                        // Both lists are cleared and the adapter is notified before page 0 is
                        // requested, so the old rows vanish at once.
                        data.clear();
                        totalData.clear();
                        adapter.notifyDataSetChanged();
                        pageNo = 0;
                        loading = true;
                        getInvitersAction(pageNo);
                        list.refreshComplete();

                    }
                }, 2000L);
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
        // Cancels any toast still showing, such as the no-more-data message, when the screen is
        // left.
        if (mainActivity.toast != null) {
            mainActivity.toast.cancel();
        }
    }

    /**
     * 获取邀请信息请求.
     */
    @Background
    public void getInvitersAction(int page) {
        JSONObject params = new JSONObject();
        // userId falls back to 0 when none is stored.
        params.put("userId", preferences.getInt("userId", 0));
        params.put("page", page);
        // 1 for "zh" and 2 for any other language; for example, "en" sends 2.
        params.put("language", (language.equals("zh")) ? 1 : 2);
        params.put("deviceType", 4);
        params.put("version", Version.getVersionCode(getActivity()));
        // The outcome comes back to this fragment's requestSuccess or requestFailed.
        new RequestService(Urls.getInviters(), params.toString(), this).startRequest();
    }

    @Override
    @UiThread
    public void requestSuccess(String result, int type) {
        // A deferred refresh makes this response stale, so it is thrown away.
        if (takePendingRefresh()) {
            return;
        }
        // The page is kept in data only to count it. For example, page 0 with 10 items moves
        // pageNo to 1; page 1 with 7 items leaves pageNo at 1 and sets hasData false, so load-more
        // is refused until a later response brings a full page.
        data = JSON.parseArray(result, Invitation.class);
        totalData.addAll(data);
        if (data.size() < 10) {
            hasData = false;
        } else {
            pageNo++;
            hasData = true;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    @UiThread
    public void requestFailed(String errMessage, int type) {
        if (takePendingRefresh()) {
            return;
        }
        // Only a failure on the first page shows the error. Later failures are silent and pageNo
        // stays put, so the next load-more asks for the same page again.
        if (pageNo == 0) {
            mainActivity.toast.show(errMessage, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Ends the waiting request. If a refresh was asked for meanwhile, drops this response,
     * resets the lists and requests the first page again.
     */
    private boolean takePendingRefresh() {
        // Both response handlers call this first, so the waiting flag is cleared before anything
        // else. A true result tells the caller to ignore the response.
        loading = false;
        if (!refreshPending) {
            return false;
        }
        refreshPending = false;
        data.clear();
        totalData.clear();
        pageNo = 0;
        adapter.notifyDataSetChanged();
        // The new request is marked as waiting, which keeps the rule of one request at a time.
        loading = true;
        getInvitersAction(pageNo);
        return true;
    }

    /**
     * List Items's Adapter.
     */
    public class InvitationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts the accumulated rows, not just the last page.
            return totalData.size();
        }

        @Override
        public Invitation getItem(int position) {
            return totalData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, since the rows carry no stable id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Each row is inflated once and then reused; the holder caches its four text views so
            // rebinding skips findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.listitem_invitation, null);
                holder.name = (TextView) convertView.findViewById(R.id.invitation_name);
                holder.status = (TextView) convertView.findViewById(R.id.invitation_status);
                holder.reward = (TextView) convertView.findViewById(R.id.invitation_reward);
                holder.time = (TextView) convertView.findViewById(R.id.invitation_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Invitation invitationData = getItem(position);
            String reward1 = getString(CommonUtils.getStringResId(mainActivity, "reward1", language));
            String reward2 = getString(CommonUtils.getStringResId(mainActivity, "reward2", language));
            // Joins the two localized pieces with the two reward values in the order reward1,
            // rewardB, reward2, rewardC, with no separators.
            String realReward = reward1 + invitationData.getRewardB() + reward2 + invitationData.getRewardC();
            holder.name.setText(invitationData.getUserNumber());
            holder.status.setText(invitationData.getStatus());
            holder.reward.setText(realReward);
            holder.time.setText(invitationData.getTime());
            return convertView;
        }

        class ViewHolder {
            TextView name;
            TextView status;
            TextView reward;
            TextView time;
        }
    }
}
