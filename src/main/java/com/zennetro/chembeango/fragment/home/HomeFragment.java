/*
 * Builds the home screen: a banner carousel, a grid of feature tiles and a list of status rows.
 * init wires the views, then fires background requests whose replies come back through
 * requestSuccess. requestSuccess rebuilds the shared items list and chains the beancart and
 * shop-notice requests, which append more rows. HomeAdapter renders each row by its type code and
 * opens a different screen per type. Web pages that need a login session first ask
 * SessionPresenter for one; the EventBus handlers receive it and finish the navigation, using
 * pendingWebUrl to remember which page was requested.
 */
package com.zennetro.chembeango.fragment.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.CommonFragmentActivity;
import com.zennetro.chembeango.activity.MainActivity;
import com.zennetro.chembeango.activity.beancart.BCHomeActivity;
import com.zennetro.chembeango.activity.beancart.BCNoticeHomeActivity;
import com.zennetro.chembeango.activity.chemical.SearchChemicalActivity;
import com.zennetro.chembeango.activity.device.ShowHelpDevicesActivity;
import com.zennetro.chembeango.activity.message.ChooseGroupTypeActivity_;
import com.zennetro.chembeango.activity.message.WebViewActivity;
import com.zennetro.chembeango.activity.news.NewsListActivity2;
import com.zennetro.chembeango.activity.notice.NoticeFramentActivity;
import com.zennetro.chembeango.activity.scanner.CaptureActivity_;
import com.zennetro.chembeango.adapter.BCHomeListbean;
import com.zennetro.chembeango.base.chat.ChatContext;
import com.zennetro.chembeango.base.chat.MyConversationListFragment;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.base.chat.interfaces.DefaultMessageFilter;
import com.zennetro.chembeango.database.bean.UserInfos;
import com.zennetro.chembeango.dto.ApplicationsResponse;
import com.zennetro.chembeango.dto.BCHomeInfoBean;
import com.zennetro.chembeango.dto.BCNotice;
import com.zennetro.chembeango.dto.Company;
import com.zennetro.chembeango.dto.ContactPeople;
import com.zennetro.chembeango.dto.Device;
import com.zennetro.chembeango.dto.HomeItem;
import com.zennetro.chembeango.dto.LoginResponse;
import com.zennetro.chembeango.fragment.BaseFragment;
import com.zennetro.chembeango.fragment.device.DeviceMainFragment_;
import com.zennetro.chembeango.fragment.device.PostDeviceErrorFragment_;
import com.zennetro.chembeango.fragment.home.device.MachineListFragment_;
import com.zennetro.chembeango.fragment.home.device.UDPFragment_;
import com.zennetro.chembeango.fragment.home.search.ChemicalSearchFragment_;
import com.zennetro.chembeango.fragment.mine.personalInfo.CompanySettingFragment_;
import com.zennetro.chembeango.fragment.mine.setting.MyVerifyFragment_;
import com.zennetro.chembeango.presenter.BannerPresenter;
import com.zennetro.chembeango.presenter.SessionEventForHome;
import com.zennetro.chembeango.presenter.SessionPresenter;
import com.zennetro.chembeango.presenter.model.ImageAndTextModel;
import com.zennetro.chembeango.presenter.model.event.BannerInfoListResponse;
import com.zennetro.chembeango.presenter.model.event.ErrorEvent;
import com.zennetro.chembeango.presenter.model.event.SessionEvent;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.test.CoordinatorLayoutTestActivity;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.ImageLoderUtil;
import com.zennetro.chembeango.util.TimeUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.TipDialog;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.wordpress.android.util.ToastUtils;

/**
 * Implements HttpRequestInterface so RequestService replies land in requestSuccess/requestFailed,
 * told apart by the request code passed when each request was built.
 */
@EFragment(R.layout.fragment_home)
public class HomeFragment extends BaseFragment implements HttpRequestInterface {
	/**
	 * Request codes handed to RequestService and switched on in requestSuccess; GETHOMEINFO
	 * rebuilds the list, GETCOMPANYUSERINFO caches chat contacts.
	 */
	private static final int GETHOMEINFO = 1;
	private static final int GETCOMPANYUSERINFO = 2;
	private static final int GetHomeBeanCartInfo = 3;

	@ViewById
	ListView listView;
	@ViewById
	ImageView toolbar_leftImage;
	@ViewById
	ImageView toolbar_rightImage;
	@ViewById
	TextView toolbar_title;
	@ViewById(R.id.banner)
	Banner banner;

	public static final boolean test = false;
	/**
	 * Kept in the same order as the banner's images, so a click position indexes straight into
	 * this list; updateBan replaces it together with the banner contents.
	 */
	List<BannerInfoListResponse.DataBean> dataImages;
	/**
	 * URL of a banner page waiting for a session; null means the SessionEvent handler should open
	 * the epidemic page instead.
	 */
	private String pendingWebUrl;
	@ViewById
    LinearLayout homeSearch;
	@ViewById(R.id.recycler_view)
	RecyclerView recycler_view;

