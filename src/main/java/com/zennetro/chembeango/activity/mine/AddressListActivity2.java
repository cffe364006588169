/*
 * Lists the user's addresses in a swipe-to-delete list and works in one of two modes set by the
 * type intent extra. With type 0, the default, tapping an item opens BCNewAddressActivity to edit
 * it. With any other type, tapping posts that type and the address id through setDeliveryType and
 * then finishes. The list object is shared with AddressListAdapter, so getData clears and refills
 * it in place and notifies the adapter. Deleting an item posts its id and reloads the whole list
 * on success.
 */
package com.zennetro.chembeango.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.beancart.BCNewAddressActivity;
import com.zennetro.chembeango.adapter.AddressListAdapter;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.dto.Address;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.ScreenUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import java.util.ArrayList;
import java.util.List;

public class AddressListActivity2 extends BaseActivity2{

    /**
     * This instance is handed to the adapter, so it must be changed in place; reassigning it would
     * leave the adapter showing the old list.
     */
    private List<Address> list = new ArrayList<>();
    private AddressListAdapter adapter;
    private SwipeMenuListView listView;
    /**
     * Read once in initData; it is 0 when the extra is missing.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initView, because initView reads type for both the title and
        // the tap behaviour.
        initData();
        initView();
        getData();
    }

    @Override
    protected void initData() {
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_address_list2);
        // Codes 1, 2 and 3 pick the receiver, buyer and follower titles; 0 and any other value
        // show the address manager title.
        if(type == 0){
            setTitleText(getString("address_manager"));
        }else if(type == 2){
            setTitleText(getString("set_buyer"));
        }else if(type == 1){
            setTitleText(getString("set_receiver"));
        }else if(type == 3){
            setTitleText(getString("set_follower"));
        }else{
            setTitleText(getString("address_manager"));
        }
        setSimpleFinish();

        listView = (SwipeMenuListView) findViewById(R.id.listView);
        adapter = new AddressListAdapter(list, THIS);
        listView.setAdapter(adapter);

        setTitleRightText(getString("add"));
        setTitleRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(THIS, BCNewAddressActivity.class);
                // Sends type -1 for a plain add from this screen, distinct from the role codes 1
                // to 3.
                intent.putExtra("type", -1);
                intent.putExtra("isNew", true);
                startActivity(intent);
            }
        });


        // Gives each row one delete button, 90dp wide on a red background, titled from the
        // localized delete string.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem item = new SwipeMenuItem(THIS);
                item.setBackground(new ColorDrawable(Color.rgb(0xF9,0x3F, 0x25)));
                item.setWidth(ScreenUtils.dp2px(THIS, 90));
                item.setTitle(CommonUtils.getStringResId(THIS, "delete", language));
                item.setTitleSize(18);
                item.setTitleColor(Color.WHITE);

                menu.addMenuItem(item);
            }
        };
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                delete(position);
                // Returning false lets the swipe menu close after the delete click.
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only type 0 edits on tap. Any other value, including one that showed the default
                // title, goes to setDeliveryType; for example, type 5 posts type 5.
                if(type == 0){
                    Intent intent = new Intent(THIS, BCNewAddressActivity.class);
                    intent.putExtra("type", -1);
                    intent.putExtra("isNew", false);
                    intent.putExtra("address", JSON.toJSONString(list.get(position)));
                    startActivity(intent);
                }else{
                    setDeliveryType(position);
                }
            }
        });
    }

    private void getData() {
        JSONObject object = new JSONObject();
        object.put("userId", Constant.UserId);
        // Language goes out as a number here, 1 for "zh" and 2 for anything else, while
        // setDeliveryType sends getLanguage() instead.
        object.put("language", language.equals("zh") ? 1 : 2);
        object.put("deviceType", 4);
        object.put("version", Version.getVersionCode(THIS));
        doPost(Urls.getAddresses(), object.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String response, int requestCode) {
                // Here the reply is parsed as a bare JSON array of Address.
                List<Address> addresses = JSON.parseArray(response, Address.class);
                // Clearing and refilling keeps the adapter's list instance while replacing its
                // contents.
                list.clear();
                list.addAll(addresses);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void requestFailed(String response, int requestCode) {
                showToast(response);
            }
        });
    }

    public void refresh(){
        getData();
    }

    private void delete(int position) {
        JSONObject object = new JSONObject();
        object.put("userId", Constant.UserId);
        // The position indexes the list as it stands when the delete is clicked.
        object.put("addressId", list.get(position).getAddressId());
        object.put("language", language.equals("zh") ? 1 : 2);
        object.put("deviceType", 4);
        object.put("version", Version.getVersionCode(THIS));
        doPost(Urls.deleteAddress(), object.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String response, int requestCode) {
                // Deletion reloads from the server rather than removing the row locally, so the
                // list matches the server's state.
                getData();
            }

            @Override
            public void requestFailed(String response, int requestCode) {
                showToast(response);
            }
        });
    }

    private void setDeliveryType(int position){
        JSONObject object = new JSONObject();
        object.put("userId", Constant.UserId);
        object.put("deliveryId", list.get(position).getAddressId());
        // The screen's role code goes out as type, with the chosen address id as deliveryId.
        object.put("type", type);
        object.put("language", getLanguage());
        object.put("deviceType", 4);
        object.put("version", Version.getVersionCode(THIS));
        showDialog();
        doPost(Urls.setDeliveryType(), object.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String response, int requestCode) {
                closeDialog();
                // Runs before finish only on success; on failure the dialog closes and the screen
                // stays open.
                ActivityManager.getInstance().refreshNewOrderAddressList();
                finish();
            }

            @Override
            public void requestFailed(String response, int requestCode) {
                closeDialog();
                showToast(response);
            }
        });
    }
}
