/*
 * Lets the user write a first review, or add to an existing one, for the goods of one shop order.
 * The order arrives as JSON in the "s" extra, and only items whose isComment is below 2 are kept.
 * A server call then merges each item's existing comment (text, time, id, image URLs) into it by
 * goodsId, and only after that is the list adapter built. Adapter callbacks drive photo picking
 * and deletion, text editing and submission. A submission with photos first uploads the files,
 * then posts the returned URLs with the review.
 */
package com.zennetro.chembeango.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.BasePhotoActivity;
import com.zennetro.chembeango.activity.mine.resume.ResumeEditTextActivity;
import com.zennetro.chembeango.adapter.shop.ShopOrderCommontAdapter;
import com.zennetro.chembeango.dto.shop.ShopOrderListBean;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.TipDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the base class's photo picking: startPhtoto starts a pick, and the overridden photoResult
 * receives the chosen path.
 */
public class ShopOrderCommontActivity extends BasePhotoActivity {

    private ListView listView;
    private ShopOrderListBean bean;
    /**
     * Holds only the reviewable items. The same objects are updated by dealData, shown by the
     * adapter and removed after a successful submission.
     */
    private List<ShopOrderListBean.ShopOrderListBeanItem> list = new ArrayList<>();
    private ShopOrderCommontAdapter adapter;
    /**
     * Photo grid adapter of the row whose photo is being picked; photoResult refreshes it.
     */
    private ShopOrderCommontAdapter.CommontPhotoAdapter tempAdapter;
    /**
     * Item that the next photoResult or editor result is written to. It is set by the startPhoto
     * and inputContent callbacks.
     */
    private ShopOrderListBean.ShopOrderListBeanItem tempItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before getData, which sends the parsed order's id.
        initData();
        initView();
        getData();
    }
    @Override
    protected void initData() {
        String s = getIntent().getStringExtra("s");
        bean = JSON.parseObject(s,ShopOrderListBean.class);
        for (ShopOrderListBean.ShopOrderListBeanItem item : bean.getItems()){
            // Items with isComment 0, 1 and 2 give a list of only the first two.
            if(item.isComment<2){
                list.add(item);
            }
        }
    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_shop_new_commont);
        setTitleText("发表评价");
        setSimpleFinish();
        listView = (ListView) findViewById(R.id.new_commontLv);
    }

    @Override
    protected void photoResult(String url) {
        // The picked local path is only stored here; it is uploaded when the review is submitted.
        tempItem.commit_photos.add(url);
        tempAdapter.notifyDataSetChanged();
    }

    /**
     * 上传评价照片
     */
    private void upLoadPhotos(final ShopOrderListBean.ShopOrderListBeanItem item){
        // The upload headers carry the same fields as the form posts: user id, language, device
        // type 4 and app version.
        Map<String,String> headers = new HashMap<>();
        headers.put("userId", Constant.UserId + "");
        headers.put("language", ActivityManager.getInstance().getLanguage() + "");
        headers.put("deviceType", "4");
        headers.put("version", Version.getVersionCode(THIS));
        List<File> files = new ArrayList<>();
        // Each stored photo is a local path, turned into a File for the multipart field named
        // "files".
        for (String s : item.commit_photos){
            showLog("s:"+s);
            File file = new File(s);
            files.add(file);
        }
        upLoadFiles(Urls.uploadCommentImg(),files,headers,"files",new HttpRequestInterface(){
            @Override
            public void requestSuccess(String s, int tag) {
                // The reply is parsed as a JSON array of strings, the uploaded image URLs, which
                // become the review's imgUrls.
                commitData(item, JSON.parseArray(s,String.class));
            }

            @Override
            public void requestFailed(String s, int tag) {
                // On upload failure no review is posted; the dialog closes and the user can submit
                // again.
                showToast(s);
                closeDialog();
            }
        });
    }

    /**
     * 上传评价照片
     */
    private void upLoadPhotos2(final ShopOrderListBean.ShopOrderListBeanItem item){
        // Same upload as upLoadPhotos, but the returned URLs go to commitData2, which posts a
        // follow-up review.
        Map<String,String> headers = new HashMap<>();
        headers.put("userId", Constant.UserId + "");
        headers.put("language", ActivityManager.getInstance().getLanguage() + "");
        headers.put("deviceType", "4");
        headers.put("version", Version.getVersionCode(THIS));
        List<File> files = new ArrayList<>();
        for (String s : item.commit_photos){
            showLog("s:"+s);
            File file = new File(s);
            files.add(file);
        }
        upLoadFiles(Urls.uploadCommentImg(),files,headers,"files",new HttpRequestInterface(){
            @Override
            public void requestSuccess(String s, int tag) {
                commitData2(item, JSON.parseArray(s,String.class));
            }

            @Override
            public void requestFailed(String s, int tag) {
                showToast(s);
                closeDialog();
            }
        });
    }

    private void getData() {
        Map<String,String> map = new HashMap<>();
        map.put("userId",Constant.UserId+"");
        map.put("language",getLanguage()+"");
        map.put("deviceType", "4");
        map.put("version",DataUtils.getInstance().getVersionCode());
        map.put("id",bean.getId()+"");
        // Fetches the comments already stored for this order. The adapter is created only when
        // this succeeds, so until then the list shows nothing and no row callbacks exist.
        doPost2(Urls.OSGetOrderGoodsCommonts(),map,new HttpRequestInterface(){
            @Override
            public void requestSuccess(String s, int tag) {
                try {
                    dealData(s);
                    setData();
                } catch (JSONException e) {}
            }

            @Override
            public void requestFailed(String s, int tag) {
                showToast(s);
            }
        });
    }

    private void dealData(String s) throws JSONException {
        JSONObject object = new JSONObject(s);
        JSONArray array = getJSONArray(object,"comments");
        // With no comments the items stay as parsed, but setData still runs afterwards.
        if(array==null) return;
        if(array.length()==0) return;
        // "imgs" maps each comment id, as a string, to an array of objects that each hold an
        // imgUrl.
        JSONObject subObject = getJSONObject(object,"imgs");//二级子对象
        for (int i=0;i<array.length();i++){
            JSONObject jsonObject = array.getJSONObject(i);
            int id = getJSONInt(jsonObject,"id");
            int goodsId = getJSONInt(jsonObject,"goodsId");
            ShopOrderListBean.ShopOrderListBeanItem item = getItem(goodsId);
            // Comments whose goods are not in the list, such as items filtered out in initData,
            // are skipped.
            if(item==null) continue;
            item.createTime = getJSONLong(jsonObject,"createTime");
            item.content = getJSONString(jsonObject,"content");
            item.orderPriceId = getJSONInt(jsonObject,"orderPriceId");
            // commentId is kept so that commitData2 can attach a follow-up to this comment.
            item.commentId = id;
            JSONArray array2 = getJSONArray(subObject,id+"");
            // A comment without images leaves the item's imgs as it was.
            if(array2==null||array2.length()==0) continue;
            List<String> list = new ArrayList<>();
            for (int j=0;j<array2.length();j++){
                JSONObject object3 = array2.getJSONObject(j);
                String imgUrl = getJSONString(object3,"imgUrl");
                list.add(imgUrl);
            }
            item.imgs = list;
        }
    }

    /**
     * Linear search that returns the first item with this goodsId, or null. If two items share a
     * goodsId, only the first receives the comment.
     */
    private ShopOrderListBean.ShopOrderListBeanItem getItem(int goodId) {
        for (ShopOrderListBean.ShopOrderListBeanItem item : list) {
            if(item.goodsId==goodId){
                return item;
            }
        }
        return null;
    }

    private void setData() {
        adapter = new ShopOrderCommontAdapter(list,THIS);
        listView.setAdapter(adapter);
        adapter.setShopOrderCommontAdapterI(new ShopOrderCommontAdapter.ShopOrderCommontAdapterI() {
            @Override
            public void startPhoto(ShopOrderCommontAdapter.CommontPhotoAdapter adapter, ShopOrderListBean.ShopOrderListBeanItem item) {
                // tempAdapter and tempItem record which row the result of this photo pick belongs
                // to.
                startPhtoto();
                tempAdapter = adapter;
                tempItem = item;
            }

            @Override
            public void deletePhoto(final ShopOrderCommontAdapter.CommontPhotoAdapter adapter, final ShopOrderListBean.ShopOrderListBeanItem item, final String path) {
                TipDialog tipDialog = new TipDialog.Builder(THIS)
                        .setTitle(getString("tip"))
                        .setContent(getString("tip_delete_confirm"))
                        .setButton(getString("confirm"), new TipDialog.OnTipClickListener() {
                            @Override
                            public void onclick(TipDialog dialog) {
                                // The path is removed only after the user confirms; List.remove
                                // drops the first equal string.
                                item.commit_photos.remove(path);
                                adapter.notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        }).create();
                tipDialog.show();
            }

            @Override
            public void commit(final ShopOrderListBean.ShopOrderListBeanItem item) {
                // Without photos the review is posted at once with no imgUrls. Otherwise the
                // upload runs first and posts the review on success.
                if(item.commit_photos==null||item.commit_photos.size()==0){
                    commitData(item,null);
                }else{
                    upLoadPhotos(item);
                }
            }

            @Override
            public void commit2(ShopOrderListBean.ShopOrderListBeanItem item) {
                // Same branching as commit, but it ends in commitData2 for a follow-up review.
                if(item.commit_photos==null||item.commit_photos.size()==0){
                    commitData2(item,null);
                }else{
                    upLoadPhotos2(item);
                }
            }

            @Override
            public void inputContent(ShopOrderListBean.ShopOrderListBeanItem item) {
                tempItem = item;
                Intent intent = new Intent(ShopOrderCommontActivity.this, ResumeEditTextActivity.class);
                // Opens the text editor with the current draft, capped at 500 characters. The text
                // comes back through onActivityResult with request code 245.
                intent.putExtra("title","评价");
                intent.putExtra("content",item.commit_comment);
                intent.putExtra("maxLength",500);
                startActivityForResult(intent,245);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only ResumeEditTextActivity.RESULT_CODE carries edited text, and any other result leaves the comment
        // unchanged. The text goes to tempItem, set when the editor was opened.
        if(requestCode==245&&resultCode==ResumeEditTextActivity.RESULT_CODE){
            tempItem.commit_comment = data.getStringExtra("content");
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts a first review for one item. The review is wrapped in a one-element list and sent as
     * the JSON string commentInfo. For example, item.id 12 gives orderPriceId "12" at the top
     * level and [{"orderPriceId":"12",...}] inside commentInfo. list holds the uploaded image URLs
     * or is null, in which case imgUrls is left out.
     */
    private void commitData(final ShopOrderListBean.ShopOrderListBeanItem item,List<String> list) {
        Map<String,String> map = new HashMap<>();
        map.put("userId",Constant.UserId+"");
        map.put("language",getLanguage()+"");
        map.put("deviceType", "4");
        map.put("version",DataUtils.getInstance().getVersionCode());
        map.put("orderPriceId",item.id+"");

        List<Map<String,Object>> list2 = new ArrayList<>();
        Map<String,Object> m2 = new HashMap<>();
        m2.put("orderPriceId",item.id+"");
        // The two service ratings are sent as strings, while goodsScore is put in unconverted.
        m2.put("sellerService",item.commit_sellerService+"");
        m2.put("deliverService",item.commit_deliverService+"");
        m2.put("goodsScore",item.commit_goodsScore);
        m2.put("comment",item.commit_comment);
        if(list!=null){
            m2.put("imgUrls",list);
        }
        m2.put("showName",item.commit_showName);
        list2.add(m2);
        String str2 = JSON.toJSONString(list2);
        map.put("commentInfo",str2);

        doPost2(Urls.OSEvaluateGoods(),map,new HttpRequestInterface(){
            @Override
            public void requestSuccess(String s, int tag) {
                // On success the item is removed from the list, ActivityManager is asked to
                // refresh shop orders, and the screen closes.
                ShopOrderCommontActivity.this.list.remove(item);
                adapter.notifyDataSetChanged();
                //刷新订单
                ActivityManager.getInstance().refreshShopOrders();
                showToast("评价成功");
                ShopOrderCommontActivity.this.finish();
            }

            @Override
            public void requestFailed(String s, int tag) {
                showToast(s);
            }
        });
    }

    /**
     * Posts a follow-up review. It is built like commitData but adds commentId both at the top
     * level and inside commentInfo, and sends no ratings.
     */
    private void commitData2(final ShopOrderListBean.ShopOrderListBeanItem item,List<String> list) {
        Map<String,String> map = new HashMap<>();
        map.put("userId",Constant.UserId+"");
        map.put("language",getLanguage()+"");
        map.put("deviceType", "4");
        map.put("version",DataUtils.getInstance().getVersionCode());
        map.put("orderPriceId",item.id+"");
        map.put("commentId",item.commentId+"");

        List<Map<String,Object>> list2 = new ArrayList<>();
        Map<String,Object> m2 = new HashMap<>();
        m2.put("orderPriceId",item.id+"");
        m2.put("commentId",item.commentId+"");
        m2.put("comment",item.commit_comment);
        if(list!=null){
            m2.put("imgUrls",list);
        }
        m2.put("showName",item.commit_showName);
        list2.add(m2);
        String str2 = JSON.toJSONString(list2);
        map.put("commentInfo",str2);

        // Follow-up reviews go to a different endpoint from first reviews.
        doPost2(Urls.OSAddEvaluateGoods(),map,new HttpRequestInterface(){
            @Override
            public void requestSuccess(String s, int tag) {
                ShopOrderCommontActivity.this.list.remove(item);
                adapter.notifyDataSetChanged();
                //刷新订单
                ActivityManager.getInstance().refreshShopOrders();
                showToast("评价成功");
                ShopOrderCommontActivity.this.finish();
            }

            @Override
            public void requestFailed(String s, int tag) {
                showToast(s);
            }
        });
    }
}
