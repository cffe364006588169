/*
 * Shows the user's coupons as a paged, pull-to-refresh list and lets the user claim a coupon or
 * open what it applies to. Loading starts from firstGetData or refresh; both reset page to the
 * initial page and call getData, which posts the user, the page and the goodsType and status
 * filters. The success callback parses the reply through dealData, which also stores totalPage. It
 * then replaces or extends the shared list, which the adapter also displays, and sets the list
 * view's refresh, load-more and footer state from page and totalPage. Adapter callbacks send a
 * claim to getCoupon and a tap to one of two activities, chosen by goods type.
 */
package com.zennetro.chembeango.fragment.shop;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.shop.ShopCouponGoodsListActivity;
import com.zennetro.chembeango.activity.shop.ShopStoreActivity;
import com.zennetro.chembeango.adapter.shop.ShopCouponAdapter;
import com.zennetro.chembeango.dto.shop.ShopCouponBean;
import com.zennetro.chembeango.fragment.BaseRefreshFragment;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopMineCouponFragment extends BaseRefreshFragment{
    /**
     * Same list instance handed to the adapter, so getData mutates it in place and then only
     * notifies the adapter.
     */
    private List<ShopCouponBean> list=new ArrayList<>();
    /**
     * Last page count reported by the server; set in dealData before the items are checked, so an
     * empty reply still updates it.
     */
    private int totalPage;
    private ShopCouponAdapter adapter;
    /**
     * Sent as the status filter on every load; setStatus must run before firstGetData or refresh
     * for the first request to use it.
     */
    private int status=1;
    private int goodsType=0;

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    @Override
    protected void initData() {
    }

    @Override
    public void firstGetData() {
        // isGet makes the first load run once per fragment, however often this is called.
        if(!isGet){
            isGet=true;
            page=getInitPage();
            getData();
        }
    }

    @Override
    protected void setInitPage(int initPage) {
        // Always passes 1 up, whatever argument arrives, so the first page requested is 1.
        super.setInitPage(1);
    }

    protected void initView() {
        adapter=new ShopCouponAdapter(list,getActivity(),ShopCouponAdapter.MINE);
        listView.setAdapter(adapter);
        adapter.setShopCouponAdapterI(new ShopCouponAdapter.ShopCouponAdapterI() {
            @Override
            public void get(ShopCouponBean bean) {
                getCoupon(bean);
            }

            @Override
            public void click(ShopCouponBean bean) {
                // Goods type 1 opens the issuing store by company id, type 2 opens the goods list
                // for this coupon's id, and any other value does nothing.
                if(bean.getGoods_type()==1){
                    Intent intent=new Intent(getActivity(),ShopStoreActivity.class);
                    intent.putExtra("id",bean.getCompany_id());
                    startActivity(intent);
                }else if(bean.getGoods_type()==2){
                    Intent intent=new Intent(getActivity(), ShopCouponGoodsListActivity.class);
                    intent.putExtra("id",bean.getId());
                    startActivity(intent);
                }
            }
        });
    }

    protected void setEmptyBackGroundResource(int background) {
        super.setEmptyBackGroundResource(R.mipmap.empty_coupon);
    }

    protected void setEmptyText(String text) {
        // Argument is ignored; the empty state always shows this fixed text below a blank line.
        super.setEmptyText("\n暂无优惠券");
    }

    protected void getData() {
        Map<String,String>map=new HashMap<>();
        map.put("userId",""+ Constant.UserId);
        map.put("language",""+getLanguage());
        map.put("deviceType","4");
        map.put("version", DataUtils.getInstance().getVersionCode());
        map.put("page",""+page);
        map.put("pageSize","10");
        map.put("goodsType",""+goodsType);
        map.put("status",""+status);
        doPost2(Urls.OSGetMyCoupon(), map, new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int where) {
                try {
                    // Closes whichever spinner started the request: the pull-to-refresh one on the
                    // first page, otherwise the load-more one.
                    if(page==getInitPage()){
                        listView.refreshComplete();
                    }else{
                        listView.compeleteLoading(true);
                    }
                    List<ShopCouponBean> list1=dealData(result);
                    if(page==getInitPage()){
                        list.clear();
                    }
                    // Worked case with totalPage 3: page 1 clears the list and enables load-more;
                    // page 3 reaches the end, shows the footer and disables load-more. With
                    // totalPage 1, page 1 hides the footer instead.
                    if(page>=totalPage){
                        if(page==getInitPage()){
                            listView.hideFootView();
                        }else{
                            listView.showFootView();
                        }
                        listView.hasLoadMore(false);
                    }else{
                        listView.hasLoadMore(true);
                    }
                    list.addAll(list1);
                    adapter.notifyDataSetChanged();
                    // Checked after merging, so the empty view appears only when no coupons are
                    // held at all, not when a later page is empty.
                    if(list.size()==0){
                        showEmpty(true);
                    }else{
                        showEmpty(false);
                    }
                }catch (JSONException e){

                }
            }

            @Override
            public void requestFailed(String result, int what) {
                if(page==getInitPage()){
                    listView.refreshComplete();
                }else{
                    listView.compeleteLoading(false);
                    // On a failed load-more the page counter is stepped back, so the failed page
                    // is not counted as loaded.
                    page--;
                }
                showToast(result);
            }
        });
    }

    private List<ShopCouponBean> dealData(String result)throws JSONException {
        JSONObject json=new JSONObject(result);
        List<ShopCouponBean> list1=new ArrayList<>();
        totalPage=getJSONInt(json,"totalPage");
        JSONArray items=getJSONArray(json,"items");
        // Null or empty items return an empty list without running the bean parser.
        if(items==null||items.length()==0)
            return list1;
        list1= JSON.parseArray(json.getString("items"),ShopCouponBean.class);
        return list1;
    }

    //获得优惠券
    private void getCoupon(ShopCouponBean bean){
        Map<String,String>map=new HashMap<>();
        map.put("userId",""+Constant.UserId);
        map.put("language",""+getLanguage());
        map.put("deviceType","4");
        map.put("version", DataUtils.getInstance().getVersionCode());
        map.put("couponId",""+bean.getId());
        doPost2(Urls.OSReceiveCoupon(), map, new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int where) {
                // A claim does not reload this list directly; the refresh is requested through
                // ActivityManager.
                ActivityManager.getInstance().refreshCoupons();
            }

            @Override
            public void requestFailed(String result, int what) {
                showToast(result);
            }
        });
    }

    protected void autoGetData() {

    }

    public  void setStatus(int status1){
        status=status1;
    }

    /**
     * Restarts from the first page; getData's success path then clears the old list.
     */
    public void refresh(){
        page=getInitPage();
        getData();
    }
}
