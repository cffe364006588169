/*
 * Opens one chat screen per conversation passed in as JSON, with a horizontal strip to switch
 * between them. initData sets the shared TempDatas.msgType to 3 and reapplies it via
 * reSetExtensionMudule, and onDestroy sets it back to 1, so that value holds only while this
 * screen lives. initView builds one fragment per conversation at the same index as the list and
 * adapter, then selects the first; a tap on another item marks it read, highlights it by goods id
 * and swaps its fragment in.
 */
package com.zennetro.chembeango.activity.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.shop.ShopConversationBuyerAdapter;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.dto.shop.ShopConversationBean;
import com.zennetro.chembeango.fragment.shop.ShopConversationBuyerFragment;
import com.zennetro.chembeango.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class ShopConversationBuyerActivity extends BaseActivity2 {

    private List<ShopConversationBean> list;
    private HorizontalListView horListView;
    private ShopConversationBuyerAdapter adapter;

    private List<ShopConversationBuyerFragment> fragments = new ArrayList<>();
    private ShopConversationBuyerFragment nowFragment;

    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    @Override
    protected void initData() {
        TempDatas.msgType = 3;
        reSetExtensionMudule(TempDatas.msgType);
        type = getIntent().getIntExtra("type",0);
        // The "conversationBeens" extra must hold at least one conversation, since initView reads
        // element 0 without a check.
        list = JSON.parseArray(getIntent().getStringExtra("conversationBeens"), ShopConversationBean.class);
    }

    @Override
    protected void onDestroy() {
        TempDatas.msgType = 1;
        reSetExtensionMudule(TempDatas.msgType);
        super.onDestroy();
    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_shop_conversation_buyer);

        setSimpleFinish();

        horListView = (HorizontalListView) this.findViewById(R.id.shop_conversation_buyer_horListView);
        adapter = new ShopConversationBuyerAdapter(list,THIS);
        horListView.setAdapter(adapter);


        for(ShopConversationBean conversationBean : list){
            ShopConversationBuyerFragment fragment = new ShopConversationBuyerFragment();
            // The target id joins type, goods id and kefu id, e.g. type 1, goods 25, kefu 8 gives
            // "shop_1_25_8".
            fragment.setmTargetId("shop_"+type+"_"+conversationBean.getGoodsId()+"_"+conversationBean.getKefuId());

            showLog(fragment.getmTargetId());

            fragments.add(fragment);
        }

        horListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fragments are compared by identity, so tapping the item already shown does
                // nothing.
                if(nowFragment != fragments.get(position)){
                    list.get(position).setUnRead(0);
                    adapter.setSelectId(list.get(position).getGoodsId());
                    adapter.notifyDataSetChanged();
                    showFragment(fragments.get(position));
                    setTitleText(list.get(position).getGoodsName());
                }
            }
        });

        list.get(0).setUnRead(0);
        adapter.setSelectId(list.get(0).getGoodsId());
        adapter.notifyDataSetChanged();
        showFragment(fragments.get(0));
        setTitleText(list.get(0).getGoodsName());
    }

    private void showFragment(ShopConversationBuyerFragment shopConversationBuyerFragment){
        nowFragment = shopConversationBuyerFragment;
        // replace drops the previous chat fragment from the container; commitAllowingStateLoss
        // lets the switch go through even after the activity state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.shop_conversation_buyer_contentFl,nowFragment).commitAllowingStateLoss();
    }
}
