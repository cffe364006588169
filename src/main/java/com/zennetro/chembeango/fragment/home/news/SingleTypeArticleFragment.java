/*
 * Shows a paginated, pull-to-refresh list of articles for one category (typeId from the fragment
 * arguments). Pages are fetched from the server on a background thread and appended to
 * totalResponses, which NewsAdapter displays. The load-more callback uses the hasData and loading
 * flags to skip needless or overlapping requests. Tapping an item opens a different screen
 * depending on its type. A per-item popup fetches another translateType of one article and copies
 * it into that list entry. The refresh methods let other screens update like, favourite or applied
 * state in place.
 */
package com.zennetro.chembeango.fragment.home.news;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.message.NewsDetailActivity;
import com.zennetro.chembeango.activity.news.RecruitActivity;
import com.zennetro.chembeango.adapter.NewsAdapter;
import com.zennetro.chembeango.adapter.PopListItemAdapter;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.dto.NewsDeatailBean;
import com.zennetro.chembeango.dto.PopListItem;
import com.zennetro.chembeango.dto.RecentNewsResponse;
import com.zennetro.chembeango.fragment.BaseFragment;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.ScreenUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.CircleImageView;
import com.zennetro.chembeango.widget.PaginationListView;

import io.rong.imageloader.core.DisplayImageOptions;
import io.rong.imageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_paginationlist_text)
public class SingleTypeArticleFragment extends BaseFragment implements HttpRequestInterface{
	/**
	 * Index of the next page to request; it starts at 0, rises by one on each successful response
	 * and goes back to 0 on refresh.
	 */
	private int pageNo = 0;
	/**
	 * Cleared once a page returns fewer than 10 items; after that, load-more only shows the
	 * noMoreData message.
	 */
	private boolean hasData = true;
	/**
	 * Set by load-more before a request and cleared in both response callbacks, so a load-more
	 * during a pending request sends nothing new.
	 */
	private boolean loading;
	
	@ViewById
	Toolbar toolbar;
	@ViewById
	TextView toolbar_title;
	@ViewById
	PaginationListView list;
	/**
	 * Holds only the most recently parsed page; the accumulated items live in totalResponses.
	 */
	private List<RecentNewsResponse> response;
	
	/**
	 * All pages received so far, in arrival order; this is the list given to NewsAdapter, and each
	 * change to it is followed by notifyDataSetChanged.
	 */
	private List<RecentNewsResponse> totalResponses = new ArrayList<RecentNewsResponse>();;
	
	BaseActivity mainActivity;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	SharedPreferences preferences;
	String language;	
	private int typeId;
	private NewsAdapter adapter;
	
	private boolean isPrepared;
	private boolean mHasLoadedOnce;
	private PopupWindow popupWindow;
	
