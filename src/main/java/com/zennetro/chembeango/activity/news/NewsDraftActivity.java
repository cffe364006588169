/*
 * Shows a paged list of the user's article drafts, requested with status 4, and lets the user
 * open, view or delete each one. getData posts a page request built from the inherited page
 * counter. Its success callback either replaces the shared list (first page) or appends to it,
 * then updates the adapter, the load-more flag and the empty view. A tap opens PublicshTranslation
 * and the adapter's detail callback opens NewsDetailActivity. A long press asks for confirmation
 * and then calls delete, which reloads from the first page through refresh.
 */
package com.zennetro.chembeango.activity.news;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennetro.chembeango.activity.message.NewsDetailActivity;
import com.zennetro.chembeango.adapter.NewsDraftAdapter;
import com.zennetro.chembeango.base.BaseRefreshActivity;
import com.zennetro.chembeango.dto.ListBaseRes;
import com.zennetro.chembeango.dto.NewsDraftBean;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.TipDialog;

import java.util.ArrayList;
import java.util.List;

public class NewsDraftActivity extends BaseRefreshActivity {
    /**
     * Shared by the adapter and all three listeners; the listeners index it with the clicked
     * position, and getData refills this same instance rather than replacing it.
     */
    private List<NewsDraftBean> list = new ArrayList<>();
    private NewsDraftAdapter adapter;


    @Override
    protected void initData(){}

    @Override
    protected void initView(){
        setTitleText(getString("news_draft"));
        setSimpleFinish();

        // The adapter is handed this list, and getData changes it in place and then calls
        // notifyDataSetChanged.
        adapter = new NewsDraftAdapter(list,THIS);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(THIS,PublicshTranslation.class);
                // The pair originalId/id tells the next screen which draft to load.
                intent.putExtra("originalId",list.get(position).getOriginalId());
                intent.putExtra("id",list.get(position).getId());
                startActivity(intent);
            }
        });

        // The adapter passes the whole bean, so every extra comes from the tapped row's data and
        // not from a position lookup.
        adapter.setNewsDraftAdapterI(new NewsDraftAdapter.NewsDraftAdapterI() {
            @Override
            public void startDetail(NewsDraftBean bean) {
                Intent intent = new Intent(THIS, NewsDetailActivity.class);
                intent.putExtra("id", bean.getId());
                intent.putExtra("source", bean.getSource());
                intent.putExtra("title", bean.getTitle());
                intent.putExtra("originalId", bean.getOriginalId());
                intent.putExtra("currentType", bean.getCurrentType());
                intent.putExtra("sourceId", bean.getSourceId());
                startActivity(intent);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                TipDialog dialog = new TipDialog.Builder(THIS)
                        .setContent(getString("tip_delete_confirm"))
                        .setButton(null, new TipDialog.OnTipClickListener() {
                            @Override
                            public void onclick(TipDialog dialog) {
                                delete(list.get(position));
                            }
                        })
                        .create();
                dialog.show();
                // Returning true consumes the long press, so the ordinary item click does not also
                // fire and open the draft.
                return true;
            }
        });
    }

    @Override
    protected void getData(){
        JSONObject object =new JSONObject();
        object.put("userId", Constant.UserId);
        object.put("status", 4);
        // pageNo is the inherited page counter, so it must already point at the wanted page before
        // the call; refresh resets it first.
        object.put("pageNo", page);
        object.put("language", getLanguage());
        object.put("deviceType", 4);
        object.put("version", Version.getVersionCode(THIS));

        doPost(Urls.getPersonalArticles(), object.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String message,int type) {
                // Ends the pull-to-refresh indicator for the first page and the load-more footer
                // for later pages.
                if(page == getInitPage()){
                    listView.refreshComplete();
                }else{
                    listView.compeleteLoading(true);
                }

                ListBaseRes<NewsDraftBean> res = new Gson().fromJson(message, new TypeToken<ListBaseRes<NewsDraftBean>>(){}.getType());
                List<NewsDraftBean> newList = res.getList();

                // The list is cleared only for the first page, so later pages append. Example:
                // page 1 with 10 items and then page 2 with 10 items gives 20 rows.
                if(page == getInitPage()){
                    list.clear();
                }

                // end == 1 marks the last page and stops further load-more; any other value keeps
                // it enabled.
                if(res.getEnd() == 1){
                    listView.hasLoadMore(false);
                }else{
                    listView.hasLoadMore(true);
                }

                list.addAll(newList);
                adapter.notifyDataSetChanged();
                // The empty view depends on the merged list, not on the page just received, so an
                // empty later page still leaves earlier rows visible.
                if(list.size() == 0){
                    showEmpty(true);
                }else{
                    showEmpty(false);
                }
            }

            @Override
            public void requestFailed(String message,int type) {
                if(page == getInitPage()){
                    listView.refreshComplete();
                }else{
                    // On a failed later page the counter is stepped back by one. If page was 3, it
                    // becomes 2 again, matching the last page that loaded, so a retry can ask for
                    // 3 again.
                    listView.compeleteLoading(false);
                    page--;
                }
                showToast(message);
            }
        });
    }

    /**
     * The server deletes by id only. On success the whole list is reloaded rather than the row
     * being removed locally, so the rows and the end flag both come fresh from the server.
     */
    private void delete(NewsDraftBean bean){
        JSONObject object =new JSONObject();
        object.put("userId", Constant.UserId);
        object.put("id", bean.getId());
        object.put("language", getLanguage());
        object.put("deviceType", 4);
        object.put("version", Version.getVersionCode(THIS));

        doPost(Urls.deleteNewsById(), object.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String message,int type) {
                refresh();
            }

            @Override
            public void requestFailed(String message,int type) {
                showToast(message);
            }
        });
    }

    /**
     * initPage must come first so that page equals getInitPage and getData's success path takes
     * the replace branch instead of appending.
     */
    public void refresh(){
        initPage();
        getData();
    }


}
