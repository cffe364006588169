/*
 * Builds the shop home screen from three server requests: a banner slider of adverts, a row of
 * star products, and one product grid per catalog. The catalog reply drives the most work. It
 * fills the product sections, then asks whether the New Year entry should show, and only after
 * that reply is the tab grid built. Tapping a tab either opens a separate activity or scrolls to
 * the matching section, which is found through a shared map from tab offset to section view.
 * Pull-to-refresh repeats the three requests through a Handler and closes the refresh header on a
 * timer.
 */
package com.zennetro.chembeango.fragment.shop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.liuting.sliderlayout.SliderLayout;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.message.WebViewActivity;
import com.zennetro.chembeango.activity.shop.ShopCouponActivity;
import com.zennetro.chembeango.activity.shop.ShopGoodsDetailActivity;
import com.zennetro.chembeango.activity.shop.ShopGoodsTypeActivity;
import com.zennetro.chembeango.activity.shop.ShopGroupHomeActivity;
import com.zennetro.chembeango.activity.shop.ShopNewYearActivity;
import com.zennetro.chembeango.activity.shop.ShopSearchHistoryActivity;
import com.zennetro.chembeango.adapter.shop.ShopHomeModeAdapter;
import com.zennetro.chembeango.adapter.shop.ShopHomeProductAdapter;
import com.zennetro.chembeango.dto.RollPagerBean;
import com.zennetro.chembeango.dto.shop.ShopHomeGoods;
import com.zennetro.chembeango.dto.shop.ShopHomeTabs;
import com.zennetro.chembeango.fragment.BaseFragment;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.ImageLoderUtil;
import com.zennetro.chembeango.util.JsonUtils;
import com.zennetro.chembeango.util.StringUtil;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.widget.MyGridView;
import com.zennetro.chembeango.widget.ShopSearchView;
import com.zennetro.chembeango.widget.ptr.MyPtrLayout;
import com.zennetro.chembeango.widget.ptr.MyPtrScollView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城首页
 */
public class ShopHomeFragment extends BaseFragment {

    private ShopSearchView shopSearchView;
    private LinearLayout modeLy;
    private LinearLayout starLy;
    private LinearLayout typeProductsLy;
    private TextView starTv;
    private SliderLayout rollPagerSl;

    /**
     * Replaced on every advert reply; the slider click handler reads it by position, so its order
     * must match the image list handed to the slider.
     */
    private List<RollPagerBean> advertiList = new ArrayList<>();

    private MyGridView tabsGv;
    private ShopHomeModeAdapter modeAdapter;
    /**
     * Keys are section positions used by the tab grid: -1 for the star header, and a catalog's
     * index in goodsTabs for that catalog's product section. Catalogs without goods get no key, so
     * tapping their tab does not scroll. Keys are overwritten on each rebuild.
     */
    private Map<Integer,View> map = new HashMap<>();
    private MyPtrLayout mPtrFrame;
    private MyPtrScollView myScollView;

    private List<ShopHomeGoods> starGoodsList = new ArrayList<>();
    /**
     * Catalogs in reply order. dealGoodsTabs fills each one's goods list, and addTypeProduces may
     * insert a banner item at index 0.
     */
    private List<ShopHomeTabs> goodsTabs = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept in contentView, so the layout is built and the data requested
        // only on the first call; later calls return the same view without new requests.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_shop_home, null, true);
            initData();
            initView();

