/*
 * Lists entries fetched for one CAS string, each with a title, an author and a table of materials
 * with their quality and equivalent. newInstance stores the CAS in the arguments and onCreate
 * reads it back. Once the views are bound, init sets up the toolbar and list and posts the request
 * through OkServiceExecute. The anonymous callback replaces synBeanList with the parsed response
 * and notifies the adapter, whose methods read that field on every call.
 */
package com.zennetro.chembeango.fragment.home.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.dto.MaterialList;
import com.zennetro.chembeango.dto.SynBeanList;
import com.zennetro.chembeango.http.OkServiceExecute;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The layout is inflated and the views are bound by the subclass SynBeanFragment_, which is the
 * type newInstance creates.
 */
@EFragment(R.layout.fragment_list_text)
public class SynBeanFragment extends BaseBackFragment{

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    ListView listView;

    private BaseActivity mainActivity;
    private SharedPreferences preferences;

    private String cas;
    private String language;

    private SynBeanListAdapter adapter;
    /**
     * Starts empty so getCount returns 0 until the response arrives.
     */
    private List<SynBeanList> synBeanList = new ArrayList<>();

    public static SynBeanFragment_ newInstance(String cas){
        Bundle args = new Bundle();
        args.putString("cas", cas);

        SynBeanFragment_ fragment = new SynBeanFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if(args != null){
            // cas stays null when no arguments were set, and it is sent as given.
            this.cas = args.getString("cas");
        }
    }

    @AfterViews
    public void init(){
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        // Defaults to "en", which maps to the language code 2 below; only "zh" maps to 1.
        language = preferences.getString("language", "en");

        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "synBean", language)));
        initToolbarNav(toolbar, mainActivity);
        adapter = new SynBeanListAdapter();
        listView.setAdapter(adapter);
        JSONObject params = new JSONObject();
        params.put("userId", preferences.getInt("userId", -1));
        params.put("cas", cas);
        params.put("language", (language.equals("zh")? 1 : 2));
        params.put("deviceType", 4);
        params.put("version", Version.getVersionCode(getActivity()));
        // The callback serves only this single request, so it ignores requestID.
        OkServiceExecute.getInstance().doPost(Urls.getSynBeanList(), params.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String responseString, int requestID) {
                Log.i("test", "success-->" + responseString);
                // The whole response is parsed as a top-level JSON array of entries, not read from
                // a named key.
                synBeanList = JSONObject.parseArray(responseString, SynBeanList.class);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void requestFailed(String errorMessage, int requestID) {
                showToast(errorMessage);
            }
        });
    }

    private class SynBeanListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return synBeanList.size();
        }

        @Override
        public SynBeanList getItem(int position) {
            return synBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if(convertView == null){
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.listitem_synbean, parent, false);
                holder.title = (TextView) view.findViewById(R.id.title);
                holder.tv_publisher = (TextView) view.findViewById(R.id.tv_publisher);
                holder.publisher = (TextView) view.findViewById(R.id.publisher);
                holder.params = (TextView) view.findViewById(R.id.params);
                holder.rl_imgPath = (RelativeLayout) view.findViewById(R.id.rl_imgPath);
                holder.tl_params = (TableLayout) view.findViewById(R.id.tl_params);
                view.setTag(holder);
                convertView = view;
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            // This local variable has the same name as the field but holds a single entry.
            SynBeanList synBeanList = getItem(position);
            holder.title.setText(synBeanList.getTitle());
            holder.tv_publisher.setText(getString(CommonUtils.getStringResId(mainActivity, "publisher", language)));
            holder.publisher.setText(synBeanList.getAuthor());
            holder.params.setText(getString(CommonUtils.getStringResId(mainActivity, "params", language)));


            List<MaterialList> materialLists = synBeanList.getMaterialList();
            // Clears the table rows left from whichever entry this reused view showed before;
            // without this, rows would pile up on each rebind.
            holder.tl_params.removeAllViews();
            // A null or empty material list leaves the table empty.
            if(materialLists != null && materialLists.size() > 0){
                Log.i("test", "size-->" + materialLists.size());
                // Each material adds one row of three centred cells: material, quality and
                // equivalent. Two materials, for example, give two rows of three cells.
                for(MaterialList materialList : materialLists){
                    TableRow row = new TableRow(mainActivity);
                    TextView textView1 = new TextView(mainActivity);
                    TextView textView2 = new TextView(mainActivity);
                    TextView textView3 = new TextView(mainActivity);

                    textView1.setText(materialList.getMaterial());
                    textView2.setText(materialList.getQuality());
                    textView3.setText(materialList.getEquivalent());

                    textView1.setGravity(Gravity.CENTER);
                    textView2.setGravity(Gravity.CENTER);
                    textView3.setGravity(Gravity.CENTER);

                    row.addView(textView1);
                    row.addView(textView2);
                    row.addView(textView3);

                    holder.tl_params.addView(row);
                }
            }

            return convertView;
        }
    }

    /**
     * Declared at fragment level; the adapter stores one in each row's tag so reused rows skip
     * findViewById.
     */
    class ViewHolder{
        TextView title;
        TextView tv_publisher;
        TextView publisher;
        TextView params;
        TableLayout tl_params;
        RelativeLayout rl_imgPath;
    }
}
