/*
 * Paged list of bean-cart orders, with the row buttons forwarded here through BCOrderListAdapterI.
 * getData posts the page to the order list URL and fills list and ids in step, so idOf can map any
 * row bean back to its order id. Buttons either post a one-step order action through operate and
 * reload on success, start the WeChat payment, fetch a contract URL, or open the detail screen in
 * an edit mode.
 */
package com.zennetro.chembeango.activity.beancart;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.activity.message.WebViewActivity;
import com.zennetro.chembeango.adapter.BCOrderListAdapter;
import com.zennetro.chembeango.base.BaseRefreshActivity;
import com.zennetro.chembeango.dto.BCOrderListBean;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.wxapi.WXUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 豆车订单列表：role 0/2 买家，1 供应商。行内按钮：评价、支付、取消、确认收货、改价、发货、确认订单、合同
 */
public class BCOrderListActivity extends BaseRefreshActivity implements BCOrderListAdapter.BCOrderListAdapterI {
    private int role;
    private BCOrderListAdapter adapter;
    private List<BCOrderListBean> list = new ArrayList<>();
    // 与list一一对应的订单id
    private List<Integer> ids = new ArrayList<>();

    @Override
    protected void initData() {
        // Defaults to 0 when the caller passes no role.
        role = getIntent().getIntExtra("role", 0);
    }

