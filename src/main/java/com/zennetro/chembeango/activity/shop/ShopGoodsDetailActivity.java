/*
 * Shows one shop goods item and lets the user choose a spec, set a quantity, add it to the cart or
 * buy it at once. onCreate reads the goods id, builds the views, then starts separate requests for
 * the detail, the comment counts, the related news and topics, and the user's location. dealData
 * parses the detail into shared state: dirs (spec paths), goodsMap (price entries keyed by path),
 * specs, and the full-cut rules. The spec popup, the quantity dialog, addToCar and buyCurrent all
 * read and write selectSpecPrice and num. A chosen city calls getRegionPrice, which rewrites the
 * prices and stock in goodsMap.
 */
package com.zennetro.chembeango.activity.shop;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.AddressProvinceCitySelectActivity;
import com.zennetro.chembeango.activity.CommonFragmentActivity;
import com.zennetro.chembeango.activity.message.NewsDetailActivity;
import com.zennetro.chembeango.activity.news.ShopGoodsNewsActivity;
import com.zennetro.chembeango.activity.news.ShopGoodsTopicListActivity;
import com.zennetro.chembeango.adapter.shop.RollPagerAdapter;
import com.zennetro.chembeango.adapter.shop.ShopCouponAdapter;
import com.zennetro.chembeango.adapter.shop.ShopCouponAdapter.ShopCouponAdapterI;
import com.zennetro.chembeango.adapter.shop.ShopDetailGroupAdapter;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.ImageDetailActivity;
import com.zennetro.chembeango.base.ImageDetailsActivity;
import com.zennetro.chembeango.dto.ListBaseRes;
import com.zennetro.chembeango.dto.RecentNewsResponse;
import com.zennetro.chembeango.dto.RollPagerBean;
import com.zennetro.chembeango.dto.shop.PriceOfAddress;
import com.zennetro.chembeango.dto.shop.ShopCouponBean;
import com.zennetro.chembeango.dto.shop.ShopGoods;
import com.zennetro.chembeango.dto.shop.ShopGoods.ShopGroup;
import com.zennetro.chembeango.dto.shop.ShopGoodsDetailCommont;
import com.zennetro.chembeango.dto.shop.ShopGoodsRule;
import com.zennetro.chembeango.dto.shop.ShopGoodsSpec;
import com.zennetro.chembeango.dto.shop.ShopGoodsSpec.ShopGoodsSpecValue;
import com.zennetro.chembeango.dto.shop.ShopStoreBean;
import com.zennetro.chembeango.fragment.home.news.TopicDetailFragment_;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.AddressUtil;
import com.zennetro.chembeango.util.ColorFilterUtils;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.ImageLoderUtil;
import com.zennetro.chembeango.util.JsonUtils;
import com.zennetro.chembeango.util.ScreenUtils;
import com.zennetro.chembeango.util.ShareUtils;
import com.zennetro.chembeango.util.StringUtil;
import com.zennetro.chembeango.util.TimeUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.AlphaScrollView;
import com.zennetro.chembeango.widget.AlphaScrollView.ScrollViewListener;
import com.zennetro.chembeango.widget.CommontStarLayout;
import com.zennetro.chembeango.widget.FlowLayout;
import com.zennetro.chembeango.widget.MoneyView;
import com.zennetro.chembeango.widget.MyAlertDialog;
import com.zennetro.chembeango.widget.OrderPayTimeClock;
import com.zennetro.chembeango.widget.OrderPayTimeClock.IOrderPayTimeClock;
import com.zennetro.chembeango.widget.TipDialog;
import com.zennetro.chembeango.widget.ptr.MyPtrListView;
import com.zennetro.chembeango.widget.ptr.PtrPullListener;
import com.zennetro.chembeango.widget.rollviewpager.OnItemClickListener;
import com.zennetro.chembeango.widget.rollviewpager.RollPagerView;
import com.zennetro.chembeango.widget.rollviewpager.hintview.ColorPointHintView;

import io.rong.imkit.plugin.location.AMapLocationInfo;
import io.rong.imkit.plugin.location.IMyLocationChangedListener;
import io.rong.imkit.plugin.location.LocationManager;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own scroll view, to clicks on all registered views, and to location updates from
 * the IM library's LocationManager.
 */
public class ShopGoodsDetailActivity extends BaseActivity implements ScrollViewListener, OnClickListener, IMyLocationChangedListener {
	private LinearLayout titleLy, locationLy;
	private RelativeLayout leftRl, cartRl;
	private AlphaScrollView scrollView;
	private RelativeLayout titleRl;
	private RollPagerView rollPagerView;
	private RollPagerAdapter rollPagerAdapter;
	/**
	 * The same list instance is handed to rollPagerAdapter, so dealData appends to it in place and
	 * then notifies the adapter.
	 */
	private List<RollPagerBean> advertiList = new ArrayList<>();
	private Button orderBt, add_to_carBt;
	private LinearLayout selectSpecLy;
	private TextView nameTv, moneyMaxTv, saleNumTv, gotoStoreTv, isSelfTv, titleTv, commontTv, scoreTv, locationTv;
	private WebView webView;
	private MoneyView moneyView;
	private ImageView iv_share, companyUrlIv;
	private CommontStarLayout starLy;
	private FlowLayout commontFl;
	private int id;
	private String title;
	/**
	 * Pixel heights set in initView from 300dp and 50dp; onScrollChanged fades the title bar
	 * across the distance between them.
	 */
	private int titleHeight;
	private int minTitleHeight;
	private View leftbgView, cartbgView;
	private LinearLayout fileLy, storeLy, kefuLy, fullcutLy, couponLy, newsDetailLy, topicDetailLy, newsLy, topicLy;
	private TextView countTv;
	private TextView gotoAllCommontsTv;
	/**
	 * One popup slot shared by the spec, coupon and full-cut popups; canclePop dismisses whichever
	 * was shown last and sets this to null.
	 */
	private PopupWindow picPop;
	/**
	 * Root of the popup's sliding panel, replaced each time a popup is built, so the animation
	 * always targets the latest popup.
	 */
	private RelativeLayout llPopup;
	/**
	 * Spec paths from the response's "dir" array, in server order. The first path is the default
	 * selection, and getNewSpecDir returns the first path that matches, so this order decides
	 * which combination is picked.
	 */
	private List<String> dirs = new ArrayList<String>();
	private List<ShopGoodsSpec> specs = new ArrayList<ShopGoodsSpec>();
	/**
	 * Every spec value drawn in the current spec popup, with its slot index set; filled while the
	 * popup is built and cleared by clearSpecDatas.
	 */
	private List<ShopGoodsSpec.ShopGoodsSpecValue> allSpecs = new ArrayList<>();
	/**
	 * Maps a value's relationId to its TextView in the current popup; two values with the same
	 * relationId would share one entry, and the later one wins.
	 */
	private Map<Integer, TextView> allSpecMap = new HashMap<>();
	/**
	 * Price entries keyed by their full spec path, the same strings as in dirs, so selectSpecPrice
	 * can look up the selected entry directly.
	 */
	private Map<String, ShopGoods> goodsMap = new HashMap<>();
	/**
	 * Currently selected spec path. Splitting it on "/" gives an empty first segment, a second
	 * segment that is kept as it stands, and from index 2 onward one relationId for each spec in
	 * specs order.
	 */
	private String selectSpecPrice = "";
	/**
	 * Chosen quantity; dealData sets it to 1, and the popup's buttons and dialog keep it between 1
	 * and the selected entry's stock.
	 */
	private int num = 0;
	private int companyId;
	private boolean isGroup;
	
