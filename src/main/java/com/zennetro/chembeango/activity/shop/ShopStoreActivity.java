/*
 * Shows one store's home page: a banner slider and store name, a horizontal strip of hot goods,
 * catalog sections each holding a goods grid, and a row of coupons that can be claimed. onCreate
 * reads the store id and then sends three separate POST requests (coupons, home goods, store
 * info), and each callback fills only its own views. The home-goods response is kept whole in
 * allData. The first 15 catalogs are built from it at once, and later catalogs are built from the
 * same string 15 at a time when the scroll view reaches its bottom, with hasMore gating those
 * calls. Claiming a coupon reloads the coupon row and asks ActivityManager to refresh coupons
 * elsewhere.
 */
package com.zennetro.chembeango.activity.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.liuting.sliderlayout.SliderLayout;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.message.WebViewActivity;
import com.zennetro.chembeango.adapter.shop.ShopHomeProductAdapter;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.dto.PopListItem;
import com.zennetro.chembeango.dto.shop.ShopCouponBean;
import com.zennetro.chembeango.dto.shop.ShopHomeGoods;
import com.zennetro.chembeango.dto.shop.ShopHomeTabs;
import com.zennetro.chembeango.dto.shop.ShopStoreBean;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.ImageLoderUtil;
import com.zennetro.chembeango.util.JsonUtils;
import com.zennetro.chembeango.util.ScreenUtils;
import com.zennetro.chembeango.util.TimeUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.widget.MyGridView;
import com.zennetro.chembeango.widget.ShopSearchView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopStoreActivity extends BaseActivity2 implements View.OnClickListener{
    /**
     * Read from the "id" intent extra in initData, with 0 when the extra is absent. It is sent as
     * companyId or storeId in every request and passed on to the goods and type-list screens.
     */
    private int id;    //店铺id
    private LinearLayout coupon_mainLy;
    private LinearLayout couponLy;   //优惠券
    private View couponLine;
    /**
     * Replaced as a whole by each successful coupon response; each entry becomes one inflated view
     * in couponLy.
     */
    private List<ShopCouponBean> coupons; //优惠券列表
    /**
     * The raw home-goods response, kept so getNextDatas can build later pages of catalogs without
     * another request; an empty value makes paging a no-op.
     */
    private String allData; //所有数据

    private TextView allTv;
    private TextView typeTv;
    private TextView nameTv;     //店铺名称
    private ShopSearchView shopSearchView;
    private SliderLayout rollPagerSl;// 顶部滚动广告栏
    private RecyclerView starLy;
    /**
     * Shared backing list of typeProductsLyAdapter. Its size is also the index of the next catalog
     * to build, so entries must stay in the same order as the "catalogs" array.
     */
    private List<ShopHomeTabs> goodsTabs = new ArrayList<>();    // 展示分类商品
    private RecyclerView typeProductsLy;  // 分类商品列表
    private NestedScrollView myScollView;
    private CommonAdapter<ShopHomeTabs> typeProductsLyAdapter;
    private LoadMoreWrapper mLoadMoreWrapper;

    private CommonAdapter<ShopHomeGoods> hotAdapter;
    /**
     * Backing list of hotAdapter, rebuilt from hotList by addHots.
     */
    List<ShopHomeGoods> dataHots;
    SweetAlertDialog progressDialog;
    // 滑动兼容5.0
    private int titleHeight; // 轮播图的高度
    private int minTitleHeight;
    /**
     * Set only from the runnables posted after a page is built; while false, reaching the bottom
     * of the scroll view loads nothing.
     */
    private boolean hasMore;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first, because initView's click handlers and all three requests read
        // the store id.
        initData();
        initView();
        getCoupon();
        getStoreHomeGoods(); //首页商品信息
        getStoreInfo();  //店铺信息
    }

    @Override
    protected void initData() {
        id = getIntent().getIntExtra("id", 0);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_shop_store);
        // The dialog is created only once, so calling initView again reuses the same instance.
        if(progressDialog==null){
            progressDialog= new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        }
        progressDialog.setCancelable(false);
        allTv=findViewById(R.id.shop_store_allTv);
        typeTv=findViewById(R.id.shop_store_typeTv);
        shopSearchView = (ShopSearchView) findViewById(R.id.storeSearchView);
        rollPagerSl =  findViewById(R.id.rollPagerSl);
        nameTv = (TextView) findViewById(R.id.shop_store_nameTv);
        starLy = (RecyclerView) findViewById(R.id.shop_store_starLy);
        typeProductsLy = (RecyclerView) findViewById(R.id.shop_store_typeProductsLy);
        myScollView = (NestedScrollView) findViewById(R.id.myScollView);
        couponLy = (LinearLayout) findViewById(R.id.shop_store_couponLy);
        coupon_mainLy=findViewById(R.id.shop_store_coupon_mainLy);
        couponLine=findViewById(R.id.shop_store_couponLine);

        allTv.setOnClickListener(this);
        typeTv.setOnClickListener(this);
        coupon_mainLy.setVisibility(View.GONE);
        couponLine.setVisibility(View.GONE);

        // Until store info arrives, the slider shows one placeholder drawable with auto-play
        // stopped; getStoreInfo replaces the list when banners come back.
        rollPagerSl.setPictureIndex(0);
        rollPagerSl.stopAutoPlay();
        List<Object> list = new ArrayList<>();
        list.add(R.drawable.eeeeee);
        rollPagerSl.setList(list);

        setSearchView();
        // 兼容5.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above the search bar is pushed below the status bar by a top margin
            // equal to its height, and given a fully transparent background (alpha 0). The heights
            // set here are 300 dp and 50 dp converted to pixels.
            RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) shopSearchView.getLayoutParams();
            ps.setMargins(0, getStatusBarHeight(THIS), 0, 0);
            shopSearchView.setLayoutParams(ps);
            shopSearchView.setMaiBackgroundColor(Color.argb(0, 18, 176, 242));
            titleHeight = ScreenUtils.dp2px(this, 300);
            minTitleHeight = ScreenUtils.dp2px(this, 50);
        }

        // 分类商品
        typeProductsLy.setLayoutManager(new LinearLayoutManager(this));
        // Each catalog row gets a fresh ShopHomeProductAdapter over that catalog's goods, with the
        // store name hidden because every item belongs to this store.
        typeProductsLyAdapter = new CommonAdapter<ShopHomeTabs>(this, R.layout.view_store_product, goodsTabs) {
            @Override
            protected void convert(ViewHolder holder, final ShopHomeTabs shopHomeTabs, int position) {
                MyGridView myGridView = holder.getView(R.id.productsGv);
                holder.setText(R.id.productsNameTv, shopHomeTabs.getCatalogName());
                ShopHomeProductAdapter adapter = new ShopHomeProductAdapter(shopHomeTabs.getGoods(), THIS, 1);
                adapter.setShowStoreName(false);
                myGridView.setAdapter(adapter);
                myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(THIS, ShopGoodsDetailActivity.class);
                        // Here position is the grid cell index from onItemClick, not the row
                        // position of convert, so it picks the tapped goods item within this
                        // catalog.
                        intent.putExtra("id", shopHomeTabs.getGoods().get(position).getId());
                        startActivity(intent);
                    }
                });
            }
        };
        // Wrapping adds a footer row that uses myfoot_layout. Paging later clears it with
        // setLoadMoreView(0) once every catalog is shown, which is why notifyDataSetChanged is
        // called on the wrapper and not on the inner adapter.
        mLoadMoreWrapper = new LoadMoreWrapper(typeProductsLyAdapter);
        mLoadMoreWrapper.setLoadMoreView(R.layout.myfoot_layout);
        typeProductsLy.setAdapter(mLoadMoreWrapper);

        // 热销
        starLy.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        dataHots = new ArrayList<>();
        hotAdapter = new CommonAdapter<ShopHomeGoods>(this, R.layout.item_star_product, dataHots) {
            @Override
            protected void convert(ViewHolder holder, final ShopHomeGoods shopHomeGoods, int position) {
                final ImageView storeProductImage = holder.getView(R.id.item_star_productIv);
                String imgUrl = shopHomeGoods.getImgUrl(); //获取商品的图片
                ImageLoderUtil.displayImage(imgUrl, storeProductImage);
                holder.setText(R.id.item_star_productTv, shopHomeGoods.getGoodsName());
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(THIS, ShopGoodsDetailActivity.class);
                        intent.putExtra("id", shopHomeGoods.getId());
                        startActivity(intent);
                    }
                });
            }
        };
        starLy.setAdapter(hotAdapter);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // Two listener types are used because View.setOnScrollChangeListener exists only from
            // API 23. Below that, NestedScrollView's own listener is used, with the same bottom
            // test.
            myScollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Bottom test: the content height is at most the visible height plus the
                    // scroll offset. For example, content 3000 px, view 1800 px and scrollY 1200
                    // gives 3000 <= 3000, so the next page is requested if hasMore is set.
                    if (myScollView.getChildAt(0).getHeight() <=
                            myScollView.getHeight() + scrollY) {
                        if (hasMore){
                            getNextDatas();  // 滚动到底部
                        }
                    }
                }
            });
        }else{
            myScollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (myScollView.getChildAt(0).getHeight() <=
                            myScollView.getHeight() + scrollY) {
                        if (hasMore){
                            getNextDatas();  // 滚动到底部
                        }
                    }
                }
            });
        }

    }

    /**
     * Builds the next page of catalogs from the stored allData. It starts at index
     * goodsTabs.size() and stops when the list size reaches the next multiple of 15 or the array
     * ends. Example: 40 catalogs with 15 loaded adds indices 15 to 29 and stops at 30; the next
     * call adds 30 to 39 and ends the loop at 40, which is not a multiple of 15.
     */
    private void getNextDatas() {
        if (TextUtils.isEmpty(allData)) return;//无数据
        try {
            JSONObject mainJson = new JSONObject(allData);
            final JSONArray mainJsa = getJSONArray(mainJson, "catalogs");
            JSONObject priceJson=getJSONObject(mainJson,"price");
            JSONObject goodsJson=getJSONObject(mainJson,"goods");
            JSONObject imgsJson=getJSONObject(mainJson,"imgs");

            // The guard comes after the three lookups, so a missing "catalogs" array ends paging
            // without touching the lists.
            if (mainJsa == null || mainJsa.length() == 0) return;//无数据
            for (int i=goodsTabs.size();i<mainJsa.length();i++){
                ShopHomeTabs tabs = new ShopHomeTabs();
                JSONObject jsonObject = mainJsa.getJSONObject(i);
                int id = getJSONInt(jsonObject, "id");
                tabs.setId(id);
                tabs.setCatalogName(getJSONString(jsonObject, "catalogName"));
                // Goods are grouped in the "goods" object under the catalog id as a string key,
                // and image and price details are keyed by goods id in "imgs" and "price". A
                // catalog with no entry keeps no goods list.
                JSONArray jsonArray = getJSONArray(goodsJson, id + "");
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<ShopHomeGoods> goods = new ArrayList<>();
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                        ShopHomeGoods good = new ShopHomeGoods();
                        good.setId(getJSONInt(jsonObject1, "id"));
                        good.setGoodsName(getJSONString(jsonObject1, "goodsName"));
                        good.setCompanyId(getJSONInt(jsonObject1, "companyId"));
                        JSONObject jsonImage = getJSONObject(imgsJson, good.getId() + "");
                        if (jsonImage != null) good.setImgUrl(getJSONString(jsonImage, "imgUrl"));

                        JSONObject jObjectPrice = getJSONObject(priceJson, good.getId()+"");
                        // Price comes in as an integer and is divided by 100 as a float, then
                        // turned into a string; for example, 1999 becomes "19.99" and 500 becomes
                        // "5.0".
                        if (jObjectPrice != null)
                            good.setPrice(getJSONInt(jObjectPrice, "price") / 100.f + "");
                        goods.add(good);
                    }
                    tabs.setGoods(goods);
                }
                goodsTabs.add(tabs);

                // Using a modulo rather than the fixed 15 used in dealStoreHomeGoods lets each
                // call stop after at most 15 more catalogs, whatever was already loaded.
                if (goodsTabs.size()%15==0) break;
            }
            mLoadMoreWrapper.notifyDataSetChanged();
            // hasMore is updated in a posted runnable, so it changes only after the current
            // message finishes and after the list refresh has been issued. When the list has
            // caught up with the array, the footer view is removed and paging stops.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (goodsTabs.size()<mainJsa.length()){
                        hasMore=true;
                    }else {
                        mLoadMoreWrapper.setLoadMoreView(0);
                        hasMore=false;
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    // 顶部搜索栏
    private void setSearchView() {
        shopSearchView.setLeftImage(R.mipmap.back_left);
        shopSearchView.setEditLayoutBackground(R.drawable.shop_search_edit_bg2);
        // Removing the key listener makes the field read-only, so a tap only opens
        // ShopStoreGoodsActivity for this store instead of typing. The single-space hint hides any
        // default hint text.
        shopSearchView.getEditText().setKeyListener(null);  // 设置不可编辑
        shopSearchView.getEditText().setHint(" "); // 搜索提示文字 --- 写个空格
        shopSearchView.setRightVisiable(View.INVISIBLE);
        shopSearchView.setMainBackgroundResource(R.color.transparent);
        shopSearchView.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(THIS,ShopStoreGoodsActivity.class);
                intent.putExtra("id",id);
                startActivity(intent);
            }
        });
        shopSearchView.setShopSearchViewI(new ShopSearchView.ShopSearchViewI() {
            @Override
            public void rightClick() {
            }

            @Override
            public void rightClick2() {

            }

            // The left image closes this screen after hiding the keyboard; the other callbacks do
            // nothing because search happens in ShopStoreGoodsActivity.
            @Override
            public void leftClick() {
                hideKeyBoard(THIS);
                finish();
            }

            @Override
            public void search(String words) {

            }

            @Override
            public void clickToSearch(String words) {

            }

            @Override
            public void delete() {
            }
        });
    }

    // 获取店铺信息
    private void getStoreInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", Constant.UserId + "");
        params.put("companyId", id + "");
        params.put("language", getLanguage() + "");
        params.put("deviceType", "4");
        params.put("version", DataUtils.getInstance().getVersionCode());
        doPost2(Urls.OSStoreInfo(), params, new HttpRequestInterface() {

            @Override
            public void requestSuccess(String successJson, int id) {
                // Sets the store name and then replaces the placeholder slider image with banner
                // URLs. If there are no banners, the placeholder stays and no click listener is
                // set.
                ShopStoreBean shopStoreBean = JsonUtils.parseObject(successJson, ShopStoreBean.class);
                nameTv.setText(shopStoreBean.getName());

                final List<ShopStoreBean.ShopStoreBanner> banners = shopStoreBean.getBanners();
                if(banners == null || banners.size() == 0) return;
                List<Object> lists = new ArrayList<>();
                for (int i = 0; i < banners.size(); i++) {
                    lists.add(banners.get(i).bannerUrl);
                }
                rollPagerSl.setList(lists);
                // The click handler reads the final banners list captured from this response, so a
                // slider position maps to the banner at the same index, whose url opens in
                // WebViewActivity.
                rollPagerSl.setListener(new SliderLayout.IOnClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(THIS, WebViewActivity.class);
                        intent.putExtra("url", banners.get(position).url);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void requestFailed(String errorJson, int id) {
                showToast(errorJson);
            }
        });
    }

    //获取商城首页商品
    private void getStoreHomeGoods() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", Constant.UserId + "");
        params.put("companyId", id + "");
        params.put("language", getLanguage() + "");
        params.put("deviceType", "4");
        params.put("version", DataUtils.getInstance().getVersionCode());
        // The dialog is shown before the request, and a 15-second timer on the main thread
        // dismisses it no matter what, so it cannot stay up forever if no callback closes it.
        // Dismissing an already closed dialog again is harmless.
        if (progressDialog!=null) progressDialog.show();
        Observable.timer(15, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (progressDialog!=null) progressDialog.dismiss();
                    }
                });
        doPost2(Urls.OSStoreHomepageGoods(), params, new HttpRequestInterface() {
            @SuppressLint("CheckResult")
            @Override public void requestSuccess(String successJson, int id) {
                // On success, dealStoreHomeGoods dismisses the dialog itself, so the return skips
                // the dismiss below. That dismiss runs only when parsing throws a JSONException.
                try {
                    dealStoreHomeGoods(successJson); // 数据

                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (progressDialog!=null) progressDialog.dismiss();
            }

            @Override
            public void requestFailed(String errorJson, int id) {
                showToast(errorJson);
                if (progressDialog!=null) progressDialog.dismiss();
            }
        });
    }
    // 处理商城首页商品数据
    private void dealStoreHomeGoods(final String json) throws JSONException {
        allData=json;  //所有数据
        // The start and end times are logged under the "aaa" tag to measure how long parsing
        // takes.
        String s = System.currentTimeMillis() + "";
        Log.d("aaa", s);
        JSONObject jobject = new JSONObject(json);
        final JSONObject imgsJson=getJSONObject(jobject,"imgs");
        JSONArray hotJsa = getJSONArray(jobject,"hot");
        // The hot goods are mapped directly onto ShopHomeGoods by fastjson; only their image URL
        // is filled in afterwards by addHots from the "imgs" map.
        hotList= hotJsa == null ? new ArrayList<ShopHomeGoods>() : JSON.parseArray(hotJsa.toString(), ShopHomeGoods.class);
        addHots(imgsJson);
        final JSONArray jsonArray = getJSONArray(jobject, "catalogs");
        JSONObject priceJson=getJSONObject(jobject,"price");
        JSONObject goodsJson=getJSONObject(jobject,"goods");
        if(jsonArray==null||jsonArray.length()==0) return;
        for (int i = 0; i < jsonArray.length(); i++) {
            ShopHomeTabs tabs = new ShopHomeTabs();
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            int id = getJSONInt(jsonObject, "id");
            tabs.setId(id);
            tabs.setCatalogName(getJSONString(jsonObject, "catalogName"));
            JSONArray jsonArray2 = getJSONArray(goodsJson, id+"");
            if (jsonArray2 != null && jsonArray2.length() > 0) {
                List<ShopHomeGoods> goods = new ArrayList<>();
                for (int j = 0; j < jsonArray2.length(); j++) {
                    JSONObject jsonObject1 = jsonArray2.getJSONObject(j);
                    ShopHomeGoods good = new ShopHomeGoods();
                    good.setId(getJSONInt(jsonObject1, "id"));
                    good.setGoodsName(getJSONString(jsonObject1, "goodsName"));
                    good.setCompanyId(getJSONInt(jsonObject1, "companyId"));
                    JSONObject jsonImage  = getJSONObject(imgsJson, good.getId()+"");
                    if (jsonImage != null) good.setImgUrl(getJSONString(jsonImage, "imgUrl"));
                    JSONObject jPrice = getJSONObject(priceJson, good.getId()+"");
                    if (jPrice != null)
                        good.setPrice(getJSONInt(jPrice, "price") / 100.f + "");
                    goods.add(good);
                }
                tabs.setGoods(goods);
            }
            goodsTabs.add(tabs);

            // The first page stops at exactly 15 catalogs. getNextDatas then continues from index
            // 15 in steps that end on multiples of 15.
            if (goodsTabs.size()==15) break;
        }
        //每次最多加载15个分类
        mLoadMoreWrapper.notifyDataSetChanged();
        // This works like the runnable in getNextDatas: after a 3 ms delay, hasMore is true only
        // when more catalogs remain than were built, and otherwise the load-more footer is
        // removed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (goodsTabs.size()<jsonArray.length()){
                    hasMore=true;
                }else {
                    mLoadMoreWrapper.setLoadMoreView(0);
                    hasMore=false;
                }
            }
        },3);

        String e = System.currentTimeMillis() + "";
        Log.d("aaa", e);
        if (progressDialog!=null) progressDialog.dismiss();
    }

    /**
     * Hot goods as parsed from the response, also sent whole to ShopStoreTypeListActivity;
     * dataHots is the copy the strip displays.
     */
    private List<ShopHomeGoods> hotList=new ArrayList<>();  //热门商品
    /**
     * Rebuilds dataHots from hotList, setting each item's image URL from the "imgs" object keyed
     * by goods id. An empty hotList returns early, so the strip keeps whatever it showed before.
     * The same ShopHomeGoods objects are shared by both lists.
     */
    private void addHots(JSONObject json) {
        if(hotList==null||hotList.size()==0) return;
        dataHots.clear();
        for(ShopHomeGoods goods:hotList){
            JSONObject jsonObject = getJSONObject(json, goods.getId() + "");
            if (jsonObject != null) goods.setImgUrl(getJSONString(jsonObject, "imgUrl"));
            dataHots.add(goods);
        }
        hotAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.shop_store_allTv:
                Intent intent=new Intent(THIS,ShopStoreGoodsActivity.class);
                intent.putExtra("id",id);
                startActivity(intent);
                break;
            // The type list is built only from catalogs loaded so far, which may be fewer than the
            // response holds while more pages remain. It is passed as a JSON string together with
            // the hot goods and the store id.
            case R.id.shop_store_typeTv:
                List<PopListItem> pops=new ArrayList<>();
                for(ShopHomeTabs tabs:goodsTabs){
                    pops.add(new PopListItem(""+tabs.getId(),tabs.getCatalogName(),tabs.getImgUrl()));
                }

                Intent intent1=new Intent(THIS,ShopStoreTypeListActivity.class);
                intent1.putExtra("list", JSON.toJSONString(pops));
                intent1.putExtra("host", JSON.toJSONString(hotList));
                intent1.putExtra("id",id);
                startActivity(intent1);
                break;
        }
    }

    //优惠券-----------------------------
    // 获取优惠券
    private void getCoupon() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", Constant.UserId + "");
        params.put("storeId", id+"");
        params.put("language", getLanguage() + "");
        params.put("deviceType", "4");
        params.put("version", DataUtils.getInstance().getVersionCode());
        doPost2(Urls.OSGetStoreCoupon(), params, new HttpRequestInterface() {
            @Override
            public void requestSuccess(String successJson, int id) {
                coupons=JSON.parseArray(successJson,ShopCouponBean.class);
                if(coupons==null||coupons.size()<=0) return;
                coupon_mainLy.setVisibility(View.VISIBLE);
                couponLine.setVisibility(View.VISIBLE);
                couponLy.removeAllViews();
                for(ShopCouponBean bean:coupons){
                    setCoupon(bean);
                }
            }

            @Override
            public void requestFailed(String errorJson, int id) {
                showToast(errorJson);
            }
        });
    }

    /**
     * Inflates one coupon card, appends it to couponLy with an 18 dp right margin, and fills in
     * the end date, discount, threshold, type label and claim state. Amounts come in hundredths
     * and are shown divided by 100.
     */
    private void setCoupon(final ShopCouponBean bean) {
        View view=inflate(R.layout.item_shop_store_coupon);
        couponLy.addView(view);
        LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0,0, ScreenUtils.dp2px(THIS,18),0);
        view.setLayoutParams(layoutParams);

        FrameLayout couponFl=view.findViewById(R.id.store_coupon_mainFl);
        TextView priceTv=view.findViewById(R.id.store_coupon_priceTv);
        TextView rruducePriceTv=view.findViewById(R.id.store_coupon_reducePriceTv);
        TextView fullPriceTv=view.findViewById(R.id.store_coupon_fullPriceTv);
        TextView typeTv=view.findViewById(R.id.store_coupon_typeTv);
        TextView commitTv=view.findViewById(R.id.store_coupon_commitBt);
        TextView endTimeTv=view.findViewById(R.id.store_coupon_endTimeTv);
        endTimeTv.setText("截止时日期："+ TimeUtils.change1(bean.getEnd_date()));
        // The second division is integer division when getRule_b is an integer type, so equality
        // means the amount is whole and is shown without decimals. For example, 500 gives 5.0 == 5
        // and shows "5", while 550 gives 5.5 against 5 and shows "5.5".
        double doublePrice=bean.getRule_b()/100.0;
        if(doublePrice==bean.getRule_b()/100){
            priceTv.setText(""+(int)(doublePrice));
            rruducePriceTv.setText("减"+(int)(doublePrice)+"元");
        }else {
            priceTv.setText(""+doublePrice);
            rruducePriceTv.setText("减"+doublePrice+"元");
        }

        double doubleFullPrice=bean.getRule_a()/100.0;
        if(doubleFullPrice==bean.getRule_a()/100){
            fullPriceTv.setText("满"+(int)(doubleFullPrice)+"元");
        }else {
            fullPriceTv.setText("满"+doubleFullPrice+"元");
        }
        // goods_type 1 is labelled as a store coupon and 2 as a goods coupon; any other value
        // leaves the label text from the layout.
        if(bean.getGoods_type()==1){
            typeTv.setText("[店铺券]");
        }else if(bean.getGoods_type()==2){
            typeTv.setText("[商品券]");
        }
        // An isreceive value of 1 means the coupon is already claimed. Such a card gets no click
        // listener, a gray background and gray text. Unclaimed cards get a color that depends on
        // goods_type, and a tap on them calls receiveCoupon.
        if(bean.getIsreceive()==1){
            commitTv.setText("已领取");
        }else {
            commitTv.setText("立即领取");
            commitTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    receiveCoupon(bean);
                }
            });
        }
        if(bean.getIsreceive()==1){
            couponFl.setBackgroundResource(R.mipmap.store_coupon_gray2);
            commitTv.setTextColor(getResources().getColor(R.color.nine));
        }else {
            if(bean.getGoods_type()==1){
                couponFl.setBackgroundResource(R.mipmap.store_coupon_blue2);
                commitTv.setTextColor(getResources().getColor(R.color.themeColor));
            }else if(bean.getGoods_type()==2){
                couponFl.setBackgroundResource(R.mipmap.store_coupon_orange2);
                commitTv.setTextColor(getResources().getColor(R.color.orange));
            }
        }
    }
    //供外部调用
    public void refreshCoupons(){
        getCoupon();
    }

    private void addTypeProduces() {


    }

    /**
     * Claims one coupon by its id. On success it reloads this screen's coupons, so the card
     * redraws as claimed, and then asks ActivityManager to refresh coupons. On failure it only
     * shows the error text, and the card stays claimable.
     */
    private void receiveCoupon(final ShopCouponBean bean){
        Map<String, String> params = new HashMap<>();
        params.put("userId", Constant.UserId + "");
        params.put("language", getLanguage() + "");
        params.put("deviceType", "4");
        params.put("version", DataUtils.getInstance().getVersionCode());
        params.put("couponId",bean.getId()+"");
        doPost2(Urls.OSReceiveCoupon(), params, new HttpRequestInterface() {
            @Override
            public void requestSuccess(String successJson, int id) {
                getCoupon();
                ActivityManager.getInstance().refreshCoupons();
            }

            @Override
            public void requestFailed(String errorJson, int id) {
                showToast(errorJson);
            }
        });
    }

}
