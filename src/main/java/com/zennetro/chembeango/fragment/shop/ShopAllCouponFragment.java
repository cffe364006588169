/*
 * Shows a paged list of coupons, lets the user claim one, and opens a store or a goods list when a
 * coupon is tapped. getData posts the user, language, page and goodsType to the all-coupons
 * endpoint. Its callback parses the reply with dealData, which also sets totalPage, then clears
 * the shared list on the first page or appends to it otherwise, and updates the load-more state
 * and empty view. Paging starts at page 1, firstGetData loads only once, and refresh starts again
 * from the first page. Claiming posts the coupon id and, on success, asks ActivityManager to
 * refresh coupons.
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

public class ShopAllCouponFragment extends BaseRefreshFragment {
    private int totalPage;
    private List<ShopCouponBean> list = new ArrayList<>();
    private ShopCouponAdapter adapter;
    /**
     * Stays 0 unless setGoodsType is called before a request; changing it does not reload the list
     * by itself.
     */
    private int goodsType = 0;

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    @Override
    public void firstGetData() {
        // The isGet flag makes repeated calls do nothing after the first load.
        if (!isGet) {
            isGet = true;
            page = getInitPage();
            getData();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        adapter = new ShopCouponAdapter(list, getActivity(), ShopCouponAdapter.DEFAULT);
        listView.setAdapter(adapter);
        adapter.setShopCouponAdapterI(new ShopCouponAdapter.ShopCouponAdapterI() {
            @Override
            public void get(ShopCouponBean data) {
                getCoupon(data);
            }

            @Override
            public void click(ShopCouponBean data) {
                // Type 1 opens the store by company id, type 2 opens the coupon's goods list by
                // coupon id, and any other type does nothing.
                if (data.getGoods_type() == 1) {
                    Intent intent = new Intent(getActivity(), ShopStoreActivity.class);
                    intent.putExtra("id", data.getCompany_id());
                    startActivity(intent);
                } else if (data.getGoods_type() == 2) {
                    Intent intent = new Intent(getActivity(), ShopCouponGoodsListActivity.class);
                    intent.putExtra("id", data.getId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void autoGetData() {

    }

    @Override
    protected void setInitPage(int initPage) {
        // The argument is ignored, so the first page is 1 whatever the caller passes.
        super.setInitPage(1);
    }

    @Override
    protected void setEmptyBackGroundResource(int resId) {
        // The argument is ignored; the empty view always shows this coupon image and the fixed
        // text below.
        super.setEmptyBackGroundResource(R.mipmap.empty_coupon);
    }

    @Override
    protected void setEmptyText(String text) {
        super.setEmptyText("\n暂无优惠券");
    }

    @Override
    protected void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", Constant.UserId + "");
        params.put("language", getLanguage() + "");
        params.put("deviceType", "4");
        params.put("version", DataUtils.getInstance().getVersionCode());
        params.put("page", page + "");
        params.put("pageSize", "10");
        params.put("goodsType", goodsType + "");
        doPost2(Urls.OSGetAllCoupon(), params, new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int requestCode) {
                try {
                    // The indicators are stopped before parsing, so if dealData throws, the
                    // JSONException is swallowed, loading still ends, and the list stays
                    // unchanged.
                    if (page == getInitPage()) {
                        listView.refreshComplete();
                    } else {
                        listView.compeleteLoading(true);
                    }
                    List<ShopCouponBean> list2 = dealData(result);
                    if (page == getInitPage()) {
                        list.clear();
                    }
                    // With totalPage 3, a reply for page 3 turns load-more off and shows the
                    // footer; with a single page, page 1 hides the footer instead.
                    if (page >= totalPage) {
                        if (page == getInitPage()) {
                            listView.hideFootView();
                        } else {
                            listView.showFootView();
                        }
                        listView.hasLoadMore(false);
                    } else {
                        listView.hasLoadMore(true);
                    }
                    // On the first page the list was just cleared, so this replaces the old items;
                    // on later pages it appends to them.
                    list.addAll(list2);
                    adapter.notifyDataSetChanged();
                    if (list.size() == 0) {
                        showEmpty(true);
                    } else {
                        showEmpty(false);
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void requestFailed(String message, int requestCode) {
                // On failure the list is left as is, the indicator is stopped and a load-more gives its page back.
                if (page == getInitPage()) {
                    listView.refreshComplete();
                } else {
                    listView.compeleteLoading(false);
                    page--;
                }
                showToast(message);
            }
        });
    }

    private List<ShopCouponBean> dealData(String result) throws JSONException {
        JSONObject root = new JSONObject(result);
        List<ShopCouponBean> list = new ArrayList<>();
        // totalPage is updated even when items is empty, and the callback reads it right after
        // this returns.
        totalPage = getJSONInt(root, "totalPage");
        JSONArray array = getJSONArray(root, "items");
        if (array == null || array.length() == 0) {
            return list;
        } else {
            // fastjson parses the string form of items; the org.json array is only used to test
            // for null or empty.
            list = JSON.parseArray(root.getString("items"), ShopCouponBean.class);
        }
        return list;
    }

    private void getCoupon(ShopCouponBean data) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", Constant.UserId + "");
        params.put("language", getLanguage() + "");
        params.put("deviceType", "4");
        params.put("version", DataUtils.getInstance().getVersionCode());
        params.put("couponId", data.getId() + "");
        doPost2(Urls.OSReceiveCoupon(), params, new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int requestCode) {
                // The reply body is not read, and this list is not reloaded here; the refresh goes
                // through ActivityManager.
                ActivityManager.getInstance().refreshCoupons();
            }

            @Override
            public void requestFailed(String message, int requestCode) {
                showToast(message);
            }
        });
    }

    public void refresh() {
        // The old items stay on screen until the reply arrives, because the first-page path clears
        // the list only in the callback.
        page = getInitPage();
        getData();
    }
}
