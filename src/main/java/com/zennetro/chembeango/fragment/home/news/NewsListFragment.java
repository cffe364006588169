/*
 * Shows the recent-news feed in a paged pull-to-refresh list whose rows are articles, topics or
 * recruitment posts, and keeps each row in step with changes made elsewhere. getData posts the
 * page number and fills the shared list that NewsAdapter3 draws. A tap routes by item type to the
 * detail screen, to the translation check, or to a fragment host that is given the item as JSON.
 * The adapter's language callback opens a popup whose choice reloads one item through
 * _changeSingleNewsLanguage and copies the result into the existing row. The NewsI methods find a
 * row by id and patch its favourite, like or applied state in place, then redraw.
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

public class NewsListFragment extends BaseRefreshFragment implements NewsI {
	
	private NewsAdapter3 adapter;
	private List<RecentNewsResponse> list = new ArrayList<RecentNewsResponse>();
	/**
	 * Kept as a field so a new popup is not built while the previous one is still showing.
	 */
	private PopupWindow popupWindow;

	@Override
	protected void initView() {
		adapter = new NewsAdapter3(list, getActivity());
		listView.setAdapter(adapter);
		listView.setDividerHeight(ScreenUtils.sp2px(getActivity(), 4));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                RecentNewsResponse bean = list.get(position);
                // A type 1 article with content opens the detail screen. With empty content, only
                // currentType 2 goes on to the translation check; any other currentType ignores
                // the tap.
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
                    } else {
                        if (bean.getCurrentType() == 2) {
                            isTanslateAvable(bean);
                        }
                    }
                } else if (bean.getType() == 2) {
                    // Types 2 and 3 open in CommonFragmentActivity with the whole bean serialized
                    // to JSON as the argument; any other type ignores the tap.
                    CommonFragmentActivity.startCommonFragmentActivity(TopicDetailFragment_.class, getActivity(), JSON.toJSONString(bean));
                } else if (bean.getType() == 3) {
                    CommonFragmentActivity.startCommonFragmentActivity(RecruitDetailFragment_.class, getActivity(), JSON.toJSONString(bean));
                }
            }
        });
		adapter.setNewsAdapterI(new NewsAdapter3.NewsAdapterI3() {
			
			@Override
			public void changeSingleNewsLanguage(RecentNewsResponse bean, TextView textView) {
				showChangeSingleNewsLanguageDialog(bean, textView);
			}
		});
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void autoGetData() {
		// Starts from the first page, so the response clears the list before adding rows.
		page = getInitPage();
		getData();
	}

	@Override
	protected void getData() {
		JSONObject object = new JSONObject();
		object.put("userId", Constant.UserId);
		object.put("pageNo", page);
		object.put("language", getLanguage());
		object.put("deviceType", 4);
		object.put("version", DataUtils.getInstance().getVersionCode());
		doPost(Urls.getRecentNews(), object.toString(),
				new HttpRequestInterface() {
					@Override
					public void requestSuccess(String json, int flag) {
						// Stops whichever indicator started this request: pull-to-refresh for the
						// first page, load-more for later pages.
						if (page == getInitPage()) {
							listView.refreshComplete();
						} else {
							listView.compeleteLoading(true);
						}
						
						// The response body is parsed directly as an array of items, with no
						// paging wrapper.
						List<RecentNewsResponse> newList = JsonUtils.parseArray(json, RecentNewsResponse.class);

						if (page == getInitPage()) {
							list.clear();
						}
						// A page with fewer than 10 items is taken as the last one and load-more
						// is turned off. The footer shows only after earlier pages: page one with
						// 4 items hides it, while page three with 4 items shows it.
						if (newList.size() < 10) {
							if (page == getInitPage()) {
								listView.hideFootView();
							}else {
								listView.showFootView();
							}
							listView.hasLoadMore(false);
						}else {
							listView.hasLoadMore(true);
						}
						list.addAll(newList);
						adapter.notifyDataSetChanged();
						if (list.size() == 0) {
							showEmpty(true);
						} else {
							showEmpty(false);
						}
					}

					@Override
					public void requestFailed(String error, int flag) {
						showToast(error);
						// On a failed load-more the page counter is stepped back by one; a failed
						// first-page refresh leaves the page unchanged.
						if (page == getInitPage()) {
							listView.refreshComplete();
						} else {
							listView.compeleteLoading(false);
							page--;
						}
					}
				});
	}
	/*
	 * Popup letting the user switch a single item between original text,
	 * translation and commentary.
	 */
	private void showChangeSingleNewsLanguageDialog(final RecentNewsResponse bean,
			final TextView textView) {
		// Ignores repeated taps while the popup is open.
		if (popupWindow != null && popupWindow.isShowing()) {
			return;
		}
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_listview, null);
		popupWindow = new PopupWindow();
		// A background drawable together with outside-touchable lets a touch outside the popup
		// dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(contentView);
		popupWindow.setWidth(ScreenUtils.dp2px(getActivity(), 80));
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		ListView listView = (ListView) contentView.findViewById(R.id.pop_listView);
		List<PopListItem> list = new ArrayList<PopListItem>();
		list.add(new PopListItem("1", "原文"));
		list.add(new PopListItem("2", "译文"));
		list.add(new PopListItem("3", "论述"));
		listView.setAdapter(new PopListItemAdapter(list, getActivity()));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions 0, 1 and 2 map to translateType 1, 2 and 3, matching the ids given
				// to the three PopListItem rows; any other position only dismisses.
				if (position == 0) {
					_changeSingleNewsLanguage(bean, 1);
				} else if (position == 1) {
					_changeSingleNewsLanguage(bean, 2);
				} else if (position == 2) {
					_changeSingleNewsLanguage(bean, 3);
				}
				popupWindow.dismiss();
			}
			
		});
		popupWindow.showAsDropDown(textView);
	}
	/**
	 * Fetches this item again by originalId and id in the chosen translateType. It then overwrites
	 * the existing row's bean through copy, so only that row changes and the list is not reloaded.
	 */
	private void _changeSingleNewsLanguage(final RecentNewsResponse bean, int translateType) {
		JSONObject object = new JSONObject();
		object.put("userId", Constant.UserId);
		object.put("originalId", bean.getOriginalId());
		object.put("language", getLanguage());
		object.put("deviceType", 4);
		object.put("version", Version.getVersionCode(getActivity()));
		object.put("translateType", translateType);
		object.put("id", bean.getId());
		doPost(Urls.getNewsById(), object.toString(), new HttpRequestInterface() {
			
			@Override
			public void requestSuccess(String json, int flag) {
				NewsDeatailBean deatailBean = JSON.parseObject(json, NewsDeatailBean.class);
				// A returned id of 0 blanks the content before copying, so asking for a version
				// that comes back with id 0 leaves the row with empty content.
				if (deatailBean.getId() == 0) {
					deatailBean.setContent("");
				}
				bean.copy(deatailBean);
				adapter.notifyDataSetChanged();
			}
			
			@Override
			public void requestFailed(String error, int flag) {
				showToast(error);
			}
		});
	}
	/**
	 * Asks the server whether a translation, translateType 2, can be published for this article.
	 * Only a success response opens the translation editor, with the originalId; a failure shows
	 * the server's error instead.
	 */
	private void isTanslateAvable(final RecentNewsResponse bean) {
		JSONObject object = new JSONObject();
		object.put("userId", Constant.UserId);
		object.put("originalId", bean.getOriginalId());
		object.put("language", getLanguage());
		object.put("translateType", 2);
		object.put("deviceType", 4);
		object.put("version", Version.getVersionCode(getActivity()));
		doPost(Urls.checkPublishTranslation(), object.toString(), new HttpRequestInterface() {

			@Override
			public void requestSuccess(String json, int flag) {
				Intent intent = new Intent(getActivity(), PublicshTranslation.class);
				intent.putExtra("originalId", bean.getOriginalId());
				startActivity(intent);
			}

			@Override
			public void requestFailed(String error, int flag) {
				showToast(error);
			}
		});
	}

	@Override
	public void refreshFavourite(int id, boolean isFavourite) {
		for (RecentNewsResponse bean : list) {
			if (bean.getId() == id) {
				// The count is stored as a string, so it is parsed, moved by one and written back.
				// It is clamped at zero, so removing a favourite from a count of 0 leaves 0.
				int favouriteNo = Integer.parseInt(bean.getFavouriteNo());
				if (isFavourite == true) {
					favouriteNo ++;
				} else {
					favouriteNo --;
				}
				if (favouriteNo < 0) {
					favouriteNo = 0;
				}
				bean.setFavourite(isFavourite);
				bean.setFavouriteNo(favouriteNo + "");
				adapter.notifyDataSetChanged();
				// Stops at the first row with this id, so at most one row is updated.
				break;
			}
		}
	}

	@Override
	public void refreshLike(int id, boolean isLike, String likeNo) {
		for (RecentNewsResponse bean : list) {
			if (bean.getId() == id) {
				bean.setLike(isLike);
				bean.setLikeNo(likeNo);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public void refreshResumeState(int id) {
		for (RecentNewsResponse response : list) {
			if (response.getId() == id) {
				// Marks the matching row as applied, and the redraw shows the new state without a
				// reload.
				response.setApplyed(true);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public void firstGetData() {
		
	}
}