	/**
	 * Assigned in init from the hosting activity; the click listeners created earlier in init only
	 * read these when tapped, after the assignment has run.
	 */
	MainActivity mainActivity;
	SharedPreferences preferences;
	/**
	 * Stored language code (default "en"); requests send 1 when it equals "zh" and 2 for anything
	 * else.
	 */
	String language;

    /**
     * Renders the items list below; it is notified after every change to items.
     */
    private HomeAdapter adapter;

	/**
	 * Shared row model for HomeAdapter, cleared and refilled by the home-info reply and appended
	 * to by the beancart and shop-notice replies.
	 */
	private List<HomeItem> items = new ArrayList<HomeItem>();
	/**
	 * Instruments from the last home-info reply; serialized to JSON and passed to the machine list
	 * screen when its row is tapped.
	 */
	private List<Device> devices = new ArrayList<Device>();
	/**
	 * Count of devices from the last reply; the instrument row shows this badge and becomes
	 * clickable only when it is above zero.
	 */
	private int deviceNo;

	private Class testClass = CoordinatorLayoutTestActivity.class;

	public static HomeFragment_ newInstance() {
		Bundle bundle = new Bundle();

		HomeFragment_ fragment = new HomeFragment_();
		fragment.setArguments(bundle);

		return fragment;
	}

