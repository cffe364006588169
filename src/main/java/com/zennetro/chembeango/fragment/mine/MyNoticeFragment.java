/*
 * Shows the user's notices in a pull-to-refresh, load-more list. init reads the language from
 * shared preferences, sets the title and adapter, and requests page 0. getNotificationsAction
 * builds and sends each request off the main thread, and its reply arrives in requestSuccess or
 * requestFailed on the UI thread. requestSuccess appends the page to totalData, which
 * NoticeAdapter renders. A short page clears hasData so later scroll loads only show a "no more
 * data" toast, a full page advances pageNo, and pull-to-refresh clears everything and starts again
 * from page 0.
 */
package com.zennetro.chembeango.fragment.mine;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.dto.Notice;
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

@EFragment(value = R.layout.fragment_paginationlist_text)
public class MyNoticeFragment extends BaseBackFragment implements HttpRequestInterface {

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;

    @ViewById
    PaginationListView list;

    /**
     * Built in init and reads totalData directly, so every change to totalData must be followed by
     * notifyDataSetChanged.
     */
    private NoticeAdapter adapter;
    /**
     * Holds only the most recently parsed page; requestSuccess replaces it on each reply.
     */
    private List<Notice> data;
    /**
     * Becomes false once a reply held fewer than 10 notices; the load listener then skips requests
     * until a full page or a refresh resets it.
     */
    private boolean hasData = true;
    /**
     * Every notice received since the last refresh, in arrival order; this is the adapter's
     * backing list.
     */
    private List<Notice> totalData = new ArrayList<>();

    BaseActivity mainActivity;

    /**
     * Returns the underscore subclass, not this class, because that subclass binds the views and
     * moves work onto the right threads; the arguments bundle is empty.
     */
    public static MyNoticeFragment_ newInstance() {
        Bundle args = new Bundle();

        MyNoticeFragment_ fragment = new MyNoticeFragment_();
        fragment.setArguments(args);


        return fragment;
    }

    // 列表接口传递参数的页码
    private int pageNo = 0;

    /**
     * Taken from the activity's shared preferences in init; also supplies userId for each request.
     */
    SharedPreferences preferences;
    /**
     * Defaults to "en" when no language is stored; it picks localized strings and the request's
     * language code.
     */
    String language;

