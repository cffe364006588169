/*
 * Lists the user's shop delivery addresses and lets them pick one. onCreate builds the screen,
 * then getData posts the user, language, device and version to the address endpoint and copies the
 * parsed addresses into the list the adapter holds. Tapping a row stores that address as the shop
 * default in the ActivityManager singleton and closes the screen, so the choice is passed on
 * through that shared state rather than through an activity result.
 */
package com.zennetro.chembeango.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.beancart.BCNewAddressActivity;
import com.zennetro.chembeango.adapter.shop.ShopAddressListAdapter;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.dto.Address;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商城──地址管理界面
 */
public class ShopAddressListActivity extends BaseActivity2 {
    private ListView listView;
    /**
     * Shared with the adapter, so it must be changed in place rather than reassigned for the list
     * view to show updates.
     */
    private List<Address> list = new ArrayList<>();
    private ShopAddressListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before getData, because the response writes through the adapter that
        // initView creates.
        initData();
        initView();
        getData();
    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_shop_address);
        setTitleText(getString("address_manager"));
        setSimpleFinish();
        // The right title text opens the new-address screen.
        setTitleRightText(getString("add"));
        setTitleRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(THIS, BCNewAddressActivity.class);
                intent.putExtra("type", -1);
                intent.putExtra("isNew", true);
                startActivity(intent);
            }
        });

        listView = (ListView) findViewById(R.id.shop_addressLv);
        adapter = new ShopAddressListAdapter(list, THIS);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter shows, so it matches the tapped row.
                Address address = list.get(position);
                ActivityManager.getInstance().setShopDefaultAddress(address);
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", "" + Constant.UserId);
        map.put("language", "" + getLanguage());
        map.put("deviceType", "4");
        map.put("version", DataUtils.getInstance().getVersionCode());
        doPost2(Urls.OSAddressInfo(), map, new HttpRequestInterface() {
            @Override
            public void requestSuccess(String data, int type) {
                List<Address> list1 = JSON.parseArray(data, Address.class);
                // A null parse leaves the previous addresses on screen; otherwise the old entries
                // are replaced, not appended, so repeated loads give no duplicates.
                if (list1 != null){
                    list.clear();
                    list.addAll(list1);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void requestFailed(String errMessage, int type) {
                showToast(errMessage);
            }
        });
    }

    /**
     * Reloads the list from the server; each call replaces the addresses shown.
     */
    public void refresh() {
        getData();
    }
}