	/**
	 * Runs once the views are bound: sets up the banner and tiles, caches activity and
	 * preferences, wires the toolbar, starts the home-info and company-user loads, then registers
	 * for EventBus events.
	 */
	@AfterViews
	public void init() {
		// The loader receives whole DataBean objects rather than URLs and picks a remote or a
		// bundled image per entry.
		banner.setImageLoader(new GlideImageLoader());
        dataImages = new ArrayList<>();
        // When uplanguage is 1 the bundled banners use one image set, otherwise the English set;
        // updateBan repeats the same choice so both lists end the same way.
        if (CBGApplication.uplanguage == 1) {
            dataImages.add(new BannerInfoListResponse.DataBean(1, R.mipmap.bg_home_device));
            dataImages.add(new BannerInfoListResponse.DataBean(2, R.mipmap.bg_home_shop));
            dataImages.add(new BannerInfoListResponse.DataBean(3, R.mipmap.icon_instruments));
        } else {
            dataImages.add(new BannerInfoListResponse.DataBean(1, R.mipmap.icon_news_en));
            dataImages.add(new BannerInfoListResponse.DataBean(2, R.mipmap.icon_store_en));
            dataImages.add(new BannerInfoListResponse.DataBean(3, R.mipmap.icon_instrust_en));
        }
		//设置图片集合
		banner.setImages(dataImages);
		// Asynchronous; the reply arrives as a BannerInfoListResponse event handled by updateBan.
		getServerBannerInfo();
		banner.setOnBannerListener(new OnBannerListener() {
			@Override
			public void OnBannerClick(int position) {
				// Positions 1, 2 and 3 from getPostY open fixed screens; any other value, such as
				// a server banner, opens that banner's URL in the web view.
				switch (dataImages.get(position).getPostY()) {
					default:
						// Without a session the URL is parked in pendingWebUrl and a session is
						// requested; getSessionSuccess(SessionEvent) opens the page once it
						// arrives.
						if (TextUtils.isEmpty(CBGApplication.session)) {
							pendingWebUrl = dataImages.get(position).getUrl();
							new SessionPresenter().getSession(preferences.getString("password", ""));
						} else {
							startWeb(dataImages.get(position).getUrl());
						}
						break;
					case 1:
						startActivity(NewsListActivity2.class);
						break;
					case 2:
						// The shop is blocked in English and the handler returns before any
						// session request.
						if (TextUtils.equals(CBGApplication.language, "en")) {
							Toast.makeText(getContext(), "in English version, the function is under development...", Toast.LENGTH_SHORT).show();
							return;
						}
						// getSessionForHome yields a SessionEventForHome, whose handler opens the
						// shop, so this path does not touch pendingWebUrl.
						if (TextUtils.isEmpty(CBGApplication.session)) {
							new SessionPresenter().getSessionForHome(preferences.getString("password", ""));
						} else {
							startShopHome();
						}
						break;
					case 3:
						CommonFragmentActivity.startCommonFragmentActivity(DeviceMainFragment_.class, mainActivity, null);
						break;
				}
			}
		});
		banner.start();

		// Three columns, so the five or six tiles form two rows.
		recycler_view.setLayoutManager(new GridLayoutManager(getContext(), 3));
		final List<ImageAndTextModel> infos = new ArrayList<>();
		infos.add(new ImageAndTextModel(getString(R.string.instrument), R.mipmap.icon_device));
		infos.add(new ImageAndTextModel(getString(R.string.guide), R.mipmap.icon_device_help));
		infos.add(new ImageAndTextModel(getString(R.string.after_sales_service), R.mipmap.icon_device_back));
		infos.add(new ImageAndTextModel(getString(R.string.ChemicalInfo), R.mipmap.icon_zx));
		infos.add(new ImageAndTextModel(getString(R.string.onlineshop), R.mipmap.icon_shop));
		// The sixth tile exists only when uplanguage is 1, so click position 5 is reachable only
		// then.
		if (CBGApplication.uplanguage == 1)
			infos.add(new ImageAndTextModel("防疫专区", R.mipmap.icon_zp));
		BaseQuickAdapter<ImageAndTextModel, BaseViewHolder> adapters = new BaseQuickAdapter<ImageAndTextModel, BaseViewHolder>(R.layout.item_topbelow, infos) {
			@Override
			protected void convert(@NonNull BaseViewHolder holder, ImageAndTextModel item) {
				// The tile image is a drawable resource id, not a URL.
				Glide.with(getActivity()).load(item.getImageRes()).into((ImageView) holder.getView(R.id.imageView20));
				holder.setText(R.id.textView66, item.getTitle());
			}
		};
		recycler_view.setAdapter(adapters);
		// Positions match the insertion order of infos above: 0 instruments, 1 guide, 2
		// after-sales, 3 news, 4 shop, 5 epidemic page.
		adapters.setOnItemClickListener((adapter, view, position) -> {
			switch (position) {
				case 0:
					CommonFragmentActivity.startCommonFragmentActivity(DeviceMainFragment_.class, mainActivity, null);
					break;
				case 1:
					startActivity(ShowHelpDevicesActivity.class);
					break;
				case 2:
					CommonFragmentActivity.startCommonFragmentActivity(PostDeviceErrorFragment_.class, getContext(), null);
					break;
				case 3:
					startActivity(NewsListActivity2.class);
					break;
				case 4:
					if (TextUtils.equals(CBGApplication.language, "en")) {
						Toast.makeText(getContext(), "in English version, the function is under development...", Toast.LENGTH_SHORT).show();
						return;
					}
					if (TextUtils.isEmpty(CBGApplication.session)) {
						new SessionPresenter().getSessionForHome(preferences.getString("password", ""));
					} else {
						startShopHome();
					}
					break;
				case 5:
					if (TextUtils.isEmpty(CBGApplication.session)) {
						// Clearing the parked URL makes the session reply open the epidemic page
						// rather than a banner page tapped earlier.
						pendingWebUrl = null;
						new SessionPresenter().getSession(preferences.getString("password", ""));
					} else {
						startFangyi();
					}
					break;
			}
		});

		mainActivity = (MainActivity) getActivity();
		preferences = mainActivity.sharedPreferences;
		language = preferences.getString("language", "en");

		toolbar_title.setText(getString(R.string.app_name));
		toolbar_leftImage.setBackgroundResource(R.mipmap.scanner50);
		toolbar_rightImage.setBackgroundResource(R.mipmap.add);
        adapter = new HomeAdapter();
		listView.setAdapter(adapter);
		homeSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(SearchChemicalActivity.class);
			}
		});
		toolbar_leftImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// When permission is missing this tap only requests it with code 1024; the scanner
				// is not opened until a later tap finds it granted.
				int checkSelfPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
				if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 1024);
				} else {
					Intent intent1 = new Intent(mainActivity, CaptureActivity_.class);
					startActivity(intent1);
				}
			}
		});
		toolbar_rightImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                // Membership flag from preferences; only members may open group creation, others
                // get a dialog offering to join a company.
                boolean inCompany = mainActivity.sharedPreferences.getBoolean("inCompany", false);
				if (inCompany) {
					// Result code 1007 from that screen is handled in onActivityResult by opening
					// the UDP screen.
					startActivityForResult(new Intent(mainActivity, ChooseGroupTypeActivity_.class), 1007);
				} else {
					new SweetAlertDialog(mainActivity).setTitleText(getString(CommonUtils.getStringResId(mainActivity, "joinCompanyFirst", language))).
							setConfirmText(getString(R.string.join_com_des)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							CommonFragmentActivity.startCommonFragmentActivity(CompanySettingFragment_.class, getContext(), null);
							sweetAlertDialog.dismiss();
						}
					}).setCancelButton(R.string.no, null).show();
				}
			}
		});
		// Starts the list empty; rows appear only after the home-info reply.
		items.clear();

		// Needs mainActivity, preferences and language, which are assigned above, so this call
		// must stay after them.
		getHomeInfoAction();
        // Company contacts are fetched only for users already in a company.
        if (mainActivity.sharedPreferences.getBoolean("inCompany", false)) {
            getCompanyUsersAction();
        }
		// Paired with the unregister in onDestroy; the session, error and banner handlers below
		// only fire while registered.
		EventBus.getDefault().register(this);
	}

	private void getServerBannerInfo() {
		new BannerPresenter().getBannerInfo();
	}

	@Subscribe
	public void updateBan(BannerInfoListResponse event) {
		List<BannerInfoListResponse.DataBean> serverBanners = event.getData();
		List<BannerInfoListResponse.DataBean> banners = new ArrayList<>();
		// A null or empty server list leaves only the three bundled entries.
		if (serverBanners != null && serverBanners.size() > 0) {
			banners.addAll(serverBanners);
		}
        if (CBGApplication.uplanguage == 1) {
            banners.add(new BannerInfoListResponse.DataBean(1, R.mipmap.bg_home_device));
            banners.add(new BannerInfoListResponse.DataBean(2, R.mipmap.bg_home_shop));
            banners.add(new BannerInfoListResponse.DataBean(3, R.mipmap.icon_instruments));
        } else {
            banners.add(new BannerInfoListResponse.DataBean(1, R.mipmap.icon_news_en));
            banners.add(new BannerInfoListResponse.DataBean(2, R.mipmap.icon_store_en));
            banners.add(new BannerInfoListResponse.DataBean(3, R.mipmap.icon_instrust_en));
        }
		// Swapped before update so click positions stay aligned with the newly shown images.
		dataImages = banners;
		banner.update(banners);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Without this the bus would keep a reference to the destroyed fragment and deliver events
		// to it.
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void getSessionSuccess(SessionEvent event) {
		CBGApplication.session = event.getData();
		// Reads and clears the parked URL first, so a later session reply cannot reopen the same
		// page.
		String url = pendingWebUrl;
		pendingWebUrl = null;
		if (url != null)
			startWeb(url);
		else
			startFangyi();
	}

	@Subscribe
	public void getSessionSuccess(SessionEventForHome event) {
		CBGApplication.session = event.getData();
		startShopHome();
	}

	/**
	 * Like startFangyi and startWeb, passes the current session as an extra so the web view can
	 * load a page that needs login.
	 */
	private void startShopHome() {
		Intent intent = new Intent(getContext(), WebViewActivity.class);
		intent.putExtra("url", "http://store.example/app/index");
		intent.putExtra("session", CBGApplication.session);
		startActivity(intent);
	}

	@Subscribe
	public void getSessionSuccess(ErrorEvent event) {
		if (HomeFragment.class.getSimpleName().equals(event.getTarget())) {
			ToastUtils.showToast(getContext(), event.getMsg());
		}
	}

	/**
	 * Opens the fixed epidemic-area page with the current session.
	 */
	private void startFangyi() {
		Intent intent = new Intent(getContext(), WebViewActivity.class);
		intent.putExtra("url", "http://store.example/goods/pub/activity/ncp");
		intent.putExtra("session", CBGApplication.session);
		startActivity(intent);
	}

	/**
	 * Opens an arbitrary URL, here a banner's target, with the current session.
	 */
	private void startWeb(String url) {
		Intent intent = new Intent(getContext(), WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("session", CBGApplication.session);
		startActivity(intent);
	}

	/**
	 * Created lazily and reused across calls to initConversationFragment.
	 */
	private MyConversationListFragment conversationListFragment;

	/**
	 * Embeds the chat conversation list into R.id.rong_content as a child fragment.
	 */
	public void initConversationFragment() {
		if (conversationListFragment == null)
			conversationListFragment = new MyConversationListFragment();
		// The filter is set even when the fragment is not yet added, so it is ready whenever the
		// fragment is attached.
		conversationListFragment.setMessageFilterI(new DefaultMessageFilter(1));
		// getActivity and getChildFragmentManager below require the fragment to be attached.
		if (!this.isAdded())
			return;

		// Each conversation type is marked "false" in the query, so conversations of every listed
		// type are shown individually instead of grouped.
		Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
				.appendPath("conversationlist")
				.appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话不聚合显示
				.appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//设置群组会话不聚合显示
				.appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")//设置讨论组会话不聚合显示
				.appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")//公共服务号为不聚合显示
				.appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")//订阅号不聚合显示
				.appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")//系统消息不聚合显示
				.build();
		conversationListFragment.setUri(uri);
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		transaction.add(R.id.rong_content, conversationListFragment);
		// Allows the commit even after the activity saved its state, at the cost of the change
		// possibly being lost on restore.
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
			case 1007:
				CommonFragmentActivity.startCommonFragmentActivity(UDPFragment_.class, mainActivity, null);
				break;
			case 1003:
				CommonFragmentActivity.startCommonFragmentActivity(ChemicalSearchFragment_.class, mainActivity, data.getStringExtra("searchContent"));
				break;
		}
	}

	@Background
	public void getHomeInfoAction() {
		JSONObject object = new JSONObject();
        // Logged-out users send userId 0.
        if (!mainActivity.sharedPreferences.getBoolean("isLogined", false)) {
			object.put("userId", 0);
		} else {
			object.put("userId", preferences.getInt("userId", 0));
		}
		// Sends the time of the last successful load, with a fixed default before the first one;
		// requestSuccess writes the new value in the same "yyyy-MM-dd HH:mm:ss" format.
		object.put("lastUpdateTime", preferences.getString("lastUpdateTime", "1970-01-01 12:15:35"));
		// For example "zh" sends 1, while "en" or any other code sends 2.
		object.put("language", language.equals("zh") ? 1 : 2);
		object.put("deviceType", 4);
		object.put("version", Version.getVersionCode(getActivity()));
		RequestService request = new RequestService(Urls.getHomeInfo(), object.toString(), this, GETHOMEINFO);
		request.startRequest();
	}

	/**
	 * Appends up to three beancart rows (notice, buyer, seller) to the rebuilt list; it is called
	 * only after the home-info reply has cleared and refilled items.
	 */
	private void getHomeBeanCartInfo() {
		JSONObject object = new JSONObject();
		if (!mainActivity.sharedPreferences.getBoolean("isLogined", false)) {
			object.put("userId", 0);
		} else {
			object.put("userId", preferences.getInt("userId", 0));
		}
		object.put("language", language.equals("zh") ? 1 : 2);
		object.put("deviceType", 4);
		object.put("version", Version.getVersionCode(getActivity()));

		doPost(Urls.getHomeBeanCartInfo(), object.toString(), new HttpRequestInterface() {
			@Override
			public void requestSuccess(String jsonString, int requestCode) {
				// The rows are not deduplicated here; earlier beancart rows disappear only through
				// the items.clear() of the next home-info reply.
				BCHomeInfoBean infoBean = JSON.parseObject(jsonString, BCHomeInfoBean.class);
				BCHomeListbean buyer = infoBean.getBuyer();
				BCHomeListbean seller = infoBean.getSeller();
				BCNotice notice = infoBean.getNotice();
				int count = infoBean.getCount();

				// A notice row, type 7, is added only for a positive notice id and carries the
				// unread count shown as its badge.
				if (notice != null && notice.getNoticeId() > 0) {
					HomeItem homeItem = new HomeItem();
					homeItem.setId(-100);
					homeItem.setType(7);
					homeItem.setNewsTitle(DataUtils.getInstance().getString("beancart_notice"));
					String str = notice.getFromName() + DataUtils.getInstance().getString("send_bc_notice_to_you");
					homeItem.setNewsSubtitle(str);
					homeItem.setCount(count);
					items.add(homeItem);
				}
				// Buyer row, type 4; its subtitle joins the chemical name and count with localized
				// text.
				if (buyer != null && buyer.getBeancart_id() > 0) {
					HomeItem homeItem = new HomeItem();
					homeItem.setId(-100);
					homeItem.setType(4);
					homeItem.setNewsTitle(DataUtils.getInstance().getString("beancart_buyer"));
					String str = buyer.getChemical_name() + "，" + buyer.getCount() + DataUtils.getInstance().getString("now_supply_count");
					homeItem.setNewsSubtitle(str);
					items.add(homeItem);
				}
				// Seller row, type 5; its subtitle joins the chemical name with the customer.
				if (seller != null && seller.getBeancart_id() > 0) {
					HomeItem homeItem = new HomeItem();
					homeItem.setId(-100);
					homeItem.setType(5);
					homeItem.setNewsTitle(DataUtils.getInstance().getString("beancart_supplier"));
					String str2 = seller.getChemical_name() + "，" + DataUtils.getInstance().getString("from") + seller.getCustomer();
					homeItem.setNewsSubtitle(str2);
					items.add(homeItem);
				}
				// One notify after all appends redraws the list once.
				adapter.notifyDataSetChanged();
			}

			@Override
			public void requestFailed(String jsonString, int requestCode) {
			}
		});
	}

	/**
	 * List adapter over items; getView selects icon, subtitle, badge and click target from each
	 * row's type.
	 */
	class HomeAdapter extends BaseAdapter {

		public HomeAdapter() {
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public HomeItem getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row position doubles as the id, since rows carry no stable key of their own.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				LayoutInflater mInflater = (LayoutInflater) mainActivity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = mInflater.inflate(R.layout.listitem_home, null);
				holder.rl_news = (RelativeLayout) convertView.findViewById(R.id.rl_news);
				holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_subtitle = (TextView) convertView.findViewById(R.id.tv_subtitle);
				holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final HomeItem item = getItem(position);

			holder.tv_title.setText(item.getNewsTitle());
			// Recycled rows keep the last row's state, so the badge is hidden and the long-click
			// removed before each type turns on what it needs.
			holder.tv_number.setVisibility(View.GONE);
			holder.rl_news.setOnLongClickListener(null);
			// Types 0 news, 1 instruments, 2 chat contact, 3 application review, 4/5/6 beancart
			// roles, 7 beancart notice, 8 shop order notice.
			switch (item.getType()) {
				case 0: {
					if (DataUtils.getInstance().getLanguage() == 1)
						holder.iv_type.setBackgroundResource(R.mipmap.home_cbg_news_zh);
					else
						holder.iv_type.setBackgroundResource(R.mipmap.home_cbg_news_en);
					holder.tv_subtitle.setText(item.getNewsSubtitle());
					holder.rl_news.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							startActivity(NewsListActivity2.class);
						}
					});
					break;
				}
				case 1: {
					holder.iv_type.setBackgroundResource(R.mipmap.machine152);
					holder.tv_subtitle.setText("");
					// The badge and the click to the machine list appear only when the last reply
					// held at least one device.
					if (deviceNo > 0) {
						holder.tv_number.setVisibility(View.VISIBLE);
						holder.tv_number.setText(String.format("%d", deviceNo));
						holder.rl_news.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// The device list is passed as a JSON string argument to the
								// machine list screen.
								CommonFragmentActivity.startCommonFragmentActivity(MachineListFragment_.class,
										mainActivity, JSON.toJSONString(devices));
							}
						});
					}
					break;
				}
				case 2: {
					holder.tv_subtitle.setText(item.getNewsSubtitle());
					ImageLoderUtil.displayImage(item.getImgUrl(), holder.iv_type, R.drawable.de_default_portrait);
					holder.rl_news.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Starts a private chat with the user attached to the row.
							RongIM.getInstance().startPrivateChat(mainActivity, item.getUserInfo().getUserid(), item.getUserInfo().getUsername());
						}
					});
					break;
				}
				case 3: {
					holder.iv_type.setBackgroundResource(R.mipmap.verfity);
					holder.tv_subtitle.setText(item.getNewsSubtitle());
					holder.rl_news.setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {
							CommonFragmentActivity.startCommonFragmentActivity(MyVerifyFragment_.class, mainActivity, null);
						}
					});
					break;
				}
				case 4: {
					holder.iv_type.setBackgroundResource(R.mipmap.bc_buyer);
					holder.tv_subtitle.setText(item.getNewsSubtitle());
					// Types 4, 5 and 6 open the same BCHomeActivity with role 0, 1 and 2
					// respectively.
					holder.rl_news.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(), BCHomeActivity.class);
							intent.putExtra("role", 0);
							startActivity(intent);
						}
					});
					break;
				}
				case 5: {
					holder.iv_type.setBackgroundResource(R.mipmap.seller);
					holder.tv_subtitle.setText(item.getNewsSubtitle());
					holder.rl_news.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(), BCHomeActivity.class);
							intent.putExtra("role", 1);
							startActivity(intent);
						}
					});
					break;
				}
				case 6: {
					holder.iv_type.setBackgroundResource(R.mipmap.bc_buyer);
					holder.tv_subtitle.setText(item.getNewsSubtitle());
					holder.rl_news.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(), BCHomeActivity.class);
							intent.putExtra("role", 2);
							startActivity(intent);
						}
					});
					break;
				}
				case 7: {//采购通知
					holder.iv_type.setBackgroundResource(R.mipmap.bc_notice);
					holder.tv_subtitle.setText(item.getNewsSubtitle());
					holder.rl_news.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(getActivity(), BCNoticeHomeActivity.class);
							startActivity(intent);
							// Opening the notices clears this row's badge locally; the count comes
							// back only from the next beancart reply.
							item.setCount(0);
							adapter.notifyDataSetChanged();
						}
					});
					if (item.getCount() > 0) {
						holder.tv_number.setText(String.format("%d", item.getCount()));
						holder.tv_number.setVisibility(View.VISIBLE);
					}
					break;
				}
				case 8: {//商城订单提醒
					holder.iv_type.setBackgroundResource(R.mipmap.shop_notice);
					holder.tv_subtitle.setText(item.getNewsSubtitle());
					holder.rl_news.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(getActivity(), NoticeFramentActivity.class);
							intent.putExtra("type", 201);
							startActivity(intent);
							// Re-queries the shop notice after opening it, so the row's count
							// reflects what the server now reports.
							refreshShopNotice();
						}
					});
					// Long-press asks to hide the shop notice; returning true consumes the event
					// so no click follows.
					holder.rl_news.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							deleteShopNotice(item);
							return true;
						}
					});
					if (item.getCount() > 0) {
						holder.tv_number.setText(String.format("%d", item.getCount()));
						holder.tv_number.setVisibility(View.VISIBLE);
					}
					break;
				}
			}

			return convertView;
		}

		class ViewHolder {
			RelativeLayout rl_news;
			ImageView iv_type;
			TextView tv_title, tv_subtitle;
			TextView tv_number;
		}
	}

	@Override
	public void onResume() {
		// Set before super.onResume so the value is in place when the resume logic runs.
		TempDatas.msgType = 1;
		super.onResume();
	}

	/**
	 * Skipped when detached because the request reads getActivity and the reply touches views.
	 */
	public void refresh() {
		if (!isAdded())
			return;
		getHomeInfoAction();
	}

	/**
	 * No-op until initConversationFragment has created the list fragment.
	 */
	public void refreshConversationList(boolean needRefresh) {
		if (conversationListFragment != null)
			conversationListFragment.refresh(needRefresh);
	}

	/**
	 * Opens the scanner screen directly.
	 */
	public void startCapture() {
		Intent intent = new Intent(getActivity(), CaptureActivity_.class);
		startActivity(intent);
	}

	@Override
	@UiThread
	public void requestSuccess(String jsonString, int requestCode) {
		switch (requestCode) {
			case GETHOMEINFO:
				// A reply can arrive after the fragment detaches; getString and the adapter need
				// it attached.
				if (!isAdded())
					return;
				// Every home-info reply rebuilds the list from scratch; the beancart and shop rows
				// are re-added by the requests chained at the end.
				items.clear();
				JSONObject object = JSON.parseObject(jsonString);

				JSONObject newsList = null;
				com.alibaba.fastjson.JSONArray machineList = null;
				JSONObject applyList = null;
				// A null or unparsable body still clears the list, then continues to the timestamp
				// save and chained requests.
				if (object != null) {
					newsList = object.getJSONObject("newsList");
					machineList = object.getJSONArray("machineList");
					applyList = object.getJSONObject("applyList");
					if (newsList != null) {
						HomeItem _item = JSON.parseObject(newsList.toString(), HomeItem.class);
						items.add(_item);
					}
					if (machineList != null) {
						// Both the device list and its count are replaced, so the instrument row
						// reflects this reply only.
						devices = JSON.parseArray(machineList.toString(), Device.class);
						deviceNo = devices.size();
						// Any number of devices collapses into one instrument row; for example 3
						// devices give one row with badge 3.
						if (devices.size() > 0) {
							HomeItem _item = new HomeItem();
							_item.setNewsTitle(getString(CommonUtils.getStringResId(mainActivity, "machineGroup", language)));
							_item.setNewsSubtitle("");
							_item.setType(1);
							items.add(_item);
						} else for (Device _device : devices) {
							HomeItem _item = new HomeItem();
							_item.setNewsTitle(_device.getInstrumentName());
							_item.setNewsSubtitle(_device.getSeparateFlag() + "");
							_item.setId(_device.getId());
							_item.setType(1);
							_item.setDevice(_device);
							items.add(_item);
						}
					}

					// One review row, type 3, is added when the reply names an application type.
					if (applyList != null) {
						ApplicationsResponse applicationsResponse = JSON.parseObject(applyList.toString(),
								ApplicationsResponse.class);

						if (applicationsResponse != null && applicationsResponse.getType() != null) {
							HomeItem _item = new HomeItem();
							_item.setNewsTitle("审核信息");
							String suffix = "";

							// Maps each known type string to a localized word; an unknown type
							// leaves the suffix empty, so the subtitle is just the author plus the
							// fixed text.
							if (applicationsResponse.getType().equals("JOIN")) {
								suffix = getString(CommonUtils.getStringResId(mainActivity, "typeJoin", language));
							} else if (applicationsResponse.type.equals("CHEMICAL")) {
								suffix = getString(CommonUtils.getStringResId(mainActivity, "typeChemical", language));
							} else if (applicationsResponse.type.equals("SYNTHENTIC")) {
								suffix = getString(CommonUtils.getStringResId(mainActivity, "typeSynthentic", language));
							} else if (applicationsResponse.type.equals("SEPARATION")) {
								suffix = getString(CommonUtils.getStringResId(mainActivity, "typeSeparation", language));
							} else if (applicationsResponse.type.equals("SUPPLY")) {
								suffix = getString(CommonUtils.getStringResId(mainActivity, "typeSupply", language));
							} else if (applicationsResponse.type.equals("PURCHASE")) {
								suffix = getString(CommonUtils.getStringResId(mainActivity, "typePurchase", language));
							} else if (applicationsResponse.type.equals("CERTIFY")) {
								suffix = getString(CommonUtils.getStringResId(mainActivity, "typeCertify", language));
							}

							// For example author "Li" and type "JOIN" give "Li申请" followed by the
							// localized join word.
							_item.setNewsSubtitle(applicationsResponse.getAuthor() + "申请" + suffix);
							_item.setType(3);
							items.add(_item);
						}
					}
				}
				adapter.notifyDataSetChanged();
				// Saved after each successful load and sent as lastUpdateTime on the next request.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String string = format.format(new Date(System.currentTimeMillis()));
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("lastUpdateTime", string);
				editor.apply();

				// Both chained requests append to the freshly cleared list, so they must run after
				// the rebuild above.
				getHomeBeanCartInfo();
				getShopNotice();

				break;
			case GETCOMPANYUSERINFO:
				// Each contact is written into the chat user cache with insertOrReplace, so a
				// repeated user id overwrites the earlier entry.
				List<ContactPeople> list;
				list = JSON.parseArray(jsonString, ContactPeople.class);
				for (ContactPeople people : list) {
					UserInfos userInfos = new UserInfos();
					userInfos.setUsername(people.getUserName());
					userInfos.setUserid(people.getUserId() + "");
					userInfos.setPortrait(people.getAvatar());
					// Every contact from this request is stored with status "2".
					userInfos.setStatus(2 + "");
					ChatContext.getInstance().insertOrReplaceUserInfos(userInfos);
				}
				break;
			default:
				break;
		}
	}

	@UiThread
	@Override
	public void requestFailed(String jsonString, int requestCode) {
	}

	@Background
	public void getCompanyUsersAction() {
		int companyId = 0;
		String companyStr = preferences.getString(LoginResponse.COMPANYS, "");
		List<Company> list2 = null;
		if (companyStr.length() > 0)
			list2 = JSON.parseArray(companyStr, Company.class);
		// Only the first stored company is considered, and its id is sent only when its status is
		// 0; otherwise companyId stays 0, as it does when nothing is stored.
		if (list2 != null && list2.size() > 0 && list2.get(0).status == 0) {
			companyId = list2.get(0).comId;
		}
		JSONObject object = new JSONObject();
		object.put("userId", preferences.getInt("userId", 0));
		object.put("companyId", companyId);
		object.put("language", language.equals("zh") ? 1 : 2);
		object.put("deviceType", 4);
		object.put("version", Version.getVersionCode(getActivity()));
		RequestService request = new RequestService(Urls.getCompanyUsers(), object.toString(), this, GETCOMPANYUSERINFO);
		request.startRequest();
	}

	/**
	 * Public entry point so other screens can re-query the shop order notice.
	 */
	public void refreshShopNotice() {
		getShopNotice();
	}
	/**
	 * Fetches order notices and replaces the single shop-notice row, which is found by its id -66.
	 */
	private void getShopNotice() {
		Map<String, String> param = new HashMap<>();
		param.put("userId", "" + Constant.UserId);
		param.put("language", "" + getLanguage());
		param.put("deviceType", "4");
		param.put("version", DataUtils.getInstance().getVersionCode());
		doPost2(Urls.showNotificationOSOrder(), param, new HttpRequestInterface() {
			@Override
			public void requestSuccess(String jsonString, int requestCode) {
				// Removes the previous row first, so repeated refreshes leave at most one
				// shop-notice row.
				HomeItem remove = null;
				for (HomeItem homeItem : items) {
					if (homeItem.getId() == -66) {
						remove = homeItem;
						break;
					}
				}
				// When no row was found, remove receives null and the list is left unchanged.
				items.remove(remove);
				try {
					org.json.JSONObject object = new org.json.JSONObject(jsonString);
					JSONArray goodsInfos = getJSONArray(object, "goodsInfos");
					// A row is added only when goodsInfos is non-empty; an empty or missing array
					// leaves no shop-notice row.
					if (goodsInfos != null && goodsInfos.length() > 0) {
						HomeItem homeItem = new HomeItem();
						homeItem.setId(-66);
						homeItem.setType(8);
						homeItem.setCount(getJSONInt(object, "count"));
						homeItem.setNewsTitle(getString("has_new_order"));
						// The subtitle is the formatted createTime of the first entry in
						// goodsInfos.
						homeItem.setNewsSubtitle(TimeUtils.change1(getJSONLong(goodsInfos.getJSONObject(0), "createTime")));
						items.add(homeItem);
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void requestFailed(String jsonString, int requestCode) {
				Log.e("aaa", jsonString);
			}
		});
	}

	/**
	 * Asks for confirmation, then tells the server to hide the notice; the row is dropped locally
	 * only after the server reports success.
	 */
	private void deleteShopNotice(final HomeItem homeItem) {
		new TipDialog.Builder(getActivity()).setTitle(getString("tip")).setContent(getString("tip_delete_confirm"))
				.setButton(getString("confirm"), new TipDialog.OnTipClickListener() {
					@Override
					public void onclick(TipDialog tipDialog) {
						Map<String, String> param = new HashMap<>();
						param.put("userId", "" + Constant.UserId);
						param.put("language", "" + getLanguage());
						param.put("deviceType", "4");
						param.put("version", DataUtils.getInstance().getVersionCode());
						doPost2(Urls.hiddenNotificationOSOrder(), param, new HttpRequestInterface() {
							@Override
							public void requestSuccess(String jsonString, int requestCode) {
								// Removes this exact row object; a failure instead shows the
								// server text as a toast.
								items.remove(homeItem);
								adapter.notifyDataSetChanged();
							}

							@Override
							public void requestFailed(String jsonString, int requestCode) {
								showToast(jsonString);
							}
						});
					}
				}).create().show();
	}

	/**
	 * Banner loader that inflates item_hbg for each slide and fills its ImageView from a DataBean.
	 */
	class GlideImageLoader implements ImageLoaderInterface<View> {

		@Override
		public void displayImage(Context context, Object path, final View inflate) {
			BannerInfoListResponse.DataBean bannerInfoListResponse = (BannerInfoListResponse.DataBean) path;
			ImageView imageView = (ImageView) inflate.findViewById(R.id.imageView);
			// server banners (postY == 0) load from URL, local ones use a resource
			if (bannerInfoListResponse.getPostY() == 0)
				Glide.with(context).load(bannerInfoListResponse.getImgUrl()).into(new ImageViewTarget<GlideDrawable>(imageView) {
					@Override
					protected void setResource(GlideDrawable resource) {
						// The image is applied as the view's background, matching the
						// bundled-banner branch, which also sets a background.
						imageView.setBackground(resource);
					}
				});
			else
				imageView.setBackgroundResource(bannerInfoListResponse.getIcon_instruments());
		}

		@Override
		public View createImageView(Context context) {
			// Each slide is a fresh item_hbg layout; displayImage later looks up R.id.imageView
			// inside it.
			return View.inflate(context, R.layout.item_hbg, null);
		}
	}
}
