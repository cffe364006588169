/*
 * Shows a paginated history of score records fetched from the server, treating a page with fewer
 * than ten rows as the last. A background method sends each page request with the current pageNo.
 * Results return through requestSuccess or requestFailed on the UI thread and append rows to
 * totalData, which alone backs the adapter. The loading flag keeps one request in flight at a
 * time. A refresh that comes in meanwhile sets reloadPending, and takePendingReload then discards
 * the stale response and asks for the reset page instead. Scrolling to the end loads the next page
 * after a delay; pull-to-refresh and every onResume restart from page 0.
 */
package com.zennetro.chembeango.fragment.mine.pointsInfo;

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
public class CBGScoreHistoryFragment extends BaseBackFragment implements HttpRequestInterface{

    /**
     * Returns the generated subclass, because only it binds the views, calls init() and moves
     * requests and callbacks onto the right threads.
     */
    public static CBGScoreHistoryFragment_ newInstance() {
        Bundle bundle = new Bundle();
        CBGScoreHistoryFragment_ fragment = new CBGScoreHistoryFragment_();
        fragment.setArguments(bundle);
        return fragment;
    }

    @ViewById
    PaginationListView list;

    @ViewById
    Toolbar toolbar;

    @ViewById
    TextView toolbar_title;

    CBGScoreAdapter adapter;
    /**
     * Holds only the most recently parsed page. The adapter reads totalData, which gathers every
     * page since the last refresh.
     */
    private List<BeanCash> data;

    String language;

    BaseActivity mainActivity;
    SharedPreferences preferences;

    private List<BeanCash> totalData = new ArrayList<>();
    /**
     * Index of the next page to request. It starts at 0, rises by one per successful page and is
     * reset by refresh().
     */
    public int pageNo = 0;
    /**
     * Becomes false once a page comes back short, which stops further end-of-list loads until a
     * refresh.
     */
    private boolean hasData = true;
    private boolean loading = false;
    /**
     * Set when refresh() runs while a request is in flight. That request's answer is then thrown
     * away and the page is requested again.
     */
    private boolean reloadPending = false;