    @Override
    protected void initView() {
        setTitleText(getString("order"));
        setSimpleFinish();
        adapter = new BCOrderListAdapter(list, THIS, role);
        adapter.setBcOrderListAdapterI(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list counts its header views in the position, so they are subtracted and
                // out-of-range positions are ignored. A plain row tap opens the detail with
                // editType -1.
                int pos = position - listView.getListView().getHeaderViewsCount();
                if (pos >= 0 && pos < list.size()) {
                    startDetail(list.get(pos), -1);
                }
            }
        });
    }

    /**
     * Fields sent with every request on this screen; each caller adds its own order or page
     * fields.
     */
    private JSONObject params() {
        JSONObject json = new JSONObject();
        json.put("userId", Constant.UserId);
        json.put("language", ActivityManager.getInstance().getLanguage());
        json.put("deviceType", 4);
        json.put("version", Version.getVersionCode(THIS));
        return json;
    }

    @Override
    protected void getData() {
        JSONObject json = params();
        // Only role 1 asks for supplier orders; roles 0 and 2 both send type 0.
        json.put("type", role == 1 ? 1 : 0);
        json.put("page", page);
        doPost(Urls.getOrderList(), json.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int code) {
                // On the first page the old rows and ids are cleared before adding; later pages
                // append.
                if (page == getInitPage()) {
                    listView.refreshComplete();
                    list.clear();
                    ids.clear();
                } else {
                    listView.compeleteLoading(true);
                }
                // Accepts an empty body as no rows, a bare JSON array, or an object with a list
                // field. A missing list also counts as no rows.
                JSONArray array = TextUtils.isEmpty(result) ? new JSONArray()
                        : result.trim().startsWith("[") ? JSON.parseArray(result) : JSON.parseObject(result).getJSONArray("list");
                if (array == null) {
                    array = new JSONArray();
                }
                for (int i = 0; i < array.size(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    // The bean and its id are added together, so list and ids keep the same index.
                    list.add(o.toJavaObject(BCOrderListBean.class));
                    ids.add(o.getIntValue("id"));
                }
                // A page of ten or more rows allows another load: for example, 10 rows leaves
                // loading on and 7 rows stops it.
                listView.hasLoadMore(array.size() >= 10);
                adapter.notifyDataSetChanged();
                showEmpty(list.isEmpty());
            }

            @Override
            public void requestFailed(String result, int code) {
                if (page == getInitPage())
                    listView.refreshComplete();
                else {
                    listView.compeleteLoading(false);
                    // A failed later page lowers page by one; a failed first page leaves page as
                    // it is.
                    page--;
                }
                showToast(result);
            }
        });
    }

    /**
     * Finds the bean's index with indexOf, which uses equals, and reads the id at the same index.
     * A bean not in list gives 0.
     */
    private int idOf(BCOrderListBean bean) {
        int i = list.indexOf(bean);
        return i < 0 ? 0 : ids.get(i);
    }

    private void startDetail(BCOrderListBean bean, int editType) {
        Intent intent = new Intent(THIS, BCOrderDetailActivity.class);
        intent.putExtra("id", idOf(bean));
        intent.putExtra("role", role);
        // -1 for a plain row tap, 1 for a price change, 2 for shipping.
        intent.putExtra("editType", editType);
        startActivity(intent);
    }

    /**
     * 订单操作，成功后刷新列表
     */
    private void operate(String url, BCOrderListBean bean) {
        JSONObject json = params();
        json.put("orderId", idOf(bean));
        showDialog();
        doPost(url, json.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int code) {
                closeDialog();
                showToast(getString("success"));
                // Reloads from the first page after the action succeeds.
                refresh();
            }

            @Override
            public void requestFailed(String result, int code) {
                closeDialog();
                showToast(result);
            }
        });
    }

    @Override
    public void comment(BCOrderListBean bean) {
        Intent intent = new Intent(THIS, BCCommentActivity.class);
        intent.putExtra("id", idOf(bean));
        intent.putExtra("role", role);
        startActivity(intent);
    }

    @Override
    public void pay(BCOrderListBean bean) {
        JSONObject json = params();
        json.put("orderId", idOf(bean));
        json.put("orderCode", bean.getOrder_code());
        showDialog();
        doPost(Urls.payOrder(), json.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int code) {
                closeDialog();
                // The response fields are copied into a WeChat PayReq under their lowercase names.
                JSONObject o = JSON.parseObject(result);
                PayReq req = new PayReq();
                req.appId = o.getString("appid");
                req.partnerId = o.getString("partnerid");
                req.prepayId = o.getString("prepayid");
                req.packageValue = o.getString("package");
                req.nonceStr = o.getString("noncestr");
                req.timeStamp = o.getString("timestamp");
                req.sign = o.getString("sign");
                // 微信没有接收支付请求时，订单保持未支付
                if (!WXUtils.getWXAPI(THIS).sendReq(req)) {
                    showToast(getString("operation_failed"));
                }
            }

            @Override
            public void requestFailed(String result, int code) {
                closeDialog();
                showToast(result);
            }
        });
    }

    @Override
    public void cancel(BCOrderListBean bean) {
        operate(Urls.orderCancel(), bean);
    }

    @Override
    public void confirmGoods(BCOrderListBean bean) {
        operate(Urls.ensureReceive(), bean);
    }

    @Override
    public void changePrice(BCOrderListBean bean) {
        startDetail(bean, 1);
    }

    @Override
    public void sendGoods(BCOrderListBean bean) {
        startDetail(bean, 2);
    }

    @Override
    public void confirmOrder(BCOrderListBean bean) {
        operate(Urls.ensurePrice(), bean);
    }

    @Override
    public void getContractUrl(BCOrderListBean bean) {
        JSONObject json = params();
        json.put("orderId", idOf(bean));
        doPost(Urls.getContractUrl(), json.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int code) {
                // The contract link is either the url field of a JSON object or the whole response
                // text.
                String url = result.trim().startsWith("{") ? JSON.parseObject(result).getString("url") : result;
                Intent intent = new Intent(THIS, WebViewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }

            @Override
            public void requestFailed(String result, int code) {
                showToast(result);
            }
        });
    }

    public void onWXpayResp() {
        // Reloads the whole list the same way as refresh.
        refresh();
    }

    public void refresh() {
        // getData clears list and ids only when page equals getInitPage, so initPage has to run
        // first for a full reload.
        initPage();
        getData();
    }
}
