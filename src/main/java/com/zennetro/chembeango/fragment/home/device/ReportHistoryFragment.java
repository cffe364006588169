/*
 * Shows a paged list of report history entries received over a message service. init runs once the
 * views are bound: it reads the saved language, sets the toolbar title and navigation, empties the
 * accumulated list, sends request 301 through the IBackService and attaches the adapter. Replies
 * arrive as local broadcasts. mReceiver is registered from onStart to onStop with the filter
 * passed to setmIntentFilter; it parses successful 301 replies with fastjson and appends them to
 * totalReports, which the adapter reads. The service and filter given to the setters are first
 * used in init and onStart.
 */
package com.zennetro.chembeango.fragment.home.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.dto.ReportHistory;
import com.zennetro.chembeango.request.IBackService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.widget.PaginationListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_paginationlist_text)
public class ReportHistoryFragment extends BaseBackFragment{
    /**
     * Set in init, which runs from onViewCreated and so before onStart registers the receiver with
     * it.
     */
    private LocalBroadcastManager mLocalBroadcastManager;
    private IntentFilter mIntentFilter;
    private IBackService iBackService;
    BaseActivity mainActivity;
    SharedPreferences preferences;
    String language;
    private ReportHistoryAdapter adapter;
    /**
     * reports holds only the last parsed page. totalReports holds every page appended since init
     * and is the only list the adapter shows.
     */
    private List<ReportHistory> reports = new ArrayList<>();
    private List<ReportHistory> totalReports = new ArrayList<>();

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    PaginationListView list;

    public void setIBackService(IBackService iBackService) {
        this.iBackService = iBackService;
    }

    public void setmIntentFilter(IntentFilter mIntentFilter) {
        this.mIntentFilter = mIntentFilter;
    }

    @AfterViews
    public void init(){
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        // Falls back to "en" when no language is saved. This value selects the string resources
        // that CommonUtils.getStringResId looks up throughout this fragment.
        language = preferences.getString("language", "en");
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mainActivity);
        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity,"reservation",language)));
        initToolbarNav(toolbar,mainActivity);
        totalReports.clear();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Request",301);
            jsonObject.put("Type", 4);
            // PageNum and LastId are sent as strings, while Request and Type are sent as numbers.
            jsonObject.put("PageNum","20");
            jsonObject.put("LastId","-1");
            // Any failure while building or sending, including a null service, is caught and only
            // printed, and the list stays empty.
            iBackService.sendMessage(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter exists before any reply can be handled, because mReceiver is registered only
        // in onStart, which follows the view creation that runs init.
        adapter = new ReportHistoryAdapter();
        list.setAdapter(adapter);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only "message_action" broadcasts are parsed, and inside them only Response 301 is
            // acted on. Replies with any other Response code are ignored.
            if(intent.getAction().equals("message_action")){
                String message = intent.getStringExtra("message");
                Log.i("test","message-->"+message);
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    int response = jsonObject.getInt("Response");
                    if(response == 301){
                        // A Success other than 1 is only logged. A missing key or malformed
                        // message throws JSONException, which is caught below and printed.
                        if(jsonObject.getInt("Success")==1){
                            JSONArray jsonArray = jsonObject.getJSONArray("HistoryList");
                            reports = JSON.parseArray(jsonArray.toString(),ReportHistory.class);
                            // totalReports is cleared only when init requests the first page, so
                            // each successful 301 response adds its items after those already shown.
                            totalReports.addAll(reports);
                            adapter.notifyDataSetChanged();
                        }else{
                            Log.i("test","faile");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStop, so replies that arrive while the fragment is stopped
        // are not delivered to it.
        mLocalBroadcastManager.registerReceiver(mReceiver,mIntentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
    }

    /**
     * Reads totalReports directly, so every change to that list must be followed by
     * notifyDataSetChanged, as the receiver does.
     */
    class ReportHistoryAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return totalReports.size();
        }

        @Override
        public ReportHistory getItem(int position) {
            return totalReports.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; no field of the entry is used.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View view;
            // A recycled row already carries its ViewHolder in its tag, so the five findViewById
            // lookups happen only when a row is first inflated.
            if(convertView==null){
                viewHolder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.listitem_reportlist,null);
                viewHolder.tv_title = view.findViewById(R.id.tv_title);
                viewHolder.tv_name = view.findViewById(R.id.tv_name);
                viewHolder.tv_author = view.findViewById(R.id.tv_author);
                viewHolder.tv_time = view.findViewById(R.id.tv_time);
                viewHolder.time = view.findViewById(R.id.time);
                view.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            ReportHistory history = getItem(position);
            viewHolder.tv_title.setText(history.getProject());
            viewHolder.tv_name.setText(history.getUserName());
            viewHolder.time.setText(history.getRecordTime());
            // The two labels are resolved again for each row from the language read in init.
            viewHolder.tv_author.setText(getString(CommonUtils.getStringResId(mainActivity,"user",language)));
            viewHolder.tv_time.setText(getString(CommonUtils.getStringResId(mainActivity,"time",language)));
            return view;
        }

        class ViewHolder{
            TextView tv_title;
            TextView tv_name;
            TextView tv_author;
            TextView tv_time;
            TextView time;
        }
    }
}
