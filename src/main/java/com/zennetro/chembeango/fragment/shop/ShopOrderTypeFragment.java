/*
 * Shows one order-status tab as a paged list. The tab is chosen by the type set through setType,
 * and pages are loaded with form-encoded posts. Reloading the initial page clears the list, later
 * pages append, and load-more stays on while a page returns at least 10 orders. Adapter callbacks
 * either post the order's id and code to a server endpoint and refresh on success (cancel,
 * confirmGoods, tuiDingJin), or open ShopOrderPayActivity with a payType code. refresh and the two
 * WeChat-pay hooks reload from the initial page, and refresh does nothing while listView is null.
 */
package com.zennetro.chembeango.fragment.shop;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zennetro.chembeango.activity.shop.ShopGoodsDetailActivity;
import com.zennetro.chembeango.activity.shop.ShopOrderCommontActivity;
import com.zennetro.chembeango.activity.shop.ShopOrderDetailActivity;
import com.zennetro.chembeango.activity.shop.ShopOrderPayActivity;
import com.zennetro.chembeango.adapter.ShopOrderAdapter;
import com.zennetro.chembeango.dto.shop.ShopOrderListBean;
import com.zennetro.chembeango.fragment.BaseRefreshFragment;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商城订单的一个状态页（type 1-5）：分页列表，行内取消、确认收货、付款、再次购买、评价；付款进入 ShopOrderPayActivity
 */
public class ShopOrderTypeFragment extends BaseRefreshFragment implements ShopOrderAdapter.ShopOrderAdapterI {
    /**
     * Sent as "type" with every page request; it stays 0 if setType is never called.
     */
    private int type;
    private ShopOrderAdapter adapter;
    private final List<ShopOrderListBean> list = new ArrayList<>();

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        adapter = new ShopOrderAdapter(list, getActivity());
        adapter.setIShopOrderAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts the header rows so the position maps to a list index. Taps on a header
                // or past the last row are ignored.
                int pos = position - listView.getListView().getHeaderViewsCount();
                if (pos >= 0 && pos < list.size()) {
                    Intent intent = new Intent(getActivity(), ShopOrderDetailActivity.class);
                    intent.putExtra("id", list.get(pos).getId());
                    intent.putExtra("voucherImgForApp", list.get(pos).getVoucherImgForApp());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void autoGetData() {
        // Unlike firstGetData, this loads every time the base calls it, with no flag check.
        getData();
    }

    @Override
    public void firstGetData() {
        if (!isGet) {
            isGet = true;
            listView.autoRefresh();
        }
    }

    private Map<String, String> params() {
        Map<String, String> map = new HashMap<>();
        // Every value is a string because doPost2 takes a string map.
        map.put("userId", Constant.UserId + "");
        map.put("language", getLanguage() + "");
        map.put("deviceType", "4");
        map.put("version", DataUtils.getInstance().getVersionCode());
        return map;
    }

    @Override
    protected void getData() {
        Map<String, String> map = params();
        map.put("type", type + "");
        map.put("page", page + "");
        doPost2(Urls.OSOrderInfo(), map, new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int code) {
                if (page == getInitPage()) {
                    listView.refreshComplete();
                    list.clear();
                } else {
                    listView.compeleteLoading(true);
                }
                // The reply may be a bare array or an object holding "list". For example,
                // "[{...}]" is parsed directly, while "{\"list\":[...]}" uses its list. An empty
                // reply, or an object without "list", gives no rows.
                JSONArray array = TextUtils.isEmpty(result) ? null
                        : result.trim().startsWith("[") ? JSON.parseArray(result) : JSON.parseObject(result).getJSONArray("list");
                List<ShopOrderListBean> orders = array == null ? new ArrayList<ShopOrderListBean>() : array.toJavaList(ShopOrderListBean.class);
                list.addAll(orders);
                // For example, a page of 10 orders keeps load-more on and a page of 7 turns it
                // off. A last page of exactly 10 leaves it on until a later page comes back short.
                listView.hasLoadMore(orders.size() >= 10);
                adapter.notifyDataSetChanged();
                showEmpty(list.isEmpty());
            }

            @Override
            public void requestFailed(String result, int code) {
                if (page == getInitPage()) {
                    listView.refreshComplete();
                } else {
                    listView.compeleteLoading(false);
                    // After a failed later page, page is stepped back by one, so the failed page
                    // number is not left as the current one.
                    page--;
                }
                showToast(result);
            }
        });
    }

    public void refresh() {
        if (listView == null) {
            return;
        }
        // initPage runs before getData, so this reload goes through the initial-page branch and
        // replaces the rows.
        initPage();
        getData();
    }

    /**
     * 订单操作，成功后刷新
     */
    private void operate(String url, ShopOrderListBean bean) {
        // The order is identified by both its id and its orderCode.
        Map<String, String> map = params();
        map.put("id", bean.getId() + "");
        map.put("orderCode", bean.getOrderCode());
        doPost2(url, map, new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int code) {
                showToast(getString("success"));
                // Reloading from the first page brings in the order's changed state.
                refresh();
            }

            @Override
            public void requestFailed(String result, int code) {
                showToast(result);
            }
        });
    }

    /**
     * The payType codes by caller are: pay 0, payFrontMoney 1, payLeftMoney 2, payByQuanKuan 3.
     * The store name is passed under the extra key "companName".
     */
    private void startPay(ShopOrderListBean bean, int payType) {
        Intent intent = new Intent(getActivity(), ShopOrderPayActivity.class);
        intent.putExtra("orderCode", bean.getOrderCode());
        intent.putExtra("companName", bean.getStoreName());
        intent.putExtra("payType", payType);
        startActivity(intent);
    }

    @Override
    public void cancel(ShopOrderListBean bean) {
        operate(Urls.OSCancelOrders(), bean);
    }

    @Override
    public void confirmGoods(ShopOrderListBean bean) {
        operate(Urls.OSConfirmGoods(), bean);
    }

    @Override
    public void payLeftMoney(ShopOrderListBean bean) {
        startPay(bean, 2);
    }

    @Override
    public void pay(ShopOrderListBean bean) {
        startPay(bean, 0);
    }

    @Override
    public void buyAgain(ShopOrderListBean bean) {
        // Only the first item's goodsId is opened, and an order with no items does nothing.
        if (bean.getItems() != null && !bean.getItems().isEmpty()) {
            Intent intent = new Intent(getActivity(), ShopGoodsDetailActivity.class);
            intent.putExtra("id", bean.getItems().get(0).goodsId);
            startActivity(intent);
        }
    }

    @Override
    public void payByQuanKuan(ShopOrderListBean bean) {
        startPay(bean, 3);
    }

    @Override
    public void payFrontMoney(ShopOrderListBean bean) {
        startPay(bean, 1);
    }

    @Override
    public void commont(ShopOrderListBean bean) {
        Intent intent = new Intent(getActivity(), ShopOrderCommontActivity.class);
        // The whole order bean is serialized to JSON and passed under the extra "s".
        intent.putExtra("s", JSON.toJSONString(bean));
        startActivity(intent);
    }

    @Override
    public void tuiDingJin(ShopOrderListBean bean) {
        // Posts to the same endpoint as cancel, with the same id and orderCode fields.
        operate(Urls.OSCancelOrders(), bean);
    }

    public void onWXpayResp() {
        // Both WeChat-pay outcomes reload the list the same way.
        refresh();
    }

    public void onWxPayError() {
        refresh();
    }
}