	/**
	 * Page number for the coupon list. Page 1 means refresh and clears the list; a failed load of
	 * a later page steps it back.
	 */
	private int couponPage;
	private float deliverPrice;
	private TextView tuangouTv;
	private TextView deliverPriceOutTv;
	private String coverImg;
	private TextView companyDescribeTv, companyAddressTv, companyNameTv;
	private String companyName;
	private int kefuUserId;
	private String fileUrl;
	private TextView fullcatTv, fullCatRankTv;
	/**
	 * Multi-line rule text for the full-cut popup, built in dealData.
	 */
	private String fullCatPopString;
	private List<ShopGoodsRule> rules = new ArrayList<ShopGoodsRule>();
	private OrderPayTimeClock fullCattimeClock;
	private String goodsName;
	private LinearLayout barLy;
	private TextView bar_detailTv, bar_pingjiaTv, bar_newsTv, bar_topicTv;
	private String goodsUrl;
	/**
	 * Set on the first tap of add-to-cart or buy-now; that first tap only opens the spec popup,
	 * and later taps act on the current selection.
	 */
	private boolean hasShowedPop;
	/**
	 * Built when the activity is created, so runnables posted to it run on the UI thread.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run first because every request uses id, and initView must run before
		// getData because dealData writes into the views it looks up.
		initData();
		initView();
		getData();
		getCommonCount();
		getNews();
		getTopics();
		startLocation();
	}

	@Override
	protected void onDestroy() {
		// Stops the full-cut countdown so it no longer ticks into the views after the activity is
		// gone.
		if (fullCattimeClock != null) {
			fullCattimeClock.stop();
		}
		// Clears the listener that setLocation registered, so location callbacks no longer reach
		// this finished activity.
		LocationManager.getInstance().setMyLocationChangedListener(null);
		super.onDestroy();
	}

	private void initData() {
		// Falls back to 0 when the caller passed no "id" extra.
		id = getIntent().getIntExtra("id", 0);
	}

	private void initView() {
		// On API 21+ the content is drawn under a transparent status bar and navigation bar, so
		// the image pager reaches the top of the screen.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);// {去除flag,才能设置状态栏颜色}
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);// {设置flag}
			window.setStatusBarColor(Color.TRANSPARENT);// {设置状态栏颜色}
			window.setNavigationBarColor(Color.TRANSPARENT);
		}
		setContentView(R.layout.activity_shop_goods_detail);
		titleLy = (LinearLayout) findViewById(R.id.goods_detail_titleLy);
		scrollView = (AlphaScrollView) findViewById(R.id.goods_detail_scrollView);
		titleRl = (RelativeLayout) findViewById(R.id.goods_detail_titleRl);
		SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) findViewById(R.id.goods_detailIv);
		orderBt = (Button) findViewById(R.id.goods_detail_orderBt);
		selectSpecLy = (LinearLayout) findViewById(R.id.goods_detail_selectSpecLy);
		webView = (WebView) findViewById(R.id.goods_webView);
		nameTv = (TextView) findViewById(R.id.shop_goods_nameTv);
		moneyView = (MoneyView) findViewById(R.id.goods_detail_moneyView);
		moneyMaxTv = (TextView) findViewById(R.id.goods_detail_moneyMaxTv);
		gotoStoreTv = (TextView) findViewById(R.id.shop_goods_gotoStoreTv);
		gotoAllCommontsTv = (TextView) findViewById(R.id.gotoAllCommontsTv);
		fileLy = (LinearLayout) findViewById(R.id.goods_detail_fileLy);
		saleNumTv = (TextView) findViewById(R.id.goods_detail_saleNumTv);
		companyAddressTv = (TextView) findViewById(R.id.goods_detail_companyAddressTv);
		companyNameTv = (TextView) findViewById(R.id.goods_detail_companyNameTv);
		companyUrlIv = (ImageView) findViewById(R.id.goods_detail_companyUrlIv);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		deliverPriceOutTv = (TextView) findViewById(R.id.goods_detail_deliverPriceOutTv);
		companyDescribeTv = (TextView) findViewById(R.id.goods_detail_companyDescribeTv);
		commontFl = (FlowLayout) findViewById(R.id.goods_detail_flowLayout);
		commontTv = (TextView) findViewById(R.id.goods_detail_commontTv);
		scoreTv = (TextView) findViewById(R.id.goods_detail_scoreTv);
		starLy = (CommontStarLayout) findViewById(R.id.goods_detail_comment_starLy);
		add_to_carBt = (Button) findViewById(R.id.add_to_carBt);
		countTv = (TextView) findViewById(R.id.shop_car_countTv);
		storeLy = (LinearLayout) findViewById(R.id.goods_detail_storeLy);
		leftRl = (RelativeLayout) findViewById(R.id.goods_detail_leftRl);
		cartRl = (RelativeLayout) findViewById(R.id.goods_detail_cartRl);
		leftbgView = findViewById(R.id.goods_detail_leftbgView);
		cartbgView = findViewById(R.id.goods_detail_cartbgView);
		titleTv = (TextView) findViewById(R.id.goods_detail_titleTv);
		couponLy = (LinearLayout) findViewById(R.id.goods_detail_couponLy);
		fullcutLy = (LinearLayout) findViewById(R.id.goods_detail_fullcutLy);
		fullcatTv = (TextView) findViewById(R.id.goods_detail_fullcutTv);
		fullCatRankTv = (TextView) findViewById(R.id.goods_detail_fullCatRankTv);
		kefuLy = (LinearLayout) findViewById(R.id.goods_detail_kefuLy);
		tuangouTv = (TextView) findViewById(R.id.shop_goods_tuangouTv);
		newsLy = (LinearLayout) findViewById(R.id.goods_detail_newsLy);
		topicLy = (LinearLayout) findViewById(R.id.goods_detail_topicLy);
		newsDetailLy = (LinearLayout) findViewById(R.id.goods_detail_newsDetailLy);
		topicDetailLy = (LinearLayout) findViewById(R.id.goods_detail_toppicDetailLy);
		barLy = (LinearLayout) findViewById(R.id.goods_detail_barLy);
		bar_detailTv = (TextView) findViewById(R.id.goods_detail_bar_detailTv);
		bar_pingjiaTv = (TextView) findViewById(R.id.goods_detail_bar_pingjiaTv);
		bar_newsTv = (TextView) findViewById(R.id.goods_detail_bar_newsTv);
		bar_topicTv = (TextView) findViewById(R.id.goods_detail_bar_topicTv);
		isSelfTv = (TextView) findViewById(R.id.shop_goods_isSelfTv);
		locationTv = (TextView) findViewById(R.id.goods_detail_locationTv);
		locationLy = (LinearLayout) findViewById(R.id.goods_detail_locationLy);
		
		ColorFilterUtils.setIconColor(iv_share, 0, 0, 0,255);

		rollPagerView = (RollPagerView) findViewById(R.id.rollPagerView);
		// Sets the pager height to the screen width, so the image area is square.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth(THIS));
		rollPagerView.setLayoutParams(layoutParams);
		rollPagerAdapter = new RollPagerAdapter(rollPagerView, advertiList, THIS);
		rollPagerView.setAdapter(rollPagerAdapter);
		rollPagerView.setHintView(new ColorPointHintView(THIS, Color.WHITE, Color.GRAY));
		rollPagerView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(int position) {
				// Collects the URLs of all loaded images so the full-screen viewer can page
				// through them, starting at the tapped one.
				if (advertiList != null) {
					List<String> imgs = new ArrayList<String>();
					for (RollPagerBean rollPagerBean : advertiList) {
						imgs.add(rollPagerBean.getImgUrl());
					}
					ImageDetailsActivity.startImageDetailsActivity(THIS, imgs, position);
				}
			}
		});

		// The title bar starts fully transparent over the images; onScrollChanged raises its
		// alpha.
		titleLy.setBackgroundColor(Color.argb(0, 0x12, 0xb0, 0xf2));
		titleHeight = ScreenUtils.dp2px(this, 300);
		minTitleHeight = ScreenUtils.dp2px(this, 50);
		scrollView.setScrollViewListener(this);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) titleRl.getLayoutParams();
			// The layout is fullscreen on API 21+, so the title row is pushed down by the status
			// bar height to stay below it.
			layoutParams2.setMargins(0, getStatusBarHeight(THIS), 0, 0);
			titleRl.setLayoutParams(layoutParams2);
		}

		WebSettings settings = webView.getSettings();
		settings.setDefaultTextEncodingName("UTF-8");
		// 设置WebView支持JavaScript
		settings.setJavaScriptEnabled(true);
		// Setting a plain WebViewClient keeps link navigation inside this WebView rather than
		// handing it to another app.
		webView.setWebViewClient(new WebViewClient());

		orderBt.setOnClickListener(this);
		selectSpecLy.setOnClickListener(this);
		gotoStoreTv.setOnClickListener(this);
		gotoAllCommontsTv.setOnClickListener(this);
		fileLy.setOnClickListener(this);
		add_to_carBt.setOnClickListener(this);
		storeLy.setOnClickListener(this);
		leftRl.setOnClickListener(this);
		cartRl.setOnClickListener(this);
		couponLy.setOnClickListener(this);
		fullcutLy.setOnClickListener(this);
		fullCatRankTv.setOnClickListener(this);
		kefuLy.setOnClickListener(this);
		newsLy.setOnClickListener(this);
		topicLy.setOnClickListener(this);
		bar_detailTv.setOnClickListener(this);
		bar_pingjiaTv.setOnClickListener(this);
		bar_newsTv.setOnClickListener(this);
		bar_topicTv.setOnClickListener(this);
		locationLy.setOnClickListener(this);

		// Starting hidden states: the full-cut rows are shown only by dealData, and the cart badge
		// only by a positive cart count.
		starLy.setClickable(true);
		countTv.setVisibility(View.GONE);
		fileLy.setVisibility(View.GONE);
		fullcutLy.setVisibility(View.GONE);
		fullCatRankTv.setVisibility(View.GONE);
		findViewById(R.id.goods_detail_fullcutLine).setVisibility(View.GONE);

		// The small title and the tab bar stay invisible until the page has scrolled far enough;
		// onScrollChanged shows them.
		titleTv.setAlpha(0);
		barLy.setAlpha(0);
		barLy.setVisibility(View.GONE);
	}

	@Override
	public void onScrollChanged(AlphaScrollView scrollView, int x, int y, int oldx, int oldy) {
		// Events past titleHeight are ignored, so the last values set at or below that height stay
		// in place.
		if (y >= 0 && y <= titleHeight) {
			// alpha = 1 - max((tall - scrollY) / tall, 0). With titleHeight 600 px and
			// minTitleHeight 100 px, tall is 500; scrollY 400 gives max 100, max1 0.2 and alpha
			// 0.8 (bar colour alpha 204); scrollY 0 gives alpha 0; scrollY 500 or more gives alpha
			// 1.
			float scrollY = scrollView.getScrollY();
			float tall = titleHeight - minTitleHeight;

			float max = tall - scrollY;
			float max1 = max / tall;
			float max2 = Math.max(max1, 0);
			float alpha = 1 - max2;
			titleLy.setBackgroundColor(Color.argb((int) (alpha * 255), 0x1c, 0x94, 0xea));
			// The round button backgrounds fade out as the bar fades in; values below 0.05 are
			// snapped to 0 so no faint outline is left.
			float bgAlpha = 1 - alpha;
			if (bgAlpha < 0.05) {
				bgAlpha = 0;
			}
			leftbgView.setAlpha(bgAlpha);
			cartbgView.setAlpha(bgAlpha);
			// The title and the tab bar appear only once alpha passes 0.6; below that they are
			// hidden with GONE so the bar takes no touches.
			if (alpha > 0.6) {
				titleTv.setAlpha(alpha);
				if (barLy.getVisibility() == View.GONE) {
					barLy.setVisibility(View.VISIBLE);
				}
				barLy.setAlpha(alpha);
			} else {
				titleTv.setAlpha(0);
				if (barLy.getVisibility() == View.VISIBLE) {
					barLy.setVisibility(View.GONE);
				}
				barLy.setAlpha(0);
			}

			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				// Keeps the status bar the same colour and alpha as the title bar on API 21+.
				setStatusBarColor(Color.argb((int) (alpha * 255), 0x1c, 0x94, 0xea));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goods_detail_bar_detailTv:// 详情
			scrollView.scrollTo(0, 0);
			break;
		case R.id.goods_detail_bar_pingjiaTv:// 评价

			startActivity(new Intent(THIS, ShopCommontsActivity.class).putExtra("id", id));

			break;
		case R.id.goods_detail_bar_newsTv:// 资讯
			startActivity(new Intent(THIS, ShopGoodsNewsActivity.class).putExtra("goodsId", id));
			break;
		case R.id.goods_detail_bar_topicTv:// 话题
			startActivity(new Intent(THIS, ShopGoodsTopicListActivity.class).putExtra("goodsId", id).putExtra("goodsName", goodsName).putExtra("goodsUrl", goodsUrl));
			break;
		case R.id.add_to_carBt:// 加入购物车
			// The first tap opens the spec popup so the user sees the default spec; once
			// hasShowedPop is set, taps add the current selection directly.
			if (!hasShowedPop) {
				hasShowedPop = true;
				showSpecPop();
			} else {
				addToCar();
			}
			break;
		case R.id.gotoAllCommontsTv:// 更多评价
			startActivity(new Intent(THIS, ShopCommontsActivity.class).putExtra("id", id));
			break;
		case R.id.goods_detail_storeLy:// 进入店铺
			startActivity(new Intent(THIS, ShopStoreActivity.class).putExtra("id", companyId));
			break;
		case R.id.shop_goods_gotoStoreTv:// 进入店铺2
			startActivity(new Intent(THIS, ShopStoreActivity.class).putExtra("id", companyId));
			break;
		case R.id.goods_detail_leftRl:// 返回
			finish();
			break;
		case R.id.goods_detail_cartRl:// 购物车
			startActivity(ShopCartActivity.class);
			break;
		case R.id.goods_detail_selectSpecLy:// 规格点击
			showSpecPop();
			break;
		case R.id.goods_detail_orderBt:// 立即购买
			if(!hasShowedPop){
				hasShowedPop = true;
				showSpecPop();
			}else{
				buyCurrent();
			}
			break;
		case R.id.goods_detail_couponLy:// 优惠券点击
			showCouponPop();
			break;
		case R.id.goods_detail_fullcutLy:// 满减点击
			showFullcatPop();
			break;
		case R.id.goods_detail_fullCatRankTv:// 满减点击
			showFullcatPop();
			break;
		case R.id.goods_detail_kefuLy:// 客服
			// Needs the detail to have loaded (title set) and a positive customer-service user id;
			// otherwise the tap does nothing.
			if (TextUtils.isEmpty(title))
				return;	
			if (kefuUserId<=0)
				return;
			startActivity(new Intent(THIS, ShopGoodsDetailKefuActivity.class).putExtra("kefuUserId", kefuUserId).putExtra("goodsId", id).putExtra("goodsName", goodsName).putExtra("companyName", companyName));
			break;
		case R.id.goods_detail_newsLy:
			startActivity(new Intent(THIS, ShopGoodsNewsActivity.class).putExtra("goodsId", id));
			break;
		case R.id.goods_detail_topicLy:
			startActivity(new Intent(THIS, ShopGoodsTopicListActivity.class).putExtra("goodsId", id).putExtra("goodsName", goodsName).putExtra("goodsUrl", goodsUrl));
			break;
		case R.id.goods_detail_locationLy:
			// Opens the province/city picker; its result comes back to onActivityResult with
			// request code 11.
			selectCity();
			break;
		default:
			break;
		}
	}

	/**
	 * With anim set, the popup is dismissed only when the slide-out animation on llPopup ends.
	 * Without it, the popup is dismissed at once. picPop must be non-null on either path. The
	 * popups in this activity all call it with false.
	 */
	private void canclePop(boolean anim) {

		if (anim) {
			// 收回消失页面，播放一个动画
			Animation animation = AnimationUtils.loadAnimation(THIS, R.anim.activity_translate_out);
			animation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) // 动画重复时调用该方法
				{
				}

				@Override
				public void onAnimationEnd(Animation animation) // 完成后关闭弹出窗
				{
					picPop.dismiss();
					picPop = null;
				}
			});
			if (llPopup != null) {
				llPopup.startAnimation(animation);
			}
		} else {
			picPop.dismiss();
			picPop = null;
		}
	}

	private void getData() {
		// Form-style POST through doPost2. A JSON error inside dealData is only printed, so the
		// views filled before the failing field keep their new values.
		Map map = new HashMap<>();
		map.put("userId", "" + Constant.UserId);
		map.put("id", "" + id);
		map.put("language", "" + getLanguage());
		map.put("deviceType", "4");
		map.put("version", DataUtils.getInstance().getVersionCode());
		doPost2(Urls.OSGoodsDetail(), map, new HttpRequestInterface() {

			@Override
			public void requestSuccess(String result, int statusCode) {
				try {
					dealData(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void requestFailed(String errorMsg, int statusCode) {
				showToast(errorMsg);
			}
		});
	}

	private void dealData(String result) throws JSONException {
		JSONObject json = new JSONObject(result);
		// Only the province and city of the company are used, turned into a display address by
		// AddressUtil.
		JSONObject company = getJSONObject(json, "company");
		if (company != null) {
			String province = getJSONString(company, "province");
			String city = getJSONString(company, "city");
			companyAddressTv.setText(AddressUtil.getAddressProvinceCity(province, city, THIS));
		}

		JSONArray files = getJSONArray(json, "file");
		// Only the first attached file's path is kept.
		if (files != null && files.length() > 0) {
			JSONObject object = files.getJSONObject(0);
			fileUrl = getJSONString(object, "filePath");
		} else {
			fileLy.setVisibility(View.GONE);
		}

		JSONArray imgs = getJSONArray(json, "img");
		if (imgs != null && imgs.length() > 0) {
			for (int i = 0; i < imgs.length(); i++) {
				JSONObject object = imgs.getJSONObject(i);
				RollPagerBean rollPagerBean = new RollPagerBean();
				rollPagerBean.setImgUrl(getJSONString(object, "imgUrl"));
				getJSONInt(object, "isCover");
				// When several images are flagged isCover 1, the last one read becomes coverImg;
				// every image is added to the pager either way.
				if (getJSONInt(object, "isCover") == 1) {
					coverImg = getJSONString(object, "imgUrl");
				}
				advertiList.add(rollPagerBean);
			}
			rollPagerAdapter.notifyDataSetChanged();
		}

		JSONObject fullcut = getJSONObject(json, "fullcut");
		if (fullcut != null) {
			// This local id is the full-cut activity id and hides the goods id field inside this
			// block. Its string form is also the key of the rule array below.
			int id = getJSONInt(fullcut, "id");
			if (id > 0) {// 有满减
				fullcutLy.setVisibility(View.VISIBLE);
				fullCatRankTv.setVisibility(View.VISIBLE);
				findViewById(R.id.goods_detail_fullcutLine).setVisibility(View.VISIBLE);
				long curTime = System.currentTimeMillis();
				long endDate = getJSONLong(fullcut, "endDate");
				long deltime = endDate - curTime;
				// Milliseconds left until endDate, turned into whole seconds for the countdown.
				// For example, 90061000 ms left gives 90061 s.
				int leftSeconds = (int) (deltime / 1000);
				fullCattimeClock = new OrderPayTimeClock(leftSeconds, new IOrderPayTimeClock() {

					@Override
					public void doClock(int time) {
						// Splits the seconds into days, hours, minutes and seconds by subtraction.
						// 90061 gives 1 day, remainder 3661; 1 hour, remainder 61; 1 minute; 1
						// second; shown as two-digit fields.
						int day = time / 3600 / 24;
						time = time - day * 24 * 3600;
						int hour = time / 3600;
						time = time - hour * 3600;
						int min = time / 60;
						time = time - min * 60;
						int second = time;

						fullCatRankTv.setText("活动剩余：" + TimeUtils.getTwo("" + day) + "天" + TimeUtils.getTwo("" + hour) + "时" + TimeUtils.getTwo("" + min) + "分" + TimeUtils.getTwo("" + second) + "秒");
					}

					@Override
					public void doFinish() {
						showToast("满减活动时间结束");
					}
				});
				fullCattimeClock.start();
				JSONObject rule = getJSONObject(fullcut, "rule");
				if (rule != null) {
					StringBuilder sb = new StringBuilder();
					StringBuilder builder = new StringBuilder();
					builder.append("满减活动：").append("\n");
					JSONArray array = getJSONArray(rule, "" + id);
					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.getJSONObject(i);
							ShopGoodsRule shopGoodsRule = new ShopGoodsRule();
							shopGoodsRule.id = getJSONInt(object, "id");
							shopGoodsRule.ruleType = getJSONInt(object, "ruleType");
							shopGoodsRule.ruleA = getJSONLong(object, "ruleA");
							shopGoodsRule.ruleB = getJSONLong(object, "ruleB");
							rules.add(shopGoodsRule);

							// ruleA and ruleB are long values divided by 100 with integer
							// division, so 19950 shows as 199 and any fraction is dropped. The
							// short text joins the rules with ";", and the popup text puts one
							// rule on each line.
							sb.append("满" + shopGoodsRule.ruleA / 100 + "减" + shopGoodsRule.ruleB / 100 + ";");
							builder.append("满" + shopGoodsRule.ruleA / 100 + "减" + shopGoodsRule.ruleB / 100);
							builder.append("\n");
						}
					}
					fullcatTv.setText(sb.toString());
					fullCatPopString = builder.toString();
				}
			}
		}

		final JSONObject goods = getJSONObject(json, "goods");
		// isSelf is read from the top level of the response, not from the goods object; only the
		// value 1 shows the tag.
		int isSelf = getJSONInt(json, "isSelf");// 1是自营
		if (goods != null) {
			goodsName = getJSONString(goods, "goodsName");// 商品名
			goodsUrl = getJSONString(json, "goodsUrl");
			final String description = getJSONString(json, "description");
			nameTv.setText(goodsName);
			// title gets the same goods name; its being non-empty is what the customer-service
			// click checks.
			title = getJSONString(goods, "goodsName");
			titleTv.setText(title);
			webView.loadDataWithBaseURL("about:blank", getJSONString(goods, "introduction"), "text/html", "utf-8", null);
			kefuUserId = getJSONInt(goods, "userId");
			if (isSelf == 1) {//1 自营
				isSelfTv.setVisibility(View.VISIBLE);
			} else {
				isSelfTv.setVisibility(View.GONE);
			}
			saleNumTv.setText("销量：" + getJSONInt(goods, "sellCount"));
			// The listener is replaced, not added; it shares goodsUrl, goodsName and the
			// description, with the type argument "4".
			iv_share.setOnClickListener(null);
			iv_share.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					ShareUtils.shareAction(ShopGoodsDetailActivity.this, goodsUrl, goodsName, description, "4");
				}
			});
		}

		// Used by both store buttons and by getStoreInfo, which runs at the end of this method.
		companyId = getJSONInt(goods, "companyId");

		JSONArray dirs = getJSONArray(json, "dir");
		if (dirs != null && dirs.length() > 0) {
			for (int i = 0; i < dirs.length(); i++) {
				this.dirs.add(dirs.getString(i));
			}
		}

		// The first dir becomes the default selection with a quantity of 1; this needs at least
		// one dir, because get(0) on an empty list throws.
		selectSpecPrice = this.dirs.get(0);
		num = 1;

		JSONObject activityMap = getJSONObject(json, "activityMap");
		JSONObject price = getJSONObject(json, "price");
		// min == 0 counts as "not set yet", so the first price seen becomes min. For prices 1500,
		// 990 and 2000, min ends at 990 and max at 2000, shown as "9.9" and "- 20.0"; when all
		// prices are equal, only min is shown.
		double min = 0;
		double max = 0;
		for (String key : this.dirs) {
			JSONObject object = getJSONObject(price, key);
			if (object != null) {
				ShopGoods shopGoods = new ShopGoods();
				shopGoods.setId(id);
				shopGoods.setPriceId(getJSONInt(object, "id"));
				shopGoods.setImgUrl(getJSONString(object, "imgUrl"));
				shopGoods.setPriceSpec(getJSONString(object, "priceDir"));
				shopGoods.setStock(getJSONInt(object, "stock"));
				double curMoney = getJSONDouble(object, "price");
				shopGoods.setPrice(curMoney);
				shopGoods.setIsGroup(getJSONInt(object, "isGroup"));
				// The group-buy tag is shown when any one price entry has isGroup 1.
				if (shopGoods.getIsGroup() == 1) {
					isGroup = true;
				}
				shopGoods.setGroupPrice(getJSONLong(object, "groupPrice"));
				if (min == 0) {
					min = curMoney;
				}
				if (curMoney < min) {
					min = curMoney;
				}
				if (curMoney > max) {
					max = curMoney;
				}
				goodsMap.put(key, shopGoods);

				// Group-buy activities for this entry are found in activityMap under the entry's
				// priceId as a string; entries without any keep a null group list.
				JSONArray array = getJSONArray(activityMap, "" + shopGoods.getPriceId());
				if (array != null && array.length() > 0) {
					List<ShopGroup> list = new ArrayList<>();
					for (int i = 0; i < array.length(); i++) {
						ShopGroup shopGroup = new ShopGroup();
						JSONObject object2 = array.getJSONObject(i);
						shopGroup.id = getJSONInt(object2, "id");
						shopGroup.startTime = getJSONLong(object2, "startTime");
						shopGroup.endTime = getJSONLong(object2, "endTime");
						shopGroup.goodsNum = getJSONInt(object2, "goodsNum");
						shopGroup.createTime = getJSONLong(object2, "createTime");
						shopGroup.leftNum = getJSONInt(object2, "leftNum");
						shopGroup.price = getJSONLong(object2, "price");
						shopGroup.goodsTotal = getJSONInt(object2, "goodsTotal");
						shopGroup.frontMoney = getJSONLong(object2, "frontMoney");
						shopGroup.priceId = getJSONInt(object2, "priceId");
						list.add(shopGroup);
					}
					shopGoods.setShopGroups(list);
				}
			}
		}
		if (min < max) {
			moneyView.setMoneyText("" + min / 100);
			moneyMaxTv.setText("- " + max / 100);
		} else {
			moneyView.setMoneyText("" + min / 100);
			moneyMaxTv.setText("");
		}
		if (isGroup) {
			tuangouTv.setVisibility(View.VISIBLE);
		} else {
			tuangouTv.setVisibility(View.GONE);
		}

		// The position of each spec in specs becomes its slot in the dir path (slot = position +
		// 2), so this order must match the order of segments in dirs.
		JSONArray names = getJSONArray(json, "specName");
		if (names != null && names.length() > 0) {
			for (int i = 0; i < names.length(); i++) {
				ShopGoodsSpec shopGoodsSpec = new ShopGoodsSpec();
				shopGoodsSpec.setId(getJSONInt(names.getJSONObject(i), "id"));
				shopGoodsSpec.setPropertyName(getJSONString(names.getJSONObject(i), "propertyName"));
				specs.add(shopGoodsSpec);
			}
		}

		JSONObject specValue = getJSONObject(json, "specValue");
		for (ShopGoodsSpec shopGoodsSpec : specs) {
			List<ShopGoodsSpecValue> list = new ArrayList<>();
			// Values for each spec are found under that spec's id as a string; a spec with no
			// values gets an empty list, not null.
			JSONArray array = getJSONArray(specValue, "" + shopGoodsSpec.getId());
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					ShopGoodsSpecValue shopGoodsSpecValue = new ShopGoodsSpecValue();
					shopGoodsSpecValue.id = getJSONInt(array.getJSONObject(i), "id");
					shopGoodsSpecValue.goodsPropertyNameId = getJSONInt(array.getJSONObject(i), "goodsPropertyNameId");
					shopGoodsSpecValue.goodsPropertyValue = getJSONString(array.getJSONObject(i), "goodsPropertyValue");
					shopGoodsSpecValue.relationId = getJSONInt(array.getJSONObject(i), "relationId");
					list.add(shopGoodsSpecValue);
				}
			}
			shopGoodsSpec.setList(list);
		}
		// Requested only here, because companyId comes from this response.
		getStoreInfo();
	}

	/**
	 * 选择规格弹出窗
	 */
	private void showSpecPop() {
		// The popup's views are rebuilt on every opening, so the value lists are cleared first and
		// filled again below; otherwise old TextViews would stay in the map.
		clearSpecDatas();
		final View view = getLayoutInflater().inflate(R.layout.pop_goods_spec, null);
		llPopup = (RelativeLayout) view.findViewById(R.id.ll_popup);
		picPop = new PopupWindow(this);
		picPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		picPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Sets a background drawable together with focusable and outsideTouchable, so a touch
		// outside the panel or the back key closes the popup.
		picPop.setBackgroundDrawable(new BitmapDrawable());
		picPop.setFocusable(true);
		picPop.setOutsideTouchable(true);
		picPop.setContentView(view);
		llPopup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
		picPop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		// A tap on the root view around the panel closes the popup without the slide-out
		// animation.
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				canclePop(false);
			}
		});

		final TextView deliverPriceTv = (TextView) view.findViewById(R.id.pop_goods_spec_deliverPriceTv);
		final LinearLayout specLy = (LinearLayout) view.findViewById(R.id.pop_goods_specLy);
		final TextView stockTv = (TextView) view.findViewById(R.id.pop_goods_spec_stockTv);
		final TextView priceTv = (TextView) view.findViewById(R.id.pop_goods_spec_priceTv);
		final ImageView imageIv = (ImageView) view.findViewById(R.id.pop_goods_spec_imageIv);
		final TextView selectTv = (TextView) view.findViewById(R.id.pop_goods_spec_selectTv);
		final LinearLayout groupLy = (LinearLayout) view.findViewById(R.id.pop_goods_spec_groupLy);
		View numReRl = view.findViewById(R.id.pop_goods_numReRl);
		View numAddRl = view.findViewById(R.id.pop_goods_numAddRl);
		final TextView numTv = (TextView) view.findViewById(R.id.pop_goods_numTv);
		final Button addCartBt = (Button) view.findViewById(R.id.pop_addCartBt);
		final Button buyBt = (Button) view.findViewById(R.id.pop_buyBt);
		// A quantity below 1 is raised to 1 before it is shown.
		if (num < 1) {
			num = 1;
		}
		numTv.setText("" + num);
		numTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showInputNumDialog(numTv);
			}
		});
		numReRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (num > 1) {
					num--;
					numTv.setText("" + num);
				}
			}
		});
		numAddRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The plus button stops at the selected entry's stock, so num never goes above it
				// from this button.
				ShopGoods shopGoods = goodsMap.get(selectSpecPrice.trim().toString());
				if (num >= shopGoods.getStock()) {
					return;
				}
				num++;
				numTv.setText("" + num);
			}
		});
		addCartBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addToCar();
			}
		});
		buyBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				buyCurrent();
			}
		});

		for (int i = 0; i < specs.size(); i++) {
			final ShopGoodsSpec shopGoodsSpec = specs.get(i);
			View specView = inflate(R.layout.item_shop_goods_speckey);
			specLy.addView(specView);
			TextView keyNameTv = (TextView) specView.findViewById(R.id.speckey_nameTv);
			FlowLayout flowLayout = (FlowLayout) specView.findViewById(R.id.speckey_flowLayout);
			keyNameTv.setText(shopGoodsSpec.getPropertyName());
			// Writes the slot index into both the spec and each of its values; resetSpecs and
			// getSpecValueByIndex rely on these indexes matching the path segments.
			shopGoodsSpec.setIndex(i);
			for (ShopGoodsSpecValue value : shopGoodsSpec.getList()) {
				View valueView = inflate(R.layout.item_shop_goods_value);
				final TextView valueNameTv = (TextView) valueView.findViewById(R.id.specValueTv);
				valueNameTv.setText(value.goodsPropertyValue);
				flowLayout.addView(valueView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				value.index = i;
				allSpecs.add(value);
				allSpecMap.put(value.relationId, valueNameTv);
				final ShopGoodsSpecValue value2 = value;
				valueView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// A value counts as already chosen when its relationId text is the
						// segment in its own slot of the current path. Clicking it again does nothing.
						String[] curSplit = selectSpecPrice.split("/");
						if (value2.index + 2 < curSplit.length && curSplit[value2.index + 2].equals("" + value2.relationId)) {
							showLog("已经为选中");
							return;
						}
						// The tag is set by resetSpecs: "no" means no dir contains this value
						// after the values chosen in earlier slots.
						String tag = (String) valueNameTv.getTag();
						if (tag.equals("no")) {
							showLog("已变灰，不可点");
							return;
						}

						// Keeps the path segments before the clicked slot, puts the clicked
						// relationId in that slot, and drops later slots. With "/5/11/21" and slot
						// 0 given relationId 12, the prefix is "/5/12"; getNewSpecDir might then
						// return "/5/12/20", which picks the later specs for you.
						int index = value2.index;
						index += 2;
						String[] split = selectSpecPrice.split("/");
						StringBuilder sb = new StringBuilder();
						for (int i = 1; i <= index; i++) {
							if (i == index) {
								sb.append("/" + value2.relationId);
							} else {
								sb.append("/" + split[i]);
							}
						}

						String dir = sb.toString();
						String newSpecDir = getNewSpecDir(dir);
						// When no dir matches the new prefix, the selection stays as it was.
						if (newSpecDir != null) {
							selectSpecPrice = newSpecDir;
						}
						// Refreshes the panel after the choice: delivery fee, then stock, price,
						// image, the image viewer link and the group-buy row of the new entry.
						deliverPriceTv.setText("运费：¥" + StringUtil.getDefaultNumberDigits((double) deliverPrice / 100));

						ShopGoods shopGoods = goodsMap.get(selectSpecPrice.trim().toString());
						if (shopGoods != null) {
							stockTv.setText("库存：" + shopGoods.getStock());
							priceTv.setText("价格：¥" + StringUtil.getDefaultNumberDigits(shopGoods.getPrice() / 100));
							
							ImageLoderUtil.displayImage(shopGoods.getImgUrl(), imageIv);
							imageIv.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									ImageDetailActivity.startImageDetailActivity(THIS, shopGoods.getImgUrl());
								}
							});
							if (shopGoods.getShopGroups() != null && shopGoods.getShopGroups().size() > 0) {
								groupLy.setVisibility(View.VISIBLE);
							} else {
								groupLy.setVisibility(View.GONE);
							}
							groupLy.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									showGroupDialog(shopGoods, groupLy);
								}
							});
						}
						// Restyles all values for the new path: greys out values that cannot be
						// chosen and highlights the chosen ones.
						resetSpecs(selectTv);
					}
				});
			}
		}
		// Fills the panel once for the selection that is current when the popup opens, using the
		// same steps as a value click.
		deliverPriceTv.setText("运费：¥" + StringUtil.getDefaultNumberDigits((double) deliverPrice / 100));
		ShopGoods shopGoods = goodsMap.get(selectSpecPrice.trim().toString());
		if (shopGoods != null) {
			stockTv.setText("库存：" + shopGoods.getStock());
			priceTv.setText("价格：¥" + StringUtil.getDefaultNumberDigits(shopGoods.getPrice() / 100));
			
			ImageLoderUtil.displayImage(shopGoods.getImgUrl(), imageIv);
			imageIv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ImageDetailActivity.startImageDetailActivity(THIS, shopGoods.getImgUrl());
				}
			});
			if (shopGoods.getShopGroups() != null && shopGoods.getShopGroups().size() > 0) {
				groupLy.setVisibility(View.VISIBLE);
			} else {
				groupLy.setVisibility(View.GONE);
			}
			groupLy.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showGroupDialog(shopGoods, groupLy);
				}
			});
		}
		resetSpecs(selectTv);
	}
	
	/**
	 * Lets the user type a quantity. Empty input and 0 are refused with a toast, and so is a count
	 * above the selected entry's stock; only a value that passes is written to num and shown.
	 */
	private void showInputNumDialog(final TextView numTv) {
		View contentView = LayoutInflater.from(THIS).inflate(R.layout.dialog_shop_goods_num, null);
		final MyAlertDialog alert = new MyAlertDialog(THIS, contentView);
		alert.show();
		alert.setCancelable(true);
		final EditText numEt = (EditText) contentView.findViewById(R.id.dialog_goodsNumEt);
		Button cancleBt = (Button) contentView.findViewById(R.id.dialog_goodsCancleBt);
		Button confirmBt = (Button) contentView.findViewById(R.id.dialog_goodsConfirmBt);
		
		numEt.setText("" + num);
		cancleBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});
		confirmBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String nums = numEt.getText().toString();
				if (TextUtils.isEmpty(nums)) {
					showToast("输入不能为空");
					return;
				}
				int num2 = Integer.parseInt(nums);
				if (num2 == 0) {
					showToast("输入不能为0");
					return;
				}
				ShopGoods shopGoods = goodsMap.get(selectSpecPrice.trim().toString());
				if (num2 > shopGoods.getStock()) {
					showToast("已超过库存");
					return;
				}
				
				num = num2;
				numTv.setText(nums);
				alert.dismiss();
			}
		});
	}

	/**
	 * 重置规格
	 * 
	 * @param selectTv
	 */
	private void resetSpecs(TextView selectTv) {
		// Every value is first reset to the plain style with 12dp by 5dp padding; setting a
		// background resource can replace padding, so the padding is applied again afterwards.
		int size = ScreenUtils.dp2px(THIS, 12);
		int size2 = ScreenUtils.dp2px(THIS, 5);

		for (Map.Entry<Integer, TextView> str : this.allSpecMap.entrySet()) {
			TextView textView = str.getValue();
			textView.setBackgroundResource(R.drawable.search_history_bg);
			textView.setTextColor(Color.parseColor("#333333"));
			textView.setPadding(size, size2, size, size2);
		}

		String[] split = selectSpecPrice.split("/");

		// For each spec, the prefix is the chosen segments up to that spec's slot. With
		// "/5/11/21", spec 1 uses "/5/11", so value 22 is enabled only if some dir contains
		// "/5/11/22/". A spec's options therefore depend only on the choices in earlier slots.
		for (int i = 0; i < specs.size(); i++) {
			int len = specs.get(i).getIndex() + 2;
			StringBuilder sb = new StringBuilder();
			for (int j = 1; j < len; j++) {
				sb.append("/" + split[j]);
			}
			String preStr = sb.toString();
			for (ShopGoodsSpecValue value : specs.get(i).getList()) {
				String key = preStr + "/" + value.relationId;
				TextView textView = allSpecMap.get(value.relationId);
				if (isContainsSpec(key)) {
					textView.setTextColor(Color.parseColor("#333333"));
					textView.setTag("has");
				} else {
					textView.setTextColor(Color.parseColor("#999999"));
					textView.setTag("no");
				}
			}
		}

		// Marks the value chosen in each slot with the selected style and joins their texts,
		// separated by two spaces, into the summary line.
		StringBuilder sb = new StringBuilder();
		for (int i = 2; i < split.length; i++) {
			ShopGoodsSpecValue specValue = getSpecValueByIndex(i, split[i]);
			if (specValue != null) {
				TextView selectValueTv = allSpecMap.get(specValue.relationId);
				selectValueTv.setBackgroundResource(R.drawable.shop_spec_selectbg);
				selectValueTv.setTextColor(Color.parseColor("#ffffff"));
				selectValueTv.setPadding(size, size2, size, size2);
				sb.append(selectValueTv.getText().toString() + "  ");
			}
		}
		selectTv.setText(sb.toString());
	}

	/**
	 * Lists the entry's group-buy activities in a dialog 250dp wide; tapping one closes the dialog
	 * and opens that activity with the goods id and the activity's priceId.
	 */
	private void showGroupDialog(final ShopGoods shopGoods, View v) {
		View contentView = inflate(R.layout.pop_agent);
		ListView listView = (ListView) contentView.findViewById(R.id.pop_agentLv);
		listView.setAdapter(new ShopDetailGroupAdapter(shopGoods.getShopGroups(), THIS));
		final TipDialog tipDialog = new TipDialog.Builder(THIS).hideTitle().hideBottomLine().hideBottom().setContentVisiable(View.GONE).setView(contentView).setWidth(ScreenUtils.dp2px(THIS, 250)).create();
		tipDialog.show();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long rowId) {
				tipDialog.dismiss();
				startActivity(new Intent(THIS, ShopGroupDetailActivity.class).putExtra("activityId", shopGoods.getShopGroups().get(position).id).putExtra("goodsId", id).putExtra("priceId", shopGoods.getShopGroups().get(position).priceId));
			}
		});
	}

	/**
	 * Call before a spec popup is built, because the value views are registered again on each
	 * build.
	 */
	private void clearSpecDatas() {
		allSpecs.clear();
		allSpecMap.clear();
	}

	/**
	 * Finds a value from the current popup by its path slot (index + 2) and its relationId as
	 * text; returns null when none matches.
	 */
	private ShopGoodsSpecValue getSpecValueByIndex(int index, String goodsPropertyValueId) {
		for (ShopGoodsSpecValue shopGoodsSpecValue : this.allSpecs) {
			if (shopGoodsSpecValue.index + 2 == index) {
				if (("" + shopGoodsSpecValue.relationId).equals(goodsPropertyValueId)) {
					return shopGoodsSpecValue;
				}
			}
		}
		return null;
	}

	/**
	 * True when getNewSpecDir finds a dir that has the key inside it, ending at a segment boundary.
	 */
	private boolean isContainsSpec(String key) {
		return getNewSpecDir(key) != null;
	}

	private String getNewSpecDir(String str) {
		// Both strings get a trailing "/" so a match ends on a segment boundary: "/5/1" does not
		// match "/5/12/20", but "/5/12" does. The first matching dir in server order wins; null
		// means none contains the key.
		for (String str2 : dirs) {
			if ((str2 + "/").contains(str + "/")) {
				return str2;
			}
		}
		return null;
	}

	/**
	 * Builds a coupon popup that owns its own list and adapter. Pull-to-refresh reloads page 1,
	 * loading more asks for the next page, and the first load uses whatever couponPage holds when
	 * the popup opens.
	 */
	private void showCouponPop() {
		final View view = getLayoutInflater().inflate(R.layout.pop_goods_coupon, null);
		llPopup = (RelativeLayout) view.findViewById(R.id.ll_popup);
		final MyPtrListView myPtrListView = (MyPtrListView) view.findViewById(R.id.coupon_myPtrListView);
		final LinearLayout couponP = (LinearLayout) view.findViewById(R.id.coupon_emptyLy);

		final List<ShopCouponBean> list = new ArrayList<>();
		final ShopCouponAdapter adapter = new ShopCouponAdapter(list, THIS, ShopCouponAdapter.DEFAULT);
		myPtrListView.setAdapter(adapter);

		picPop = new PopupWindow(this);
		picPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		picPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		picPop.setBackgroundDrawable(new BitmapDrawable());
		picPop.setFocusable(true);
		picPop.setOutsideTouchable(true);
		picPop.setContentView(view);
		llPopup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
		picPop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				canclePop(false);
			}
		});

		adapter.setShopCouponAdapterI(new ShopCouponAdapterI() {
			
			@Override
			public void get(ShopCouponBean shopCouponBean) {
				receiveCoupon(shopCouponBean, list, myPtrListView, adapter, couponP);
			}
			
			@Override
			public void click(ShopCouponBean currentBean) {
				// goods_type 1 opens the coupon's store and 2 opens the goods list for that
				// coupon; any other type does nothing.
				if (currentBean.getGoods_type() == 1) {
					startActivity(new Intent(THIS, ShopStoreActivity.class).putExtra("id", currentBean.getCompany_id()));
				} else if (currentBean.getGoods_type() == 2) {
					startActivity(new Intent(THIS, ShopCouponGoodsListActivity.class).putExtra("id", currentBean.getId()));
				}
			}
		});

		myPtrListView.setPullListener(new PtrPullListener() {

			@Override
			public void onRefresh() {
				couponPage = 1;
				getCoupon(list, myPtrListView, adapter, couponP);
			}

			@Override
			public void onLoading() {
				couponPage++;
				getCoupon(list, myPtrListView, adapter, couponP);
			}
		});

		getCoupon(list, myPtrListView, adapter, couponP);
	}

	private void getCoupon(final List<ShopCouponBean> list, final MyPtrListView myPtrListView, final ShopCouponAdapter adapter, final LinearLayout couponP) {
		Map map = new HashMap<>();
		map.put("userId", "" + Constant.UserId);
		map.put("language", "" + getLanguage());
		map.put("deviceType", "4");
		map.put("version", DataUtils.getInstance().getVersionCode());
		map.put("goodsId", "" + id);
		map.put("page", "" + couponPage);
		map.put("pageSize", "10");
		doPost2(Urls.OSGetGoodsCoupon(), map, new HttpRequestInterface() {

			@Override
			public void requestSuccess(String result, int statusCode) {
				try {
					// Page 1 finishes the refresh and replaces the list; any other page finishes a
					// load-more and appends to the list.
					if (couponPage == 1) {
						myPtrListView.refreshComplete();
					} else {
						myPtrListView.compeleteLoading(true);
					}
					List<ShopCouponBean> parseArray = JSON.parseArray(result, ShopCouponBean.class);
					if (couponPage == 1) {
						list.clear();
					}
					// A full page of 10 keeps the load-more footer, since more may follow; a
					// shorter or missing page hides it.
					if (parseArray != null && parseArray.size() >= 10) {
						myPtrListView.showFootView();
					} else {
						myPtrListView.hideFootView();
					}
					if (parseArray != null) {
						list.addAll(parseArray);
					}
					adapter.notifyDataSetChanged();

					// Shows the empty view only when the popup's list holds nothing after this
					// update.
					if (list.size() == 0) {
						couponP.setVisibility(View.VISIBLE);
					} else {
						couponP.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("数据解析失败");
				}
			}

			@Override
			public void requestFailed(String errorMsg, int statusCode) {
				if (couponPage == 1) {
					myPtrListView.refreshComplete();
				} else {
					myPtrListView.compeleteLoading(false);
					// A failed load-more steps the page back, so the next pull asks for the same
					// page again.
					couponPage--;
				}
				showToast(errorMsg);
			}
		});
	}

	private void showFullcatPop() {
		final View view = getLayoutInflater().inflate(R.layout.pop_goods_fullcat, null);
		llPopup = (RelativeLayout) view.findViewById(R.id.ll_popup);
		TextView fullcatTv = (TextView) view.findViewById(R.id.pop_fullcatTv);

		picPop = new PopupWindow(this);
		picPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		picPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		picPop.setBackgroundDrawable(new BitmapDrawable());
		picPop.setFocusable(true);
		picPop.setOutsideTouchable(true);
		picPop.setContentView(view);
		llPopup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
		picPop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		picPop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				canclePop(false);
			}
		});

		// Shows the rule text built in dealData; it is null when the goods has no full-cut rule.
		fullcatTv.setText(fullCatPopString);
	}

	private void getCommonCount() {
		Map map = new HashMap<>();
		map.put("userId", "" + Constant.UserId);
		map.put("language", "" + getLanguage());
		map.put("deviceType", "4");
		map.put("version", DataUtils.getInstance().getVersionCode());
		map.put("id", "" + id);
		doPost2(Urls.OSGoodsCommentCount(), map, new HttpRequestInterface() {

			@Override
			public void requestSuccess(String result, int statusCode) {
				// Parsed with fastjson; the score field is divided by 10 for both the label and
				// the stars.
				ShopGoodsDetailCommont shopGoodsDetailCommont = JSON.parseObject(result, ShopGoodsDetailCommont.class);
				commontTv.setText("宝贝评价(" + shopGoodsDetailCommont.getTotalCount() + ")");
				scoreTv.setText("" + (float) (shopGoodsDetailCommont.getScore() / 10));
				starLy.setSelection(shopGoodsDetailCommont.getScore() / 10);

				// Adds five count chips (all, good, neutral, bad, with pictures). The flow layout
				// is not cleared first, so each successful response adds five more.
				View view1 = inflate(R.layout.item_shop_goods_detail_commont_type);
				TextView typeTv1 = (TextView) view1.findViewById(R.id.goods_detail_commont_typeTv);
				typeTv1.setText("全部(" + shopGoodsDetailCommont.getTotalCount() + ")");
				commontFl.addView(view1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

				View view2 = inflate(R.layout.item_shop_goods_detail_commont_type);
				TextView typeTv2 = (TextView) view2.findViewById(R.id.goods_detail_commont_typeTv);
				typeTv2.setText("好评(" + shopGoodsDetailCommont.getGood() + ")");
				commontFl.addView(view2, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

				View view3 = inflate(R.layout.item_shop_goods_detail_commont_type);
				TextView typeTv3 = (TextView) view3.findViewById(R.id.goods_detail_commont_typeTv);
				typeTv3.setText("中评(" + shopGoodsDetailCommont.getNormal() + ")");
				commontFl.addView(view3, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

				View view4 = inflate(R.layout.item_shop_goods_detail_commont_type);
				TextView typeTv4 = (TextView) view4.findViewById(R.id.goods_detail_commont_typeTv);
				typeTv4.setText("差评(" + shopGoodsDetailCommont.getBad() + ")");
				commontFl.addView(view4, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

				View view5 = inflate(R.layout.item_shop_goods_detail_commont_type);
				TextView typeTv5 = (TextView) view5.findViewById(R.id.goods_detail_commont_typeTv);
				typeTv5.setText("有图(" + shopGoodsDetailCommont.getPic() + ")");
				commontFl.addView(view5, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}

			@Override
			public void requestFailed(String errorMsg, int statusCode) {
				showToast(errorMsg);
			}
		});
	}

	private void getStoreInfo() {
		Map map = new HashMap<>();
		map.put("userId", "" + Constant.UserId);
		map.put("companyId", "" + companyId);
		map.put("language", "" + getLanguage());
		map.put("deviceType", "4");
		map.put("version", DataUtils.getInstance().getVersionCode());
		doPost2(Urls.OSStoreInfo(), map, new HttpRequestInterface() {

			@Override
			public void requestSuccess(String result, int statusCode) {
				ShopStoreBean shopStoreBean = JsonUtils.parseObject(result, ShopStoreBean.class);
				ImageLoderUtil.displayImage(shopStoreBean.getLogo(), companyUrlIv);
				// companyName is stored for the customer-service screen as well as shown.
				companyName = shopStoreBean.getName();
				companyNameTv.setText(shopStoreBean.getName());
				companyDescribeTv.setText(shopStoreBean.getDescription());
			}

			@Override
			public void requestFailed(String errorMsg, int statusCode) {
				showToast(errorMsg);
			}
		});
	}

	

	private void addToCar() {
		// With no selection or a quantity below 1, the spec popup is opened again instead of
		// sending a request.
		if (TextUtils.isEmpty(selectSpecPrice) || num < 1) {
			showLog("selectSpecPrice:" + selectSpecPrice);
			showLog("count:" + num);
			showSpecPop();
			return;
		}

		ShopGoods shopGoods = goodsMap.get(selectSpecPrice);
		// Checked against the stock held in goodsMap, which getRegionPrice may have replaced with
		// the city's stock.
		if (num>shopGoods.getStock()) {
			showToast("该商品库存不足");
			return;
		}
		
		Map map = new HashMap<>();
		map.put("userId", "" + Constant.UserId);
		map.put("language", "" + getLanguage());
		map.put("deviceType", "4");
		map.put("version", DataUtils.getInstance().getVersionCode());
		// The cart request sends the entry's priceId, not the goods id, along with the count and
		// the device's IP address.
		map.put("id", "" + goodsMap.get(selectSpecPrice).getPriceId());
		map.put("count", "" + num);
		map.put("ip", getHostIP());
		showLog("selectSpecPrice:" + selectSpecPrice);
		showLog("count:" + num);
		doPost2(Urls.OSAddToCart(), map, new HttpRequestInterface() {

			@Override
			public void requestSuccess(String result, int statusCode) {
				showToast("已成功加入购物车");
				// Tells ActivityManager to refresh the shop cart after a successful add.
				ActivityManager.getInstance().refreshShopCart();
			}

			@Override
			public void requestFailed(String errorMsg, int statusCode) {
				showToast(errorMsg);
			}
		});
	}

	private void getCarNum() {
		Map map = new HashMap<>();
		map.put("userId", "" + Constant.UserId);
		map.put("language", "" + getLanguage());
		map.put("deviceType", "4");
		map.put("version", DataUtils.getInstance().getVersionCode());
		showLog("priceId:" + selectSpecPrice);
		showLog("count:" + num);
		doPost2(Urls.OSGetCartCount(), map, new HttpRequestInterface() {

			@Override
			public void requestSuccess(String result, int statusCode) {
				try {
					JSONObject json = new JSONObject(result);
					int count = getJSONInt(json, "count");
					// A positive count shows the badge; zero hides it. A JSON error leaves the
					// badge unchanged.
					if (count > 0) {
						countTv.setText("" + count);
						countTv.setVisibility(View.VISIBLE);
					} else {
						countTv.setText("");
						countTv.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void requestFailed(String errorMsg, int statusCode) {
				showToast(errorMsg);
			}
		});
	}

	private void buyCurrent() {
		if (!TextUtils.isEmpty(selectSpecPrice) && num >= 1) {
			ShopGoods shopGoods = goodsMap.get(selectSpecPrice);
			if (null != shopGoods) {
				if (num>shopGoods.getStock()) {
					showToast("该商品库存不足");
					return;
				}
				// The order screen gets "priceId|count" as a single string, such as "318|2" for
				// two of entry 318, with type 1.
				startActivity(new Intent(THIS, ShopConfirmOrderActivity.class).putExtra("priceId", shopGoods.getPriceId() + "|" + num).putExtra("type", 1));
			} else {
				showLog("goods == null");
			}
		} else {
			showLog("priceId:" + selectSpecPrice);
			showLog("count:" + num);
			showSpecPop();
		}
	}

	private void receiveCoupon(ShopCouponBean shopCouponBean, final List<ShopCouponBean> list, final MyPtrListView myPtrListView, final ShopCouponAdapter adapter,
			final LinearLayout couponP) {
		Map map = new HashMap<>();
		map.put("userId", "" + Constant.UserId);
		map.put("language", "" + getLanguage());
		map.put("deviceType", "4");
		map.put("version", DataUtils.getInstance().getVersionCode());
		map.put("couponId", "" + shopCouponBean.getId());
		doPost2(Urls.OSReceiveCoupon(), map, new HttpRequestInterface() {

			@Override
			public void requestSuccess(String result, int statusCode) {
				// After claiming a coupon, the list reloads from page 1 so the claimed state
				// shows, and ActivityManager is told to refresh coupons.
				couponPage = 1;
				getCoupon(list, myPtrListView, adapter, couponP);
				ActivityManager.getInstance().refreshCoupons();
			}

			@Override
			public void requestFailed(String errorMsg, int statusCode) {
				showToast(errorMsg);
			}
		});
	}
	
	private void getNews() {
        // Unlike the form requests above, this sends a fastjson JSON body through doPost and asks
        // only for the first page of 10.
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("userId", Constant.UserId);
        json.put("language", ActivityManager.getInstance().getLanguage());
        json.put("deviceType", 4);
        json.put("version", Version.getVersionCode(THIS));
        json.put("pageNo", 1);
        json.put("pageSize", 10);
        json.put("goodsId", id);
        doPost(Urls.getGoodsNews(), json.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int statusCode) {
                // The container is cleared before the rows are added, so a repeated response does
                // not stack rows; a failed request leaves the section as it is.
                newsDetailLy.removeAllViews();
                ListBaseRes<RecentNewsResponse> listBaseRes = new Gson().fromJson(result, new TypeToken<ListBaseRes<RecentNewsResponse>>() {
                }.getType());
                List<RecentNewsResponse> list = listBaseRes.getList();
                if (list != null && list.size() > 0) {
                    for (final RecentNewsResponse recentNewsResponse : list) {
                        View view = inflate(R.layout.item_goods_news);
                        newsDetailLy.addView(view);
                        ImageView goodsNewsIv = (ImageView) view.findViewById(R.id.goodsNewsIv);
                        TextView goodsNameIv = (TextView) view.findViewById(R.id.goodsNameIv);
                        ImageLoderUtil.displayImage(recentNewsResponse.getImgUrl(), goodsNewsIv);
                        goodsNameIv.setText(recentNewsResponse.getTitle());
                        view.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								 Intent intent = new Intent(THIS, NewsDetailActivity.class);
				                    // Passes the news item's id, source, title, original id, type
				                    // and source id on to the detail screen.
				                    intent.putExtra("id", recentNewsResponse.getId());
				                    intent.putExtra("source", recentNewsResponse.getSource());
				                    intent.putExtra("title", recentNewsResponse.getTitle());
				                    intent.putExtra("originalId", recentNewsResponse.getOriginalId());
				                    intent.putExtra("currentType", recentNewsResponse.getCurrentType());
				                    intent.putExtra("sourceId", recentNewsResponse.getSourceId());
				                    startActivity(intent);
							}
						});
                    }
                }
            }

            @Override
            public void requestFailed(String errorMsg, int statusCode) {
            }
        });
    }
	
	private void getTopics() {
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("userId", Constant.UserId);
        json.put("language", ActivityManager.getInstance().getLanguage());
        json.put("deviceType", 4);
        json.put("version", Version.getVersionCode(THIS));
        json.put("pageNo", 1);
        json.put("pageSize", 10);
        json.put("goodsId", id);
        doPost(Urls.getGoodsTopic(), json.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int statusCode) {
                // Same request shape as getNews, but against the topic endpoint; the results go
                // into the topic container.
                topicDetailLy.removeAllViews();
                ListBaseRes<RecentNewsResponse> listBaseRes = new Gson().fromJson(result, new TypeToken<ListBaseRes<RecentNewsResponse>>() {
                }.getType());
                List<RecentNewsResponse> list = listBaseRes.getList();
                if (list != null && list.size() > 0) {
                    for (final RecentNewsResponse recentNewsResponse : list) {
                        View view = inflate(R.layout.view_goods_topic);
                        topicDetailLy.addView(view);
                        TextView goodsTopicTv = (TextView) view.findViewById(R.id.goodsTopicTv);
                        goodsTopicTv.setText(recentNewsResponse.getTitle());
                        view.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								 // The whole topic item is passed to the fragment host as a
								 // fastjson string.
								 CommonFragmentActivity.startCommonFragmentActivity(TopicDetailFragment_.class, THIS, JSON.toJSONString(recentNewsResponse));
							}
						});
                    }
                }
            }

            @Override
            public void requestFailed(String errorMsg, int statusCode) {
            }
        });
    }

	private void startLocation() {
		if (ContextCompat.checkSelfPermission(ShopGoodsDetailActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			// Request code 1024 links this permission request to onRequestPermissionsResult.
			ActivityCompat.requestPermissions(ShopGoodsDetailActivity.this, new String[] { Manifest.permission.ACCESS_COARSE_LOCATION }, 1024);
		} else {
			setLocation();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 1024) {
			// Location starts only when the single coarse-location result is granted; on denial
			// the location text is left as it was.
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setLocation();
			}
		}
	}

	/**
	 * 开始定位，显示当前位置
	 */
	private void setLocation() {
		// Registers this activity as the listener; updates then arrive in onMyLocationChanged
		// until onDestroy clears it.
		LocationManager.getInstance().bindConversation(this, Conversation.ConversationType.PRIVATE, "0");
		LocationManager.getInstance().setMyLocationChangedListener(this);
		locationTv.setText("正在获取当前位置");
	}

	@Override
	public void onMyLocationChanged(final AMapLocationInfo locationInfo) {
		// Posts to the handler created with the activity, so the text is always set on the UI
		// thread; a null location shows the "not found" text.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (locationInfo == null) {
					locationTv.setText("未获取到位置");
				} else {
					locationTv.setText(locationInfo.getProvince() + locationInfo.getCity());
				}
			}
		});
	}
	
	private void selectCity() {
		startActivityForResult(new Intent(THIS, AddressProvinceCitySelectActivity.class), 11);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on result code 2 from the picker, and shows the picked province and city
		// before prices for that city are fetched.
		if (requestCode == 11 && resultCode == 2) {
			String selectProvince = data.getStringExtra("selectProvince");
			String selectCity = data.getStringExtra("selectCity");
			String cityId = data.getStringExtra("cityId");
			locationTv.setText(selectProvince + selectCity);
			getRegionPrice(cityId);
		}
	}
	
	private void getRegionPrice(String cityId) {
		Map map = new HashMap<>();
		map.put("userId", "" + Constant.UserId);
		map.put("goodsId", "" + id);
		map.put("cityId", cityId);
		map.put("language", "" + getLanguage());
		map.put("deviceType", "4");
		map.put("version", DataUtils.getInstance().getVersionCode());
		doPost2(Urls.OSGetRegionPrice(), map, new HttpRequestInterface() {

			@Override
			public void requestSuccess(String result, int statusCode) {
				// Each entry with a matching priceId gets the city's price and stock written into
				// goodsMap; the others keep their old values. The spec popup and the stock checks
				// then use these values.
				List<PriceOfAddress> parseArray = JSON.parseArray(result, PriceOfAddress.class);
				
				double max = 0;
				double min = 0;
				for (String key : goodsMap.keySet()) {
					ShopGoods goods = goodsMap.get(key);
					showLog(goods.getPriceId() + "原价:" + goods.getPrice());
					PriceOfAddress addressPrice = getAddressPrice(parseArray, goods.getPriceId());
					if (null != addressPrice) {
						showLog(addressPrice.getPriceId() + "现价：" + addressPrice.getPrice());
						goods.setPrice(addressPrice.getPrice());
						goods.setStock(addressPrice.getStock());
					}
					double curMoney = goods.getPrice();
					// The range is recomputed the same way as in dealData: 0 means unset, and one
					// price shows only min.
					if (min == 0) {
						min = curMoney;
					}
					if (curMoney < min) {
						min = curMoney;
					}
					if (curMoney > max) {
						max = curMoney;
					}
				}
				 
				if (min < max) {
					moneyView.setMoneyText("" + min / 100);
					moneyMaxTv.setText("- " + max / 100);
				} else {
					moneyView.setMoneyText("" + min / 100);
					moneyMaxTv.setText("");
				}
			}

			@Override
			public void requestFailed(String errorMsg, int statusCode) {
				showToast(errorMsg);
			}
		});
	}
	
	/**
	 * Linear search that returns the first item with the given priceId, or null when there is
	 * none.
	 */
	private PriceOfAddress getAddressPrice (List<PriceOfAddress> list, int priceId) {
		for (PriceOfAddress shopCity : list) {
			if (shopCity.getPriceId() == priceId) {
				return shopCity;
			}
		}
		return null;
	}
	
}
