/*
 * Shows the order confirmation screen for goods coming from the cart or from a direct purchase,
 * optionally as a group-buy, and submits the order. Loading runs as a chain of requests: the
 * address list picks the default address, the confirm-order request fills the per-store list, and
 * the coupon request attaches coupons. Only after that are the store rows built and the totals
 * shown. Amounts are kept as long values in hundredths and divided by 100 only for display. Store
 * coupons, the voucher code, the chosen delivery and the item counts all feed reStorePrice and
 * resTotalPrice, and commit serialises the same state into the order request.
 */
package com.zennetro.chembeango.activity.shop;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.PopListItemAdapter;
import com.zennetro.chembeango.adapter.shop.ShopNewOrderAdapter;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.dto.Address;
import com.zennetro.chembeango.dto.PopListItem;
import com.zennetro.chembeango.dto.shop.ShopNewOrderBean;
import com.zennetro.chembeango.presenter.model.EventInvoiceId;
import com.zennetro.chembeango.presenter.model.NotChooseInvoiceEvent;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.AddressUtil;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.GsonUtil;
import com.zennetro.chembeango.util.ScreenUtils;
import com.zennetro.chembeango.util.StringUtil;
import com.zennetro.chembeango.util.TimeUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.widget.MyListView;
import com.zennetro.chembeango.widget.ShopDiyongquanView;
import com.zennetro.chembeango.widget.XRTextView;

import io.rong.imkit.utilities.OptionsPopupDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单填写
 */
public class ShopConfirmOrderActivity extends BaseActivity2 implements View.OnClickListener{
    private LinearLayout detailLy;

    private TextView address_nameTv;
    private TextView address_phoneTv;
    private TextView address_addressTv;
    private LinearLayout addressLy;
    private Button commitBt;
    private TextView totalTv;
    private TextView total_mTv;
    private PopupWindow popupWindow;
    /**
     * Filled from the address response; only entries whose default flag is 1 are applied.
     */
    private List<Address> addresses;

    /**
     * Per-store order groups built by dealData. The coupon request, row building, totals, voucher
     * checks and commit all iterate this list in the same order.
     */
    private List<ShopNewOrderBean> list = new ArrayList<>();

    private String priceId;
    private String cartIds;
    /**
     * Purchase mode from the intent. commit sends it, and when it is 1 it identifies each item by
     * its price id instead of its cart id.
     */
    private int type;

    private TextView tv_invoice;

    private LinearLayout ll_choose_invoice;

    private String invoiceId;

    private LinearLayout diyongquanLy;
    private TextView usedDiyongquanTv;
    /**
     * Voucher discount in hundredths, subtracted once from the grand total in resTotalPrice;
     * cancelDiyongquan resets it to 0.
     */
    private long diyongquanPrice;
    /**
     * Accepted voucher code. While it is non-empty, picking a store coupon needs a server check,
     * and commit sends it as voucherCode.
     */
    private String diyongquanCode;

    private boolean isGroup;
    private int activityId;

    /**
     * Payment mode of group-buy items, taken from the price type of the last item parsed, so one
     * value covers all stores. The code's own branches treat 0 as full payment and 1 as a deposit.
     */
    private int groupType;
    private String companyName;
    /**
     * Delivery id of the default address. 0 means none is known, which blocks both the voucher
     * dialog and commit.
     */
    private int defualtAddressId;

    /**
     * Links each store's bean to its subtotal view so resTotalPrice, which holds no view
     * references, can refresh store rows; a bean without an entry is skipped there.
     */
    private Map<ShopNewOrderBean,TextView> storeTotalTvMap = new HashMap<>();



