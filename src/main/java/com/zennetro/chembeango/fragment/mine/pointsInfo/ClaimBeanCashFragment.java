/*
 * Lists the user's unclaimed entries page by page and lets the user claim an entry from its row.
 * init installs the adapter, asks for page 0 and registers load-more and refresh listeners, which
 * act after a 2000 ms delay. Fetch and claim requests are sent off the UI thread, tagged GET or
 * CLAIM. requestSuccess and requestFailed switch on that tag on the UI thread. A successful claim
 * stores new totals in SharedPreferences and reloads the list from page 0.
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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.dto.BeanCashInfo;
import com.zennetro.chembeango.dto.UnclaimedBeanCash;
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
public class ClaimBeanCashFragment extends BaseBackFragment implements HttpRequestInterface {

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    PaginationListView list;
    private ClaimBeanCashAdapter adapter;
    /**
     * data holds only the most recent page, while totalData collects every page since the last
     * refresh and backs the adapter.
     */
    private List<UnclaimedBeanCash> data;
    private List<UnclaimedBeanCash> totalData = new ArrayList<>();
    /**
     * Index of the next page; unlike the history list, it advances only when a full page of 10
     * rows arrives.
     */
    public int pageNo = 0;
    private boolean hasData = true;
    BaseActivity mainActivity;
    SharedPreferences preferences;
    String language;
    /**
     * Passed to RequestService and returned as the type argument of the callbacks, which use it to
     * tell a fetch from a claim.
     */
    private static final int GET = 1;
    private static final int CLAIM = 2;


    public static ClaimBeanCashFragment_ newInstance() {
        Bundle args = new Bundle();
        ClaimBeanCashFragment_ fragment = new ClaimBeanCashFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    @AfterViews
    public void init() {
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        language = preferences.getString("language", "en");
        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "claimBeanCash",language)));
        initToolbarNav(toolbar, mainActivity);

        if (data == null) {
            data = new ArrayList<>();
        }
        adapter = new ClaimBeanCashAdapter();
        list.setAdapter(adapter);

        data = new ArrayList<>();
        data.clear();
        totalData.clear();
        // The first page is requested here, once per view creation; this fragment has no onResume
        // reload.
        getUnclaimedBeanCashAction(pageNo);

        list.setOnLoadListener(new PaginationListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Each delayed task uses a new Handler that is not kept, so it cannot be cancelled
                // and may run after the view is gone; the list null check makes it return early in
                // that case.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (list == null) return;
                        if (!hasData) {
                            mainActivity.toast.show(getString(CommonUtils.getStringResId(mainActivity, "noMoreData", language)), Toast.LENGTH_SHORT);
                            list.loadComplete();
                            return;
                        }
                        // The request is asynchronous, so the hasData check below still reflects
                        // the previous response.
                        getUnclaimedBeanCashAction(pageNo);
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
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (list == null) return;
                        refresh();
                        list.refreshComplete();
                    }
                }, 2000);
            }
        });
    }

    /**
     * hasData is left unchanged here; only a GET response with at least 10 rows sets it back to
     * true.
     */
    public void refresh() {
        data.clear();
        totalData.clear();
        adapter.notifyDataSetChanged();
        pageNo = 0;
        getUnclaimedBeanCashAction(pageNo);
    }

    @Background
    public void getUnclaimedBeanCashAction(int page) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", preferences.getInt("userId", 0));
        jsonObject.put("page",page);
        // Uses the language read in init: 1 for "zh" and 2 for anything else.
        jsonObject.put("language",language.equals("zh")?1:2);
        jsonObject.put("deviceType",4);
        jsonObject.put("version", Version.getVersionCode(getActivity()));
        RequestService rs = new RequestService(Urls.getUnclaimedBeanCash(), jsonObject.toString(), this,GET);
        rs.startRequest();
    }

    /**
     * Sends the id of one entry; the CLAIM tag routes the response to the claim branch of the
     * callbacks.
     */
    @Background
    public void claimBeanCashAction(int id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", preferences.getInt("userId", 0));
        jsonObject.put("id",id);
        jsonObject.put("language",language.equals("zh")?1:2);
        jsonObject.put("deviceType",4);
        jsonObject.put("version", Version.getVersionCode(getActivity()));
        RequestService rs = new RequestService(Urls.claimBeanCash(), jsonObject.toString(), this,CLAIM);
        rs.startRequest();
    }

    @UiThread
    @Override
    public void requestSuccess(String result, int type) {
        switch(type) {
            case GET:
                data = JSON.parseArray(result, UnclaimedBeanCash.class);
                totalData.addAll(data);
                // A page of 10 rows moves pageNo from 0 to 1 and keeps hasData true; a page of 4
                // rows leaves pageNo at 0 and sets hasData false, so load-more stops.
                if (data.size() < 10) {
                    hasData = false;
                } else {
                    pageNo++;
                    hasData = true;
                }
                adapter.notifyDataSetChanged();
                break;
            case CLAIM:
                // The response is a single object whose balance, pended and unclaimed values are
                // stored under the keys "A", "pended" and "unclaimed".
                BeanCashInfo beanCashInfo = JSON.parseObject(result, BeanCashInfo.class);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("A", beanCashInfo.getBalance());
                editor.putInt("pended", beanCashInfo.getPended());
                editor.putInt("unclaimed", beanCashInfo.getUnclaimed());
                // apply updates the in-memory preferences at once and writes them to disk
                // asynchronously.
                editor.apply();
                mainActivity.toast.show(CommonUtils.getStringResId(mainActivity,"success",language), Toast.LENGTH_SHORT);
                // Reloading from page 0 shows the server's updated status for the claimed row.
                refresh();
                break;
        }
    }

    @UiThread
    @Override
    public void requestFailed(String errMessage, int type) {
        switch(type) {
            case GET:
                // Fetch errors are shown only before any page has loaded; claim errors are always
                // shown.
                if (pageNo == 0)
                    mainActivity.toast.show(errMessage, Toast.LENGTH_SHORT);
                break;
            case CLAIM:
                    mainActivity.toast.show(errMessage, Toast.LENGTH_SHORT);
                break;
        }

    }


    public class ClaimBeanCashAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return totalData.size();
        }

        @Override
        public UnclaimedBeanCash getItem(int position) {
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
            // A new row inflates listitem_claimbeancash once and caches its views in a ViewHolder
            // tag; a recycled row reuses them.
            if (convertView == null) {
                viewHolder = new ViewHolder();

                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.listitem_claimbeancash, null);
                viewHolder.amount = (TextView) view.findViewById(R.id.tv_amount);
                viewHolder.from = (TextView) view.findViewById(R.id.tv_from);
                viewHolder.time = (TextView) view.findViewById(R.id.tv_time);
                viewHolder.claim = (Button) view.findViewById(R.id.bt_claim);

                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Declared final so the click listener keeps the entry bound to this row at bind time.
            final UnclaimedBeanCash unclaimed = getItem(position);
            viewHolder.time.setText(unclaimed.getTime());
            // Concatenating with "" passes the amount as text, not as a resource id.
            viewHolder.amount.setText(unclaimed.getAmount() + "");


            //from we need to set String
            if(unclaimed.getFrom()==0) viewHolder.from.setText(CommonUtils.getStringResId(mainActivity,"beanCashFrom0",language));
            else viewHolder.from.setText("");


            // Status 0 shows a red claim button that claims this entry. Status 1 shows the
            // "claimd" label with the border colour and no listener. Any other status sets
            // nothing, so a recycled row keeps whatever its previous item set.
            switch (unclaimed.getStatus()) {
                case 0:
                    viewHolder.claim.setBackgroundColor(getResources().getColor(R.color.theme_red));
                    viewHolder.claim.setText(CommonUtils.getStringResId(mainActivity,"claim",language));
                    viewHolder.claim.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            claimBeanCashAction(unclaimed.getId());
                        }
                    });
                    break;
                case 1:
                    viewHolder.claim.setText(CommonUtils.getStringResId(mainActivity,"claimd",language));
                    // Removing the listener stops a recycled button that was bound to a status-0
                    // entry from sending a claim.
                    viewHolder.claim.setOnClickListener(null);
                    viewHolder.claim.setBackgroundColor(getResources().getColor(R.color.line_border));
            }
            return view;
        }

        class ViewHolder {
            TextView amount;
            TextView from;
            TextView time;
            Button claim;
        }
    }

}
