/*
 * Shows the user's buyer, receiver and follower addresses as inflated cards in a LinearLayout,
 * plus an add row for each role that has no card. getData posts the request, then clears the old
 * cards and the role map, parses a ListBaseRes with Gson and hands the list to setData. setData
 * builds one card per address carrying a role flag and records that role in usersInfoMap. After
 * the loop, resetAddressButton shows an add row only for roles missing from the map. Tapping a
 * card or an add row opens BCNewAddressActivity with isNew and the matching role code, and refresh
 * simply reruns getData.
 */
package com.zennetro.chembeango.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.beancart.BCNewAddressActivity;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.dto.Address;
import com.zennetro.chembeango.dto.ListBaseRes;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.AddressUtil;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.ScreenUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressListActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Replaced wholesale on each successful fetch and may become null if the reply has no list;
     * setData handles that case.
     */
    private List<Address> addresses = new ArrayList<>();
    private LinearLayout addressLy, add_buyerAddressLy, add_receiverAddressLy, add_followerrAddressLy;
    private TextView add_buyerAddressTv, add_receiverAddressTv, add_followerrAddressTv;
    /**
     * Used as a set of roles present: keys equal values and only presence is checked. It is
     * cleared on each fetch, so a role removed on the server gets its add row back.
     */
    private Map<String, String> usersInfoMap = new HashMap<>();
    /**
     * These strings are the keys of usersInfoMap and the tags stored on the add rows.
     */
    public static final String BUYER = "buyer";
    public static final String RECEIVER = "receiver";
    public static final String FOLLOWER = "follower";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        getData();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_address_list);
        setTitleText(getString("address_manager"));
        setSimpleFinish();

        addressLy = (LinearLayout) findViewById(R.id.addressLy);
        add_buyerAddressLy = (LinearLayout) findViewById(R.id.add_buyerAddressLy);
        add_receiverAddressLy = (LinearLayout) findViewById(R.id.add_receiverAddressLy);
        add_followerrAddressLy = (LinearLayout) findViewById(R.id.add_followerrAddressLy);
        add_buyerAddressTv = (TextView) findViewById(R.id.add_buyerAddressTv);
        add_receiverAddressTv = (TextView) findViewById(R.id.add_receiverAddressTv);
        add_followerrAddressTv = (TextView) findViewById(R.id.add_followerrAddressTv);
        add_buyerAddressLy.setOnClickListener(this);
        add_receiverAddressLy.setOnClickListener(this);
        add_followerrAddressLy.setOnClickListener(this);
    }

    private void getData() {
        JSONObject object = new JSONObject();
        object.put("userId", Constant.UserId);
        object.put("version", Version.getVersionCode(THIS));
        object.put("language", getLanguage());
        object.put("deviceType", 4);
        doPost(Urls.getAddressesV1(), object.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String response, int requestCode) {
                // Clearing the cards and the map together keeps them in step; without it, each
                // refresh would append duplicate cards.
                addressLy.removeAllViews();
                usersInfoMap.clear();
                // The TypeToken keeps the generic element type, so Gson builds Address objects
                // rather than generic maps.
                ListBaseRes<Address> base = new Gson().fromJson(response, new TypeToken<ListBaseRes<Address>>(){}.getType());
                addresses = base.getList();
                setData();
            }

            @Override
            public void requestFailed(String response, int requestCode) {
                showToast(response);
            }
        });
    }

    private void setData() {
        // A null or empty list still calls resetAddressButton, and because the map was just
        // cleared, all three add rows show.
        if (addresses == null || addresses.size() == 0) {
            resetAddressButton();
            return;
        }
        for (final Address address : addresses) {
            // Declared final so the click listener below can capture it; each branch assigns the
            // role code it stands for.
            final int addressType;
            View view = LayoutInflater.from(THIS).inflate(R.layout.item_goods_address, null);
            TextView titleTv = (TextView) view.findViewById(R.id.item_address_titleTv);
            TextView nameTv = (TextView) view.findViewById(R.id.item_address_nameTv);
            TextView phoneTv = (TextView) view.findViewById(R.id.item_address_phoneTv);
            TextView addressTv = (TextView) view.findViewById(R.id.item_address_addressTv);
            // The region part comes from AddressUtil resolving the province, city and district
            // codes, with the detail line appended.
            addressTv.setText(getString("address2_m") + new AddressUtil(THIS).getAddressByCode(address.getProvince(), address.getCity(), address.getDistrict()) +
                    address.getDetailAddr());
            phoneTv.setText(address.getMobile());
            // Flags are tested in the order buyer, receiver, follower, so an address with both
            // buyer and receiver set to 1 yields only a buyer card. The receiver add row then
            // stays visible unless another address is the receiver.
            if (address.getBuyer() == 1) {
                addressType = 2;
                usersInfoMap.put(BUYER, BUYER);
                titleTv.setText(getString("buyer_info"));
                nameTv.setText(getString("buyer_info_m") + address.getConsignee());
                addressLy.addView(view);

            } else if (address.getReceiver() == 1) {
                addressType = 1;
                usersInfoMap.put(RECEIVER, RECEIVER);
                titleTv.setText(getString("receiver_info"));
                nameTv.setText(getString("receiver_info_m") + address.getConsignee());
                addressLy.addView(view);

            } else if (address.getFollower() == 1) {
                addressType = 3;
                usersInfoMap.put(FOLLOWER, FOLLOWER);
                titleTv.setText(getString("follower_info"));
                nameTv.setText(getString("follower_info_m") + address.getConsignee());
                addressLy.addView(view);

            } else {
                // An address with no role flag equal to 1 gets no card, and its inflated view is
                // dropped.
                continue;
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Converts 5dp to pixels for the top margin between cards.
            params.setMargins(0, ScreenUtils.dp2px(THIS, 5), 0, 0);
            view.setLayoutParams(params);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(THIS, BCNewAddressActivity.class);
                    intent.putExtra("isNew", false);
                    // The whole Address is passed as a fastjson string, along with the role code
                    // chosen above.
                    intent.putExtra("address", JSON.toJSONString(address));
                    intent.putExtra("type", addressType);
                    startActivity(intent);
                }
            });
        }
        resetAddressButton();
    }

    @Override
    public void onClick(View v) {
        // Each add row maps to the same code its cards use: buyer 2, receiver 1, follower 3.
        switch (v.getId()) {
            case R.id.add_buyerAddressLy:
                addNewAddress(2);
                break;
            case R.id.add_receiverAddressLy:
                addNewAddress(1);
                break;
            case R.id.add_followerrAddressLy:
                addNewAddress(3);
                break;
        }
    }

    private void addNewAddress(int type) {
        Intent intent = new Intent(THIS, BCNewAddressActivity.class);
        intent.putExtra("isNew", true);
        intent.putExtra("type", type);        // 1 receiver, 2 buyer, 3 follower
        startActivity(intent);
    }

    /**
     * Public reload that rebuilds both the cards and the add rows from the server.
     */
    public void refresh() {
        getData();
    }

    /**
     * Called after the card loop so the map is complete. Each role's add row is visible exactly
     * when no card of that role was built on this fetch, and the row is tagged under
     * R.id.address_type with the role string.
     */
    private void resetAddressButton() {
        if (!usersInfoMap.containsKey(BUYER)) {
            add_buyerAddressLy.setVisibility(View.VISIBLE);
            add_buyerAddressTv.setText(getString("please_add_buyer_info"));
            add_buyerAddressLy.setTag(R.id.address_type, BUYER);
        } else {
            add_buyerAddressLy.setVisibility(View.GONE);
        }

        if (!usersInfoMap.containsKey(RECEIVER)) {
            add_receiverAddressLy.setVisibility(View.VISIBLE);
            add_receiverAddressTv.setText(getString("please_add_receiver_info"));
            add_receiverAddressLy.setTag(R.id.address_type, RECEIVER);

        } else {
            add_receiverAddressLy.setVisibility(View.GONE);
        }

        if (!usersInfoMap.containsKey(FOLLOWER)) {
            add_followerrAddressLy.setVisibility(View.VISIBLE);
            add_followerrAddressTv.setText(getString("please_add_follower_info"));
            add_followerrAddressLy.setTag(R.id.address_type, FOLLOWER);
        } else {
            add_followerrAddressLy.setVisibility(View.GONE);
        }
    }
}