            // The three requests are independent and may answer in any order, since each callback
            // only touches its own section; the tab grid waits for the catalog reply.
            getAdverts();
            getGoodsStar();
            getGoodsTabs();
        }
        return contentView;
    }

    private void initData() {
    }

    private void initView() {

        shopSearchView = (ShopSearchView) findViewById(R.id.shopSearchView);
        modeLy = (LinearLayout) findViewById(R.id.shop_home_modeLy);
        starLy = (LinearLayout) findViewById(R.id.shop_home_starLy);
        typeProductsLy = (LinearLayout) findViewById(R.id.shop_home_typeProductsLy);
        starTv = (TextView) findViewById(R.id.shop_home_starTv);
        rollPagerSl = (SliderLayout) findViewById(R.id.rollPagerSl);
        tabsGv = (MyGridView) findViewById(R.id.shop_home_tabsGv);

        // A single local placeholder image is shown with autoplay off until the advert reply
        // replaces the list.
        rollPagerSl.setPictureIndex(0);
        rollPagerSl.stopAutoPlay();
        List<Object> imgList=new ArrayList<>();
        imgList.add(R.drawable.eeeeee);
        rollPagerSl.setList(imgList);

        myScollView = contentView.findViewById(R.id.myScollView);
        myScollView.setHasViewPager();
        mPtrFrame = contentView.findViewById(R.id.fragment2_ptrFl);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the scroll view reports it is pullable and its
                // content is at the top; otherwise the gesture is left to normal scrolling.
                if (myScollView.isPull()) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, myScollView, header);
                } else {
                    return false;
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // mHandler handles message 2 one second later and reissues the requests; the
                // header is closed later by message 3, not by the replies.
                mHandler.sendEmptyMessageDelayed(2, 1000);
            }
        });

        setSearchView();
    }

    @Override
    public void onDestroy() {
        // Stops the slider's automatic paging before the fragment is torn down.
        rollPagerSl.stopAutoPlay();
        super.onDestroy();
    }

    private void setSearchView() {
        shopSearchView.setLeftImage(R.mipmap.back_left);
        shopSearchView.setRightImage(R.mipmap.shop_menu);
        shopSearchView.setEditLayoutBackground(R.drawable.shop_search_edit_bg1);
        // With no key listener the field cannot be typed into, so it works only as a button that
        // opens the search history screen.
        shopSearchView.getEditText().setKeyListener(null);
        shopSearchView.getEditText().setHint("搜索");
        shopSearchView.setRightImage2(R.mipmap.shop_home_coupon);
        shopSearchView.setMainBackgroundResource(R.color.themeColor);

        shopSearchView.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ShopSearchHistoryActivity.class);
            }
        });
        shopSearchView.setShopSearchViewI(new ShopSearchView.ShopSearchViewI() {
            @Override
            public void leftClick() {
                // The back arrow hides the keyboard and then finishes the hosting activity,
                // leaving the whole shop.
                hideKeyBoard(getActivity());
                getActivity().finish();
            }

            @Override
            public void rightClick() {
                startActivity(ShopGoodsTypeActivity.class);
            }

            // delete, search and clickToSearch do nothing here because the field is not editable.
            @Override
            public void delete() {
            }

            @Override
            public void search(String txt) {
            }

            @Override
            public void rightClick2() {
                startActivity(ShopCouponActivity.class);
            }

            @Override
            public void clickToSearch(String txt) {
            }
        });


    }

    /**
     * Builds the tab grid list: a fixed star-products entry, then every server catalog in order,
     * then group buying, then New Year stock when isDisplay is true. Because the star entry sits
     * at position 0, a catalog's grid position is its goodsTabs index plus one. For example, with
     * catalogs A and B the grid is star, A, B, group, and tapping B at position 2 looks up map key
     * 1.
     */
    private void addMode(boolean isDisplay) {
        // A new list and adapter are made on each call, so the grid reflects the latest goodsTabs.
        mGoodsTabs = new ArrayList<>();
        ShopHomeTabs tabsBean1 = new ShopHomeTabs();
        tabsBean1.setImgUrl("");
        tabsBean1.setCatalogName("明星产品");
        mGoodsTabs.add(tabsBean1);
        mGoodsTabs.addAll(goodsTabs);
        ShopHomeTabs tabsBean2 = new ShopHomeTabs();
        tabsBean2.setImgUrl("");
        tabsBean2.setCatalogName("团购");
        mGoodsTabs.add(tabsBean2);
        if (isDisplay) {
            ShopHomeTabs tabs = new ShopHomeTabs();
            tabs.setImgUrl("");
            tabs.setCatalogName("新年囤货");
            mGoodsTabs.add(tabs);
        }

        modeAdapter = new ShopHomeModeAdapter(mGoodsTabs,getActivity());
        tabsGv.setAdapter(modeAdapter);
        tabsGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = mGoodsTabs.get(position).getCatalogName();
                // Tabs are told apart by display name, so any entry with one of these names opens
                // the matching activity instead of scrolling.
                if (name.equals("团购")){
                    startActivity(ShopGroupHomeActivity.class);
                }else if (name.equals("新年囤货")){
                    startActivity(ShopNewYearActivity.class);
                }else {
                    // Position minus one turns the grid position into a map key: 0 gives -1, the
                    // star header, and k gives catalog index k-1. A null result means that catalog
                    // had no goods and no section, so nothing happens.
                    View productsView = map.get(position - 1);
                    if (productsView != null) {
                        int[] itemLocation = new int[2];
                        productsView.getLocationOnScreen(itemLocation);
                        int[] scrollLocation = new int[2];
                        myScollView.getLocationOnScreen(scrollLocation);
                        // Converts the section's screen position into an offset inside the scroll
                        // content. For example, a section at screen y 900, with the scroll view
                        // top at 200 and already scrolled by 300, gives 900-200+300 = 1000.
                        // Negative results are clamped to 0.
                        int p = itemLocation[1] - scrollLocation[1] + myScollView.getScrollY();
                        if (p < 0){
                            p = 0;
                        }
                        myScollView.smoothScrollTo(0, p);
                    }
                }
            }
        });
    }

    /**
     * Asks the server whether to show the New Year entry. The reply text goes through
     * Boolean.valueOf, so only a case-insensitive "true" gives true. A failed request still builds
     * the grid, without that entry, so the tabs appear in both outcomes.
     */
    private void getNewYearMode() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", Constant.UserId + "");
        params.put("language", getLanguage()+"");
        params.put("deviceType", "4");
        params.put("version", DataUtils.getInstance().getVersionCode());
        doPost2(Urls.OSshowNewYearActivity(), params, new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int requestId) {
                boolean isDisplay = Boolean.valueOf(result);
                addMode(isDisplay);
            }

            @Override
            public void requestFailed(String result, int requestId) {
                addMode(false);
            }
        });
    }

    /**
     * Rebuilds the star row from starGoodsList, removing earlier item views first so a refresh
     * does not duplicate them.
     */
    private void addStarProduct() {
        starLy.removeAllViews();
        for (final ShopHomeGoods bean : starGoodsList) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_star_product,null);
            starLy.addView(itemView);
            ImageView iconIv = itemView.findViewById(R.id.item_star_productIv);
            TextView nameTv = itemView.findViewById(R.id.item_star_productTv);
            TextView selfTv = itemView.findViewById(R.id.item_star_selfSupportTv);
            ImageLoderUtil.displayImage(bean.getImgUrl(), iconIv);
            nameTv.setText(bean.getGoodsName());
            // The self-support label shows only when selfSupport is exactly 1.
            if (bean.getSelfSupport()==1){
                selfTv.setVisibility(View.VISIBLE);
            }else {
                selfTv.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ShopGoodsDetailActivity.class);
                    intent.putExtra("id", bean.getId());
                    startActivity(intent);
                }
            });
        }
        // Registers the star header under key -1, the key the first tab maps to in addMode.
        map.put(-1,starTv);
    }


    /**
     * Adds one section per catalog that has goods, in goodsTabs order, and records each section
     * under its goodsTabs index in map.
     */
    private void addTypeProduces() {
        typeProductsLy.removeAllViews();
        for (int i = 0; i < goodsTabs.size(); i++) {
            // Catalogs that dealGoodsTabs left without goods, because they had no entry or no
            // items, are skipped, so their indices get no section and no map key.
            if (goodsTabs.get(i).getGoods()==null || goodsTabs.get(i).getGoods().size() == 0){
                continue;
            }
            final int index = i;
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.view_products, null);
            typeProductsLy.addView(itemView);
            TextView nameTv = itemView.findViewById(R.id.productsNameTv);
            MyGridView productsGv = itemView.findViewById(R.id.productsGv);
            String name = goodsTabs.get(i).getCatalogName();
            nameTv.setText(name);
            // These four catalog names get a coloured title and a local banner image at position
            // 0; the adapter is given mode 0 for them and mode 1 for all other catalogs.
            final boolean hasBanner = name.equals("实验耗材") || name.equals("化学试剂")
                    || name.equals("安全防护") || name.equals("常规仪器");
            if (name.equals("实验耗材")) {
                nameTv.setBackgroundColor(Color.parseColor("#ff9d6c"));
                // The insert changes the list held in goodsTabs itself. It happens once per list
                // because dealGoodsTabs builds fresh lists before each call here.
                goodsTabs.get(i).getGoods().add(0, new ShopHomeGoods(R.mipmap.syhc_goods));
            }else if (name.equals("化学试剂")) {
                nameTv.setBackgroundColor(Color.parseColor("#b3d36e"));
                goodsTabs.get(i).getGoods().add(0, new ShopHomeGoods(R.mipmap.hxsj_goods));
            } else if (name.equals("安全防护")) {
                nameTv.setBackgroundColor(Color.parseColor("#83ddff"));
                goodsTabs.get(i).getGoods().add(0, new ShopHomeGoods(R.mipmap.aqfh_goods));
            } else if (name.equals("常规仪器")) {
                nameTv.setBackgroundColor(Color.parseColor("#b793fd"));
                goodsTabs.get(i).getGoods().add(0, new ShopHomeGoods(R.mipmap.cgyq_goods));
            }
            ShopHomeProductAdapter productAdapter = new ShopHomeProductAdapter(goodsTabs.get(i).getGoods(), getActivity(), hasBanner ? 0 : 1);
            productAdapter.setShowStoreName(true);
            productsGv.setAdapter(productAdapter);
            productsGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Taps on the inserted banner item at position 0 are ignored. Other positions
                    // read the same list the adapter shows, so the indices match.
                    if (position==0 && hasBanner){
                        return;
                    }
                    Intent intent = new Intent(getActivity(), ShopGoodsDetailActivity.class);
                    intent.putExtra("id", goodsTabs.get(index).getGoods().get(position).getId());
                    startActivity(intent);
                }
            });
            // Keyed by catalog index, not section count, so skipped catalogs leave gaps in the
            // keys.
            map.put((i), itemView);
        }
    }

    /**
     * Fetches the banner adverts and replaces the slider images with their imgUrl values in reply
     * order. A tap opens a web view only when that advert's url is not empty; a failure shows the
     * server's message as a toast.
     */
    private void getAdverts() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", Constant.UserId + "");
        params.put("language", getLanguage()+"");
        params.put("deviceType", "4");
        params.put("version", DataUtils.getInstance().getVersionCode());
        doPost2(Urls.OSAdverts(), params, new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int requestId) {
                advertiList = JsonUtils.parseArray(result, RollPagerBean.class);
                List<Object> imgList=new ArrayList<>();
                for (RollPagerBean bean : advertiList) {
                    imgList.add(bean.getImgUrl());
                }
                rollPagerSl.setList(imgList);
                rollPagerSl.setListener(new SliderLayout.IOnClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (!TextUtils.isEmpty(advertiList.get(position).getUrl())) {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("url", advertiList.get(position).getUrl());
                            startActivity(intent);
                        }
                    }
                });
            }

            @Override
            public void requestFailed(String result, int requestId) {
                showToast(result);
            }
        });
    }

    /**
     * Fetches the star products. A JSON error while handling the reply is only logged, and the row
     * keeps what it showed before.
     */
    private void getGoodsStar() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", Constant.UserId + "");
        params.put("language", getLanguage()+"");
        params.put("deviceType", "4");
        params.put("version", DataUtils.getInstance().getVersionCode());
        doPost2(Urls.OSGoodsStar(), params, new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int requestId) {
                try {
                    dealStarData(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailed(String result, int requestId) {
                showToast(result);
            }
        });
    }

    /**
     * Fetches the catalogs and their goods; a JSON error is only logged, leaving the sections and
     * the tab grid unchanged.
     */
    private void getGoodsTabs() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", Constant.UserId + "");
        params.put("language", getLanguage()+"");
        params.put("deviceType", "4");
        params.put("version", DataUtils.getInstance().getVersionCode());
        doPost2(Urls.OSHomepageGoods(), params, new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int requestId) {
                try {
                    dealGoodsTabs(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailed(String result, int requestId) {
                showToast(result);
            }
        });
    }

    /**
     * Expects goodsList as an array and goodsExtendedInfo holding imgs keyed by goods id and
     * storeInfos keyed by company id. Each goods gets its image URL and selfSupport from those
     * maps when an entry exists, and then the row is rebuilt.
     */
    private void dealStarData(String result) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        String goodsList = jsonObject.get("goodsList").toString();
        starGoodsList = JSON.parseArray(goodsList, ShopHomeGoods.class);
        // org.json's getJSONObject throws when the key is missing, so the whole reply is dropped
        // by the caller's catch.
        JSONObject extendedInfoJson = jsonObject.getJSONObject("goodsExtendedInfo");
        JSONObject imgsJsons = getJSONObject(extendedInfoJson, "imgs");
        JSONObject storeInfosJsons = getJSONObject(extendedInfoJson, "storeInfos");
        for (ShopHomeGoods goodsBean : starGoodsList) {
            JSONObject imgsJson = getJSONObject(imgsJsons, goodsBean.getId() + "");
            if (imgsJson != null) {
                goodsBean.setImgUrl(getJSONString(imgsJson, "imgUrl"));
            }
            JSONObject storeInfosJson = getJSONObject(storeInfosJsons, goodsBean.getCompanyId() + "");
            if (storeInfosJson != null) {
                goodsBean.setSelfSupport(getJSONInt(storeInfosJson, "selfSupport"));
            }
        }
        addStarProduct();
    }

    /**
     * Expects catalogs as an array and goods as an object keyed by catalog id. Each entry holds
     * items plus a map in which imgs and price are keyed by goods id, and company and storeInfos
     * by company id. Catalogs with no entry or no items get no new goods list.
     */
    private void dealGoodsTabs(String result) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        String catalogs = jsonObject.get("catalogs").toString();
        goodsTabs = JsonUtils.parseArray(catalogs, ShopHomeTabs.class);
        JSONObject goodsJson = jsonObject.getJSONObject("goods");
        for (ShopHomeTabs goodsTabsBean : goodsTabs) {
            JSONObject itemJsons = getJSONObject(goodsJson, goodsTabsBean.getId() + "");
            if (itemJsons==null){
                continue;
            }
            JSONArray items = getJSONArray(itemJsons, "items");
            if (items==null || items.length()==0){
                continue;
            }
            JSONObject itemMaps = getJSONObject(itemJsons, "map");
            JSONObject imgsJsons = getJSONObject(itemMaps, "imgs");
            JSONObject priceJsons = getJSONObject(itemMaps, "price");
            JSONObject companyJsons = getJSONObject(itemMaps, "company");
            JSONObject storeInfosJsons = getJSONObject(itemMaps, "storeInfos");
            List<ShopHomeGoods> tabGoods = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                ShopHomeGoods tabGoodsBean = new ShopHomeGoods();
                int id = getJSONInt(item, "id");
                tabGoodsBean.setId(id);
                tabGoodsBean.setGoodsName(getJSONString(item, "goodsName"));
                tabGoodsBean.setCompanyId(getJSONInt(item, "companyId"));
                JSONObject imgsJson = getJSONObject(imgsJsons, id + "");
                if (imgsJson != null) {
                    tabGoodsBean.setImgUrl(getJSONString(imgsJson, "imgUrl"));
                }
                JSONObject priceJson = getJSONObject(priceJsons, id + "");
                if (priceJson != null) {
                    // The price is read as an integer in hundredths, so 1250 becomes 12.5 before
                    // formatting.
                    tabGoodsBean.setPrice(StringUtil.getDefaultNumberDigits((double) getJSONInt(priceJson, "price") / 100.0));
                }
                JSONObject companyJson = getJSONObject(companyJsons, tabGoodsBean.getCompanyId() + "");
                if (companyJson != null) {
                    tabGoodsBean.setStoreName(getJSONString(companyJson, "name"));
                }
                JSONObject storeInfosJson = getJSONObject(storeInfosJsons, tabGoodsBean.getCompanyId() + "");
                if (storeInfosJson != null) {
                    tabGoodsBean.setSelfSupport(getJSONInt(storeInfosJson, "selfSupport"));
                }
                tabGoods.add(tabGoodsBean);
            }
            goodsTabsBean.setGoods(tabGoods);
        }
        // The New Year request is asynchronous, so the product sections appear first and the tab
        // grid follows when that reply arrives; both read the same goodsTabs.
        getNewYearMode();
        addTypeProduces();
    }

    //标签列表
    private List<ShopHomeTabs> mGoodsTabs;
    /**
     * Runs pull-to-refresh. Message 2 reissues the three requests and schedules message 3 two
     * seconds later, which closes the refresh header whether or not the replies have arrived.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    getAdverts();
                    getGoodsStar();
                    getGoodsTabs();
                    mHandler.sendEmptyMessageDelayed(3, 2000);
                    break;
                case 3:
                    mPtrFrame.refreshComplete();
                    break;
            }
        }
    };

    /**
     * Smoothly scrolls the page content back to its top.
     */
    public void scroolToTop(){
        myScollView.smoothScrollTo(0, 0);
    }
}