    @AfterViews
    public void init() {
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        // Defaults to "en". The language also picks the title text and the language code sent with
        // each request.
        language = preferences.getString("language", "en");
        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "cbgScore",language)));
        initToolbarNav(toolbar, mainActivity);
        data = new ArrayList<>();
        adapter = new CBGScoreAdapter();
        list.setAdapter(adapter);

        list.setOnLoadListener(new PaginationListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Do the work to load more items at the end of list
                // here
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The load runs 2000 ms later, when the view may already be gone. The
                        // subclass sets list to null in onDestroyView, so this check stops the
                        // runnable from using a dead list.
                        if(list == null) return;
                        if(!hasData){
                            mainActivity.toast.show(getString(CommonUtils.getStringResId(mainActivity, "noMoreData", language)), Toast.LENGTH_SHORT);
                            list.loadComplete();
                            return;
                        }

                        // Skips a new request while one is outstanding, so a second end-of-list
                        // event cannot fetch the same pageNo twice.
                        if(!loading){
                            loading = true;
                            getBeanCashesAction(pageNo);
                        }

                        if(!hasData){
                            mainActivity.toast.show(getString(CommonUtils.getStringResId(mainActivity, "noMoreData", language)), Toast.LENGTH_SHORT);
                        }

                        // The list's loading state ends here, right after the request starts, not
                        // when its response arrives.
                        list.loadComplete();
                    }
                }, 2000);
            }
        });

        list.setOnRefreshListener(new PaginationListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // refresh() only starts the request, so refreshComplete below ends the list's
                // refresh state before any data has come back.
                refresh();

                // refresh complete
                list.refreshComplete();

            }
        });
    }

    /**
     * Returns to the first page. Both lists are cleared and page 0 is requested once no other
     * request is in flight.
     */
    public void refresh(){
        data.clear();
        totalData.clear();
        adapter.notifyDataSetChanged();
        pageNo = 0;
        hasData = true;
        // Example: page 2 is in flight and the user pulls to refresh. pageNo is now 0 and
        // reloadPending is set, so when page 2 answers, takePendingReload drops it and requests
        // page 0 instead of appending page 2 rows to the emptied list.
        if(loading){
            reloadPending = true;
        } else {
            loading = true;
            getBeanCashesAction(pageNo);
        }
    }

    @Background
    public void getBeanCashesAction(int pageNo){
        JSONObject obj = new JSONObject();
        // A missing userId is sent as 0. The language field becomes 1 for "zh" and 2 for any other
        // language.
        obj.put("userId", preferences.getInt("userId", 0));
        obj.put("type", "exp");
        obj.put("page", pageNo);
        obj.put("language", language.equals("zh")?1:2);
        obj.put("deviceType", 4);
        obj.put("version", Version.getVersionCode(getActivity()));
        // This fragment is the callback, so the outcome arrives in requestSuccess or
        // requestFailed, which the subclass posts to the UI thread.
        RequestService requestService = new RequestService(Urls.expHistoryUrl(), obj.toString(), this);
        requestService.startRequest();
    }

    @UiThread
    @Override
    public void requestSuccess(String result, int type) {
        if(takePendingReload())
            return;
        // Each success appends one page and advances pageNo. For example, a reply of 7 rows adds
        // them, moves pageNo from 2 to 3 and marks the end. Exactly 10 rows on the last page costs
        // one more request, which returns fewer.
        data = JSON.parseArray(result, BeanCash.class);
        totalData.addAll(data);
        pageNo++;
        if(data.size()<10)
            hasData = false;
        adapter.notifyDataSetChanged();
    }

    @UiThread
    @Override
    public void requestFailed(String errMessage, int type) {
        if(takePendingReload())
            return;
        // Only a failure on the first page is shown; later page failures stay silent. Because
        // loading was cleared, the next end-of-list event retries the same pageNo.
        if(pageNo == 0)
            mainActivity.toast.show(errMessage, Toast.LENGTH_SHORT);
    }

    /** Ends the waiting request; a reload asked for meanwhile asks for the page again. */
    private boolean takePendingReload() {
        // Clears loading for every response. Returns true only when a refresh came in meanwhile,
        // after starting the replacement request with the reset pageNo, so the caller discards its
        // own result.
        loading = false;
        if(!reloadPending)
            return false;
        reloadPending = false;
        loading = true;
        getBeanCashesAction(pageNo);
        return true;
    }

    @Override
    public void onResume() {
        // Every return to the fragment reloads from page 0 and discards the rows shown before.
        refresh();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides any toast still showing when the fragment leaves the screen.
        if(mainActivity.toast != null)
            mainActivity.toast.cancel();
    }



    public class CBGScoreAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Backed by totalData, not data, so every page since the last refresh is listed. Item
            // ids are simply the positions.
            return totalData.size();
        }

        @Override
        public BeanCash getItem(int i) {
            return totalData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {

            final ViewHolder holder;
            // Each row is inflated once and its three text views are cached in the tag, so
            // recycled rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.listitem_points, null);
                holder.eventText = (TextView) convertView.findViewById(R.id.eventTextView);
                holder.amountText = (TextView) convertView.findViewById(R.id.amountTextView);
                holder.timeText = (TextView) convertView.findViewById(R.id.timeText);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            BeanCash beanCash = getItem(position);
            holder.eventText.setText(beanCash.event);
            // Appending "" passes a CharSequence, so a numeric amount is shown as text instead of
            // being taken as a string resource id.
            holder.amountText.setText(beanCash.amount + "");
            holder.timeText.setText(beanCash.time);


            return convertView;

        }

        class ViewHolder {
            TextView eventText;
            TextView amountText;
            TextView timeText;

        }

    }

}
