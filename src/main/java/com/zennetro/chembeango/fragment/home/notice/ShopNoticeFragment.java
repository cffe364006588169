/*
 * Loads paged shop order notifications into a refreshable list and shows them through
 * ShopNoticeAdapter. onCreate reads whether loading may start automatically, initView attaches the
 * adapter to the shared list, and getData posts the current page to the notification endpoint. A
 * successful reply is parsed by dealData, which also records totalPage, and that value decides
 * whether the list offers more pages. When a load-more request fails, page is stepped back so the
 * same page is asked for again next time.
 */
package com.zennetro.chembeango.fragment.home.notice;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.shop.ShopNoticeAdapter;
import com.zennetro.chembeango.dto.shop.ShopNoticeBean;
import com.zennetro.chembeango.dto.shop.ShopOrderListBean;
import com.zennetro.chembeango.fragment.BaseRefreshFragment;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.ScreenUtils;
import com.zennetro.chembeango.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商铺消息
 */
public class ShopNoticeFragment extends BaseRefreshFragment {

    /**
     * Backing list shared with the adapter; it is cleared or appended in place so the adapter
     * keeps seeing the same object.
     */
    private List<ShopNoticeBean> list = new ArrayList<>();
    private ShopNoticeAdapter adapter;

    /**
     * Taken from the "autoGetData" argument; stays false when the fragment has no arguments.
     */
    private boolean autoGetData;
    /**
     * Written by dealData before requestSuccess compares page against it, so it always reflects
     * the latest reply.
     */
    private int totalPage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=getArguments();
        if(bundle!=null){
            autoGetData=bundle.getBoolean("autoGetData");
        }
    }

    @Override
    public void firstGetData() {
        // isGet makes this first load happen once; later loads come from the list's own refresh
        // and load-more.
        if (!isGet) {
            isGet = true;
            listView.autoRefresh();
        }
    }

    @Override
    protected void setInitPage(int i) {
        // Ignores the argument and always starts paging at 1, which the page == 1 check in
        // requestSuccess relies on.
        super.setInitPage(1);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // Rows are separated by a 12dp gap in the common colour.
        listView.setDivider(getActivity().getResources().getColor(R.color.common));
        listView.setDividerHeight(ScreenUtils.dp2px(getActivity(), 12.0F));
        adapter = new ShopNoticeAdapter(list, getActivity());
        listView.setAdapter(adapter);
    }

    @Override
    protected void autoGetData() {
        if (autoGetData) {
            getData();
        }
    }

    @Override
    protected void getData() {
        // Every value is turned into a string because doPost2 takes a string map; pages hold 10
        // orders.
        Map<String, String> params = new HashMap<>();
        params.put("userId", Constant.UserId+"");
        params.put("language", getLanguage()+"");
        params.put("deviceType", "4");
        params.put("version", DataUtils.getInstance().getVersionCode());
        params.put("page", page+"");
        params.put("pageSize", "10");
        doPost2(Urls.getNotificationOSOrder(), params, new HttpRequestInterface() {

            @Override
            public void requestSuccess(String str, int state) {
                try {
                    List<ShopNoticeBean> list_new;
                    // Parsed before the list is touched, so a JSONException leaves the shown items
                    // as they were and goes to requestFailed.
                    list_new = dealData(str);
                    // Page 1 replaces the whole list; later pages are appended below.
                    if (page == 1) {
                        listView.refreshComplete();
                        list.clear();
                    } else {
                        listView.compeleteLoading(true);
                    }
                    // 判断是否加载完毕
                    if (page >= totalPage) {
                        // If everything fits on the first page the footer is hidden; e.g.
                        // totalPage 1 on page 1 hides it, while reaching page 3 of 3 shows it to
                        // mark the end.
                        if (page == getInitPage()) {
                            listView.hideFootView();
                        } else {
                            listView.showFootView();
                        }
                        // 加载完毕
                        listView.hasLoadMore(false);
                    } else {
                        // 数据未加载完
                        listView.hasLoadMore(true);
                    }
                    list.addAll(list_new);
                    adapter.notifyDataSetChanged();
                    if(list.size() == 0){
                        showEmpty(true);
                    }else{
                        showEmpty(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reuses the failure path so the refresh state and page rollback match a
                    // network error.
                    requestFailed(e.getMessage(), state);
                }
            }

            @Override
            public void requestFailed(String msg, int state) {
                if (page == getInitPage()) {
                    listView.refreshComplete();
                } else {
                    listView.compeleteLoading(false);
                    // Step page back by one so the next load-more asks for the same page again.
                    page--;
                }
                showToast(msg);
            }
        });
    }

    /**
     * Builds one bean per entry in items; buyer details and goods come from lookup objects under
     * map, keyed by buyer id and order id as strings, e.g. order 57 takes its goods from
     * orderGoodsInfosMap["57"].
     */
    private List<ShopNoticeBean> dealData(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        List<ShopNoticeBean> list = new ArrayList<ShopNoticeBean>();
        // totalPage is stored even when items turns out empty.
        totalPage = getJSONInt(jsonObject, "totalPage");
        JSONArray jsonList = getJSONArray(jsonObject, "items");
        JSONObject mapJson = getJSONObject(jsonObject, "map");
        JSONObject goodsMape = getJSONObject(mapJson, "orderGoodsInfosMap");
        JSONObject buyer = getJSONObject(mapJson, "buyer");
        // Missing or empty items gives an empty list, which on page 1 leads to the empty view.
        if (jsonList == null || jsonList.length() == 0) {
            return list;
        }
        for (int i = 0; i < jsonList.length(); i++) {
            JSONObject object = jsonList.getJSONObject(i);
            ShopNoticeBean bean = new ShopNoticeBean();
            bean.setId(getJSONInt(object, "id"));
            bean.setOrderCode(getJSONString(object, "orderCode"));
            bean.setBuyerId(getJSONInt(object, "buyer"));
            bean.setTotal(getJSONLong(object, "total"));
            bean.setRemark(getJSONString(object, "remark"));
            bean.setDeliverPrice(getJSONLong(object, "deliverPrice"));
            bean.setCreateTime(getJSONLong(object, "createTime"));
            bean.setBuyerCompanyId(getJSONInt(object, "buyerCompanyId"));
            bean.setStatus(getJSONInt(object, "status"));
            bean.setLimitStatus(getJSONInt(object, "limitStatus"));
            // When the buyer is absent from the lookup, nickname and avatar stay unset.
            JSONObject user = getJSONObject(buyer, bean.getBuyerId() + "");
            if (user != null) {
                bean.setBuyerNickname(getJSONString(user, "nickname"));
                bean.setAvatarUrl(getJSONString(user, "avatarUrl"));
            }
            // An order with no goods entry keeps its items unset.
            JSONArray goodsList = getJSONArray(goodsMape, bean.getId() + "");
            if (goodsList != null && goodsList.length() > 0) {
                List<ShopOrderListBean.ShopOrderListBeanItem> itemList = new ArrayList<>();
                for (int j = 0; j < goodsList.length(); j++) {
                    JSONObject goods = goodsList.getJSONObject(j);
                    ShopOrderListBean.ShopOrderListBeanItem item = new ShopOrderListBean.ShopOrderListBeanItem();
                    item.id = getJSONInt(goods, "id");
                    item.priceId = getJSONInt(goods, "priceId");
                    item.goodsName = getJSONString(goods, "goodsName");
                    item.goodsImgUrl = getJSONString(goods, "goodsImgUrl");
                    item.realPrice = getJSONLong(goods, "realPrice");
                    item.count = getJSONInt(goods, "count");
                    item.goodsId = getJSONInt(goods, "goodsId");
                    item.price = getJSONLong(goods, "price");
                    String specInfo = getJSONString(goods, "specInfo");
                    // specInfo arrives as a JSON array string; its pairs are joined as name:value
                    // with two spaces between, e.g. Color/Red and Size/L become "Color:Red
                    // Size:L".
                    JSONArray specInfoArr = new JSONArray(specInfo);
                    // An empty spec array leaves item.specInfo unset.
                    if (specInfoArr.length() > 0) {
                        StringBuilder spec = new StringBuilder();
                        for (int k = 0; k < specInfoArr.length(); k++) {
                            JSONObject specObj = specInfoArr.getJSONObject(k);
                            spec.append(getJSONString(specObj, "name") + ":" + getJSONString(specObj, "value"));
                            if (k != specInfoArr.length() - 1) {
                                // 最后一项后不加分隔符
                                spec.append("  ");
                            }
                        }
                        item.specInfo = spec.toString();
                    }
                    itemList.add(item);
                }
                bean.setItems(itemList);
            }
            list.add(bean);
        }
        return list;
    }

}
