/*
 * Shows one page at a time of group-purchase goods that match a keyword passed in by the launching
 * screen, with pull-to-refresh and load-more from the base class. The keyword is read from the
 * intent before the views are built. It is shown read-only in the top search bar and sent as
 * goodsName with each page request, 10 items per page. Each response is parsed into beans that
 * either replace or extend the list backing the adapter, and the totalPage it reports sets the
 * list view's footer and load-more state. Tapping a row opens the group detail screen for that
 * item.
 */
package com.zennetro.chembeango.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.shop.ShopGroupListAdapter;
import com.zennetro.chembeango.base.BaseRefreshActivity;
import com.zennetro.chembeango.dto.shop.ShopGoodsListBean;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.widget.ShopSearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopGroupListActivity extends BaseRefreshActivity{
    private String keyWord = "";
    private ShopSearchView groupSearchView;
    private ShopGroupListAdapter adapter;
    private List<ShopGoodsListBean> list = new ArrayList<>();
    /**
     * Overwritten by every successful parse, even one with no items, and compared with page right
     * after parsing to decide whether more pages may load.
     */
    private int totalPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first: setSearchView, called from initView, copies keyWord into the
        // search box.
        initData();
        initView();

    }


    @Override
    protected void initData() {
        // getStringExtra returns null when the launcher put no keyWord extra, so keyWord is then
        // null rather than the empty default.
        keyWord = getIntent().getStringExtra("keyWord");
    }

    @Override
    protected void initView() {
        getTitleView().setVisibility(View.GONE);

        groupSearchView = (ShopSearchView) findViewById(R.id.groupSearchView);
        // getData only mutates this list in place and then calls notifyDataSetChanged; the field
        // itself is never replaced.
        adapter = new ShopGroupListAdapter(list,THIS);
        listView.setAdapter(adapter);
        setSearchView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(THIS,ShopGroupDetailActivity.class);
                // The detail screen gets three ids from the tapped bean; as dealData sets them,
                // activityId is the item's "id" field and goodsId is its "goodsId" field.
                intent.putExtra("activityId",list.get(position).getActivityId());
                intent.putExtra("goodsId",list.get(position).getId());
                intent.putExtra("priceId",list.get(position).getPriceId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected View addTopView() {
        return inflate(R.layout.view_activity_group_top_search);
    }

    private void setSearchView(){
        groupSearchView.setLeftImage(R.mipmap.ic_arrow_back_white_24dp);
        groupSearchView.setRightText("");
        groupSearchView.setEditLayoutBackground(R.drawable.shop_search_edit_bg2);
        groupSearchView.getEditText().setHint(" ");
        // With the edit text disabled the bar only displays the current keyword; of the callbacks
        // below only leftClick does anything, closing the screen.
        groupSearchView.getEditText().setEnabled(false);
        groupSearchView.getEditText().setText(keyWord);
        groupSearchView.getDeleteRl().setVisibility(View.GONE);
        groupSearchView.getEditText().setTextColor(getResources().getColor(R.color.three));
        groupSearchView.setShopSearchViewI(new ShopSearchView.ShopSearchViewI() {
            @Override
            public void clickToSearch(String content) {

            }

            @Override
            public void search(String text) {

            }

            @Override
            public void leftClick() {
                hideKeyBoard(THIS);
                finish();
            }

            @Override
            public void rightClick() {

            }

            @Override
            public void rightClick2() {

            }

            @Override
            public void delete() {

            }
        });
    }

    @Override
    protected void setInitPage(int initPage) {
        // The argument is ignored, so the first page number is always 1.
        super.setInitPage(1);
    }

    @Override
    protected void getData() {
        Map<String,String> map = new HashMap<>();
        map.put("userId",""+Constant.UserId);
        map.put("language",""+getLanguage());
        map.put("deviceType","4");
        map.put("version",DataUtils.getInstance().getVersionCode());
        map.put("goodsName",keyWord);
        map.put("page", ""+page);
        map.put("pageSize", "10");

        doPost2(Urls.OSQueryGroupPurchaseList(), map, new HttpRequestInterface() {
                    @Override
                    public void requestSuccess(String json, int id) {
                        try {
                            // The refresh or load-more indicator is stopped before parsing, so a
                            // JSONException still leaves it stopped, and the list then keeps its
                            // previous rows.
                            if(page==1){
                                listView.refreshComplete();
                            }else{
                                listView.compeleteLoading(true);
                            }
                            // dealData also stores totalPage, which the check below reads, so it
                            // has to run first.
                            List<ShopGoodsListBean> moreList = dealData(json);

                            // The first page replaces the list; any later page is appended below
                            // the earlier rows.
                            if(page==getInitPage()){
                                list.clear();
                            }

                            // Example: with totalPage 3, page 2 keeps load-more on; page 3 turns
                            // it off and shows the footer; page 1 with totalPage 1 or 0 turns it
                            // off and hides the footer instead.
                            if(page>=totalPage){
                                if(page==getInitPage()) {
                                    listView.hideFootView();
                                }else{
                                    listView.showFootView();
                                }
                                listView.hasLoadMore(false);
                            }else{
                                listView.hasLoadMore(true);
                            }
                            list.addAll(moreList);
                            adapter.notifyDataSetChanged();

                            // The empty view depends on the whole list, not on this page, so an
                            // empty later page leaves the earlier rows showing.
                            if (list.size()==0) {
                                showEmpty(true);
                            } else {
                                showEmpty(false);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void requestFailed(String errorStr, int id) {
                        // A failure leaves list and totalPage unchanged, resets the indicator
                        // and gives a load-more's page back.
                        if(page==1){
                            listView.refreshComplete();
                        }else{
                            listView.compeleteLoading(false);
                            page--;
                        }
                        showToast(errorStr);
                    }
                }
        );
    }

    /**
     * Item name and spec are not stored in each item but in the shared map.names and map.specs
     * objects, keyed by the item's priceDir string. The group price sits in map.rules, keyed by
     * the item's groupPurchaseRuleId turned into a string.
     */
    private List<ShopGoodsListBean> dealData(String json) throws JSONException {
        JSONObject jObj = new JSONObject(json);
        List<ShopGoodsListBean> tempList = new ArrayList<>();
        totalPage = getJSONInt(jObj,"totalPage");
        JSONArray jArr = getJSONArray(jObj,"items");
        // An absent or empty items array returns an empty list, with totalPage already stored.
        if(jArr==null || jArr.length()==0)return tempList;

        JSONObject jObjMap = getJSONObject(jObj,"map");
        JSONObject jObjSpecs = getJSONObject(jObjMap,"specs");
        JSONObject jObjNames = getJSONObject(jObjMap,"names");
        JSONObject jObjRules = getJSONObject(jObjMap,"rules");

        for(int i=0;i<jArr.length();i++){
            JSONObject obj = jArr.getJSONObject(i);
            ShopGoodsListBean bean = new ShopGoodsListBean();
            bean.setId(getJSONInt(obj,"goodsId"));
            bean.setImgUrl(getJSONString(obj,"imgUrl"));
            String priceDir = getJSONString(obj,"priceDir");
            bean.setName(getJSONString(jObjNames,priceDir));
            bean.setSpec(getJSONString(jObjSpecs,priceDir));
            bean.setGoodsNum(getJSONInt(obj,"goodsNum"));
            bean.setGoodsTotal(getJSONInt(obj,"goodsTotal"));
            bean.setLeftNum(getJSONInt(obj,"leftNum"));
            bean.setOfferedNum(getJSONInt(obj,"offeredNum"));
            bean.setPriceId(getJSONInt(obj,"priceId"));
            bean.setOriginalPrice(getJSONLong(obj,"originalPrice"));
            bean.setMinNum(getJSONInt(obj,"minNum"));
            bean.setActivityId(getJSONInt(obj,"id"));

            // The numeric rule id becomes a string key, e.g. groupPurchaseRuleId 7 looks up
            // map.rules["7"]; when no rule object is found, setGroupPrcie is skipped for that
            // bean.
            JSONObject jObjRuleItem = getJSONObject(jObjRules,""+getJSONInt(obj,"groupPurchaseRuleId"));
            if(jObjRuleItem!=null){
                bean.setGroupPrcie(getJSONLong(jObjRuleItem,"price"));
            }
            tempList.add(bean);
        }

        return tempList;
    }

}
