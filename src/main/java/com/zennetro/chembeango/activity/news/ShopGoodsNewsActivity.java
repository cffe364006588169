/*
 * Shows a paged list of news items tied to one goods id and keeps each row's state up to date in
 * place. getData posts the goods id with a page number and a page size of 10. Its success callback
 * either replaces or extends the shared list that backs NewsAdapter3, then sets the footer and
 * load-more state from totalPage. Tapping a row sends it to a detail screen chosen by its type. A
 * small popup re-fetches one item in another language variant and copies the result into that same
 * row. The NewsI callbacks find a row by id and patch its favourite, like or applied state.
 */
package com.zennetro.chembeango.activity.news;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.CommonFragmentActivity;
import com.zennetro.chembeango.activity.message.NewsDetailActivity;
import com.zennetro.chembeango.adapter.NewsAdapter3;
import com.zennetro.chembeango.adapter.NewsI;
import com.zennetro.chembeango.adapter.PopListItemAdapter;
import com.zennetro.chembeango.base.BaseRefreshActivity;
import com.zennetro.chembeango.dto.ListBaseRes;
import com.zennetro.chembeango.dto.NewsDeatailBean;
import com.zennetro.chembeango.dto.PopListItem;
import com.zennetro.chembeango.dto.RecentNewsResponse;
import com.zennetro.chembeango.fragment.home.news.RecruitDetailFragment_;
import com.zennetro.chembeango.fragment.home.news.TopicDetailFragment_;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.ScreenUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import java.util.ArrayList;
import java.util.List;

public class ShopGoodsNewsActivity extends BaseRefreshActivity implements NewsI {
    /**
     * Backing list shared by reference with the adapter. Every change here is followed by
     * notifyDataSetChanged so the rows match the list.
     */
    private List<RecentNewsResponse> list = new ArrayList<>();
    private NewsAdapter3 adapter;
    private int goodsId;
    /**
     * Taken from the most recent successful response and compared with page to decide whether more
     * pages can be loaded.
     */
    private int totalPage;
    /**
     * Kept in a field so a second tap while the popup is still showing is ignored instead of
     * opening another one.
     */
    private PopupWindow popupWindow;

    @Override
    protected void initData() {
        // Defaults to 0 when the extra is missing, and that 0 is still sent as goodsId in every
        // request.
        goodsId = getIntent().getIntExtra("goodsId",0);
    }

