/*
 * Shows the signed-in user's résumés in a list fetched from the server, and lets the user open,
 * add or delete them. onCreate builds the views and adapter before getData posts the user id,
 * version code, language and device type to Urls.getCVList. The reply is parsed into
 * ResumeListBean objects that replace the contents of the list the adapter was built on. A tap
 * opens ResumeActivity with the entry's id. A long press offers a delete option that posts to
 * Urls.deleteVC and then refetches, and the header row opens ResumeBaseInfoActivity unless exactly
 * five entries are loaded.
 */
package com.zennetro.chembeango.activity.mine.resume;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.ResumeListAdapter;
import com.zennetro.chembeango.dto.ResumeListBean;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import io.rong.imkit.utilities.OptionsPopupDialog;

import java.util.ArrayList;
import java.util.List;

public class ResumeListActivity extends ResumeBaseActivity implements View.OnClickListener {

    //整个layout
    private LinearLayout baseInfoLy;
    /**
     * Backing list shared with the adapter. It is only cleared and refilled in place, never
     * reassigned, so the reference handed to the adapter in initView stays the one being updated.
     */
    private List<ResumeListBean> list = new ArrayList<>();
    private ListView listView;
    //适配器
    private ResumeListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before getData because the success callback calls
        // adapter.notifyDataSetChanged, and the adapter is created in initView.
        initData();
        initView();
        getData();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_resume_list);
        setTitleText(getString("my_resume"));
        setSimpleFinish();
        listView = (ListView)findViewById(R.id.listView);
        baseInfoLy = (LinearLayout)findViewById(R.id.resume_baseInfoLy);
        setTextViewText(R.id.add_resume_info_mTv,getString("add_cv_info"));
        baseInfoLy.setOnClickListener(this);
        adapter = new ResumeListAdapter(list,THIS);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent  = new Intent(THIS,ResumeActivity.class);
                intent.putExtra("id",list.get(position).getId());
                startActivity(intent);

            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                String[] items = {getString("delete")};
                // The dialog holds a single option, so index 0 is the only choice that deletes;
                // the position captured when the press happened picks which entry's id is sent.
                OptionsPopupDialog.newInstance(THIS,items).setOptionsPopupDialogListener(
                        new OptionsPopupDialog.OnOptionsItemClickedListener() {
                            @Override
                            public void onOptionsItemClicked(int which) {
                                if (which == 0) {

                                    delete(list.get(position).getId());

                                }
                            }
                        }
                ).show();
                // Returning true consumes the long press, so the ordinary item click does not also
                // open the résumé.
                return true;
            }
        });
    }

    @Override
    protected void photoResult(String path) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.resume_baseInfoLy)
        {
            // Compares the loaded count to exactly five, so the limit reflects the list as last
            // fetched by getData. With five entries a toast is shown instead of opening the add
            // page.
            if(list.size()==5)
            showToast(getString("cv_most"));
            else
            startActivity(ResumeBaseInfoActivity.class);
        }

    }


    /**
     * 获取数据
     */
    private void getData()
    {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", Constant.UserId);
        jsonObject.put("version", Version.getVersionCode(THIS));
        jsonObject.put("language", getLanguage());
        jsonObject.put("deviceType",4);
        doPost(Urls.getCVList(), jsonObject.toString(),new HttpRequestInterface(){

            @Override
            public void requestSuccess(String data, int State) {

                // Clearing before addAll makes each fetch replace the rows rather than append, so
                // the refresh after a delete does not duplicate entries.
                list.clear();
                List<ResumeListBean> resumeListBeans = JSON.parseArray(data,ResumeListBean.class);
                list.addAll(resumeListBeans);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void requestFailed(String errorStr, int State) {

                showToast(errorStr);

            }
        });

    }
    /**
     * 刷新
     */
    public void refresh()
    {
        getData();
    }

    private void delete(int idc)
    {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", Constant.UserId);
        jsonObject.put("version", Version.getVersionCode(THIS));
        jsonObject.put("language", getLanguage());
        jsonObject.put("deviceType", 4);
        jsonObject.put("id",idc);
        jsonObject.put("type",1);
        doPost(Urls.deleteVC(), jsonObject.toString(),new HttpRequestInterface() {
            @Override
            public void requestSuccess(String data, int State) {

                // The server's reply is not used; the deleted row disappears only once refresh has
                // refetched the whole list.
                refresh();

            }

            @Override
            public void requestFailed(String errorStr, int State) {
                showToast(errorStr);

            }
        });
    }

}