    /**
     * Order matters here. initData reads the isGroup extra that initView needs, and getAddresses
     * starts the load chain only after the views it writes into exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        getAddresses();
    }

    @Override
    protected void initData() {
        // Missing extras fall back to null, 0 or false. getData sends priceId and cartIds only
        // when they are non-empty, and sends activityId only for group-buys.
        priceId = getIntent().getStringExtra("priceId");
        cartIds = getIntent().getStringExtra("cartIds");
        type = getIntent().getIntExtra("type",0);
        isGroup = getIntent().getBooleanExtra("isGroup",false);
        activityId = getIntent().getIntExtra("activityId",0);

    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_shop_order_confirm);
        setTitleText("订单确认");
        setSimpleFinish();
        detailLy = (LinearLayout) findViewById(R.id.shop_confirm_detailLy);
        address_nameTv = (TextView) findViewById(R.id.confirm_address_nameTv);
        address_phoneTv = (TextView) findViewById(R.id.confirm_address_phoneTv);
        address_addressTv = (TextView) findViewById(R.id.confirm_address_addressTv);
        addressLy = (LinearLayout) findViewById(R.id.confirm_addressLy);
        tv_invoice = findViewById(R.id.tv_invoice);
        ll_choose_invoice = findViewById(R.id.ll_choose_invoice);

        totalTv = (TextView) findViewById(R.id.confirm_totalTv);
        commitBt = (Button) findViewById(R.id.order_commitBt);
        total_mTv = (TextView) findViewById(R.id.confirm_total_mTv);

        diyongquanLy = (LinearLayout) findViewById(R.id.shop_confirm_diyongquanLy);
        usedDiyongquanTv = (TextView) findViewById(R.id.shop_confirm_usedDiyongquanTv);

        addressLy.setOnClickListener(this);
        commitBt.setOnClickListener(this);
        diyongquanLy.setOnClickListener(this);
        ll_choose_invoice.setOnClickListener(this);

        // The voucher entry is hidden for group-buy orders.
        if (isGroup){
            diyongquanLy.setVisibility(View.GONE);
        }

        // Registered here and unregistered in onDestroy, so the invoice events reach this screen
        // only while it exists.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Requests the per-store order details for the current address, the cart ids or price id, and
     * the group activity. The address id is left out while none is known (0). A JSONException
     * thrown by dealData is swallowed, so on a malformed response the screen stays as it was.
     */
    private void getData(){
        Map<String,String> params = new HashMap<>();
        params.put("userId",""+Constant.UserId);
        params.put("language",""+getLanguage());
        params.put("deviceType","4");
        params.put("version",DataUtils.getInstance().getVersionCode());
        params.put("ip",getHostIP());

        if (defualtAddressId > 0){
            params.put("addressId",""+defualtAddressId);
        }
        if (!TextUtils.isEmpty(cartIds)){
            params.put("cartIds",cartIds);
        }
        if (!TextUtils.isEmpty(priceId)){
            params.put("priceId",priceId);
        }

        if (isGroup){
            params.put("activityId",""+activityId);
        }
        doPost2(Urls.OSConfirmOrderInfo(), params, new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int resultCode) {
                try {
                    dealData(result);
                } catch (JSONException e) {

                }
            }

            @Override
            public void requestFailed(String result, int requestTag) {
                showToast(result);
            }
        });
    }


    /**
     * Parses the same response twice. The first pass reads the company of the first entry through
     * ConfirmOrderResponse; any error there is only printed, so the second pass still builds
     * ShopNewOrderBean objects entry by entry.
     */
    private void dealData(String result) throws JSONException {
        try {
           List<ConfirmOrderResponse> responses = GsonUtil.jsonToList(result,ConfirmOrderResponse.class);
            if (responses != null){
                ConfirmOrderResponse response = responses.get(0);
                if (response != null && response.getCompany() != null){
                    companyName = response.getCompany().getName();
                    // Posted sticky so a subscriber registered later still receives the company.
                    // companyName is handed to the pay screen after commit.
                    EventBus.getDefault().postSticky(response.getCompany());
                }
            }


        }catch (Exception e){
           e.printStackTrace();
        }


        JSONArray jsonArray = new JSONArray(result);
        // An empty array returns before list is cleared and before getCoupon runs, so earlier rows
        // and totals stay on screen.
        if (jsonArray.length() == 0){
            return;
        }
        list.clear();
        for (int i = 0; i < jsonArray.length(); i++){
            JSONObject orderObject = jsonArray.getJSONObject(i);
            JSONArray itemArray = null;
            ShopNewOrderBean orderBean = new ShopNewOrderBean();
            JSONObject companyObject = getJSONObject(orderObject,"company");
            JSONObject storeObject = getJSONObject(orderObject,"storeInfo");
            JSONObject promotionObject = getJSONObject(orderObject,"orderItems");
            orderBean.setIsDeliverFree(getJSONInt(orderObject,"isDeliverFree")); //获取是否免运费
            // Inside orderItems, group-buy orders read their goods from groupPurchase and other
            // orders from coupon.
            if (isGroup){
                itemArray = getJSONArray(promotionObject,"groupPurchase"); //获取拼团商品列表
            }else {
                itemArray = getJSONArray(promotionObject,"coupon"); //获取商品列表
            }
            orderBean.setCompanyId(getJSONInt(companyObject,"id")); //公司id
            orderBean.setStoreName(getJSONString(storeObject,"name"));
            // A store with no goods is skipped entirely and never added to list.
            if (itemArray == null || itemArray.length() == 0){
                continue;
            }

            List<ShopNewOrderBean.Item> itemList = new ArrayList<>();

            for (int j = 0; j < itemArray.length(); j++){
                ShopNewOrderBean.Item item = new ShopNewOrderBean.Item();
                JSONObject itemObject = itemArray.getJSONObject(j);
                // Missing keys are read through the base class helpers; a priceObject of null
                // leaves price, image, ids and group amounts at their defaults.
                item.cartId = getJSONInt(itemObject,"cartId");
                item.goodsId = getJSONInt(itemObject,"goodsId");
                item.spec = getSpecString(getJSONArray(itemObject,"specName"),getJSONObject(itemObject,"specValue")); //规格
                item.count = getJSONInt(itemObject,"count");
                item.goodsName = getJSONString(itemObject,"goodsName");
                JSONObject priceObject = getJSONObject(itemObject,"price");
                if (priceObject != null){
                    item.price = getJSONLong(priceObject,"price");
                    item.imgUrl = getJSONString(priceObject,"imgUrl");
                    item.priceId = getJSONInt(priceObject,"id");
                    item.type = getJSONInt(priceObject,"type");
                    // Overwritten for every item, so the last parsed item's price type decides
                    // groupType for the whole order.
                    groupType = item.type;
                    item.groupPrice = getJSONLong(priceObject,"groupPrice");
                    item.frontMoney = getJSONLong(priceObject,"frontMoney");
                }


                JSONArray deliverArray =  getJSONArray(itemObject,"deliverRules"); //取出配送方式列表
                if (deliverArray != null && deliverArray.length() != 0){
                    List<ShopNewOrderBean.Delivery> deliveryList = new ArrayList<>();
                    for (int c = 0; c < deliverArray.length(); c++){
                        JSONObject deliverObject = deliverArray.getJSONObject(c);
                        ShopNewOrderBean.Delivery delivery = new ShopNewOrderBean.Delivery();
                        delivery.id = getJSONInt(deliverObject,"id");
                        delivery.defaultDelivery = getJSONInt(deliverObject,"defaultDelivery");
                        delivery.deliveryComName = getJSONString(deliverObject,"deliveryComName");
                        delivery.price = getJSONLong(deliverObject,"deliveryPrice");
                        // If several rules are flagged 1, the last one wins. If none is,
                        // defaultDelivery stays null, so the item adds no freight and commit sends
                        // no deliveryRuleId for it.
                        if (delivery.defaultDelivery == 1){ //取出默认物流方式
                            item.defaultDelivery = delivery;
                        }
                        deliveryList.add(delivery);
                    }
                    item.deliveries = deliveryList;
                }
                JSONObject fullcutObject = getJSONObject(itemObject,"fullcut");
                if (fullcutObject != null){
                    int id = getJSONInt(fullcutObject,"id");
                    JSONObject ruleObject = getJSONObject(fullcutObject,"rule");
                    // The rule object is keyed by the fullcut id as a string, so id 7 reads
                    // rule["7"]. Only the first rule is used, and it replaces any rule set by an
                    // earlier item of the same store.
                    JSONArray ruleArray = getJSONArray(ruleObject,""+id);
                    if (ruleArray != null && ruleArray.length() > 0){
                        JSONObject oRuleObject = ruleArray.getJSONObject(0);
                        ShopNewOrderBean.FullCat fullCat = new ShopNewOrderBean.FullCat();
                        fullCat.id = getJSONInt(oRuleObject,"id");
                        fullCat.ruleA = getJSONLong(oRuleObject,"ruleA");
                        fullCat.ruleB = getJSONLong(oRuleObject,"ruleB");
                        orderBean.setFullCat(fullCat);
                    }
                }
                itemList.add(item);
            }
            orderBean.setList(itemList);
            list.add(orderBean);
        }
        // Coupons are fetched only once list is complete, because the coupon request is built from
        // it.
        getCoupon();
    }

    /**
     * Joins each spec name with its value, looked up in specValue by the name's id, and separates
     * the pairs with two spaces. For names [{id:3, propertyName:A},{id:5, propertyName:B}] and
     * values {"3":{goodsPropertyValue:x},"5":{goodsPropertyValue:y}}, it returns "A:x  B:y". An
     * empty or missing name array gives an empty string.
     */
    private String getSpecString(JSONArray specNameArray,JSONObject jsonObject) throws JSONException{
        if (specNameArray == null || specNameArray.length() == 0){
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int c = 0; c < specNameArray.length(); c++){
            JSONObject object = specNameArray.getJSONObject(c);
            int id = getJSONInt(object,"id");
            JSONObject valueObject = getJSONObject(jsonObject,""+id);
            stringBuilder.append(getJSONString(object,"propertyName")+":"+getJSONString(valueObject,"goodsPropertyValue"));
            if (c != specNameArray.length() - 1){
                stringBuilder.append("  ");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Rebuilds every store row from list: one inflated row per store, with its item adapter,
     * remark field and coupon cards. A rebuild clears any earlier coupon choice, because each
     * bean's selected coupon is reset to null and the adapter is told that no coupon is selected.
     */
    private void setData(){
        if (isGroup){
            // Only deposit mode relabels the button and the total label; other modes never reset
            // them.
            if (groupType == 1){//是否是定金支付
                commitBt.setText("立付定金");
                total_mTv.setText("定金合计：");
            }
        }
        detailLy.removeAllViews();
        for (int i = 0; i < list.size(); i++){
            ShopNewOrderBean orderBean = list.get(i);
            View view = inflate(R.layout.item_shop_new_order);
            detailLy.addView(view);
            TextView storeNameTv = (TextView) view.findViewById(R.id.shop_newOrder_storNameTv);
            MyListView listView = (MyListView) view.findViewById(R.id.shop_newOrder_detailLv);
            TextView storeTotalTv = (TextView) view.findViewById(R.id.new_order_storeTotalTv);
            EditText remarkEt = (EditText) view.findViewById(R.id.new_order_remarkEt);
            LinearLayout couponLy = (LinearLayout) view.findViewById(R.id.shop_newOrder_couponLy);
            TextView userCouponTv = (TextView) view.findViewById(R.id.order_userCouponTv);
            // Kept on the bean so commit can read the remark text later.
            orderBean.setRemarkEt(remarkEt);
            storeNameTv.setText(orderBean.getStoreName());
            reStorePrice(orderBean,storeTotalTv); //初始化 设置店铺价格
            // Registered so resTotalPrice can later refresh this row's subtotal.
            storeTotalTvMap.put(orderBean,storeTotalTv);
            ShopNewOrderAdapter orderAdapter = new ShopNewOrderAdapter(orderBean.getList(),THIS);
            orderAdapter.setGroup(isGroup);
            orderAdapter.setShopNewOrderBean(orderBean);
            orderAdapter.setSelectCoupon(false);
            orderBean.setSelectCoupon(null);
            listView.setAdapter(orderAdapter);
            // Effectively final copies for the listener. selectDeliver ignores items that have no
            // delivery rules.
            ShopNewOrderAdapter finalOrderAdapter = orderAdapter;
            TextView finalStoreTotalTv = storeTotalTv;
            orderAdapter.setShopNewOrderAdapterI(new ShopNewOrderAdapter.ShopNewOrderAdapterI() {
                @Override
                public void selectDeliver(ShopNewOrderBean.Item item, TextView storeDelivertTv) {
                    if (item.deliveries == null || item.deliveries.size() == 0){
                        return;
                    }
                    _selectDeliver(item,storeDelivertTv, finalOrderAdapter,orderBean); //选择物流方式
                }

                @Override
                public void numRe(ShopNewOrderBean.Item item) {
                    // The count never drops below 1. At 1 the subtotal is still recomputed, but it
                    // is unchanged.
                    if (item.count > 1){
                        item.count--;
                    }
                    reStorePrice(orderBean, finalStoreTotalTv);
                    finalOrderAdapter.notifyDataSetChanged();
                }

                @Override
                public void numAdd(ShopNewOrderBean.Item item) {
                    // Each count change recomputes this store's subtotal and, through
                    // reStorePrice, the grand total before the item list redraws.
                    item.count++;
                    reStorePrice(orderBean, finalStoreTotalTv);
                    finalOrderAdapter.notifyDataSetChanged();
                }
            });

            // The coupon area shows only when dealCouponData found coupons for this store's
            // company.
            if (orderBean.getCouPons().size() > 0){
                userCouponTv.setVisibility(View.VISIBLE);
                couponLy.setVisibility(View.VISIBLE);
            }else {
                userCouponTv.setVisibility(View.GONE);
                couponLy.setVisibility(View.GONE);
            }
            for (ShopNewOrderBean.CouPon couPon : orderBean.getCouPons()){
                View conponView = inflate(R.layout.item_order_conpon);
                couponLy.addView(conponView);
                TextView coupon_priceTv = (TextView) conponView.findViewById(R.id.coupon_priceTv);
                TextView coupon_detailTv = (TextView) conponView.findViewById(R.id.coupon_detailTv);
                XRTextView coupon_endTimeTv = (XRTextView) conponView.findViewById(R.id.coupon_endTimeTv);
                TextView coupon_descriptionTv = (TextView) conponView.findViewById(R.id.coupon_descriptionTv);
                LinearLayout coupon_topLy = (LinearLayout) conponView.findViewById(R.id.coupon_topLy);
                LinearLayout coupon_mainLy = (LinearLayout) conponView.findViewById(R.id.coupon_mainLy);
                ImageView selectIv = (ImageView) conponView.findViewById(R.id.coupon_selectIv);


                // Shows whole amounts without decimals. ruleB 1500 gives 15.0, which equals the
                // integer 15, so "¥15" is shown; ruleB 1550 gives 15.5 against 15, so "¥15.5" is
                // shown.
                double price = (double)couPon.ruleB / 100;
                if (price == couPon.ruleB / 100 ){
                    coupon_priceTv.setText("¥"+couPon.ruleB / 100);
                }else {
                    coupon_priceTv.setText("¥"+ price);
                }
                // Same formatting for the threshold ruleA. A coupon with useLimit 1 then
                // overwrites that text with the no-threshold label.
                double detail = (double) couPon.ruleA / 100;
                if (detail == couPon.ruleA / 100){
                    coupon_detailTv.setText("满"+couPon.ruleA/100);
                }else {
                    coupon_detailTv.setText("满"+detail);
                }
                if (couPon.useLimit == 1){ //无门槛
                    coupon_detailTv.setText("无门槛");
                }

                // endDate is passed to TimeUtils.change1 for display.
                coupon_endTimeTv.setText(TimeUtils.change1(couPon.endDate));
                // goodsType 1 styles a store-wide coupon in blue and goodsType 2 a goods coupon in
                // orange; any other value keeps the layout's default look.
                if (couPon.goodsType == 1){
                    coupon_descriptionTv.setText("[店铺券] 店铺任意商品均可使用");
                    coupon_descriptionTv.setTextColor(Color.parseColor("#1c94ea"));
                    coupon_topLy.setBackgroundColor(Color.parseColor("#1c94ea"));
                    coupon_mainLy.setBackgroundResource(R.drawable.order_coupon_store_bg);
                }else if (couPon.goodsType == 2){
                    coupon_descriptionTv.setText("[商品券] 店铺内指定商品可使用");
                    coupon_descriptionTv.setTextColor(getResources().getColor(R.color.orange));
                    coupon_topLy.setBackgroundResource(R.color.orange);
                    coupon_mainLy.setBackgroundResource(R.drawable.order_coupon_goods_bg);
                }
                TextView finalStoreTotalTv1 = storeTotalTv;
                ShopNewOrderAdapter finalOrderAdapter1 = orderAdapter;
                conponView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the selected coupon again deselects it. Tapping another coupon
                        // while no voucher code is in use selects it directly and hides the
                        // previous tick. With a voucher code, the choice waits for
                        // isCouponAvalable to confirm the combination with the server.
                        if (orderBean.getSelectIv() == selectIv){
                            orderBean.setSelectIv(null);
                            orderBean.setSelectCoupon(null);
                            selectIv.setVisibility(View.GONE);
                            finalOrderAdapter1.setSelectCoupon(false);
                            finalOrderAdapter1.notifyDataSetChanged();
                            // Runs after the bean is updated, because reStorePrice reads the
                            // selected coupon.
                            reStorePrice(orderBean, finalStoreTotalTv1);
                        }else {
                            if (TextUtils.isEmpty(diyongquanCode)){
                                if (orderBean.getSelectIv() != null){
                                    orderBean.getSelectIv().setVisibility(View.GONE);
                                }
                                orderBean.setSelectIv(selectIv);
                                orderBean.setSelectCoupon(couPon);
                                selectIv.setVisibility(View.VISIBLE);
                                finalOrderAdapter1.setSelectCoupon(true);
                                finalOrderAdapter1.notifyDataSetChanged();
                                reStorePrice(orderBean, finalStoreTotalTv1);
                            }else {
                                isCouponAvalable(orderBean,selectIv,couPon, finalOrderAdapter1);

                            }

                        }

                    }
                });
            }

        }
    }

    /**
     * First step of the load chain. Each address flagged default triggers setDefualtAddress, which
     * itself calls getData. getData is then called once more here, so the order details also load
     * when there is no default address.
     */
    private void getAddresses(){
        Map<String,String> params = new HashMap<>();
        params.put("userId",""+Constant.UserId);
        params.put("language",""+getLanguage());
        params.put("deviceType","4");
        params.put("version",DataUtils.getInstance().getVersionCode());
        doPost2(Urls.OSAddressInfo(), params, new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int resultCode) {
                // A null parse result skips the loop.
                addresses = JSON.parseArray(result,Address.class);
                if (addresses != null){
                    for (Address address : addresses){
                        if (address.getDefaultAddr() == 1){
                            setDefualtAddress(address);
                        }
                    }
                }
                getData();
            }

            @Override
            public void requestFailed(String result, int requestTag) {
                showToast(result);
            }
        });
    }

    /**
     * Sends, for each store, the company id and each item's goods id with its line total, price ×
     * count; for example, price 1000 and count 3 send 3000. The server uses this to pick
     * applicable coupons. Rows and totals are built in the success callback whether or not the
     * coupon data parsed.
     */
    private void getCoupon(){
        Map<String,String> params = new HashMap<>();
        params.put("userId",""+Constant.UserId);
        params.put("language",""+getLanguage());
        params.put("deviceType","4");
        params.put("version",DataUtils.getInstance().getVersionCode());

        List<Map<String,Object>> couponModelParams = new ArrayList<>();
        for (ShopNewOrderBean shopOrderBean : list){
            Map couponModel = new HashMap();
            couponModel.put("companyId",shopOrderBean.getCompanyId());

            List<Map<String,Object>> goodsInfos = new ArrayList<>();
            for (ShopNewOrderBean.Item item : shopOrderBean.getList()){
                Map goodsInfo = new HashMap();
                goodsInfo.put("id",item.goodsId);
                goodsInfo.put("price",item.price * item.count);
                goodsInfos.add(goodsInfo);
            }
            couponModel.put("goodsInfos",goodsInfos);
            couponModelParams.add(couponModel);
        }


        params.put("couponModel",JSON.toJSONString(couponModelParams));
        doPost2(Urls.OSGetCouponForCart(), params, new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int resultCode) {
                try {
                    dealCouponData(result);
                } catch (JSONException e) {
                }
                setData();
                resTotalPrice();
            }

            @Override
            public void requestFailed(String result, int requestTag) {
                showToast(result);
            }
        });
    }

    /**
     * The response is an object keyed by company id. A store with a missing or empty array keeps
     * its current coupon list; otherwise the array is parsed again with fastjson into CouPon
     * objects.
     */
    private void dealCouponData(String data) throws  JSONException{
        JSONObject jsonObject = new JSONObject(data);
        for (ShopNewOrderBean orderBean : list){
            JSONArray jsonArray = getJSONArray(jsonObject,""+orderBean.getCompanyId());
            if (jsonArray != null && jsonArray.length() > 0){
                orderBean.setCouPons(JSON.parseArray(getJSONString(jsonObject,""+orderBean.getCompanyId()), ShopNewOrderBean.CouPon.class));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The voucher option needs a known address, because the voucher check sends addressId.
            case R.id.confirm_addressLy:
                startActivity(ShopAddressListActivity.class);
                break;
            case R.id.order_commitBt:
                commit();
                break;
            case R.id.shop_confirm_diyongquanLy:
                if (defualtAddressId == 0){
                    showToast("请添加收货地址");
                    return;
                }
                showUseDiyongquanDialog();
                break;
            case R.id.ll_choose_invoice:
                startActivity(InvoiceTypeActivity.class);
                break;
        }
    }

    /**
     * The invoice choice arrives as an event on the main thread. commit sends invoiceId only while
     * it is non-null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(EventInvoiceId eventInvoiceId) {
        invoiceId = eventInvoiceId.getInvoiceId();
        tv_invoice.setText("已选择发票");
    }

    /**
     * Clearing the invoice sets invoiceId to null, so commit leaves it out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotChooseInvoiceEventReceived(NotChooseInvoiceEvent notChooseInvoiceEvent){
        invoiceId = null;
        tv_invoice.setText("发票开具方式");
    }


    /**
     * Shows the address and stores its id. Any voucher is dropped, since vouchers are checked
     * against an address id, and the order details are reloaded for the new address.
     */
    public void setDefualtAddress(Address defaultAddress){
        defualtAddressId = defaultAddress.getDeliveryId();
        address_nameTv.setText(defaultAddress.getConsignee());
        address_phoneTv.setText(defaultAddress.getMobile());
        address_addressTv.setText(new AddressUtil(THIS).getAddressByCode(defaultAddress.getProvince(),defaultAddress.getCity(),defaultAddress.getDistrict()) + defaultAddress.getDetailAddr());
        cancelDiyongquan();
        getData();
    }

    private void _selectDeliver(final ShopNewOrderBean.Item item, TextView storeTv, final ShopNewOrderAdapter adapter,
                                final ShopNewOrderBean shopNewOrderBean){
        // Only one delivery popup can exist at a time; a tap while it is showing is ignored.
        if (popupWindow != null && popupWindow.isShowing()){
            return;
        }
        View contentView = LayoutInflater.from(THIS).inflate(R.layout.pop_listview, null);
        popupWindow = new PopupWindow();
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(contentView);
        // The popup is 80 dp wide and as tall as its rows. The empty background together with
        // outside-touchable lets a tap outside dismiss it.
        popupWindow.setWidth(ScreenUtils.dp2px(THIS, 80));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView deliverfListView = (ListView) contentView.findViewById(R.id.pop_listView);
        List<PopListItem> list = new ArrayList<>();
        final  List<ShopNewOrderBean.Delivery> deliveries = item.deliveries;
        // List rows map one-to-one onto deliveries, so the clicked position indexes deliveries
        // directly.
        for (ShopNewOrderBean.Delivery delivery : deliveries){
            PopListItem popListItem = new PopListItem(delivery.id+"",delivery.deliveryComName);
            list.add(popListItem);
        }
        PopListItemAdapter itemAdapter = new PopListItemAdapter(list,THIS);
        deliverfListView.setAdapter(itemAdapter);
        deliverfListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                final ShopNewOrderBean.Delivery selectDelivery = deliveries.get(i);
                // The popup closes right away; the chosen rule is applied only once the server
                // returns its price.
                OScalculateSingleGoods(item,selectDelivery,adapter);
                popupWindow.dismiss();
            }
        });

        popupWindow.showAsDropDown(storeTv);
    }

    /**
     * Asks the server for one item's freight under the chosen rule and count. On success, the rule
     * becomes the item's default and its price is replaced by the returned value. This also
     * changes the same Delivery object held in item.deliveries, after which the totals and the
     * item list refresh.
     */
    private void OScalculateSingleGoods(final ShopNewOrderBean.Item item, final ShopNewOrderBean.Delivery selectDelivery, final ShopNewOrderAdapter adapter){
        Map<String,String> params = new HashMap<>();
        params.put("userId",""+Constant.UserId);
        params.put("language",""+getLanguage());
        params.put("deviceType","4");
        params.put("version",DataUtils.getInstance().getVersionCode());
        params.put("deliverRuleId",""+selectDelivery.id);
        params.put("goodsId",""+item.goodsId);
        params.put("count",""+item.count);
        params.put("priceId",""+item.priceId);
        doPost2(Urls.OScalculateSingleGoods(), params, new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int resultCode) {
                // The body is parsed as a plain long in hundredths.
                long singlePrice = Long.parseLong(result);
                item.defaultDelivery = selectDelivery;
                item.defaultDelivery.price = singlePrice;
                resTotalPrice();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void requestFailed(String result, int requestTag) {
                showToast(result);
            }
        });
    }

    /**
     * Computes one store's subtotal in hundredths, writes it to the given view, then refreshes the
     * grand total. Group-buy items use groupPrice or frontMoney by groupType, and other items use
     * price. Freight is added per item unless the store is delivery-free and no coupon is chosen,
     * and the coupon's ruleB is then subtracted, floored at 0. Example: count 2 at 1000, plus 500
     * freight, minus a 300 coupon gives 2200, displayed as 22.
     */
    private void reStorePrice(ShopNewOrderBean orderBean,TextView totalTv){
        long totalPrice = 0;

        for (ShopNewOrderBean.Item item : orderBean.getList()){

            if (isGroup){ //是否是团购订单
                if (groupType == 0){ //全款支付
                    totalPrice += item.count * item.groupPrice;
                }else if (groupType == 1){ //定金支付
                    totalPrice += item.count * item.frontMoney;
                }
            }else {
                totalPrice += item.count * item.price;
            }
            if (item.defaultDelivery != null){ //获取默认物流方式
                if (orderBean.getIsDeliverFree() == 1 && orderBean.getSelectCoupon() == null){ //免配送且未选优惠券时不计运费
                    totalPrice += 0;
                }else {
                    totalPrice += item.defaultDelivery.price;
                }
            }
        }
        //优惠券优惠减去
        if (orderBean.getSelectCoupon() != null){
            totalPrice -= orderBean.getSelectCoupon().ruleB;
            if (totalPrice < 0){
                totalPrice = 0;
            }
        }
        totalTv.setText("¥"+StringUtil.getDefaultNumberDigits((double) totalPrice / 100));

        resTotalPrice();
    }

    /**
     * Recomputes every store subtotal the same way as reStorePrice, except that deposit mode
     * (groupType 1) adds no freight. It writes each subtotal through storeTotalTvMap, then
     * subtracts the voucher from the sum, floored at 0. Example: subtotals 2200 and 800 with a 500
     * voucher give 2500, displayed as 25.
     */
    private void resTotalPrice(){
        long totalPrice = 0;
        for (ShopNewOrderBean orderBean : list){
            long storeTotalPrice = 0;
            for (ShopNewOrderBean.Item item : orderBean.getList()){
                if (isGroup){ //是否是团购订单
                    if (groupType == 0){ //全款支付
                        storeTotalPrice += item.count * item.groupPrice;
                    }else if (groupType == 1){ //定金支付
                        storeTotalPrice += item.count * item.frontMoney;
                    }
                }else {
                    storeTotalPrice += item.count * item.price;
                }

                if (item.defaultDelivery != null){ //获取默认物流方式
                    if (groupType == 1){ //定金支付 物流清零

                    }else {
                        if (orderBean.getIsDeliverFree() == 1 && orderBean.getSelectCoupon() == null){ //免配送且未选优惠券时不计运费
                            storeTotalPrice += 0;
                        }else {
                            storeTotalPrice += item.defaultDelivery.price;

                        }
                    }
                }
            }
            //优惠券优惠减去
            if (orderBean.getSelectCoupon() != null){
                storeTotalPrice -= orderBean.getSelectCoupon().ruleB;
                if (storeTotalPrice < 0){
                    storeTotalPrice = 0;
                }
            }
            TextView textView =  storeTotalTvMap.get(orderBean);
            if (textView != null){
                textView.setText("¥"+StringUtil.getDefaultNumberDigits((double) storeTotalPrice / 100));
            }


            totalPrice = totalPrice + storeTotalPrice;
        }
        // The voucher applies once to the whole order, not per store.
        totalPrice -= diyongquanPrice;
        if (totalPrice < 0){
            totalPrice = 0;
        }

        totalTv.setText("¥"+ StringUtil.getDefaultNumberDigits((double) totalPrice / 100));


    }

    /**
     * A store whose row setData has not built yet (no remark field) sends an empty remark.
     */
    private void commit(){
        // An order cannot be placed without an address; the same check guards the voucher dialog.
        if (defualtAddressId == 0){
            showToast("请添加收货地址");
            return;
        }

        Map<String,String> params = new HashMap<>();
        params.put("userId",""+Constant.UserId);
        params.put("language",""+getLanguage());
        params.put("deviceType","4");
        params.put("version",DataUtils.getInstance().getVersionCode());
        params.put("deliverAddrId",""+defualtAddressId);
        if (invoiceId!=null){
            params.put("invoiceId",invoiceId);
        }
        params.put("type",""+type);
        if (!TextUtils.isEmpty(diyongquanCode)){
            params.put("voucherCode",diyongquanCode);
        }

        // One entry per store, holding its remark, its coupon type (0 for none, 1 with the coupon
        // id in cId) and its goods list.
        List<Map<String,Object>> listParams = new ArrayList<>();
        for (ShopNewOrderBean orderBean : list){
            Map args = new HashMap();
            args.put("remark",orderBean.getRemarkEt() == null ? "" : orderBean.getRemarkEt().getText().toString());
            args.put("cType",0);
            if (orderBean.getSelectCoupon() != null){
                args.put("cId",orderBean.getSelectCoupon().id);
                args.put("cType",1);
            }

            List<Map<String,Object>> goodsInfoParams = new ArrayList<>();
            for (ShopNewOrderBean.Item item : orderBean.getList()){
                Map object = new HashMap();
                // Direct purchases identify items by price id, and cart purchases by cart id.
                if (type == 1){ //立即购买
                    object.put("id",item.priceId);
                }else {
                    object.put("id",item.cartId);
                }

                // Group-buy items also carry the amount payable now, the activity id and activity
                // type 3.
                if (isGroup){
                    if (groupType == 0){
                        object.put("price",item.groupPrice);
                    }else if (groupType == 1){
                        object.put("price",item.frontMoney);
                    }
                    object.put("activityId",activityId);
                    object.put("activityType",3);
                }

                // Items without a default delivery rule are sent without deliveryRuleId.
                if (item.defaultDelivery != null){
                    object.put("deliveryRuleId",item.defaultDelivery.id);
                }
                object.put("count",item.count);
                goodsInfoParams.add(object);
                // The same goods list is put into args on each pass, so the store ends up with all
                // of its items.
                args.put("goodsInfo",goodsInfoParams);
            }
            listParams.add(args);
        }
        params.put("orders",JSON.toJSONString(listParams));
        doPost2(Urls.OSSubmitOrders(), params, new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int resultCode) {
                // The response body is passed on as the order code, together with the company name
                // stored by dealData.
                Intent intent = new Intent(THIS, ShopOrderPayActivity.class);
                intent.putExtra("orderCode",result);
                intent.putExtra("companName",companyName);
                startActivity(intent);
            }

            @Override
            public void requestFailed(String result, int requestTag) {
                showToast(result);
            }
        });
    }

    /**
     * Option 0 opens the voucher entry, option 1 removes the voucher, and option 2 (cancel) does
     * nothing.
     */
    private void showUseDiyongquanDialog(){
        String[] items = new String[]{"使用抵用券","不使用抵用券","取消"};
        OptionsPopupDialog dialog = OptionsPopupDialog.newInstance(THIS,items);
        dialog.setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int i) {
                if (i == 0){
                    showDiyongquanDialog();
                }else if (i==1){
                    cancelDiyongquan();
                }
            }
        });
        dialog.show();
    }

    /**
     * Clears the voucher amount, code and text, then refreshes the totals so the discount
     * disappears.
     */
    private void cancelDiyongquan(){
        diyongquanPrice = 0;
        diyongquanCode = null;
        usedDiyongquanTv.setText("");
        resTotalPrice();
    }

    /**
     * verftyCode is forwarded to the server check. setResult records the accepted code and amount,
     * then refreshes the totals.
     */
    private void showDiyongquanDialog(){
        final ShopDiyongquanView diyongquanView = new ShopDiyongquanView(THIS);
        diyongquanView.show();
        diyongquanView.setShopDiyongquanViewI(new ShopDiyongquanView.ShopDiyongquanViewI() {
            @Override
            public void verftyCode(String code) {
                verifyConcessionCode(code,diyongquanView);
            }

            @Override
            public void setResult(String code, String result, long price) {
                usedDiyongquanTv.setText(result);
                diyongquanCode = code;
                diyongquanPrice = price;
                resTotalPrice();
            }
        });
    }

    /**
     * Sends the code together with the address id and each store's goods so the server can value
     * the voucher; the dialog's setResult receives the raw response. Selected store coupon ids are
     * sent as activityId.
     */
    private void verifyConcessionCode(final String code, final ShopDiyongquanView diyongquanView){
        Map<String,String> params = new HashMap<>();
        params.put("userId",""+Constant.UserId);
        params.put("language",""+getLanguage());
        params.put("deviceType","4");
        params.put("version",DataUtils.getInstance().getVersionCode());
        // A progress dialog is shown before the request, and both outcomes close it.
        params.put("addressId",""+defualtAddressId);
        params.put("code",code);

        List<Map<String,Object>> couponModelParams = new ArrayList<>();
        for (ShopNewOrderBean shopOrderBean : list){
            Map couponModel = new HashMap();
            couponModel.put("companyId",shopOrderBean.getCompanyId());

            List<Map<String,Object>> goodsInfos = new ArrayList<>();
            for (ShopNewOrderBean.Item item : shopOrderBean.getList()){
                Map goodsInfo = new HashMap();
                goodsInfo.put("id",item.goodsId);
                goodsInfo.put("price",item.priceId);
                goodsInfos.add(goodsInfo);
            }
            couponModel.put("goodsInfos",goodsInfos);
            couponModelParams.add(couponModel);
        }
        params.put("couponModelStr",JSON.toJSONString(couponModelParams));

        //优惠券id
        StringBuilder stringBuilder = new StringBuilder();
        // Joins the selected coupon ids with commas. Ids 5 and 9 build "5,9,", and the trailing
        // comma is cut to give "5,9". With no selected coupon, the parameter is omitted.
        for (ShopNewOrderBean shopOrderBean : list){
            if (shopOrderBean.getSelectCoupon() != null){
                stringBuilder.append(shopOrderBean.getSelectCoupon().id+"");
                stringBuilder.append(",");
            }
        }
        String result = stringBuilder.toString();
        if (!TextUtils.isEmpty(result)){
            params.put("activityId",result.substring(0,result.lastIndexOf(",")));
        }
        showDialog();
        doPost2(Urls.OSVerifyConcessionCode(), params, new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int resultCode) {
                closeDialog();
                try {
                    diyongquanView.setResult(result,code);
                } catch (JSONException e) {

                }
            }

            @Override
            public void requestFailed(String result, int requestTag) {
                closeDialog();
                showToast(result);
            }
        });

    }



    /**
     * Checks whether a store coupon may be combined with the current voucher code. The request is
     * built like the one in verifyConcessionCode; the coupon being picked is not yet among the
     * selected ids. A body of "0" rejects the coupon, and any other body selects it just like a
     * direct tap, hiding the previous tick.
     */
    private void isCouponAvalable(final ShopNewOrderBean orderBean, final ImageView selectIv, final ShopNewOrderBean.CouPon couPon, final ShopNewOrderAdapter orderAdapter){
        Map<String,String> params = new HashMap<>();
        params.put("userId",""+Constant.UserId);
        params.put("language",""+getLanguage());
        params.put("deviceType","4");
        params.put("version",DataUtils.getInstance().getVersionCode());
        params.put("code",diyongquanCode);
        params.put("addressId",""+defualtAddressId); //收货地址id


        List<Map<String,Object>> couponModelParams = new ArrayList<>();
        for (ShopNewOrderBean shopOrderBean : list){
            Map couponModel = new HashMap();
            couponModel.put("companyId",shopOrderBean.getCompanyId());

            List<Map<String,Object>> goodsInfos = new ArrayList<>();
            for (ShopNewOrderBean.Item item : shopOrderBean.getList()){
                Map goodsInfo = new HashMap();
                goodsInfo.put("id",item.goodsId);
                goodsInfo.put("price",item.priceId);
                goodsInfos.add(goodsInfo);
            }
            couponModel.put("goodsInfos",goodsInfos);
            couponModelParams.add(couponModel);
        }

        params.put("couponModelStr",JSON.toJSONString(couponModelParams));

        //优惠券id
        StringBuilder stringBuilder = new StringBuilder();
        for (ShopNewOrderBean shopOrderBean : list){
            if (shopOrderBean.getSelectCoupon() != null){
                stringBuilder.append(shopOrderBean.getSelectCoupon().id+"");
                stringBuilder.append(",");
            }
        }
        String result = stringBuilder.toString();
        if (!TextUtils.isEmpty(result)){
            params.put("activityId",result.substring(0,result.lastIndexOf(",")));
        }
        showDialog();
        doPost2(Urls.OsCheckCouponByVoucherCode(), params, new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int resultCode) {
                closeDialog();
                if (result.equals("0")){
                    showToast("购物券不可用");
                }else {
                    if (orderBean.getSelectIv() != null){
                        orderBean.getSelectIv().setVisibility(View.GONE);
                    }
                    orderBean.setSelectIv(selectIv);
                    orderBean.setSelectCoupon(couPon);
                    selectIv.setVisibility(View.VISIBLE);
                    orderAdapter.setSelectCoupon(true);
                    orderAdapter.notifyDataSetChanged();
                    // resTotalPrice also rewrites this store's subtotal through storeTotalTvMap,
                    // so no separate reStorePrice call is needed.
                    resTotalPrice();
                }

            }

            @Override
            public void requestFailed(String result, int requestTag) {
                closeDialog();
                showToast(result);
            }
        });

    }

}
