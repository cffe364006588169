/*
 * Shows group-purchase goods grouped by catalog. getData posts the user, language, device type and
 * app version to the group-purchase list endpoint; dealData turns the reply into ShopHomeTabs,
 * each holding its ShopHomeGoods, and setData then renders one titled grid per tab that has goods.
 * The search bar accepts no typing and instead opens ShopGroupSearchHistoryActivity when tapped,
 * while its left icon hides the keyboard and closes the screen. Tapping a product opens
 * ShopGroupDetailActivity with that product's activity, goods and price ids.
 */
package com.zennetro.chembeango.activity.shop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.shop.ShopGroupProduceAdapter;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.dto.shop.ShopHomeGoods;
import com.zennetro.chembeango.dto.shop.ShopHomeTabs;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.JsonUtils;
import com.zennetro.chembeango.util.StringUtil;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.widget.MyGridView;
import com.zennetro.chembeango.widget.ShopSearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopGroupHomeActivity extends BaseActivity{
    private ShopSearchView groupSearchView;
    private LinearLayout typeProductsLy;
    /**
     * Catalog tabs from the last reply, in server order; dealData replaces the list and attaches
     * goods to it, and setData reads it.
     */
    private List<ShopHomeTabs> goodsTabs=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iniData();
        initView();
        getData();
    }

    private void initView() {
        setContentView(R.layout.activity_shop_group);
        groupSearchView= (ShopSearchView) findViewById(R.id.groupSearchView);
        typeProductsLy= (LinearLayout) findViewById(R.id.shop_group_typeProductsLy);
        setSearchView();
    }

    private void setSearchView() {
        groupSearchView.setLeftImage(R.mipmap.ic_arrow_back_white_24dp);
        groupSearchView.setEditLayoutBackground(R.drawable.shop_search_edit_bg2);
        // With no key listener the field can't be edited, so its click listener acts as a button
        // to the search history screen.
        groupSearchView.getEditText().setKeyListener(null);//设置不可输入
        groupSearchView.getEditText().setHint("搜索");
        groupSearchView.getEditText().setHintTextColor(Color.parseColor("#999999"));
        groupSearchView.setRightVisiable(View.INVISIBLE);
        groupSearchView.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ShopGroupSearchHistoryActivity.class);
            }
        });
        // Only leftClick does anything; the other callbacks are empty, so search and right-side
        // actions have no effect here.
        groupSearchView.setShopSearchViewI(new ShopSearchView.ShopSearchViewI() {
            @Override
            public void delete() {}

            @Override
            public void clickToSearch(String s) {}

            @Override
            public void search(String s) {}

            @Override
            public void rightClick() {}

            @Override
            public void rightClick2() {}

            @Override
            public void leftClick() {
                hideKeyBoard(THIS);
                finish();
            }
        });
    }

    private void iniData() {

    }
    private void getData(){
        Map<String, String> map = new HashMap<String, String>();
        // 用户ID
        map.put("userId", Constant.UserId + "");
        // 语言
        map.put("language", getLanguage() + "");
        // 设备类型
        int deviceType = 4;
        map.put("deviceType", deviceType + "");
        // APP版本
        String version = DataUtils.getInstance().getVersionCode();
        map.put("version", version);
        doPost2(Urls.OSGroupPurchaseCenterList(), map, new HttpRequestInterface() {
            @Override
            public void requestSuccess(String response, int requestCode) {
                // A JSONException from dealData skips setData too, so a malformed reply leaves the
                // screen as it was and only prints a stack trace.
                try {
                    dealData(response);
                    setData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailed(String response, int requestCode) {
                showToast(response);
            }
        });
    }

    /**
     * Expected reply: a "catalogs" array of tabs, plus a "price" object keyed by each tab id as a
     * string, whose entry holds an "items" array and a "map" with "storeInfos" keyed by company
     * id.
     */
    private void dealData(String  str) throws JSONException{
        JSONObject object = new JSONObject(str);
        goodsTabs = JsonUtils.parseArray(object.get("catalogs").toString(), ShopHomeTabs.class);
        if (goodsTabs == null) {
            return;
        }
        JSONObject priceObj=getJSONObject(object,"price");
        for (ShopHomeTabs tabs : goodsTabs) {
            // Tab ids become string keys, e.g. tab id 7 reads the entry under "7" in the price
            // object.
            JSONObject itemObj=getJSONObject(priceObj,tabs.getId()+"");
            JSONArray itemsArr=getJSONArray(itemObj,"items");
            JSONObject mapObj= getJSONObject(itemObj,"map");
            JSONObject storeInfoObj=getJSONObject(mapObj,"storeInfos");
            // A tab with no items keeps its goods unset, and setData later skips it.
            if (itemsArr == null||itemsArr.length()==0){
                continue;
            }
            List<ShopHomeGoods> list=new ArrayList<>();
            for (int i = 0; i < itemsArr.length(); i++) {
                JSONObject itemObj2=itemsArr.getJSONObject(i);
                ShopHomeGoods goods=new ShopHomeGoods();
                goods.setId(getJSONInt(itemObj2,"goodsId"));
                goods.setPriceId(getJSONInt(itemObj2,"priceId"));
                goods.setImgUrl(getJSONString(itemObj2,"imgUrl"));
                goods.setGoodsName(getJSONString(itemObj2,"goodsName"));
                goods.setCompanyId(getJSONInt(itemObj2,"companyId"));
                // The raw price is divided by 100 before StringUtil.getDefaultNumberDigits formats
                // it, so 1250 becomes 12.5; groupPrice below goes through the same steps.
                goods.setPrice(StringUtil.getDefaultNumberDigits(getJSONDouble(itemObj2,"price")/100));
                goods.setPriceName(getJSONString(itemObj2,"priceName"));
                goods.setGroupPrice(StringUtil.getDefaultNumberDigits(getJSONDouble(itemObj2,"groupPrice")/100));
                goods.setActivityId(getJSONInt(itemObj2,"activityId"));
                goods.setGroupNum(getJSONInt(itemObj2,"groupNum"));
                goods.setSoldNum(getJSONInt(itemObj2,"soldNum"));
                // Store info is looked up by the item's company id; when none is found,
                // selfSupport keeps whatever default ShopHomeGoods has.
                JSONObject storeObj=getJSONObject(storeInfoObj,""+goods.getCompanyId());
                if (storeObj!=null) {
                    goods.setSelfSupport(getJSONInt(storeObj, "selfSupport"));
                }
                list.add(goods);
            }
            tabs.setGoods(list);
        }
    }
    private void setData(){
        // Earlier sections are removed first, so a repeated load doesn't stack duplicate grids.
        typeProductsLy.removeAllViews();
        for (int i = 0; i < goodsTabs.size(); i++) {
            // Tabs without goods produce no section, so the sections follow only the tabs that
            // have items, in tab order.
            if (goodsTabs.get(i).getGoods()==null||goodsTabs.get(i).getGoods().size()==0){
                continue;
            }
            View view=inflate(R.layout.view_products);
            typeProductsLy.addView(view);
            TextView productsNameTv= (TextView) view.findViewById(R.id.productsNameTv);
            MyGridView productsGv= (MyGridView) view.findViewById(R.id.productsGv);
            String typeName=goodsTabs.get(i).getCatalogName();
            productsNameTv.setText(typeName);
            // Four catalog names get a fixed header colour; any other name keeps the layout's
            // default background.
            if (typeName.equals("实验耗材")){
                productsNameTv.setBackgroundColor(Color.parseColor("#ff9d6c"));
            }else if (typeName.equals("化学试剂")){
                productsNameTv.setBackgroundColor(Color.parseColor("#b3d36e"));
            }else if (typeName.equals("安全防护")){
                productsNameTv.setBackgroundColor(Color.parseColor("#83ddff"));
            }else if (typeName.equals("常规仪器")){
                productsNameTv.setBackgroundColor(Color.parseColor("#b793fd"));
            }
            productsGv.setAdapter(new ShopGroupProduceAdapter(goodsTabs.get(i).getGoods(),THIS));
            // Captured per section, so a click's position indexes the same list the grid's adapter
            // shows.
            final List<ShopHomeGoods> homeGoods=goodsTabs.get(i).getGoods();
            productsGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(THIS, ShopGroupDetailActivity.class);
                    intent.putExtra("activityId", homeGoods.get(position).getActivityId());
                    intent.putExtra("goodsId", homeGoods.get(position).getId());
                    intent.putExtra("priceId", homeGoods.get(position).getPriceId());
                    startActivity(intent);
                }
            });
        }

    }
}
