/*
 * Shows a two-pane goods category browser. getData posts the user, language, device type and app
 * version to the catalog endpoint, parses the reply into top-level ShopType categories, and
 * setLeft builds an expandable left column from them. The right pane shows the second-level
 * categories of one top-level category at a time, each with a grid of third-level entries, and
 * reSetRight rebuilds it only when the chosen top-level category changes. Clicking a second-level
 * entry on the left marks it selected across every group, makes sure its parent is shown on the
 * right, then scrolls the right pane to its header. Tapping a third-level grid item opens
 * ShopSearchActivity with that entry's name as the keyword.
 */
package com.zennetro.chembeango.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.shop.GoodsTypeLeftAdapter;
import com.zennetro.chembeango.adapter.shop.GoodsTypeRightGridAdapter;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.dto.shop.ShopType;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.widget.LineGridView;
import com.zennetro.chembeango.widget.MyListView;
import com.zennetro.chembeango.widget.ShopSearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ShopGoodsTypeActivity extends BaseActivity2 implements View.OnClickListener{
    private ShopSearchView shopSearchView;
    private LinearLayout leftLy;
    private LinearLayout rightLy;
    private ScrollView rightSl;
    /**
     * Top-level categories from the last successful catalog reply; setLeft iterates it and
     * compares against its first element to decide which group starts expanded.
     */
    private List<ShopType> list=new ArrayList<>();
    /**
     * Filled in the same order as left0s, one adapter per top-level category, so a selection
     * change can refresh every left list, not only the one clicked.
     */
    private List<GoodsTypeLeftAdapter> leftAdfapters=new ArrayList<>();
    private List<ShopType> left0s=new ArrayList<>();
    /**
     * Id of the top-level category whose children currently fill the right pane; it stays -1 until
     * the first reSetRight, and setLeft checks for -1 to fill the right pane on load.
     */
    private int nowRightId=-1;
    /**
     * Maps each second-level id to its top-level parent, so a left click can find which category
     * the right pane must show.
     */
    private Map<Integer, ShopType> map=new HashMap<>();
    /**
     * Maps each second-level id to its header TextView in the right pane; each reSetRight clears
     * and refills it, so it holds only headers now in the layout.
     */
    private Map<Integer, View> rightScrollMaps=new HashMap<>();
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // msg.what is used as a second-level id key into rightScrollMaps, and the scroll
            // position is set to that header's on-screen distance below the scroll view's top.
            View view=rightScrollMaps.get(msg.what);
            if (view!=null){
                int[] rightLocation={0,0};
                view.getLocationOnScreen(rightLocation);
                int[] scrollLocation={0,0};
                rightSl.getLocationOnScreen(scrollLocation);
                int scrollTo=rightLocation[1]-scrollLocation[1];
                rightSl.scrollTo(0,scrollTo);
            }

        }
    };
    private boolean isReset=false;

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        getData();
    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_shop_goods_type);
        setTitleText("商品分类");
        setSimpleFinish();
        shopSearchView= (ShopSearchView) findViewById(R.id.shopSearchView);
        leftLy= (LinearLayout) findViewById(R.id.goods_type_leftLy);
        rightLy= (LinearLayout) findViewById(R.id.goods_type_rightLy);
        rightSl= (ScrollView) findViewById(R.id.rightSl);
    }
    @Override
    public void onClick(View v) {

    }
    private void setLeft(){
        // Each top-level category adds one header row with a collapsible child list; the listeners
        // capture this row's bean and views, so each toggles only its own group.
        for (final ShopType bean : list) {
            View con = inflate(R.layout.item_goods_type_left0);
            leftLy.addView(con);
            final TextView leveTv = (TextView) con.findViewById(R.id.left0Tv);
            final ImageView left0Iv = (ImageView) con.findViewById(R.id.left0Iv);
            leveTv.setText(bean.getCatalogName());
            final MyListView left1Lv = (MyListView) con.findViewById(R.id.left1Lv);
            GoodsTypeLeftAdapter adapter = new GoodsTypeLeftAdapter(bean.getList(), THIS);
            left1Lv.setAdapter(adapter);
            left1Lv.setVisibility(View.GONE);
            leftAdfapters.add(adapter);
            left0s.add(bean);
            for (ShopType left1 : bean.getList()) {
                // HashMap.put overwrites, so if two groups share a second-level id the later group
                // becomes its parent.
                map.put(left1.getId(), bean);
            }
            // Reference comparison, so only the first category in the reply starts expanded with
            // the up arrow.
            if (list.get(0)==bean){
                left1Lv.setVisibility(View.VISIBLE);
                left0Iv.setBackgroundResource(R.mipmap.arrow_up_white);
            }
            con.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The header toggles its child list open or closed, but setRightOfLeve0 runs
                    // either way, so collapsing a group still switches the right pane to it.
                    if (left1Lv.getVisibility() == View.VISIBLE) {
                        left1Lv.setVisibility(View.GONE);
                        left0Iv.setBackgroundResource(R.mipmap.arrow_down_white);
                    } else {
                        left1Lv.setVisibility(View.VISIBLE);
                        left0Iv.setBackgroundResource(R.mipmap.arrow_up_white);
                    }
                    setRightOfLeve0(bean);
                }
            });


            left1Lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Shadows the field: this is the clicked group's children, the same list its
                    // adapter was built from, so position indexes it directly.
                    List<ShopType> list=bean.getList();
                    // Selection is cleared in every group first, so at most one second-level entry
                    // is marked selected across the whole left column.
                    Iterator iterator0=left0s.iterator();
                    while (iterator0.hasNext()) {
                        ShopType left0=(ShopType)iterator0.next();
                        List<ShopType> left1s=left0.getList();
                        Iterator iterator1=left1s.iterator();
                        while (iterator1.hasNext()) {
                            ShopType left1=(ShopType)iterator1.next();
                            left1.setSelect(false);
                        }
                    }
                    list.get(position).setSelect(true);
                    Iterator iterator=leftAdfapters.iterator();
                    while (iterator.hasNext()){
                        GoodsTypeLeftAdapter adapter = (GoodsTypeLeftAdapter) iterator.next();
                        adapter.notifyDataSetChanged();
                    }
                    // Rebuilds the right pane only when this entry's parent isn't already shown;
                    // otherwise the existing headers are kept and just scrolled.
                    setRightOfLeve1(list.get(position));
                    // Posted, so a right pane that was just rebuilt is laid out before the scroll
                    // reads its positions.
                    rightSl.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollRight(list.get(position).getId());
                        }
                    });
                }
            });
            // Once reSetRight has set nowRightId from the first category, later iterations skip
            // this, so the right pane starts on the first category.
            if (nowRightId==-1){
                setRightOfLeve0(bean);
            }
        }
    }

    /**
     * 点击左部一级分类
     * @param catalog
     */
    private void setRightOfLeve0(ShopType catalog){
        // Re-selecting the category already shown leaves the right pane and its scroll position
        // untouched.
        if (nowRightId==catalog.getId()){
            return;
        }
        reSetRight(catalog);
    }
    /**
     * 点击左部二级分类
     * @param catalog
     */
    private void setRightOfLeve1(ShopType catalog){

        // The map lookup gives the parent of the clicked second-level entry; the rebuild uses the
        // parent, because the right pane always lists a whole top-level category.
        if (nowRightId!=map.get(catalog.getId()).getId()){
            reSetRight(map.get(catalog.getId()));
        }
    }

    /**
     * 填充右部数据
     * @param catalog0
     */
    private void reSetRight(ShopType catalog0){
        if (catalog0 ==null){
            return;
        }
        nowRightId= catalog0.getId();
        // Old headers and their rightScrollMaps entries are dropped together, so scrollRight never
        // looks up a view that has left the layout.
        rightLy.removeAllViews();
        rightScrollMaps.clear();
        for (final ShopType bean : catalog0.getList()) {
            View con = inflate(R.layout.item_goods_type_right1);
            rightLy.addView(con);
            nowRightId= catalog0.getId();
            TextView leve1Tv = (TextView) con.findViewById(R.id.right1Tv);
            leve1Tv.setText(bean.getCatalogName());
            LineGridView right1Gv = (LineGridView) con.findViewById(R.id.right1Gv);
            GoodsTypeRightGridAdapter adapter1 = new GoodsTypeRightGridAdapter(bean.getList(), THIS);
            right1Gv.setAdapter(adapter1);
            // The title view is the scroll anchor for this second-level id; scrollRight brings it
            // to the top of the pane.
            rightScrollMaps.put(bean.getId(),leve1Tv);
            right1Gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only the tapped third-level entry's display name is passed on, as the search
                    // keyword.
                    String keyWord = bean.getList().get(position).getCatalogName();
                    Intent intent = new Intent(THIS, ShopSearchActivity.class);
                    intent.putExtra("keyWord", keyWord);
                    startActivity(intent);
                }
            });
        }
        isReset=true;
    }
    /**
     * 将右部ScrollView滚动到所选二级分类的位置
     * @param leve1Id
     */
    private void scrollRight(int leve1Id){
        // Does nothing when the id has no header in the current right pane.
        View leve1View=rightScrollMaps.get(leve1Id);
        if (leve1View!=null){
            int[] rightLocation={0,0};
            leve1View.getLocationOnScreen(rightLocation);
            int[] scrollLocation={0,0};
            rightSl.getLocationOnScreen(scrollLocation);
            int scrollTo=rightLocation[1]-scrollLocation[1];
            // Both positions are screen coordinates, so their difference is added to the current
            // scroll: header at y 900, scroll view at y 200 and scrollY 300 give scrollTo(0,
            // 1000), putting the header at the top edge.
            rightSl.scrollTo(0,scrollTo+rightSl.getScrollY());
        }
        isReset=false;
    }

    /**
     * 获取该界面所有数据
     */
    private void getData(){
        Map<String, String> map = new HashMap<String, String>();
        // 用户ID
        map.put("userId", Constant.UserId + "");
        // 语言
        map.put("language", getLanguage() + "");
        // 设备类型
        int deviceType = 4;
        map.put("deviceType", deviceType + "");
        // APP版本
        String version = DataUtils.getInstance().getVersionCode();
        map.put("version", version);
        doPost2(Urls.OSGetCatalogs(), map, new HttpRequestInterface() {
            @Override
            public void requestSuccess(String response, int requestCode) {
                // setLeft appends rows to leftLy and entries to left0s and leftAdfapters without
                // clearing them first; a failed request only shows the response text as a toast.
                list= JSON.parseArray(response,ShopType.class);
                setLeft();
            }

            @Override
            public void requestFailed(String response, int requestCode) {
                showToast(response);
            }
        });
    }
}
