/*
 * Shows a paged list of news items for one typeId. Items come from the news-by-type endpoint and
 * are held in list, which NewsAdapter3 renders directly. The base class drives paging: autoGetData
 * resets page and getData posts the request, and its callback clears list on the first page,
 * appends each batch and decides whether more pages exist. Tapping an item sends it, by its type,
 * to a detail screen or to a translation check. A per-item popup fetches that article in another
 * translateType and copies it into the same list element, and the refresh methods change
 * favourite, like and applied state on the matching element in place.
 */
package com.zennetro.chembeango.fragment.home.news;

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
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.CommonFragmentActivity;
import com.zennetro.chembeango.activity.message.NewsDetailActivity;
import com.zennetro.chembeango.activity.news.PublicshTranslation;
import com.zennetro.chembeango.adapter.NewsAdapter3;
import com.zennetro.chembeango.adapter.NewsI;
import com.zennetro.chembeango.adapter.PopListItemAdapter;
import com.zennetro.chembeango.dto.NewsDeatailBean;
import com.zennetro.chembeango.dto.PopListItem;
import com.zennetro.chembeango.dto.RecentNewsResponse;
import com.zennetro.chembeango.fragment.BaseRefreshFragment;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.JsonUtils;
import com.zennetro.chembeango.util.ScreenUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import java.util.ArrayList;
import java.util.List;