    /**
     * Called by the subclass once toolbar, toolbar_title and list are bound, so the views are
     * non-null here.
     */
    @AfterViews
    public void init() {
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        language = preferences.getString("language","en");

        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "myNotice",language)));

        initToolbarNav(toolbar, mainActivity);

        adapter = new NoticeAdapter();
        list.setAdapter(adapter);

        data = new ArrayList<>();

        // First load; the result only shows after the background request returns.
        getNotificationsAction(this.pageNo);

        // Scrolling to the end waits 2000 ms on the main thread, then fetches pageNo, which
        // already points past the last full page.
        list.setOnLoadListener(new PaginationListView.OnLoadListener() {
            @Override
            public void onLoad() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The views are gone once the screen was left within the two seconds.
                        if (list == null) return;

                        // The last reply was short, so no request is made; loadComplete ends the
                        // footer spinner that the scroll started.
                        if (!hasData) {
                            mainActivity.toast.show(getString(CommonUtils.getStringResId(mainActivity,"noMoreData",language)), Toast.LENGTH_SHORT);
                            list.loadComplete();

                            return;
                        }

                        getNotificationsAction(pageNo);

                        if (!hasData) {
                            mainActivity.toast.show(getString(CommonUtils.getStringResId(mainActivity,"noMoreData",language)), Toast.LENGTH_SHORT);
                        }
                    }
                }, 2000);


            }
        });

        // Refresh waits 2000 ms, empties both lists so the adapter shows nothing, resets pageNo
        // and refetches from page 0.
        list.setOnRefreshListener(new PaginationListView.OnRefreshListener() {
            @Override
            public void onRefresh() {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (list == null) return;
                        data.clear();
                        totalData.clear();
                        adapter.notifyDataSetChanged();

                        pageNo = 0;
                        getNotificationsAction(pageNo);
                        // This runs right after the request is queued, so the refresh indicator
                        // stops before the new page arrives.
                        list.refreshComplete();
                    }
                }, 2000);


            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Cancels any toast still showing so it does not stay on screen after this fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (mainActivity.toast != null) {
            mainActivity.toast.cancel();
        }
    }

    /**
     * Runs on a background thread through the subclass. It sends userId (0 if none is stored), the
     * page, language 1 for "zh" or 2 otherwise, deviceType 4 and the app version code. The reply
     * comes back through this fragment as the HttpRequestInterface.
     */
    @Background
    public void getNotificationsAction(int page) {
        JSONObject requestJson = new JSONObject();

        requestJson.put("userId", preferences.getInt("userId", 0));
        requestJson.put("page", page);
        requestJson.put("language", language.equals("zh") ? 1 : 2);
        requestJson.put("deviceType", 4);
        requestJson.put("version", Version.getVersionCode(getActivity()));

        RequestService service = new RequestService(Urls.getNotifications(), requestJson.toString(),this);
        service.startRequest();
    }

    /**
     * Parses the reply as an array of Notice and appends it. For example, 10 notices on page 0
     * move pageNo to 1 and keep hasData true, while 7 notices leave pageNo at 0 and set hasData
     * false.
     */
    @UiThread
    @Override
    public void requestSuccess(String result, int type) {
        data = JSON.parseArray(result, Notice.class);

        totalData.addAll(data);

        if (data.size() < 10) {
            hasData = false;
        } else {
            pageNo++;
            hasData = true;
        }

        adapter.notifyDataSetChanged();
        // list is null once the view has been destroyed, which can happen while a request is in
        // flight.
        if (list != null)
            list.loadComplete();
    }

    /**
     * Shows the error only while pageNo is 0, that is before any full page loaded; later failures
     * just stop the loading footer.
     */
    @UiThread
    @Override
    public void requestFailed(String errMessage, int type) {
        if (pageNo == 0) {
            mainActivity.toast.show(errMessage, Toast.LENGTH_SHORT);
        }
        if (list != null)
            list.loadComplete();
    }


    public class NoticeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return totalData.size();
        }

        @Override
        public Notice getItem(int position) {
            return totalData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the ID, so IDs are not stable across refreshes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when there is no recycled view; its looked-up children
            // are cached in a ViewHolder stored as the view's tag.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = ((LayoutInflater) (getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE)))
                        .inflate(R.layout.listitem_notice, null);

                holder.iv_noticeIcon = (ImageView) convertView.findViewById(R.id.iv_noticeIcon);
                holder.tv_noticeType = (TextView) convertView.findViewById(R.id.tv_noticeType);
                holder.tv_noticeContent = (TextView) convertView.findViewById(R.id.tv_noticeContent);
                holder.tv_noticeTime = (TextView) convertView.findViewById(R.id.tv_noticeTime);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Notice item = getItem(position);

            String title = "";
            // Types 0, 1 and 5 set both title and icon, types 2 to 4 set only the title, and any
            // other type leaves the title empty.
            switch (item.type) {
                case 0: // 公告
                    title = getString(CommonUtils.getStringResId(mainActivity,"typeNotice",language));
                    holder.iv_noticeIcon.setBackgroundResource(R.mipmap.anno120);
                    break;
                case 1: // 申请
                    title = getString(CommonUtils.getStringResId(mainActivity,"typeApprove",language));
                    holder.iv_noticeIcon.setBackgroundResource(R.mipmap.apply120);

                    break;
                case 2:
                    title = getString(CommonUtils.getStringResId(mainActivity,"typeNews",language));
                    break;
                case 3: // 消息
                    title = getString(CommonUtils.getStringResId(mainActivity,"typeIM",language));
                    break;
                case 4: // 优惠
                    title = getString(CommonUtils.getStringResId(mainActivity,"typePromotion",language));
                    break;
                case 5: // 询价单
                    title = getString(CommonUtils.getStringResId(mainActivity,"typeInquire",language));
                    holder.iv_noticeIcon.setBackgroundResource(R.mipmap.inquire120);

                    break;
            }
            holder.tv_noticeType.setText(title);

            holder.tv_noticeContent.setText(item.content);
            // The notice time is rendered by CommonUtils with the pattern yyyy-MM-dd.
            holder.tv_noticeTime.setText(CommonUtils.formatDisplayTime(mainActivity, item.time, "yyyy-MM-dd"));

            return convertView;
        }

        class ViewHolder {
            ImageView iv_noticeIcon;
            TextView tv_noticeType;
            TextView tv_noticeContent;
            TextView tv_noticeTime;
        }

    }


}
