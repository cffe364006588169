/*
 * Reads, from the launching Intent, the selection mode, a key string and the already-selected
 * items as a JSON array. onCreate calls initData before initView, so these fields are set before
 * any view setup runs.
 */
package com.zennetro.chembeango.activity.mine.resume;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennetro.chembeango.adapter.ResumeItemAdapter;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.dto.ResumeItem;

import java.util.ArrayList;
import java.util.List;

public class ResuemItemListActivity extends BaseActivity2 {

    public static final int SelectOnce=0;//单选
    public static final int SelectMany=1;//多选
    /**
     * Holds SelectOnce or SelectMany. Any other int in the extra is stored unchanged.
     */
    private int selectType;//0单选  1多选
    private List<ResumeItem> list=new ArrayList<>();
    private List<ResumeItem> selects =new ArrayList<>();
    private ResumeItemAdapter adapter;
    private String selectKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    @Override
    protected void initData() {
        // When the extra is absent the mode defaults to SelectOnce.
        selectType=getIntent().getIntExtra("selectType",SelectOnce);

        selectKey=getIntent().getStringExtra("key");
        String listString=getIntent().getStringExtra("selects");
        // A null or empty extra leaves selects as the empty list it was initialised with, never
        // null.
        if(!TextUtils.isEmpty(listString)){

            selects= JSON.parseArray(listString,ResumeItem.class);
        }
    }

    @Override
    protected void initView() {
    }
}