	/**
	 * Stores typeId in the arguments Bundle so onCreate can read it back, including when the
	 * fragment is recreated.
	 */
	public static SingleTypeArticleFragment_ newInstance(int typeId) {  
        Bundle args = new Bundle();  
        args.putInt("typeId", typeId);  
        SingleTypeArticleFragment_ fragment = new SingleTypeArticleFragment_();  
        fragment.setArguments(args);  
        return fragment;  
    }  
	/**
	 * Lets a caller choose the first page before init runs, because init requests whatever pageNo
	 * holds.
	 */
	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}
	/**
	 * With no arguments, typeId keeps its default of 0.
	 */
	@Override  
    public void onCreate(@Nullable Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        Bundle args = getArguments();  
        if (args != null) {  
        	typeId = args.getInt("typeId");
        } 
    } 
	@AfterViews
	public void init() {
		mainActivity = (BaseActivity) getActivity();
		preferences = mainActivity.sharedPreferences;
		// Defaults to "en"; the value picks localized strings and becomes 1 for "zh" and 2
		// otherwise in the page request.
		language = preferences.getString("language", "en");
		
		toolbar.setVisibility(View.GONE);
		
		isPrepared = true;
		
		list.setDivider(null);
		 
		imageLoader = ImageLoader.getInstance(); 
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.icon330)
			.showImageForEmptyUri(R.mipmap.icon330)
			.showImageOnFail(R.mipmap.icon330)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();
		
		if (response == null) {
			response = new ArrayList<>();
		}
		
		adapter = new NewsAdapter(mainActivity, language, totalResponses);
		list.setAdapter(adapter);
		
		response = new ArrayList<RecentNewsResponse>();
		// Requests the first page; the call returns at once because getArticlesByType runs in the
		// background.
		getArticlesByType(pageNo);
		
		list.setOnLoadListener(new PaginationListView.OnLoadListener() {

			@Override
			public void onLoad() {
				// 模拟 2s 后加载完成
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// The delayed task may run after the views are gone, so it stops when the
						// injected list is null.
						if (list == null) return;
						if (!hasData) {
							mainActivity.toast.show(
									getString(CommonUtils.getStringResId(mainActivity, "noMoreData", language)),
									Toast.LENGTH_SHORT);
							list.loadComplete();
							return;
						}
						if (!loading) {
							loading = true;
							// The result arrives later through requestSuccess, which appends the
							// page and advances pageNo.
							getArticlesByType(pageNo);
						}
						
						if (!hasData) {
							mainActivity.toast.show(
									getString(CommonUtils.getStringResId(mainActivity, "noMoreData", language)),
									Toast.LENGTH_SHORT);

						}
						list.loadComplete();
						
					}

				}, 2000);
			}
		});
		list.setOnRefreshListener(new PaginationListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if (list == null) return;
						// Both lists are emptied and the adapter notified before refetching, so
						// the old rows disappear while page 0 loads.
						response.clear();
						totalResponses.clear();
						adapter.notifyDataSetChanged();
						// pageNo goes back to 0 here, and hasData is set again so paging can
						// continue.
						pageNo = 0;
						hasData = true;
						getArticlesByType(pageNo);
							
						list.refreshComplete();
					}
					
				}, 2000);
			}
		});
		initListView();
	}
	private void initListView() {
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Subtracts one to map the list position to a totalResponses index, so position 1
				// opens the first item.
				RecentNewsResponse bean = totalResponses.get(position-1);
				// Type 1 opens the news detail screen, 2 the topic fragment and 3 the recruit
				// screen; any other type does nothing.
				if (bean.getType() == 1) {
					Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
					intent.putExtra("id", bean.getId());
					intent.putExtra("source", bean.getSource());
					intent.putExtra("title", bean.getTitle());
					intent.putExtra("originalId", bean.getOriginalId());
					intent.putExtra("currentType", bean.getCurrentType());
					intent.putExtra("sourceId", bean.getSourceId());
					mainActivity.startActivity(intent);
				} else if(bean.getType() == 2){
					// 話題
					TopicDetailFragment_ fragment = TopicDetailFragment_.newInstance();
					fragment.setRecentNewsResponse(bean);
					mainActivity.showFragment(fragment);
				} else if (bean.getType() == 3) {
					Intent intent = new Intent(getActivity(), RecruitActivity.class);
					// The recruit screen receives the whole item serialized as a JSON string.
					intent.putExtra("bean", JSON.toJSONString(bean));
					startActivity(intent);
				}
			}
		});
		// The adapter calls back here when a row asks to switch that article's language.
		adapter.setNewsAdapterI(new NewsAdapter.NewsAdapterI() {
			@Override
			public void changeSingleNewsLanguage(RecentNewsResponse bean, TextView tv) {
				showChangeSingleNewsLanguageDialog(bean, tv);
			}
		});
		
	}
	private void showChangeSingleNewsLanguageDialog(final RecentNewsResponse bean, TextView tv) {
		// Returns early while a popup is already showing, so only one is open at a time.
		if (popupWindow != null && popupWindow.isShowing()) {
			return;
		}
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_listview, null);

        popupWindow = new PopupWindow();
        popupWindow.setBackgroundDrawable(new BitmapDrawable()); //要为popWindow设置一个背景才有效
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(contentView); //设置主体布局
        // The popup is 80dp wide and as tall as its three rows, shown below the tapped text view.
        popupWindow.setWidth(ScreenUtils.dp2px(getActivity(), 80));
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        ListView listView = (ListView) contentView.findViewById(R.id.pop_listView);

		List<PopListItem> data = new ArrayList<>();
		data.add(new PopListItem("1", "原文"));
		data.add(new PopListItem("2", "译文"));
		data.add(new PopListItem("3", "论述"));
		PopListItemAdapter adapter = new PopListItemAdapter(data, getActivity());
		listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions 0, 1 and 2 map to translateType 1, 2 and 3.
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

        //设置完这些属性后，然后就是要显示出来
        popupWindow.showAsDropDown(tv);
	}

	/**
	 * Fetches one article by id and originalId in the requested translateType and merges it into
	 * the existing list item.
	 */
	private void _changeSingleNewsLanguage(final RecentNewsResponse bean, final int translateType) {
		JSONObject jo = new JSONObject();
		jo.put("userId", Constant.UserId);
		jo.put("originalId", bean.getOriginalId());
		jo.put("language", getLanguage());
		jo.put("deviceType", 4);
		jo.put("version", Version.getVersionCode(mainActivity));
		jo.put("translateType", translateType);
		jo.put("id", bean.getId());
		doPost(Urls.getNewsById(), jo.toString(), new HttpRequestInterface() {
			@Override
			public void requestSuccess(String response, int requestCode) {
				NewsDeatailBean news = JSON.parseObject(response, NewsDeatailBean.class);
				// An id of 0 means the server has no version of that type; a toast appears only
				// for types 2 and 3, so type 1 with id 0 shows nothing.
				if (news.getId()==0) {
					if (translateType==2) {
						showToast("没有译文");
					} else if (translateType==3) {
						showToast("没有论述");
					}
				} else {
					// The item is updated in place, so its position in totalResponses is unchanged
					// and only a redraw is needed.
					bean.copy(news);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void requestFailed(String message, int requestCode) {
				showToast(message);
			}
		});
	}
	
	/**
	 * Runs on a background thread; the RequestService result comes back to this fragment's
	 * requestSuccess or requestFailed.
	 */
	@Background
	public void getArticlesByType(int pageNo) {
		JSONObject jo = new JSONObject();
		// Uses the userId saved in preferences, or 0 when none is stored.
		jo.put("userId", preferences.getInt("userId", 0));
		jo.put("type", 0);
		jo.put("typeId", typeId);
		jo.put("pageNo", pageNo);
		jo.put("language", language.equals("zh")?1:2);
		jo.put("deviceType", 4);
		jo.put("version", Version.getVersionCode(mainActivity));
		new RequestService(Urls.getNewsByType(), jo.toString(), this).startRequest();
	}
	
	@Override
	// 数据返回成功
	@UiThread
	public void requestSuccess(String response, int requestCode) {
		loading = false;
		this.response = JSON.parseArray(response, RecentNewsResponse.class);
		
		totalResponses.addAll(this.response);
		// pageNo advances even when the page is short.
		pageNo++;
		if (this.response.size() < 10) {
			hasData = false;
		}
		mHasLoadedOnce = true;
		adapter.notifyDataSetChanged();
	}

	@Override
	// 数据返回失败
	@UiThread
	public void requestFailed(String message, int requestCode) {
		loading = false;
		if (message != null && !message.isEmpty()) {
			mainActivity.toast.show(message, Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * Updates only the first item whose id matches. The count moves by one and is clamped at zero,
	 * so "0" with isFavourite false stays "0". A non-numeric count makes parseInt throw.
	 */
	public void refreshFavourite(int id, boolean isFavourite) {
		for (RecentNewsResponse bean : totalResponses) {
			if (bean.getId() == id) {
				int num = Integer.parseInt(bean.getFavouriteNo());
				num += isFavourite ? 1:-1;
				if (num < 0) num = 0;
				bean.setFavourite(isFavourite);
				bean.setFavouriteNo(""+num);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}
	
	/**
	 * The like count is replaced with the string passed in rather than recomputed here.
	 */
	public void refreshLike(int id, boolean isLike, String likeNumResult) {
		for (RecentNewsResponse bean : totalResponses) {
			if (bean.getId() == id) {
				bean.setLike(isLike);
				bean.setLikeNo(likeNumResult);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}
	
	/**
	 * Marks the matching item as applied so the row can redraw that state.
	 */
	public void refreshResumeState(int id) {
		for (RecentNewsResponse bean : totalResponses) {
			if (bean.getId() == id) {
				bean.setApplyed(true);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}
	
	/**
	 * A BaseAdapter over totalResponses that inflates listitem_article. Each row caches its child
	 * views in an ArticleHolder stored as the view tag, so reused rows skip the findViewById
	 * calls.
	 */
	public class ArticleAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return totalResponses.size();
		}

		@Override
		public RecentNewsResponse getItem(int index) {
			return totalResponses.get(index);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ArticleHolder holder;
			if(convertView == null) {	
				holder = new ArticleHolder();
				LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.listitem_article, null);
				holder.rl_article = (RelativeLayout) convertView.findViewById(R.id.rl_article);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.iv = (ImageView) convertView.findViewById(R.id.iv);
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
				holder.iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
				holder.tv_favourite = (TextView) convertView.findViewById(R.id.tv_favourite);
				holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
				holder.tv_like = (TextView) convertView.findViewById(R.id.tv_like);
				holder.iv_top = (ImageView) convertView.findViewById(R.id.iv_top);
				holder.rl_author = (RelativeLayout) convertView.findViewById(R.id.rl_author);
				convertView.setTag(holder);
			} else {
				holder = (ArticleHolder) convertView.getTag();
			}
			final RecentNewsResponse bean = getItem(position);
			holder.tv_title.setText(bean.getTitle());
			holder.tv_content.setText(bean.getContent());
			holder.tv_time.setText(CommonUtils.getStandardDate(bean.getTime()));
			holder.tv_author.setText(bean.getAuthor());
			holder.tv_favourite.setText(bean.getFavouriteNo());
			holder.tv_comment.setText(bean.getCommentNo());
			holder.tv_like.setText(bean.getLikeNo());
			// These two views are looked up on every bind instead of only when the row is
			// inflated.
			holder.iv_like = (ImageView) convertView.findViewById(R.id.iv_like);
			holder.iv_favourite = (ImageView) convertView.findViewById(R.id.iv_favourite);
			// The image is hidden only for an empty URL string; any other value, including null,
			// goes to the image loader.
			if ("".equals(bean.getImgUrl())) {
				holder.iv.setVisibility(View.GONE);
			} else {
				holder.iv.setVisibility(View.VISIBLE);
				imageLoader.displayImage(bean.getImgUrl(), holder.iv, options);
			}
			imageLoader.displayImage(bean.getAuthorImg(), holder.iv_icon, options);
			if (bean.getIsLike()) {
				holder.iv_like.setBackgroundResource(R.mipmap.liked);
			} else {
				holder.iv_like.setBackgroundResource(R.mipmap.like);
			}
			if (bean.getIsFavourite()) {
				holder.iv_favourite.setBackgroundResource(R.mipmap.favourited);
			} else {
				holder.iv_favourite.setBackgroundResource(R.mipmap.favourite);
			}
			holder.iv_top.setVisibility(View.GONE);
			holder.rl_article.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				}
			});
			holder.rl_author.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					UserCenterFragment_ userCenterFragment = new UserCenterFragment_();
					// Opens the author's user page; parseInt throws if the author's userId is not
					// numeric.
					userCenterFragment.setTargetId(Integer.parseInt(bean.getUserId()));
					userCenterFragment.setFromType(1);
					mainActivity.showFragment(userCenterFragment);
				}
			});
			return convertView;
		}
	}

	/**
	 * View references for one row, stored in its tag and filled once per inflated row.
	 */
	class ArticleHolder {

		RelativeLayout rl_article;
		TextView title;

		ImageView iv;
		TextView tv_title;
		TextView tv_content;

		CircleImageView iv_icon;
		TextView tv_time;
		TextView tv_author;
		ImageView iv_like;
		TextView tv_like;
		TextView tv_favourite;
		TextView tv_comment;
		ImageView iv_favourite;
		ImageView iv_top;
		RelativeLayout rl_author;
	}
}
