/*
 * Shows the user's saved addresses, fetched from the server, in a swipe list. Swiping a row offers
 * a delete action, tapping a row opens the edit screen, and the toolbar action opens the add
 * screen. Fetch and delete requests run in the background and carry a type code, so requestSuccess
 * can tell a fetched list from a finished delete. The datas list is shared: each fetch replaces
 * it, the swipe menu looks rows up in it by position, and a completed delete triggers a fresh
 * fetch.
 */
package com.zennetro.chembeango.fragment.mine.setting;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.AddressAdapter;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.dto.Address;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_swipelistview)
public class AddressManageFragment extends BaseBackFragment implements HttpRequestInterface {

    private static final String fileName = "data.json";

    /**
     * Type codes passed with each request and handed back to requestSuccess; DELETEADDRESS is 2.
     */
    private static final int GETADDRESSES = 1;
    private static final int DELETEADDRESS = GETADDRESSES + 1;

    @ViewById
    Toolbar toolbar;

    @ViewById
    TextView toolbar_title;

    @ViewById
    TextView toolbar_rightText;

    @ViewById
    SwipeMenuListView listView;

    BaseActivity mainActivity;
    String language;
    SharedPreferences preferences;

    public AddressAdapter adapter;
    /**
     * Replaced by each fetched list, and indexed by list position in the swipe menu handler.
     */
    public List<Address> datas;

    public static AddressManageFragment_ newInstance(){
        Bundle args = new Bundle();
        AddressManageFragment_ fragment = new AddressManageFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    @AfterViews
    public void init(){
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        language = preferences.getString("language", "en");

        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "manageAddress", language)));
        toolbar_rightText.setText(getString(CommonUtils.getStringResId(mainActivity, "add", language)));
        initToolbarNav(toolbar, mainActivity);

        if (datas == null)
            datas = new ArrayList<>();

        // Each init starts with an empty list, so rows become available only after the fetch below
        // answers.
        datas = new ArrayList<>();
        getAddressesAction();

        toolbar_rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.showFragment(AddAddressFragment_.newInstance());
            }
        });

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(mainActivity);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // The title is given as a string resource id for the current language rather than
                // as text.
                deleteItem.setTitle(CommonUtils.getStringResId(mainActivity, "delete", language));
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Menu index 0 is the only item created above, the delete action; the row's
                // address id is sent to the server.
                Address address = datas.get(position);
                switch (index) {
                    case 0:
                        deleteAddressAction(address.getAddressId());
                        break;
                }
                return false;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EditAddressFragment_ editAddressFragment = EditAddressFragment_.newInstance();
                // The tapped row's Address comes from the adapter and is handed to the edit screen
                // before that screen is shown.
                editAddressFragment.setAddress(adapter.getItem(position));
                mainActivity.showFragment(editAddressFragment);
            }
        });
    }

    @Background
    public void getAddressesAction(){
        JSONObject req = new JSONObject();

        req.put("userId", preferences.getInt("userId", 0));
        // Uses the same language mapping as elsewhere: "zh" gives 1 and anything else gives 2.
        req.put("language", language.equals("zh") ? 1 : 2);
        req.put("deviceType", 4);
        req.put("version", Version.getVersionCode(getActivity()));

        // GETADDRESSES tags the response so that requestSuccess parses it as the address list.
        new RequestService(Urls.getAddresses(), req.toString(), this, GETADDRESSES).startRequest();
    }

    @Background
    public void deleteAddressAction(int addressId){
        JSONObject req = new JSONObject();

        req.put("addressId", addressId);
        req.put("language", language.equals("zh") ? 1 : 2);
        req.put("deviceType", 4);
        req.put("version", Version.getVersionCode(getActivity()));

        new RequestService(Urls.deleteAddress(), req.toString(), this, DELETEADDRESS).startRequest();
    }

    @Override
    @UiThread
    public void requestSuccess(String result, int type){
        switch (type){
            case GETADDRESSES:
                // The response is parsed as a JSON array of Address, and a new adapter over the
                // new list replaces the old one.
                datas = JSON.parseArray(result, Address.class);
                adapter = new AddressAdapter(mainActivity, language, datas);
                listView.setAdapter(adapter);
                break;
            case DELETEADDRESS:
                // The list is reloaded from the server, since several deletes may be in flight
                // and the response does not say which row it belongs to.
                getAddressesAction();
                // The toast appears right away, while the reload started above is still running.
                mainActivity.toast.show(CommonUtils.getStringResId(mainActivity, "success", language), Toast.LENGTH_SHORT);
                break;
        }
    }

    @Override
    @UiThread
    public void requestFailed(String errMessage, int type){
        // Failures of either request type show the error message unchanged.
        mainActivity.toast.show(errMessage, Toast.LENGTH_SHORT);
    }

    private int dp2px(int dp) {
        // applyDimension returns a float that the cast truncates: 90 dp at density 1.5 gives 135
        // px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling here keeps a pending toast from staying over the next screen.
        if (mainActivity.toast != null)
            mainActivity.toast.cancel();
    }
}
