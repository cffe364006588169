/*
 * Shows the reviews of one shop item in a pull-to-refresh list, filtered by a row of five category
 * tabs. Start-up reads the item id, attaches the adapter to the list, then asks the server for
 * per-category counts; only when that succeeds are the tabs built and the first page fetched
 * through resetType. Every tab click, pull-down refresh and scroll-to-end goes through getData,
 * which posts the current type and page and hands the reply to dealData to turn into beans. The
 * shared fields page, type, totalPage and requestSeq carry paging and filter state between these
 * calls, and requestSeq makes any reply older than the latest page 1 request be ignored.
 */
package com.zennetro.chembeango.activity.shop;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.shop.ShopCommontListAdapter;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.dto.shop.ShopCommontListBean;
import com.zennetro.chembeango.dto.shop.ShopGoodsDetailCommont;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.ScreenUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.widget.FlowLayout;
import com.zennetro.chembeango.widget.ptr.MyPtrListView;
import com.zennetro.chembeango.widget.ptr.PtrPullListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopCommontsActivity extends BaseActivity2{
    protected LinearLayout emptyLy;
    private FlowLayout flowLayout;
    private MyPtrListView listView;
    /**
     * The adapter holds this same list object, so getData clears and appends to it in place rather
     * than replacing it.
     */
    private List<ShopCommontListBean> list = new ArrayList<>();
    private ShopCommontListAdapter adapter;

    /**
     * Item id from the "id" intent extra, 0 when absent; sent with both the count request and the
     * review requests.
     */
    private int id;
    /**
     * Filter code sent as "type"; the values "0" to "4" match the tab tags and typeMap keys set in
     * getCommonCount.
     */
    private String type = "0";
    /**
     * Page count from the most recently parsed reply; dealData overwrites it before getData
     * compares the requested page against it.
     */
    private int totalPage;
    /**
     * Page to request; onLoading increments it, and a failed or unparsable load-more steps it
     * back.
     */
    private int page = 1;
    /**
     * Generation counter, raised only when a page 1 request is sent; a reply whose captured value
     * no longer matches is dropped.
     */
    private int requestSeq;

    /**
     * Filter tabs keyed by type code, so resetType can highlight the selected one.
     */
    private Map<String,TextView> typeMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        // The list stays empty until this count request succeeds, since its success handler
        // triggers the first getData through resetType; on failure only a toast is shown.
        getCommonCount();
    }

    @Override
    protected void initData() {
        id = getIntent().getIntExtra("id",0);
    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_shop_commont_list);
        setTitleText("评价");
        setSimpleFinish();
        emptyLy = (LinearLayout) this.findViewById(R.id.goods_commont_emptyLy);
        flowLayout = (FlowLayout) this.findViewById(R.id.goods_commont_flowLayout);
        listView = (MyPtrListView) this.findViewById(R.id.goods_commont_listView);
        adapter = new ShopCommontListAdapter(list, THIS);
        listView.setAdapter(adapter);
        setRefresh();
    }


    private void setRefresh(){
        listView.setPullListener(new PtrPullListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1. getData keeps the page it requested, so a page 1
                // response both clears the list and completes the refresh rather than the
                // load-more.
                page = 1;
                getData();
            }

            @Override
            public void onLoading() {
                // Load-more asks for the page after the last one; the reply handlers undo this
                // increment on failure, so the next pull retries the same page.
                page++;
                getData();
            }
        });
    }

    private void getData(){
        // The page is captured so the handlers act on the page this request asked for, even if
        // page changes while it is in flight.
        final int reqPage = page;
        // Example: with requestSeq at 2, a refresh sends seq 3; a load-more still in flight with
        // seq 2 is then ignored when it returns, while a later load-more reuses 3 and is accepted.
        final int seq = reqPage == 1 ? ++requestSeq : requestSeq;
        Map<String, String> map = new HashMap<>();
        map.put("userId", Constant.UserId + "");
        map.put("language", getLanguage() + "");
        map.put("deviceType", "4");
        map.put("version", DataUtils.getInstance().getVersionCode());
        map.put("type", type);
        map.put("id", id + "");
        map.put("page", reqPage + "");
        map.put("pageSize", "10");
        doPost2(Urls.OSGoodsComments(), map, new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int requestCode) {
                // Replies from before the latest page 1 request are discarded without touching the
                // list or the pull indicators.
                if (seq != requestSeq) return;
                try {
                    // The indicator is stopped before parsing, so a reply that fails to parse
                    // still ends the refresh or load-more animation.
                    if (reqPage == 1) {
                        listView.refreshComplete();
                    } else {
                        listView.compeleteLoading(true);
                    }
                    // dealData also sets totalPage, which the check below depends on; it runs
                    // before list.clear, so a page 1 reply that fails to parse leaves the old
                    // entries visible.
                    List<ShopCommontListBean> temps= dealData(result);
                    if (reqPage == 1) list.clear();
                    // Example: totalPage 3 with reqPage 3 ends paging with the footer shown;
                    // totalPage 1 on page 1 ends paging with the footer hidden, since there was
                    // only one page.
                    if (reqPage >= totalPage) {
                        if(reqPage == 1){
                            listView.hideFootView();
                        }else{
                            listView.showFootView();
                        }

                        listView.hasLoadMore(false);
                    } else {
                        listView.hasLoadMore(true);
                    }
                    list.addAll(temps);
                    adapter.notifyDataSetChanged();

                    // The empty view follows the whole list, not just this page, so a later empty
                    // page does not hide earlier reviews.
                    if(list.size() == 0){
                        showEmpty(true);
                    }else{
                        showEmpty(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Undo the onLoading increment so the page that failed to parse is requested
                    // again next time.
                    if (reqPage > 1) page--;
                }
            }

            @Override
            public void requestFailed(String mess, int requestCode) {
                if (seq != requestSeq) return;
                // A failed refresh leaves page at 1 and the old list in place; a failed load-more
                // steps page back.
                if (reqPage == 1) {
                    listView.refreshComplete();
                } else {
                    listView.compeleteLoading(false);
                    page--;
                }

                showToast(mess);
            }
        });
    }

    /**
     * Turns one reply into beans: the top-level object holds totalPage, an items array of reviews,
     * and a map with imgs, replayComments and user objects. imgs and replayComments are keyed by
     * review id as a string and user by user id, so each item and each reply looks up its
     * pictures, follow-ups and poster there. Returns an empty list when items is null or empty,
     * after totalPage has already been set.
     */
    private List<ShopCommontListBean> dealData(String result) throws JSONException {
        JSONObject object = new JSONObject(result);
        List<ShopCommontListBean> temps = new ArrayList<>();
        totalPage = getJSONInt(object,"totalPage");

        JSONArray itemArray = getJSONArray(object,"items");
        JSONObject mapObject = getJSONObject(object,"map");
        JSONObject imgsObject = getJSONObject(mapObject,"imgs");
        JSONObject replayCommentsObject = getJSONObject(mapObject,"replayComments");
        JSONObject userObject = getJSONObject(mapObject,"user");

        if(itemArray == null || itemArray.length() == 0) return temps;

        for(int i = 0; i < itemArray.length(); i++){
            JSONObject item = itemArray.getJSONObject(i);
            ShopCommontListBean shopCommontListBean = new ShopCommontListBean();
            shopCommontListBean.setId(getJSONInt(item,"id"));
            shopCommontListBean.setGoodsId(getJSONInt(item,"goodsId"));
            shopCommontListBean.setGoodsScore(getJSONInt(item,"goodsScore"));
            shopCommontListBean.setContent(getJSONString(item,"content"));
            shopCommontListBean.setCreateTime(getJSONLong(item,"createTime"));
            shopCommontListBean.setUserId(getJSONInt(item,"userId"));
            shopCommontListBean.setShowName(getJSONInt(item,"showName"));
            shopCommontListBean.setOrderPriceId(getJSONInt(item,"orderPriceId"));
            shopCommontListBean.setHasPticture(getJSONInt(item,"hasPticture"));
            shopCommontListBean.setType(getJSONInt(item,"type"));

            // specInfo is a JSON array encoded as a string; each entry becomes two spaces then
            // name:value, e.g. [{"name":"Color","value":"Red"},{"name":"Size","value":"L"}] gives
            // "  Color:Red  Size:L". An empty string leaves specInfo unset.
            String specInfo = getJSONString(item,"specInfo");
            JSONArray tempsArray = specInfo.isEmpty() ? new JSONArray() : new JSONArray(specInfo);
            if(tempsArray.length() > 0){
                StringBuilder stringBuilder = new StringBuilder();

                for(int j = 0; j < tempsArray.length(); j++){
                    JSONObject o = tempsArray.getJSONObject(j);
                    stringBuilder.append("  "+getJSONString(o,"name") +":"+ getJSONString(o,"value"));
                }
                shopCommontListBean.setSpecInfo(stringBuilder.toString());
            }



            //图片
            JSONArray imgsArray = getJSONArray(imgsObject,shopCommontListBean.getId()+"");
            // Picture URLs keep their array order; a review with no entry in imgs keeps no image
            // list.
            if(imgsArray != null && imgsArray.length() > 0){
                List<String> imgTemps = new ArrayList<>();
                for(int j = 0; j < imgsArray.length(); j++){
                    JSONObject o = imgsArray.getJSONObject(j);
                    imgTemps.add(getJSONString(o,"imgUrl"));
                }
                shopCommontListBean.setImgs(imgTemps);
            }

            //用户
            JSONObject userTempsObject = getJSONObject(userObject,shopCommontListBean.getUserId()+"");
            // Avatar and nickname stay unset when the user map has no entry for this user id.
            if(userTempsObject != null){
                shopCommontListBean.setAvatarUrl(getJSONString(userTempsObject,"avatarUrl"));
                shopCommontListBean.setNickName(getJSONString(userTempsObject,"nickname"));
            }

            //追评
            JSONArray replayCommentsArray = getJSONArray(replayCommentsObject,shopCommontListBean.getId()+"");
            // Follow-ups are built as nested beans holding only id, content, time, user and type;
            // they share the imgs and user maps with top-level reviews, so their pictures are
            // found under their own ids in the same imgs object.
            if(replayCommentsArray != null && replayCommentsArray.length() > 0){
                List<ShopCommontListBean> replayCommentsTemps = new ArrayList<>();
                for(int j = 0; j < replayCommentsArray.length(); j++){
                    JSONObject o = replayCommentsArray.getJSONObject(j);
                    ShopCommontListBean replayComments = new ShopCommontListBean();
                    replayComments.setId(getJSONInt(o,"id"));
                    replayComments.setContent(getJSONString(o,"content"));
                    replayComments.setCreateTime(getJSONLong(o,"createTime"));
                    replayComments.setUserId(getJSONInt(o,"userId"));
                    replayComments.setType(getJSONInt(o,"type"));

                    //用户
                    JSONObject replayCommentsUser = getJSONObject(userObject,replayComments.getUserId()+"");
                    if(replayCommentsUser != null){
                        replayComments.setAvatarUrl(getJSONString(replayCommentsUser,"avatarUrl"));
                        replayComments.setNickName(getJSONString(replayCommentsUser,"nickname"));
                    }

                    //图片
                    JSONArray replayCommentsImgs = getJSONArray(imgsObject,replayComments.getId()+"");
                    if(replayCommentsImgs != null && replayCommentsImgs.length() > 0){
                        List<String> replayCommentsImgTemps = new ArrayList<>();
                        for(int k = 0; k < replayCommentsImgs.length(); k++){
                            JSONObject c = replayCommentsImgs.getJSONObject(k);
                            replayCommentsImgTemps.add(getJSONString(c,"imgUrl"));
                        }
                        replayComments.setImgs(replayCommentsImgTemps);
                    }


                    replayCommentsTemps.add(replayComments);
               }
                shopCommontListBean.setReplayComments(replayCommentsTemps);
            }


            temps.add(shopCommontListBean);
        }


        return temps;
    }


    protected void showEmpty(boolean flag) {
        if (flag) {
            emptyLy.setVisibility(View.VISIBLE);
        } else {
            emptyLy.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches per-category totals and builds the filter tabs from them; each tab's tag and typeMap
     * key equal the type code it sends, from "0" for all through "4" for with-pictures. Tabs are
     * appended to flowLayout, and this method runs only from onCreate, so each tab appears once.
     */
    private void getCommonCount(){
        Map<String, String> map = new HashMap<>();
        map.put("userId", Constant.UserId + "");
        map.put("language", getLanguage() + "");
        map.put("deviceType", "4");
        map.put("version", DataUtils.getInstance().getVersionCode());
        map.put("id", id + "");
        doPost2(Urls.OSGoodsCommentCount(), map, new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int requestCode) {
                ShopGoodsDetailCommont detailCommont = JSON.parseObject(result, ShopGoodsDetailCommont.class);

                View typeAllView = inflate(R.layout.item_shop_goods_detail_commont_type);
                final TextView typeAllTv = (TextView) typeAllView.findViewById(R.id.goods_detail_commont_typeTv);
                // Each label is the category name followed by its count in parentheses, e.g. a
                // total of 12 gives 全部(12).
                typeAllTv.setText("全部("+detailCommont.getTotalCount()+")");
                flowLayout.addView(typeAllView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                typeAllTv.setTag("0");
                typeMap.put("0",typeAllTv);

                View typeGoodView = inflate(R.layout.item_shop_goods_detail_commont_type);
                final TextView typeGoodTv = (TextView) typeGoodView.findViewById(R.id.goods_detail_commont_typeTv);
                typeGoodTv.setText("好评("+detailCommont.getGood()+")");
                flowLayout.addView(typeGoodView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                typeGoodTv.setTag("1");
                typeMap.put("1",typeGoodTv);

                View typeNormalView = inflate(R.layout.item_shop_goods_detail_commont_type);
                final TextView typeNormalTv = (TextView) typeNormalView.findViewById(R.id.goods_detail_commont_typeTv);
                typeNormalTv.setText("中评("+detailCommont.getNormal()+")");
                flowLayout.addView(typeNormalView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                typeNormalTv.setTag("2");
                typeMap.put("2",typeNormalTv);

                View typeBadView = inflate(R.layout.item_shop_goods_detail_commont_type);
                final TextView typeBadTv = (TextView) typeBadView.findViewById(R.id.goods_detail_commont_typeTv);
                typeBadTv.setText("差评("+detailCommont.getBad()+")");
                flowLayout.addView(typeBadView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                typeBadTv.setTag("3");
                typeMap.put("3",typeBadTv);

                View typePicView = inflate(R.layout.item_shop_goods_detail_commont_type);
                final TextView typePicTv = (TextView) typePicView.findViewById(R.id.goods_detail_commont_typeTv);
                typePicTv.setText("有图("+detailCommont.getPic()+")");
                flowLayout.addView(typePicView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                typePicTv.setTag("4");
                typeMap.put("4",typePicTv);

                // Each click sets the filter and reloads from page 1, including a click on the tab
                // already selected.
                typeAllTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        type = "0";
                        resetType();
                    }
                });

                typeGoodTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        type = "1";
                        resetType();
                    }
                });
                typeNormalTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        type = "2";
                        resetType();
                    }
                });
                typeBadTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        type = "3";
                        resetType();
                    }
                });
                typePicTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        type = "4";
                        resetType();
                    }
                });

                // Selects "all" and loads its first page, which is the first review request this
                // screen makes.
                type = "0";
                resetType();
            }

            @Override
            public void requestFailed(String mess, int requestCode) {
                showToast(mess);
            }
        });
    }

    /**
     * Highlights the tab whose key matches type, greys the rest, and restarts paging for that
     * filter.
     */
    private void resetType(){
        int paddingLeft = ScreenUtils.dp2px(THIS,15);
        int paddingTop = ScreenUtils.dp2px(THIS,6);
        int paddingRight = ScreenUtils.dp2px(THIS,15);
        int paddingBottom = ScreenUtils.dp2px(THIS,7);

        // HashMap order is unspecified, which does not matter because each tab is styled on its
        // own.
        for(String key : typeMap.keySet()){
            TextView typeTv = typeMap.get(key);
            if(type.equals(key)){
                typeTv.setBackgroundResource(R.drawable.search_history_bg_select);
                typeTv.setTextColor(getResources().getColor(R.color.white));
            }else{
                typeTv.setBackgroundResource(R.drawable.search_history_bg);
                typeTv.setTextColor(getResources().getColor(R.color.three));
            }
            // Padding is set after the background because setting a background drawable can
            // replace the view's padding with the drawable's.
            typeTv.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);
        }

        // Starting at page 1 raises requestSeq in getData, so replies still in flight for the
        // previous filter are dropped.
        page = 1;
        getData();
    }
}
