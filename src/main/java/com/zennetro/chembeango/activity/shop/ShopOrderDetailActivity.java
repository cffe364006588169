/*
 * Shows one shop order's details, loaded from the server by the id passed in the intent. getData
 * posts the id, parses the reply into a ShopOrderBean and hands it to setData. setData fills the
 * progress view, address, totals, deposit info and shop info, and builds a goods list whose
 * adapter can open a parcel-tracking screen. Money fields are in cents and are divided by 100.0
 * for display.
 */
package com.zennetro.chembeango.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.shop.ShopOrderDetailAdapter;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.dto.Address;
import com.zennetro.chembeango.dto.shop.ShopOrderBean;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.AddressUtil;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.StringUtil;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.widget.MoneyView;
import com.zennetro.chembeango.widget.MyListView;
import com.zennetro.chembeango.widget.ShopOrderProgressView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopOrderDetailActivity extends BaseActivity2 {

    private ShopOrderProgressView progressView;
    private TextView codeTv,remarkTv,deliveryAddrInfoTv,companyInfoTv,cancelTv,deliverPriceTv,paySucessTv;
    private MoneyView totalTv;
    private TextView groupPriceTv;
    /**
     * Order id from the intent, 0 if absent. It is sent to the server and passed to the adapter.
     */
    private int id;
    private ShopOrderBean bean;
    private List<ShopOrderBean.Goods> list = new ArrayList<>();
    private MyListView listView;
    private ShopOrderDetailAdapter adapter;
    /**
     * Image URL from the intent; the image view is made visible only when this is non-empty.
     */
    private String voucherImgForApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        // initData must run first, because initView reads voucherImgForApp and getData reads id.
        getData();
    }

    @Override
    protected void initData() {
        id = getIntent().getIntExtra("id",0);
        voucherImgForApp = getIntent().getStringExtra("voucherImgForApp");
    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_order_detail);
        setTitleText("订单详情");
        setSimpleFinish();
        progressView = (ShopOrderProgressView) findViewById(R.id.progressView);
        listView = (MyListView) findViewById(R.id.order_detail_orderLv);
        cancelTv = (TextView) findViewById(R.id.shop_detail_cancelTv);
        deliveryAddrInfoTv = (TextView) findViewById(R.id.order_detail_deliveryAddrInfoTv);
        companyInfoTv = (TextView) findViewById(R.id.order_detail_companyInfoTv);
        codeTv = (TextView) findViewById(R.id.order_detail_codeTv);
        remarkTv = (TextView) findViewById(R.id.order_detail_remarkTv);
        totalTv = (MoneyView) findViewById(R.id.order_detail_totalTv);
        deliverPriceTv = (TextView) findViewById(R.id.order_detail_deliverPriceTv);
        groupPriceTv = (TextView) findViewById(R.id.order_detail_groupPriceTv);
        paySucessTv = (TextView) findViewById(R.id.shop_order_paySucessTv);
        ImageView imageView = (ImageView) findViewById(R.id.image_forapp);
        if (!TextUtils.isEmpty(voucherImgForApp)) {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(this).load(voucherImgForApp).error(R.drawable.rc_image_error).into(imageView);
        }
    }

    private void getData() {
        Map<String,String> map = new HashMap<>();
        map.put("userId", Constant.UserId+"");
        map.put("language", getLanguage()+"");
        map.put("deviceType", "4");
        map.put("version", DataUtils.getInstance().getVersionCode());
        map.put("id", id+"");
        doPost2(Urls.OSOrderDetailInfo(), map, new HttpRequestInterface() {
            @Override
            public void requestSuccess(String s,int tag) {
                bean = JSON.parseObject(s, ShopOrderBean.class);
                setData();
            }

            @Override
            public void requestFailed(String s,int tag) {
                showToast(s);
            }
        });
    }

    private void setData() {
        ShopOrderBean.Order order = bean.getOrder();
        // limitStatus 20 shows the cancel text in place of the progress view.
        if(order.limitStatus==20){
            progressView.setVisibility(View.GONE);
            cancelTv.setVisibility(View.VISIBLE);
        }else{
            progressView.setVisibility(View.VISIBLE);
            cancelTv.setVisibility(View.GONE);
            // Status maps to progress steps as follows: 0 to 1, 10 to 2, 20 to 3, 30 to 4 and 50
            // to 5. Any other status leaves the view at its current step.
            int status = order.status;
            if(status==0){
                progressView.setState(1);
            }else if(status==10){
                progressView.setState(2);
                paySucessTv.setVisibility(View.VISIBLE);
            }else if(status==30){
                progressView.setState(4);
            }else if(status==50){
                progressView.setState(5);
            }else if(status==20){
                progressView.setState(3);
            }
        }

        // deliveryAddrInfo is a JSON string. Its province, city and district codes are turned into
        // names, followed by the detail address after two spaces.
        Address address = JSON.parseObject(order.deliveryAddrInfo,Address.class);
        if(address!=null){
            deliveryAddrInfoTv.setText(new AddressUtil(THIS).getAddressByCode(address.getProvince(),address.getCity(),address.getDistrict())+"  "+address.getDetailAddr());
        }

        codeTv.setText(order.orderCode);
        remarkTv.setText("订单备注："+order.remark);
        // Cents to yuan: a total of 12345 gives "123.45".
        totalTv.setMoneyText(order.total/100.0+"");
        deliverPriceTv.setText("（快递："+"¥"+ StringUtil.getDefaultNumberDigits(order.deliverPrice/100.0)+"）");

        JSONObject object = null;
        try{
            // groupPurchase is a JSON object keyed by order id. If it is missing or cannot be
            // parsed, object stays null.
            String json = bean.getGroupPurchase();
            object = new JSONObject(json);
        }catch (Exception e){}
        JSONObject object2 = getJSONObject(object,bean.getOrder().id+"");
        if(object2!=null) {
            // groupStatus 20 shows only the deposit due, and 30 shows the deposit paid and the
            // balance left. For example, frontMoney 5000 and leftMoney 15000 give 50.0 and 150.0
            // before formatting. Other values show nothing.
            if(bean.getOrder().groupStatus!=0){
                long frontMoney = getJSONLong(object2,"frontMoney");
                long leftMoney = getJSONLong(object2,"leftMoney");
                if(bean.getOrder().groupStatus==20){
                    groupPriceTv.setText("（待付定金："+"¥"+ StringUtil.getDefaultNumberDigits(frontMoney/100.0)+"）");
                    groupPriceTv.setVisibility(View.VISIBLE);
                }else if(bean.getOrder().groupStatus==30){
                    String s1 = "已付定金："+"¥"+ StringUtil.getDefaultNumberDigits(frontMoney/100.0)+"，";
                    String s2 = "剩余尾款："+"¥"+ StringUtil.getDefaultNumberDigits(leftMoney/100.0);
                    groupPriceTv.setText("（"+s1+s2+"）");
                    groupPriceTv.setVisibility(View.VISIBLE);
                }
            }
        }

        /*********************商家信息****************************/
        ShopOrderBean.Company company = bean.getCompany();
        if(company!=null){
            String name = "店铺名称："+company.name;
            String cityStr = "城市："+AddressUtil.getAddressProvinceCity(company.province,company.city,THIS);
            String phone = "联系电话："+company.fixedTelephone;
            companyInfoTv.setText(name+"      "+cityStr+"      "+phone);
        }

        // 拼接商品规格说明
        list = bean.getGoodsInfos();
        // Each item has its own try, so a bad specInfo leaves only that item's showSpec unset.
        try{
            for (int i=0;i<list.size();i++){
                try{
                StringBuilder builder = new StringBuilder();
                ShopOrderBean.Goods goods = list.get(i);
                String specInfo = goods.specInfo;
                // specInfo is a JSON array of name/value objects, joined as "name：value" pairs
                // with two spaces between. For example, colour red and size L give "colour：red
                // size：L".
                JSONArray array = new JSONArray(specInfo);
                for (int j=0;j<array.length();j++){
                    JSONObject object4 = array.getJSONObject(j);
                    builder.append(getJSONString(object4,"name")+"："+getJSONString(object4,"value"));
                    if(j<array.length()-1){
                        builder.append("  ");
                    }
                }
                goods.showSpec = builder.toString();
                }catch (Exception e){}
            }
        }catch (Exception e){}

        adapter = new ShopOrderDetailAdapter(list,THIS);
        adapter.setGroupStatus(bean.getOrder().groupStatus);
        adapter.setOrderStatus(bean.getOrder().status);
        adapter.setOrderId(id);
        listView.setAdapter(adapter);
        adapter.setShopOrderDetailAdapterI(new ShopOrderDetailAdapter.ShopOrderDetailAdapterI() {
            @Override
            public void seeKd(int kdiId) {
                // If no tracking record has this id, a toast is shown. Otherwise the record goes
                // to ShopKDListActivity as JSON in the "s" extra.
                ShopOrderBean.KD kd = getKD(kdiId);
                if(kd==null){
                    showToast("没有物流信息");
                }else{
                    Intent intent = new Intent(THIS,ShopKDListActivity.class);
                    intent.putExtra("s",JSON.toJSONString(kd));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Linear search of the order's tracking records by id; returns null when none match.
     */
    private ShopOrderBean.KD getKD(int kdId) {
        for (ShopOrderBean.KD kd : bean.getKd()) {
            if(kd.id==kdId){
                return kd;
            }
        }
        return null;
    }

    /**
     * Reloads the order from the server, after which setData builds a new adapter and replaces the
     * old list.
     */
    public void refresh() {
        getData();
    }
}