public class SingleTypeArticleFragment2 extends BaseRefreshFragment implements NewsI {
    private int typeId;
    /**
     * Shared by the adapter, the click handler and the refresh methods. Items are edited in place
     * and the adapter is notified, so the list object itself is never replaced.
     */
    private List<RecentNewsResponse> list = new ArrayList<>();
    private NewsAdapter3 adapter;
    /**
     * Only one popup is tracked. A new one is built on each open, and this field lets a tap be
     * ignored while the current one is still showing.
     */
    private PopupWindow popupWindow;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The adapter gets this same list instance, so the clear and addAll in getData show up
        // after notifyDataSetChanged.
        adapter = new NewsAdapter3(list, getActivity());
        listView.setAdapter(adapter);
        listView.setDividerHeight(ScreenUtils.sp2px(getActivity(), 8));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type 1 opens the article detail when its content is non-empty. When that content
                // is empty and currentType is 2, it checks instead whether a translation can be
                // published. Types 2 and 3 open the topic and recruit detail screens, with the
                // whole item passed as a JSON string, and any other type does nothing.
                RecentNewsResponse bean = list.get(position);
                if (bean.getType() == 1) {
                    if (!TextUtils.isEmpty(bean.getContent())) {
                        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                        intent.putExtra("id", bean.getId());
                        intent.putExtra("source", bean.getSource());
                        intent.putExtra("title", bean.getTitle());
                        intent.putExtra("originalId", bean.getOriginalId());
                        intent.putExtra("currentType", bean.getCurrentType());
                        intent.putExtra("sourceId", bean.getSourceId());
                        startActivity(intent);
                    } else if (bean.getCurrentType() == 2) {
                        isTanslateAvable(bean);
                    }
                } else if (bean.getType() == 2) {
                    CommonFragmentActivity.startCommonFragmentActivity(TopicDetailFragment_.class, getActivity(), JSON.toJSONString(bean));
                } else if (bean.getType() == 3) {
                    CommonFragmentActivity.startCommonFragmentActivity(RecruitDetailFragment_.class, getActivity(), JSON.toJSONString(bean));
                }
            }
        });
        // The adapter calls back here when an item's language control is tapped, passing the
        // TextView that the popup is anchored to.
        adapter.setNewsAdapterI(new NewsAdapter3.NewsAdapterI3() {
            @Override
            public void changeSingleNewsLanguage(RecentNewsResponse bean, TextView textView) {
                showChangeSingleNewsLanguageDialog(bean, textView);
            }
        });
    }

    @Override
    protected void autoGetData() {
        // Restarts from the first page before fetching, so the success callback treats the
        // response as a fresh load.
        page = getInitPage();
        getData();
    }

    @Override
    public void firstGetData() {
    }

    /**
     * typeId is sent as a request field, so it should be set before the first fetch; otherwise 0
     * is sent.
     */
    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    @Override
    protected void getData() {
        JSONObject jo = new JSONObject();
        jo.put("userId", Constant.UserId);
        jo.put("type", 0);
        jo.put("typeId", typeId);
        // pageNo is the base class's page counter, compared against getInitPage in both callbacks.
        jo.put("pageNo", page);
        jo.put("language", getLanguage());
        jo.put("deviceType", 4);
        jo.put("version", DataUtils.getInstance().getVersionCode());
        doPost(Urls.getNewsByType(), jo.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String data, int taskid) {
                // The first page ends the pull-to-refresh state, and later pages end the load-more
                // state as successful.
                if (page == getInitPage()) {
                    listView.refreshComplete();
                } else {
                    listView.compeleteLoading(true);
                }
                List<RecentNewsResponse> data2 = JsonUtils.parseArray(data, RecentNewsResponse.class);
                // Only a first-page response clears list, so load-more results are appended after
                // the existing items.
                if (page == getInitPage()) {
                    list.clear();
                }
                // A batch of fewer than 10 items is treated as the last page. A first page of 7
                // hides the footer and disables loading more, and a third page of 4 shows the
                // footer and disables it. A batch of exactly 10 keeps loading enabled.
                if (data2.size() < 10) {
                    if (page == getInitPage()) {
                        listView.hideFootView();
                    } else {
                        listView.showFootView();
                    }
                    listView.hasLoadMore(false);
                } else {
                    listView.hasLoadMore(true);
                }

                list.addAll(data2);
                adapter.notifyDataSetChanged();
                // The empty view shows only when the combined list has no items, such as a first
                // page that returns zero.
                if (list.size() == 0) {
                    showEmpty(true);
                } else {
                    showEmpty(false);
                }
            }

            @Override
            public void requestFailed(String errMessage, int taskid) {
                showToast(errMessage);
                // A failed first page only ends the refresh state. A failed later page ends
                // loading as failed and steps page back by one.
                if (page == getInitPage()) {
                    listView.refreshComplete();
                } else {
                    listView.compeleteLoading(false);
                    page--;
                }
            }
        });
    }

    private void showChangeSingleNewsLanguageDialog(final RecentNewsResponse bean, TextView textView) {

        // Returns early while a popup is open, so repeated taps do not stack windows.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        // 先初始化创建过程中需要的view控件。
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_listview, null);
        // 将view控件赋值给popupWindow
        popupWindow = new PopupWindow();
        // The background is set together with outside-touchable and focusable, so a touch outside
        // the popup closes it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置外部点击关闭
        popupWindow.setOutsideTouchable(true);
        // 设置获取焦点
        popupWindow.setFocusable(true);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ScreenUtils.dp2px(getActivity(), 80));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView listView = (ListView) contentView.findViewById(R.id.pop_listView);
        // A menu item's position plus one becomes the translateType: position 0 sends 1, position
        // 1 sends 2 and position 2 sends 3.
        List<PopListItem> data = new ArrayList<>();
        data.add(new PopListItem("1", "原文"));
        data.add(new PopListItem("2", "译文"));
        data.add(new PopListItem("3", "论述"));
        PopListItemAdapter adapter1 = new PopListItemAdapter(data, getActivity());
        listView.setAdapter(adapter1);

        //给listView设置条目点击事件监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (position == 0) {
                    _changeSingleNewsLanguage(bean, 1);
                } else if (position == 1) {
                    _changeSingleNewsLanguage(bean, 2);
                } else if (position == 2) {
                    _changeSingleNewsLanguage(bean, 3);
                }
                // The popup closes after every item tap, once the request has been started.
                popupWindow.dismiss();
            }
        });
        //设置popupWindow的显示位置。此方法指定 anchor View 的左下角为 PopupWindow 的左上角。
        popupWindow.showAsDropDown(textView);
    }

    private void _changeSingleNewsLanguage(final RecentNewsResponse bean, int type) {
        // Asks the news-by-id endpoint for this article in the chosen translateType, keyed by its
        // originalId and id.
        JSONObject jo = new JSONObject();
        jo.put("userId", Constant.UserId);
        jo.put("originalId", bean.getOriginalId());
        jo.put("language", getLanguage());
        jo.put("deviceType", 4);
        jo.put("version", Version.getVersionCode(getActivity()));
        jo.put("translateType", type);
        jo.put("id", bean.getId());
        doPost(Urls.getNewsById(), jo.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String data, int taskid) {
                NewsDeatailBean newsBean = JSON.parseObject(data, NewsDeatailBean.class);
                // An id of 0 in the response blanks its content before copying. onItemClick opens
                // the detail screen for a type 1 item only when that content is non-empty.
                if (newsBean.getId() == 0) {
                    newsBean.setContent("");
                }
                // bean is the element inside list, so copying into it and notifying updates that
                // row without reloading the page.
                bean.copy(newsBean);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void requestFailed(String errMessage, int taskid) {
                showToast(errMessage);
            }
        });
    }

    //检查能否发布译文，可以则打开发布页面
    private void isTanslateAvable(final RecentNewsResponse bean) {
        // translateType is fixed at 2 here. The response body is not read: any success opens the
        // publish screen with the article's originalId, and any failure only shows the server
        // message.
        JSONObject jo = new JSONObject();
        jo.put("userId", Constant.UserId);
        jo.put("originalId", bean.getOriginalId());
        jo.put("language", getLanguage());
        jo.put("translateType", 2);
        jo.put("deviceType", 4);
        jo.put("version", Version.getVersionCode(getActivity()));
        doPost(Urls.checkPublishTranslation(), jo.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String data, int taskid) {
                Intent intent = new Intent(getActivity(), PublicshTranslation.class);
                intent.putExtra("originalId", bean.getOriginalId());
                startActivity(intent);
            }

            @Override
            public void requestFailed(String errMessage, int taskid) {
                showToast(errMessage);
            }

        });
    }

    //刷新收藏状态
    @Override
    public void refreshFavourite(int articleId, boolean isFavoured) {
        // Updates the first item whose id matches, then stops. favouriteNo is a decimal string, so
        // it is parsed, moved by one, clamped at zero and written back. For example, "0" with
        // isFavoured false becomes -1 and is stored as "0", and "5" with true becomes "6".
        for (RecentNewsResponse bean : list) {
            if (bean.getId() == articleId) {
                int no = Integer.parseInt(bean.getFavouriteNo());
                if (isFavoured) {
                    no++;
                } else {
                    no--;
                }
                if (no < 0) {
                    no = 0;
                }
                bean.setFavourite(isFavoured);
                bean.setFavouriteNo(no + "");
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    //刷新点赞状态
    @Override
    public void refreshLike(int articleId, boolean isLike, String likeNum) {
        // The like count is taken from the caller as given rather than adjusted here.
        for (RecentNewsResponse bean : list) {
            if (bean.getId() == articleId) {
                bean.setLike(isLike);
                bean.setLikeNo(likeNum);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void refreshResumeState(int articleId) {
        // Marks only the first matching item as applied; if nothing matches, the list is left
        // untouched.
        for (RecentNewsResponse bean : list) {
            if (bean.getId() == articleId) {
                bean.setApplyed(true);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