    @Override
    protected void initView() {
        setTitleText("相关文章");
        setSimpleFinish();
        adapter = new NewsAdapter3(list,THIS);
        listView.setAdapter(adapter);
        listView.setDividerHeight(ScreenUtils.sp2px(THIS, 0));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RecentNewsResponse bean = list.get(position);
                // Type 1 items with content open NewsDetailActivity. Type 1 items with empty
                // content go through the translation check only when currentType is 2, and
                // otherwise do nothing. Types 2 and 3 open topic and recruit detail fragments, and
                // any other type is ignored.
                if (bean.getType() == 1) {
                    if (!TextUtils.isEmpty(bean.getContent())) {
                        Intent intent = new Intent(THIS, NewsDetailActivity.class);
                        intent.putExtra("id", bean.getId());
                        intent.putExtra("source", bean.getSource());
                        intent.putExtra("title", bean.getTitle());
                        intent.putExtra("originalId", bean.getOriginalId());
                        intent.putExtra("currentType", bean.getCurrentType());
                        intent.putExtra("sourceId", bean.getSourceId());
                        startActivity(intent);
                    } else {
                        if (bean.getCurrentType() == 2) {
                            isTanslateAvable(bean);
                        }
                    }
                } else if (bean.getType() == 2) {
                    // The whole item is serialized with fastjson and handed to the fragment host
                    // as a string.
                    CommonFragmentActivity.startCommonFragmentActivity(TopicDetailFragment_.class, THIS, JSON.toJSONString(bean));
                } else if (bean.getType() == 3) {
                    CommonFragmentActivity.startCommonFragmentActivity(RecruitDetailFragment_.class, THIS, JSON.toJSONString(bean));
                }
            }
        });
        // The adapter reports a tap on a row's language label, and that label becomes the popup's
        // anchor.
        adapter.setNewsAdapterI(new NewsAdapter3.NewsAdapterI3() {
            @Override
            public void changeSingleNewsLanguage(RecentNewsResponse bean, TextView tvClickLanguage) {
                showChangeSingleNewsLanguageDialog(bean, tvClickLanguage);
            }
        });
    }

    @Override
    protected void setInitPage(int initPage) {
        // Ignores the argument and always passes 1, so the first page is page 1 and getInitPage()
        // returns that value in the callbacks below.
        super.setInitPage(1);
    }

    @Override
    protected void getData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", Integer.valueOf(Constant.UserId));
        jsonObject.put("language", ActivityManager.getInstance().getLanguage());
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(THIS));
        jsonObject.put("pageNo", page);
        jsonObject.put("pageSize", 10);
        jsonObject.put("goodsId", goodsId);
        doPost(Urls.getGoodsNews(), jsonObject.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int flag) {
                // A first-page response ends the pull-to-refresh indicator, while any later page
                // ends the load-more indicator.
                if (page == getInitPage()) {
                    listView.refreshComplete();
                } else {
                    listView.compeleteLoading(true);
                }
                Gson gson = new Gson();
                ListBaseRes<RecentNewsResponse> response = gson.fromJson(result, new TypeToken<ListBaseRes<RecentNewsResponse>>() {
                }.getType());
                List<RecentNewsResponse> lists = response.getList();
                totalPage = response.getTotalPage();
                // The first page replaces the list and later pages append to it. For example, with
                // totalPage 3, page 1 clears the list and leaves load-more on. Page 3 appends its
                // items, shows the footer and turns load-more off.
                if (page == getInitPage()) {
                    list.clear();
                }
                // An empty result with totalPage 0 also lands here on page 1, because 1 >= 0. The
                // footer is hidden, load-more is turned off, and the empty view is shown once the
                // list size is 0.
                if (page >= totalPage) {
                    if (page == getInitPage()) {
                        listView.hideFootView();
                    } else {
                        listView.showFootView();
                    }
                    listView.hasLoadMore(false);
                } else {
                    listView.hasLoadMore(true);
                }
                list.addAll(lists);
                adapter.notifyDataSetChanged();
                if (list.size() == 0) {
                    showEmpty(true);
                } else {
                    showEmpty(false);
                }
            }

            @Override
            public void requestFailed(String result, int flag) {
                // A failed load-more steps page back by one, so the next load-more asks for the
                // page that failed. A failed refresh keeps the list it already had.
                if (page == getInitPage()) {
                    listView.refreshComplete();
                } else {
                    listView.compeleteLoading(false);
                    page--;
                }
                showToast(result);
            }
        });
    }

    private void showChangeSingleNewsLanguageDialog(final RecentNewsResponse bean, final TextView tvClickLanguage) {
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(THIS).inflate(R.layout.pop_listview, null);
        popupWindow = new PopupWindow();
        // With a background set and outside touch enabled, tapping outside closes the popup.
        // Focusable lets it take key events such as back.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(view);
        // Fixed width of 80dp, with the height wrapping the three rows.
        popupWindow.setWidth(ScreenUtils.dp2px(THIS, 80));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView listView = view.findViewById(R.id.pop_listView);
        List<PopListItem> lists = new ArrayList<>();
        lists.add(new PopListItem("1", "原文"));
        lists.add(new PopListItem("2", "译文"));
        lists.add(new PopListItem("3", "论述"));
        PopListItemAdapter adapter = new PopListItemAdapter(lists, THIS);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows 0, 1 and 2 map to translateType 1, 2 and 3, so translateType is position +
                // 1.
                if (position == 0) {
                    _changeSingleNewsLanguage(bean, 1);
                } else if (position == 1) {
                    _changeSingleNewsLanguage(bean, 2);
                } else if (position == 2) {
                    _changeSingleNewsLanguage(bean, 3);
                }
                // Dismissed after any row tap, whether or not the request later succeeds.
                popupWindow.dismiss();
            }
        });
        popupWindow.showAsDropDown(tvClickLanguage);
    }

    /**
     * Requests one item by id and originalId for the chosen translateType. The response is copied
     * into the existing row object, so that row changes without reloading the page. The language
     * comes from getLanguage() here, while getData uses ActivityManager.
     */
    private void _changeSingleNewsLanguage(final RecentNewsResponse bean, int translateType) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", Integer.valueOf(Constant.UserId));
        jsonObject.put("originalId", bean.getOriginalId());
        jsonObject.put("language", getLanguage());
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(THIS));
        jsonObject.put("translateType", translateType);
        jsonObject.put("id", bean.getId());
        doPost(Urls.getNewsById(), jsonObject.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int flag) {
                NewsDeatailBean newsBean = JSON.parseObject(result, NewsDeatailBean.class);
                // An id of 0 in the response is treated as "no such version" and its content is
                // blanked. After the copy, a tap on a type 1 row then takes the empty-content path
                // in onItemClick.
                if (newsBean.getId() == 0) {
                    newsBean.setContent("");
                }
                bean.copy(newsBean);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void requestFailed(String result, int flag) {
                showToast(result);
            }
        });
    }

    /**
     * Asks the server whether a translation can be published, with translateType fixed at 2.
     * Success opens PublicshTranslation for the item's originalId, and failure only shows the
     * server message.
     */
    private void isTanslateAvable(final RecentNewsResponse bean) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", Integer.valueOf(Constant.UserId));
        jsonObject.put("originalId", bean.getOriginalId());
        jsonObject.put("language", getLanguage());
        jsonObject.put("translateType", 2);
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(THIS));
        doPost(Urls.checkPublishTranslation(), jsonObject.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int flag) {
                Intent intent = new Intent(THIS, PublicshTranslation.class);
                intent.putExtra("originalId", bean.getOriginalId());
                startActivity(intent);
            }

            @Override
            public void requestFailed(String result, int flag) {
                showToast(result);
            }
        });
    }

    @Override
    public void refreshFavourite(int id, boolean favourite) {
        // Updates only the first row with a matching id. favouriteNo is parsed as an integer,
        // moved by one and clamped at 0. For example, "0" with favourite false gives -1, which
        // becomes "0". A value that is not a decimal integer makes parseInt throw.
        for (RecentNewsResponse bean : list) {
            if (bean.getId() == id) {
                int fav = Integer.parseInt(bean.getFavouriteNo());
                if (favourite) {
                    fav++;
                } else {
                    fav--;
                }
                if (fav < 0) {
                    fav = 0;
                }
                bean.setFavourite(favourite);
                bean.setFavouriteNo(fav + "");
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void refreshLike(int id, boolean like, String likeNo) {
        // Unlike refreshFavourite, this stores the caller's likeNo string as given and does no
        // counting.
        for (RecentNewsResponse bean : list) {
            if (bean.getId() == id) {
                bean.setLike(like);
                bean.setLikeNo(likeNo);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void refreshResumeState(int id) {
        // Only ever sets applied to true, and only on the first row with a matching id.
        for (RecentNewsResponse bean : list) {
            if (bean.getId() == id) {
                bean.setApplyed(true);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
