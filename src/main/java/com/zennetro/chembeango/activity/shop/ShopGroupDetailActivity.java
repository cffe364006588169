/*
 * Shows one group-buy product and lets the user choose a spec and quantity, then add it to the
 * cart or start the group order. onCreate reads the goods, price and activity ids from the
 * launching intent and builds the views. It then sends four requests: goods detail, comment
 * counts, related news and related topics. The detail response fills the image pager, prices,
 * group progress and countdown, and builds three structures: dirs (full spec keys), goodsMap (key
 * to ShopGoods) and specs with their values. selectSpecPrice holds the chosen key and num the
 * quantity; the bottom popup edits both, and addToCar and buyCurrent read them.
 */
package com.zennetro.chembeango.activity.shop;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.CommonFragmentActivity;
import com.zennetro.chembeango.activity.message.NewsDetailActivity;
import com.zennetro.chembeango.activity.news.ShopGoodsNewsActivity;
import com.zennetro.chembeango.activity.news.ShopGoodsTopicListActivity;
import com.zennetro.chembeango.adapter.shop.RollPagerAdapter;
import com.zennetro.chembeango.adapter.shop.ShopDetailGroupAdapter;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.ImageDetailActivity;
import com.zennetro.chembeango.base.ImageDetailsActivity;
import com.zennetro.chembeango.dto.ListBaseRes;
import com.zennetro.chembeango.dto.RecentNewsResponse;
import com.zennetro.chembeango.dto.RollPagerBean;
import com.zennetro.chembeango.dto.shop.ShopGoods;
import com.zennetro.chembeango.dto.shop.ShopGoodsDetailCommont;
import com.zennetro.chembeango.dto.shop.ShopGoodsSpec;
import com.zennetro.chembeango.dto.shop.ShopStoreBean;
import com.zennetro.chembeango.fragment.home.news.TopicDetailFragment_;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.AddressUtil;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.ImageLoderUtil;
import com.zennetro.chembeango.util.JsonUtils;
import com.zennetro.chembeango.util.ScreenUtils;
import com.zennetro.chembeango.util.StringUtil;
import com.zennetro.chembeango.util.TimeUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.AlphaScrollView;
import com.zennetro.chembeango.widget.CommontStarLayout;
import com.zennetro.chembeango.widget.FlowLayout;
import com.zennetro.chembeango.widget.MoneyView;
import com.zennetro.chembeango.widget.MyAlertDialog;
import com.zennetro.chembeango.widget.OrderPayTimeClock;
import com.zennetro.chembeango.widget.OrderPayTimeClock.IOrderPayTimeClock;
import com.zennetro.chembeango.widget.TipDialog;
import com.zennetro.chembeango.widget.rollviewpager.OnItemClickListener;
import com.zennetro.chembeango.widget.rollviewpager.RollPagerView;
import com.zennetro.chembeango.widget.rollviewpager.hintview.ColorPointHintView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ScrollViewListener so onScrollChanged drives the header fade. Implements
 * View.OnClickListener so one onClick switch serves every header, bar and bottom button registered
 * in initView.
 */
public class ShopGroupDetailActivity extends BaseActivity implements AlphaScrollView.ScrollViewListener, View.OnClickListener {
	private RollPagerView rollPagerView;
	private RollPagerAdapter rollPagerAdapter;// 广告适配器
	/**
	 * Backs rollPagerAdapter. dealData appends one bean per image, and the pager item click turns
	 * this list into image URLs for the full-screen viewer.
	 */
	private List<RollPagerBean> advertiList = new ArrayList<RollPagerBean>();
	private TextView nameTv;
	private TextView countTv;
	private TextView titleTv;
	private TextView companyAddressTv;// 地址
	private MoneyView moneyView;// 现价
	private TextView moneyMaxTv;// 原价
	private TextView saleNumTv;// 销量
	private TextView deliverPriceOutTv;// 运费

	private RelativeLayout titleRl;
	private View leftbgView;
	private View cartbgView;
	private RelativeLayout leftRl;
	private RelativeLayout cartRl;
	private Button add_to_carBt;
	private Button orderBt;
	private LinearLayout selectSpecLy;
	private LinearLayout storeLy;
	private LinearLayout kefuLy;
	private LinearLayout fileLy;
	private WebView webView;

	/**
	 * Scroll position, in pixels, beyond which onScrollChanged stops updating; with minTitleHeight
	 * it sets the fade range.
	 */
	private int titleHeight;// 绚丽标头的高度
	private int minTitleHeight;// 头最小的高度
	private LinearLayout titleLy;
	private AlphaScrollView scrollView;
	private TextView companyNameTv;
	private ImageView companyUrlIv;
	private TextView companyDescribeTv;
	private FlowLayout commontFl;
	private TextView commontTv;
	private TextView scoreTv;
	private CommontStarLayout starLy;
	private TextView gotoAllCommontsTv;
	private TextView gotoStoreTv;

	private String coverImg;// 封面图
	private int companyId;// 商铺ID
	private String companyName;// 商铺名
	private int id;// 商品ID
	private long deliverPrice;// 运费
	private String fileUrl;// 文件url
	private String goodsName;// 商品名称
	private String goodsUrl;// 商品url
	private String title;// 标题
	/**
	 * Read from the goods object's userId. The customer-service entry in onClick does nothing
	 * while this is 0 or less.
	 */
	private int kefuUserId;
	private LinearLayout newsLy;// 相关资讯
	private LinearLayout topicLy;// 相关话题
	private LinearLayout newsDetailLy;// 相关资讯详细
	private LinearLayout topicDetailLy;// 相关话题详细
	private LinearLayout barLy;
	/**
	 * Sent with the detail request as received in the intent. The popup and the orders use the
	 * priceId of the selected ShopGoods instead.
	 */
	private int priceId;// 规格ID
	// -----------------------------------------------拼团有关
	private int activityId;// 活动ID
	private TextView endTimeTv;// 结束时间
	private TextView leftNumTv;// 还差x件成团
	/**
	 * Pieces still needed to form the group, as computed in dealData. Zero or less disables the
	 * order button here and the buy button in the popup.
	 */
	private int leftNum;
	private OrderPayTimeClock groupTimeClock;// 团购的活动时间
	/**
	 * Also chooses the popup's buy button text and whether its deposit line is shown.
	 */
	private int groupType;// 0：立即拼团 1：支付定金
	private TextView isSelfTv;
	// ---------------------------------------------------------------------------快速弹出规格widget--------------------------
	private RelativeLayout llPopup;
	private PopupWindow picPop;
	/**
	 * False until the first press of the order or cart button. That first press only opens the
	 * spec popup; later presses act at once.
	 */
	private boolean hasShowedPop;

	private TextView bar_detailTv;
	private TextView bar_pingjiaTv;
	private TextView bar_newsTv;
	private TextView bar_topicTv;
	/**
	 * Full spec keys from the response's dir array, in server order; they are the keys of goodsMap
	 * and the set searched when a partial selection is matched. The code reads spec i's relationId
	 * from element i+2 of key.split("/"), and keeps element 1 as a fixed leading part.
	 */
	private List<String> dirs = new ArrayList<String>();
	private List<ShopGoodsSpec> specs = new ArrayList<ShopGoodsSpec>();
	/**
	 * Every spec value shown in the open popup, each tagged with its spec position.
	 * getSpecValueByIndex searches it, and clearSpecDatas empties it before each popup is built.
	 */
	private List<ShopGoodsSpec.ShopGoodsSpecValue> allSpecs = new ArrayList<ShopGoodsSpec.ShopGoodsSpecValue>();
	/**
	 * Maps relationId to the value's TextView in the current popup; resetSpecs styles values
	 * through it. Two values with the same relationId leave only the later view here.
	 */
	private Map<Integer, TextView> allSpecMap = new HashMap<Integer, TextView>();
	/**
	 * Maps a dir key to the ShopGoods built from that key's entry in the price object. Keys with
	 * no such entry are absent, so lookups can return null.
	 */
	private Map<String, ShopGoods> goodsMap = new HashMap<String, ShopGoods>();
	/**
	 * The chosen dir key. dealData sets it to the first key, and value clicks in the popup replace
	 * it.
	 */
	private String selectSpecPrice = "";
	/**
	 * Quantity used for the cart and for purchase. The popup's minus button and checks keep it at
	 * 1 or more, and dealData resets it to 1.
	 */
	private int num = 1;

	/**
	 * initData must run first because the requests send id, priceId and activityId. initView must
	 * run before getData because dealData writes into the views it looks up. Each of the four
	 * requests fills its own views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initView();
		getData();
		getCommonCount();
		getNews();
		getTopics();
	}

	/**
	 * Stops the countdown so doClock no longer writes to endTimeTv once the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		if (groupTimeClock != null) {
			groupTimeClock.stop();
		}
		super.onDestroy();
	}

	/**
	 * Missing extras default to 0, and 0 is sent as is in the requests.
	 */
	private void initData() {
		activityId = getIntent().getIntExtra("activityId", 0);
		id = getIntent().getIntExtra("goodsId", 0);
		priceId = getIntent().getIntExtra("priceId", 0);// 规格ID
	}

	/**
	 * 初始化widget
	 */
	private void initView() {
		// On API 21 and up the content is laid out under a transparent status bar, and
		// onScrollChanged later recolours that bar. Older versions keep the normal status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			// 设置透明状态栏,这样才能让 ContentView 向上
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			// 需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// 设置状态栏颜色
			window.setStatusBarColor(Color.TRANSPARENT);
			window.setNavigationBarColor(Color.TRANSPARENT);
		}
		setContentView(R.layout.activity_shop_group_detail);
		titleLy = (LinearLayout) findViewById(R.id.goods_detail_titleLy);
		scrollView = (AlphaScrollView) findViewById(R.id.goods_detail_scrollView);
		titleRl = (RelativeLayout) findViewById(R.id.goods_detail_titleRl);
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
		kefuLy = (LinearLayout) findViewById(R.id.goods_detail_kefuLy);
		endTimeTv = (TextView) findViewById(R.id.group_leftTimeTv);
		leftNumTv = (TextView) findViewById(R.id.group_leftNumTv);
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
		// 广告
		rollPagerView = (RollPagerView) findViewById(R.id.rollPagerView);
		// Sets the pager's height equal to the screen width, which makes the image area square.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth(THIS));
		rollPagerView.setLayoutParams(layoutParams);
		rollPagerAdapter = new RollPagerAdapter(rollPagerView, advertiList, THIS);
		rollPagerView.setAdapter(rollPagerAdapter);
		rollPagerView.setHintView(new ColorPointHintView(THIS, Color.WHITE, Color.GRAY));
		rollPagerView.setOnItemClickListener(new OnItemClickListener() {
			// 查看大图
			@Override
			public void onItemClick(int position) {
				// Builds the URL list at click time, so it includes images that dealData added
				// after setup.
				if (advertiList != null) {
					List<String> list = new ArrayList<String>();
					for (RollPagerBean bean : advertiList) {
						list.add(bean.getImgUrl());
					}
					ImageDetailsActivity.startImageDetailsActivity(THIS, list, position);
				}
			}
		});
		// 一开始必须为完全透明
		titleLy.setBackgroundColor(Color.argb(0, 18, 176, 242));
		// Example at density 1: 300 px and 50 px give a 250 px fade range in onScrollChanged.
		titleHeight = ScreenUtils.dp2px(this, 300);
		minTitleHeight = ScreenUtils.dp2px(this, 50);// 最小高度
		scrollView.setScrollViewListener(this);
		// Pushes the title bar down by the status bar height, because the content now extends
		// under the status bar.
		if (Build.VERSION.SDK_INT >= 21) {
			RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) titleRl.getLayoutParams();
			rl.setMargins(0, getStatusBarHeight(THIS), 0, 0);
			titleRl.setLayoutParams(rl);
		}
		WebSettings webSettings = webView.getSettings();
		webSettings.setDefaultTextEncodingName("UTF-8");
		// JavaScript is enabled for the HTML introduction that dealData loads. The plain
		// WebViewClient keeps links opening inside this WebView.
		webSettings.setJavaScriptEnabled(true);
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
		kefuLy.setOnClickListener(this);
		newsLy.setOnClickListener(this);
		topicLy.setOnClickListener(this);
		bar_detailTv.setOnClickListener(this);
		bar_pingjiaTv.setOnClickListener(this);
		bar_newsTv.setOnClickListener(this);
		bar_topicTv.setOnClickListener(this);
		starLy.setClickable(true);
		// Starting states: the cart badge and the file entry are hidden, and the title text and
		// quick bar are transparent. onScrollChanged later reveals the title text and quick bar.
		countTv.setVisibility(View.GONE);
		fileLy.setVisibility(View.GONE);
		findViewById(R.id.goods_detail_fullcutLine).setVisibility(View.GONE);// 满减活动
		titleTv.setAlpha(0);
		barLy.setAlpha(0);
		barLy.setVisibility(View.GONE);
	}

	/**
	 * Maps the scroll position to a rate from 0 to 1 over titleHeight minus minTitleHeight.
	 * Example with a 250 px range: y 125 gives rate 0.5, header alpha 127 and back/cart
	 * backgrounds at 0.5, with the title hidden. y 200 gives rate 0.8, and the title and bar show
	 * at 0.8. Positions past titleHeight return early and leave the last colours in place.
	 */
	@Override
	public void onScrollChanged(AlphaScrollView scrollView, int x, int y, int oldx, int oldy) {
		if (y < 0 || y > titleHeight) {
			return;
		}
		float scrollY = scrollView.getScrollY();
		float scrollDis = titleHeight - minTitleHeight;
		// 透明度(0-1)
		float rate = 1 - Math.max((scrollDis - scrollY) / scrollDis, 0);
		titleLy.setBackgroundColor(Color.argb((int) (rate * 255), 28, 148, 234));
		float bgRate = 1 - rate;
		// Values under 0.05 snap to 0, so the round button backgrounds vanish fully near the end
		// of the fade.
		if (bgRate < 0.05) {
			bgRate = 0;
		}
		leftbgView.setAlpha(bgRate);
		cartbgView.setAlpha(bgRate);
		if (rate > 0.6) {
			titleTv.setAlpha(rate);
			// Below 0.6 the quick bar is set to GONE, not only made transparent, so it takes no
			// touches while invisible.
			if (barLy.getVisibility() == View.GONE) {
				barLy.setVisibility(View.VISIBLE);
			}
			barLy.setAlpha(rate);
		} else {
			titleTv.setAlpha(0);
			if (barLy.getVisibility() == View.VISIBLE) {
				barLy.setVisibility(View.GONE);
			}
			barLy.setAlpha(0);
		}
		// 设置状态栏透明度
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Keeps the status bar the same colour and alpha as the header behind it.
			setStatusBarColor(Color.argb((int) (rate * 255), 28, 148, 234));
		}
	}

	/**
	 * Dispatches every click registered in initView by view id; ids not listed do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goods_detail_leftRl:
			finish();
			break;
		case R.id.goods_detail_cartRl:
			startActivity(ShopCartActivity.class);
			break;
		case R.id.goods_detail_selectSpecLy:
			showSpecPop();
			break;
		case R.id.goods_detail_orderBt:
		case R.id.add_to_carBt:
			// The first press of either button only opens the popup so a spec can be chosen. After
			// that, the same press adds to the cart or buys with the current selection.
			if (!hasShowedPop) {
				hasShowedPop = true;
				showSpecPop();
			} else {
				if (v.getId() == R.id.add_to_carBt) {
					addToCar();
				} else {
					buyCurrent();
				}
			}
			break;
		case R.id.goods_detail_bar_detailTv:
			scrollView.scrollTo(0, 0);
			break;
		case R.id.goods_detail_bar_pingjiaTv:
		case R.id.gotoAllCommontsTv:
			Intent intentPingjia = new Intent(THIS, ShopCommontsActivity.class);
			intentPingjia.putExtra("id", id);
			startActivity(intentPingjia);
			break;
		case R.id.goods_detail_bar_newsTv:
		case R.id.goods_detail_newsLy:
			Intent intentNews = new Intent(THIS, ShopGoodsNewsActivity.class);
			intentNews.putExtra("goodsId", id);
			startActivity(intentNews);
			break;
		case R.id.goods_detail_bar_topicTv:
		case R.id.goods_detail_topicLy:
			Intent intentTopic = new Intent(THIS, ShopGoodsTopicListActivity.class);
			intentTopic.putExtra("goodsId", id);
			intentTopic.putExtra("goodsName", goodsName);
			intentTopic.putExtra("goodsUrl", goodsUrl);
			startActivity(intentTopic);
			break;
		case R.id.shop_goods_gotoStoreTv:
		case R.id.goods_detail_storeLy:
			Intent intent = new Intent(THIS, ShopStoreActivity.class);
			intent.putExtra("id", companyId);
			startActivity(intent);
			break;
		case R.id.goods_detail_kefuLy:
			// Customer service opens only after dealData has set the title and a positive
			// kefuUserId; until then the press is ignored.
			if (TextUtils.isEmpty(title)) {
				return;
			}
			if (kefuUserId <= 0) {
				return;
			}
			Intent intentRel = new Intent(THIS, ShopGoodsDetailKefuActivity.class);
			intentRel.putExtra("kefuUserId", kefuUserId);
			intentRel.putExtra("goodsId", id);
			intentRel.putExtra("goodsName", goodsName);
			intentRel.putExtra("companyName", companyName);
			startActivity(intentRel);
			break;
		default:
			break;
		}
	}

	/**
	 * 关闭弹出框
	 * 
	 * @param flag 是否带退出动画
	 */
	private void canclePop(boolean flag) {
		// With flag set, the popup is dismissed and cleared only when the slide-out animation
		// ends; without it, both happen at once. picPop is null afterwards, so showSpecPop must
		// build a new popup before another close.
		if (flag) {
			Animation animation = AnimationUtils.loadAnimation(THIS, R.anim.activity_translate_out);
			animation.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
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

	/**
	 * Sends a form request with the ids from the intent. A JSONException thrown by dealData is
	 * only printed, so the views may be left partly filled.
	 */
	private void getData() {
		Map<String, String> params = new HashMap<>();
		params.put("userId", "" + Constant.UserId);
		params.put("id", "" + id);
		params.put("language", "" + getLanguage());
		params.put("deviceType", "4");
		params.put("version", DataUtils.getInstance().getVersionCode());
		params.put("priceId", "" + priceId);
		params.put("activityId", "" + activityId);
		doPost2(Urls.OSGoodsDetail(), params, new HttpRequestInterface() {
			@Override
			public void requestSuccess(String result, int method) {
				try {
					dealData(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void requestFailed(String error, int method) {
				showToast(error);
			}
		});
	}

	/**
	 * 处理数据
	 * 
	 * @param result
	 * @throws JSONException
	 */
	private void dealData(String result) throws JSONException {
		// Parses the response in this order: address, file, images, goods, delivery price, dir
		// keys with their prices, group state, countdown, spec names and values, then store info.
		// The lists are appended to, never cleared, so each activity expects a single call.
		JSONObject jsonObject = new JSONObject(result);
		JSONObject comObj = getJSONObject(jsonObject, "company");
		if (comObj != null) {
			String province = getJSONString(comObj, "province");
			String city = getJSONString(comObj, "city");
			companyAddressTv.setText(AddressUtil.getAddressProvinceCity(province, city,THIS));
		}
		// 文件
		JSONArray fileArray = getJSONArray(jsonObject, "file");
		// Only the first file's path is kept. With no files the entry stays hidden, as initView
		// left it.
		if (fileArray != null && fileArray.length() > 0) {
			JSONObject fileObj = fileArray.getJSONObject(0);
			fileUrl = getJSONString(fileObj, "filePath");
		} else {
			fileLy.setVisibility(View.GONE);
		}
		// 图片
		JSONArray imgs = getJSONArray(jsonObject, "img");
		// The image marked isCover 1 becomes coverImg; when several are marked, the last one wins.
		if (imgs != null && imgs.length() > 0) {
			for (int i = 0; i < imgs.length(); i++) {
				JSONObject realobj = imgs.getJSONObject(i);
				RollPagerBean bean = new RollPagerBean();
				String img = getJSONString(realobj, "imgUrl");
				bean.setImgUrl(img);
				getJSONInt(realobj, "isCover");
				if (getJSONInt(realobj, "isCover") == 1) {
					coverImg = getJSONString(realobj, "imgUrl");
				}
				advertiList.add(bean);
			}
			rollPagerAdapter.notifyDataSetChanged();
		}
		// 商品
		JSONObject goodsObj = getJSONObject(jsonObject, "goods");
		// isSelf is read from the top-level object, not from goods, and it sets isSelfTv only when
		// goods is present.
		int isSelf = getJSONInt(jsonObject, "isSelf");
		if (goodsObj != null) {
			goodsName = getJSONString(goodsObj, "goodsName");
			goodsUrl = getJSONString(jsonObject, "goodsUrl");
			nameTv.setText(goodsName);
			title = getJSONString(goodsObj, "goodsName");
			titleTv.setText(title);
			String intro = getJSONString(goodsObj, "introduction");
			webView.loadDataWithBaseURL("about:blank", intro, "text/html", "utf-8", null);
			kefuUserId = getJSONInt(goodsObj, "userId");
			if (isSelf == 1) {
				isSelfTv.setVisibility(View.VISIBLE);
			} else {
				isSelfTv.setVisibility(View.GONE);
			}
			saleNumTv.setText("销量：" + getJSONInt(goodsObj, "sellCount"));
		}
		// companyId must be set here, before getStoreInfo runs at the end of this method, because
		// that request sends it.
		companyId = getJSONInt(goodsObj, "companyId");
		deliverPrice = getJSONLong(jsonObject, "deliverPrice");
		// A delivery price of -1 is shown as free. Example: 850 is shown as 8.5 after dividing by
		// 100.
		if (deliverPrice == -1) {
			deliverPrice = 0;
		}
		deliverPriceOutTv.setText("运费：" + "\u00A5" + StringUtil.getDefaultNumberDigits(deliverPrice / 100.0));
		// 规格
		JSONArray specArray = getJSONArray(jsonObject, "dir");
		if (specArray != null && specArray.length() > 0) {
			for (int i = 0; i < specArray.length(); i++) {
				dirs.add(specArray.getString(i));
			}
		}
		// The first dir key becomes the default selection, so the buttons and the popup start on
		// that spec combination.
		selectSpecPrice = dirs.get(0);
		num = 1;
		JSONObject priceObject = getJSONObject(jsonObject, "price");
		double groupPrice = 0;
		long endTime = 0;// 结束时间
		double maxPrice = 0;
		// Builds one ShopGoods for each key that has an entry in the price object. groupType and
		// endTime are taken only from the selected key.
		for (String key : dirs) {
			JSONObject spec = getJSONObject(priceObject, key);
			if (spec != null) {
				ShopGoods goods = new ShopGoods();
				goods.setId(id);
				goods.setPriceId(getJSONInt(spec, "id"));
				goods.setImgUrl(getJSONString(spec, "imgUrl"));
				goods.setPriceSpec(getJSONString(spec, "priceDir"));
				goods.setStock(getJSONInt(spec, "stock"));
				// Like groupPrice, maxPrice ends up holding the value of the last key processed;
				// it is shown struck through as the original price.
				maxPrice = getJSONDouble(spec, "price");
				goods.setPrice(maxPrice);
				goods.setIsGroup(getJSONInt(spec, "isGroup"));
				goods.setGroupPrice(getJSONLong(spec, "groupPrice"));
				goods.setFrontMoney(getJSONLong(spec, "frontMoney"));
				// 限购
				goods.setLimited(getJSONInt(spec, "limited"));
				// 拼团信息
				goods.setGroupNum(getJSONInt(spec, "groupNum"));
				goods.setGoodsTotal(getJSONInt(spec, "goodsTotal"));
				goods.setLeftNum(getJSONInt(spec, "leftNum"));
				// Prices arrive in hundredths and are divided by 100 for display. Example: a
				// server groupPrice of 1990 shows as 19.9.
				groupPrice = goods.getGroupPrice() / 100.0;
				goodsMap.put(key, goods);
				if (selectSpecPrice.equals(key)) {
					groupType = getJSONInt(spec, "type");
					endTime = getJSONLong(spec, "endTime");
				}
				// This is computed for every spec, so leftNum and the text left in leftNumTv come
				// from the last spec in dirs order. The same holds for groupPrice and maxPrice. Example:
				// groupNum 10, goodsTotal 8 and leftNum 3 give 5 pieces still needed.
				int total = goods.getGroupNum() - goods.getGoodsTotal() + goods.getLeftNum();
				leftNum = total;
				if (total <= 0) {
					leftNumTv.setText("已成团");
				} else {
					leftNumTv.setText("还差" + total + "件成团");
				}
			}
		}
		// Any other groupType keeps the button text from the layout.
		if (groupType == 0) {
			orderBt.setText("立即拼团");
		} else if (groupType == 1) {
			orderBt.setText("支付定金");
		}
		// A group that is already complete (leftNum 0 or less) greys out and disables the order
		// button. The popup applies the same rule to its buy button.
		if (leftNum <= 0) {
			orderBt.setBackgroundResource(R.color.nine);
			orderBt.setEnabled(false);
		}
		if (endTime > 0) {
			// endTime is compared with System.currentTimeMillis, so it is treated as epoch
			// milliseconds, and sub is the remaining whole seconds. Example: an end 90,061,000 ms
			// away gives 90061.
			int sub = (int) ((endTime - System.currentTimeMillis()) / 1000);
			groupTimeClock = new OrderPayTimeClock(sub, new IOrderPayTimeClock() {
				@Override
				public void doClock(int t) {
					// Splits t seconds into days, hours, minutes and seconds. Example: 90061 gives
					// 1 day with 3661 left, then 1 hour with 61 left, then 1 minute and 1 second.
					int j = t / 3600 / 24;
					int tt = t - j * 24 * 3600;
					int r = tt / (60 * 60);
					int a = tt - r * 60 * 60;
					int f = a / 60;
					int m = a - f * 60;
					endTimeTv.setText("活动剩余:" + TimeUtils.getTwo(j + "") + "天" + TimeUtils.getTwo(r + "") + "时" + TimeUtils.getTwo(f + "") + "分"
							+ TimeUtils.getTwo(m + "") + "秒");
				}

				@Override
				public void doFinish() {
					showToast("团购活动时间结束");
				}
			});
			groupTimeClock.start();
		}
		// groupPrice was already divided by 100 in the loop, so it is passed unchanged.
		moneyView.setMoneyText(groupPrice + "");
		moneyMaxTv.setText("\u00A5" + StringUtil.getDefaultNumberDigits(maxPrice / 100.0));
		// OR-ing the strike-through flag into the existing paint flags keeps the flags already
		// set.
		moneyMaxTv.getPaint().setFlags(moneyMaxTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		// 规格大类
		JSONArray specName = getJSONArray(jsonObject, "specName");
		// specName gives the spec categories in display order. Each category's position later
		// becomes its index into the dir keys.
		if (specName != null && specName.length() > 0) {
			for (int i = 0; i < specName.length(); i++) {
				ShopGoodsSpec spe = new ShopGoodsSpec();
				JSONObject speObj = specName.getJSONObject(i);
				spe.setId(getJSONInt(speObj, "id"));
				spe.setPropertyName(getJSONString(speObj, "propertyName"));
				specs.add(spe);
			}
		}
		// 规格小类
		JSONObject specValueObj = getJSONObject(jsonObject, "specValue");
		// Each spec's values are looked up in specValue under the spec id written as a string. A
		// missing array gives that spec an empty list.
		for (ShopGoodsSpec spec : specs) {
			List<ShopGoodsSpec.ShopGoodsSpecValue> list = new ArrayList<>();
			JSONArray array = getJSONArray(specValueObj, spec.getId() + "");
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					ShopGoodsSpec.ShopGoodsSpecValue s = new ShopGoodsSpec.ShopGoodsSpecValue();
					JSONObject json = array.getJSONObject(i);
					s.id = getJSONInt(json, "id");
					s.goodsPropertyNameId = getJSONInt(json, "goodsPropertyNameId");
					s.goodsPropertyValue = getJSONString(json, "goodsPropertyValue");
					s.relationId = getJSONInt(json, "relationId");
					list.add(s);
				}
			}
			spec.setList(list);
		}
		// Store info is requested only after the goods detail, because the request needs
		// companyId.
		getStoreInfo();
	}

	/**
	 * Builds a fresh popup on every call. clearSpecDatas first empties the shared list and map so
	 * they refer only to this popup's views. The spec rows are then inflated and indexed, and the
	 * selected goods' price, stock and image are shown. resetSpecs at the end applies the
	 * availability and selection styling.
	 */
	private void showSpecPop() {
		clearSpecDatas();
		final View popView = getLayoutInflater().inflate(R.layout.pop_group_spec, null);
		llPopup = (RelativeLayout) popView.findViewById(R.id.ll_popup);
		picPop = new PopupWindow(this);
		picPop.setWidth(LayoutParams.MATCH_PARENT);
		picPop.setHeight(LayoutParams.WRAP_CONTENT);
		picPop.setBackgroundDrawable(new BitmapDrawable());
		picPop.setFocusable(true);
		picPop.setOutsideTouchable(true);
		picPop.setContentView(popView);
		llPopup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
		picPop.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		// 蒙版
		popView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				canclePop(false);
			}
		});
		// ---------------------------------数据
		final TextView deliverPriceTv = (TextView) popView.findViewById(R.id.pop_goods_spec_deliverPriceTv);
		LinearLayout specLy = (LinearLayout) popView.findViewById(R.id.pop_goods_specLy);
		final TextView stockTv = (TextView) popView.findViewById(R.id.pop_goods_spec_stockTv);
		final TextView priceTv = (TextView) popView.findViewById(R.id.pop_goods_spec_priceTv);
		final ImageView imageIv = (ImageView) popView.findViewById(R.id.pop_goods_spec_imageIv);
		final TextView selectTv = (TextView) popView.findViewById(R.id.pop_goods_spec_selectTv);
		final TextView maxPriceTv = (TextView) popView.findViewById(R.id.pop_group_spec_maxPriceTv);
		final TextView frontPriceTv = (TextView) popView.findViewById(R.id.pop_group_spec_frontPriceTv);
		final TextView limitedTv = (TextView) popView.findViewById(R.id.pop_group_limitedTv);
		final View numReduceView = popView.findViewById(R.id.pop_goods_numReRl);
		final View numAddView = popView.findViewById(R.id.pop_goods_numAddRl);
		final TextView numTv = (TextView) popView.findViewById(R.id.pop_goods_numTv);
		Button addCartBt = (Button) popView.findViewById(R.id.pop_addCartBt);
		Button buyBt = (Button) popView.findViewById(R.id.pop_buyBt);
		if (groupType == 0) {
			buyBt.setText("立即拼团");
			frontPriceTv.setVisibility(View.GONE);
		} else if (groupType == 1) {
			buyBt.setText("支付定金");
			frontPriceTv.setVisibility(View.VISIBLE);
		}
		if (leftNum <= 0) {
			buyBt.setBackgroundResource(R.color.nine);
			buyBt.setEnabled(false);
		}
		// Makes sure the quantity is at least 1 before it is shown.
		if (num < 1) {
			num = 1;
		}
		numTv.setText(num + "");
		numTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showInputNumDialog(numTv);
			}
		});
		numReduceView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Decreasing stops at 1.
				if (num > 1) {
					num--;
					numTv.setText(num + "");
				}
			}
		});
		numAddView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Increasing stops at the stock, and also at the purchase limit when one is set.
				// Example: limited 2 and stock 5 stop at 2; limited 0 and stock 5 stop at 5.
				ShopGoods gs = goodsMap.get(selectSpecPrice.trim());
				if (gs.getLimited() > 0) {
					if (num >= Math.min(gs.getLimited(), gs.getStock())) {
						return;
					}
				}
				if (num >= gs.getStock()) {
					return;
				}
				num++;
				numTv.setText(num + "");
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
			public void onClick(View view) {
				buyCurrent();
			}
		});
		// --------------------------------------------------动态填充数据-规格集/大规格/小规格------------------------------------------------------------------
		for (int i = 0; i < specs.size(); i++) {
			ShopGoodsSpec spe = specs.get(i);
			View view = inflate(R.layout.item_shop_goods_speckey);
			specLy.addView(view);
			TextView nameTv = (TextView) view.findViewById(R.id.speckey_nameTv);
			FlowLayout flowLayout = (FlowLayout) view.findViewById(R.id.speckey_flowLayout);
			nameTv.setText(spe.getPropertyName());
			// Indexes are set again on each popup build. getSpecValueByIndex and resetSpecs read
			// them as the dir segment position minus 2.
			spe.setIndex(i);
			for (final ShopGoodsSpec.ShopGoodsSpecValue value : spe.getList()) {
				View itemView = inflate(R.layout.item_shop_goods_value);
				final TextView valueNameTv = (TextView) itemView.findViewById(R.id.specValueTv);
				valueNameTv.setText(value.goodsPropertyValue);
				flowLayout.addView(itemView, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				value.index = i;
				allSpecs.add(value);
				allSpecMap.put(value.relationId, valueNameTv);
				itemView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// A value whose id already appears as text in the current key counts as
						// selected, so the click is ignored.
						if (selectSpecPrice.contains(value.relationId + "")) {// 已经为选中
							showLog("已经为选中");
							return;
						}
						// resetSpecs tags each value "has" or "no"; values tagged "no" are greyed
						// and cannot be picked.
						String tag = (String) valueNameTv.getTag();
						if (tag.equals("no")) {// 已变灰，不可点
							showLog("已变灰，不可点");
							return;
						}
						// Rebuilds the key up to this spec: it keeps segment 1 and the earlier
						// spec choices and puts this value last. It then takes the first dir key
						// that contains that text. Example: from "/7/11/21", clicking value 22 of
						// spec 1 gives "/7/11/22". Clicking value 12 of spec 0 gives "/7/12", so
						// spec 1 takes whatever the first match holds. With no match, the
						// selection stays the same.
						int index = value.index + 2;
						String[] strs = selectSpecPrice.split("/");
						StringBuilder s = new StringBuilder();
						for (int m = 1; m <= index; m++) {
							if (m == index) {
								s.append("/" + value.relationId);
							} else {
								s.append("/" + strs[m]);
							}
						}
						String newSpec = getNewSpecDir(s.toString());
						if (newSpec != null) {
							selectSpecPrice = newSpec;
						}
						// Refreshes the panel the same way as the initial display below, now for
						// the new key.
						deliverPriceTv.setText("运费：" + "\u00A5" + StringUtil.getDefaultNumberDigits(deliverPrice / 100.0));
						final ShopGoods goods = goodsMap.get(selectSpecPrice.trim());
						if (goods != null) {
							stockTv.setText("库存：" + goods.getStock());
							priceTv.setText("价格：" + "\u00A5" + StringUtil.getDefaultNumberDigits(goods.getGroupPrice() / 100.0));
							maxPriceTv.setText("\u00A5" + StringUtil.getDefaultNumberDigits(goods.getPrice() / 100.0));
							maxPriceTv.getPaint().setFlags(maxPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
							frontPriceTv.setText("定金：" + "\u00A5" + StringUtil.getDefaultNumberDigits(goods.getFrontMoney() / 100.0));
							ImageLoderUtil.displayImage(goods.getImgUrl(), imageIv);
							imageIv.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View view) {
									ImageDetailActivity.startImageDetailActivity(THIS, goods.getImgUrl());
								}
							});
							if (goods.getLimited() > 0) {
								limitedTv.setText("（限购" + goods.getLimited() + "件）");
								limitedTv.setVisibility(View.VISIBLE);
							} else {
								limitedTv.setVisibility(View.INVISIBLE);
							}
						}
						// Restyles every value for the new selection.
						resetSpecs(selectTv);
					}
				});
			}
		}
		// Panel state for the selection held when the popup opens.
		deliverPriceTv.setText("运费：" + "\u00A5" + StringUtil.getDefaultNumberDigits(deliverPrice / 100.0));
		final ShopGoods goods = goodsMap.get(selectSpecPrice.trim());
		if (goods != null) {
			stockTv.setText("库存：" + goods.getStock());
			priceTv.setText("价格：" + "\u00A5" + StringUtil.getDefaultNumberDigits(goods.getGroupPrice() / 100.0));
			maxPriceTv.setText("\u00A5" + StringUtil.getDefaultNumberDigits(goods.getPrice() / 100.0));
			maxPriceTv.getPaint().setFlags(maxPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			frontPriceTv.setText("定金：" + "\u00A5" + StringUtil.getDefaultNumberDigits(goods.getFrontMoney() / 100.0));
			ImageLoderUtil.displayImage(goods.getImgUrl(), imageIv);
			imageIv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					ImageDetailActivity.startImageDetailActivity(THIS, goods.getImgUrl());
				}
			});
			if (goods.getLimited() > 0) {
				limitedTv.setText("（限购" + goods.getLimited() + "件）");
				limitedTv.setVisibility(View.VISIBLE);
			} else {
				limitedTv.setVisibility(View.INVISIBLE);
			}
		}
		resetSpecs(selectTv);
	}

	/**
	 * Accepts a typed quantity only if it is not empty, not 0 and not above the selected goods'
	 * stock. If accepted, it updates both num and the shown text.
	 */
	private void showInputNumDialog(final TextView numTv) {
		View view0 = LayoutInflater.from(THIS).inflate(R.layout.dialog_shop_goods_num, null);
		final MyAlertDialog myAlertDialog = new MyAlertDialog(THIS, view0);
		myAlertDialog.show();
		myAlertDialog.setCancelable(true);
		final EditText numEt = (EditText) view0.findViewById(R.id.dialog_goodsNumEt);
		Button cancleBt = (Button) view0.findViewById(R.id.dialog_goodsCancleBt);
		Button confirmBt = (Button) view0.findViewById(R.id.dialog_goodsConfirmBt);
		numEt.setText(num + "");
		cancleBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				myAlertDialog.dismiss();
			}
		});
		confirmBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				String nums = numEt.getText().toString();
				if (TextUtils.isEmpty(nums)) {
					showToast("输入不能为空");
					return;
				}
				int num0 = Integer.parseInt(nums);
				if (num0 == 0) {
					showToast("输入不能为0");
					return;
				}
				ShopGoods gs = goodsMap.get(selectSpecPrice.trim());
				if (num0 > gs.getStock()) {
					showToast("已超过库存");
					return;
				}
				num = num0;
				numTv.setText(nums);
				myAlertDialog.dismiss();
			}
		});
	}

	private void resetSpecs(final TextView selectTv) {
		// 重置上次的选中类
		int ph = ScreenUtils.dp2px(THIS, 12);
		int pv = ScreenUtils.dp2px(THIS, 5);
		for (Map.Entry<Integer, TextView> entry : allSpecMap.entrySet()) {
			final TextView nameTv = entry.getValue();
			nameTv.setBackgroundResource(R.drawable.search_history_bg);
			nameTv.setTextColor(Color.parseColor("#333333"));
			nameTv.setPadding(ph, pv, ph, pv);
		}
		// 重置可选状态
		String[] strs = selectSpecPrice.split("/");
		// Second pass: a value of spec i is available when some dir key contains the segments
		// selected before it, followed by that value. Example: with "/7/11/21" selected, value 22
		// of spec 1 is available only if some key contains "/7/11/22". So a value's availability
		// depends only on the choices before it.
		for (int i = 0; i < specs.size(); i++) {
			ShopGoodsSpec spec = specs.get(i);
			int index = spec.getIndex() + 2;
			StringBuilder s = new StringBuilder();
			for (int j = 1; j < index; j++) {
				s.append("/" + strs[j]);
			}
			String firstStr = s.toString();
			for (ShopGoodsSpec.ShopGoodsSpecValue value : spec.getList()) {
				String str = firstStr + "/" + value.relationId;
				final TextView nameTv = allSpecMap.get(value.relationId);
				boolean contains = isContainsSpec(str);
				if (contains) {
					nameTv.setTextColor(Color.parseColor("#333333"));
					nameTv.setTag("has");
				} else {
					nameTv.setTextColor(Color.parseColor("#999999"));
					nameTv.setTag("no");
				}
			}
		}
		// 设置选中类
		StringBuilder selectName = new StringBuilder();
		// Third pass: each segment from element 2 on is matched to its spec value and styled as
		// selected. Their names are joined with two spaces into selectTv.
		for (int k = 2; k < strs.length; k++) {
			String num = strs[k];
			ShopGoodsSpec.ShopGoodsSpecValue value = getSpecValueByIndex(k, num);
			if (value == null) {
				continue;
			}
			final TextView textView = allSpecMap.get(value.relationId);
			textView.setBackgroundResource(R.drawable.shop_spec_selectbg);
			textView.setTextColor(Color.parseColor("#ffffff"));
			textView.setPadding(ph, pv, ph, pv);
			selectName.append(textView.getText().toString() + "  ");
		}
		selectTv.setText(selectName.toString());
	}

	/**
	 * Lists goods.getShopGroups() in a 250 dp dialog with no title or bottom bar; tapping any row
	 * closes it.
	 */
	private void showGroupDialog(ShopGoods goods, View view) {
		View dialogView = inflate(R.layout.pop_agent);
		ListView listView = (ListView) dialogView.findViewById(R.id.pop_agentLv);
		listView.setAdapter(new ShopDetailGroupAdapter(goods.getShopGroups(), THIS));
		final TipDialog tipDialog = new TipDialog.Builder(THIS).hideTitle().hideBottomLine().hideBottom().setContentVisiable(View.GONE).setView(dialogView)
				.setWidth(ScreenUtils.dp2px(THIS, 250)).create();
		tipDialog.show();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tipDialog.dismiss();
			}
		});
	}

	/**
	 * Must run before the popup rebuilds its views, otherwise TextViews from an earlier popup
	 * would stay in allSpecMap and be restyled.
	 */
	private void clearSpecDatas() {
		allSpecs.clear();
		allSpecMap.clear();
	}

	/**
	 * Matches on spec position (index plus 2, the dir segment) and on relationId as text. Returns
	 * null when no value in the current popup matches.
	 */
	private ShopGoodsSpec.ShopGoodsSpecValue getSpecValueByIndex(int index, String id) {
		for (ShopGoodsSpec.ShopGoodsSpecValue value : allSpecs) {
			if (((value.index + 2) == index) && ((value.relationId + "").equals(id))) {
				return value;
			}
		}
		return null;
	}

	/**
	 * Substring test over every dir key. It decides whether a partial selection can still be
	 * completed.
	 */
	private boolean isContainsSpec(String str) {
		for (String key : dirs) {
			if (key.contains(str)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the first dir key, in dirs order, that contains str, or null if none does.
	 */
	private String getNewSpecDir(String str) {
		for (String key : dirs) {
			if (key.contains(str)) {
				return key;
			}
		}
		return null;
	}

	/**
	 * 商品评论数
	 */
	private void getCommonCount() {
		// Fills the comment summary: total count, score, and five category chips (all, good,
		// normal, bad, with pictures). The chips are appended to commontFl each time the response
		// arrives.
		Map<String, String> params = new HashMap<>();
		params.put("userId", "" + Constant.UserId);
		params.put("language", "" + getLanguage());
		params.put("deviceType", "4");
		params.put("version", DataUtils.getInstance().getVersionCode());
		params.put("id", "" + id);
		doPost2(Urls.OSGoodsCommentCount(), params, new HttpRequestInterface() {
			@Override
			public void requestSuccess(String result, int code) {
				ShopGoodsDetailCommont content = JSON.parseObject(result, ShopGoodsDetailCommont.class);
				commontTv.setText("宝贝评价(" + content.getTotalCount() + ")");
				// The score is divided by 10 for both the text and the star count.
				scoreTv.setText((float) (content.getScore() / 10) + "");
				starLy.setSelection(content.getScore() / 10);
				View view1 = inflate(R.layout.item_shop_goods_detail_commont_type);
				TextView tv1 = (TextView) view1.findViewById(R.id.goods_detail_commont_typeTv);
				tv1.setText("全部(" + content.getTotalCount() + ")");
				commontFl.addView(view1, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				View view2 = inflate(R.layout.item_shop_goods_detail_commont_type);
				TextView tv2 = (TextView) view2.findViewById(R.id.goods_detail_commont_typeTv);
				tv2.setText("好评(" + content.getGood() + ")");
				commontFl.addView(view2, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				View view3 = inflate(R.layout.item_shop_goods_detail_commont_type);
				TextView tv3 = (TextView) view3.findViewById(R.id.goods_detail_commont_typeTv);
				tv3.setText("中评(" + content.getNormal() + ")");
				commontFl.addView(view3, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				View view4 = inflate(R.layout.item_shop_goods_detail_commont_type);
				TextView tv4 = (TextView) view4.findViewById(R.id.goods_detail_commont_typeTv);
				tv4.setText("差评(" + content.getBad() + ")");
				commontFl.addView(view4, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				View view5 = inflate(R.layout.item_shop_goods_detail_commont_type);
				TextView tv5 = (TextView) view5.findViewById(R.id.goods_detail_commont_typeTv);
				tv5.setText("有图(" + content.getPic() + ")");
				commontFl.addView(view5, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			}

			@Override
			public void requestFailed(String error, int code) {
				showToast(error);
			}
		});
	}

	/**
	 * 获得商家信息
	 */
	private void getStoreInfo() {
		// Fills the store's logo, name and description. companyName is also passed to the
		// customer-service screen.
		Map<String, String> params = new HashMap<>();
		params.put("userId", "" + Constant.UserId);
		params.put("companyId", "" + companyId);
		params.put("language", "" + getLanguage());
		params.put("deviceType", "4");
		params.put("version", DataUtils.getInstance().getVersionCode());
		doPost2(Urls.OSStoreInfo(), params, new HttpRequestInterface() {
			@Override
			public void requestSuccess(String result, int code) {
				ShopStoreBean bean = JsonUtils.parseObject(result, ShopStoreBean.class);
				// 数据填充
				ImageLoderUtil.displayImage(bean.getLogo(), companyUrlIv);
				companyName = bean.getName();
				companyNameTv.setText(bean.getName());
				companyDescribeTv.setText(bean.getDescription());
			}

			@Override
			public void requestFailed(String error, int code) {
				showToast(error);
			}
		});
	}

	/**
	 * 添加到购物车
	 */
	private void addToCar() {
		// With no key or a quantity under 1, it reopens the popup instead of posting. Otherwise it
		// checks the selected goods' stock and posts that goods' priceId as id, with the count.
		if (TextUtils.isEmpty(selectSpecPrice) || num < 1) {
			showLog("selectSpecPrice:" + selectSpecPrice);
			showLog("count:" + num);
			showSpecPop();
			return;
		}
		ShopGoods goods = goodsMap.get(selectSpecPrice);
		if (num > goods.getStock()) {
			showToast("该商品库存不足");
			return;
		}
		Map<String, String> params = new HashMap<>();
		params.put("userId", "" + Constant.UserId);
		params.put("language", "" + getLanguage());
		params.put("deviceType", "4");
		params.put("version", DataUtils.getInstance().getVersionCode());
		params.put("id", "" + goodsMap.get(selectSpecPrice).getPriceId());
		params.put("count", "" + num);
		params.put("ip", getHostIP());
		showLog("selectSpecPrice:" + selectSpecPrice);
		showLog("count:" + num);
		doPost2(Urls.OSAddToCart(), params, new HttpRequestInterface() {
			@Override
			public void requestSuccess(String result, int code) {
				showToast("已成功加入购物车");
				// On success, asks ActivityManager to refresh the shop cart.
				ActivityManager.getInstance().refreshShopCart();
			}

			@Override
			public void requestFailed(String error, int code) {
				showToast(error);
			}
		});
	}

	/**
	 * 立刻购买
	 */
	private void buyCurrent() {
		// Same check as addToCar: with no key or a quantity under 1, the popup opens again
		// instead.
		if (TextUtils.isEmpty(selectSpecPrice) || num < 1) {
			showLog("priceId:" + selectSpecPrice);
			showLog("count:" + num);
			showSpecPop();
			return;
		}
		ShopGoods goods = goodsMap.get(selectSpecPrice);
		if (goods != null) {
			if (num > goods.getStock()) {
				showToast("该商品库存不足");
				return;
			}
			Intent intent = new Intent(THIS, ShopConfirmOrderActivity.class);
			// Price id and quantity go in one string, for example "305|2". type 1, isGroup true
			// and the activity id tell the confirm screen this is a group order.
			intent.putExtra("priceId", goods.getPriceId() + "|" + num);
			intent.putExtra("type", 1);
			intent.putExtra("isGroup", true);
			intent.putExtra("activityId", activityId);
			startActivity(intent);
		} else {
			showLog("goods == null");
		}
	}

	/**
	 * 获得资讯列表
	 */
	private void getNews() {
		// Unlike getData, this posts a JSON body, asking for the first page of 10 news items for
		// this goods. Failures are ignored.
		com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
		jsonObject.put("userId", Constant.UserId);
		jsonObject.put("language", ActivityManager.getInstance().getLanguage());
		jsonObject.put("deviceType", 4);
		jsonObject.put("version", Version.getVersionCode(THIS));
		jsonObject.put("pageNo", 1);
		jsonObject.put("pageSize", 10);
		jsonObject.put("goodsId", id);
		doPost(Urls.getGoodsNews(), jsonObject.toString(), new HttpRequestInterface() {
			@Override
			public void requestSuccess(String result, int method) {
				// The container is emptied first, so a repeated response does not add duplicate
				// rows.
				newsDetailLy.removeAllViews();
				Gson gson = new Gson();
				ListBaseRes<RecentNewsResponse> restict = gson.fromJson(result, new TypeToken<ListBaseRes<RecentNewsResponse>>() {
				}.getType());
				List<RecentNewsResponse> newsresponse = restict.getList();
				// An empty or missing list leaves the news section empty. Each row opens the news
				// detail screen with the item's identifiers.
				if (newsresponse != null && newsresponse.size() > 0) {
					for (final RecentNewsResponse news : newsresponse) {
						View view = inflate(R.layout.item_goods_news);
						newsDetailLy.addView(view);
						ImageView imageIv = (ImageView) view.findViewById(R.id.goodsNewsIv);
						TextView nameIv = (TextView) view.findViewById(R.id.goodsNameIv);
						ImageLoderUtil.displayImage(news.getImgUrl(), imageIv);
						nameIv.setText(news.getTitle());
						view.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent intent = new Intent(THIS, NewsDetailActivity.class);
								intent.putExtra("id", news.getId());
								intent.putExtra("source", news.getSource());
								intent.putExtra("title", news.getTitle());
								intent.putExtra("originalId", news.getOriginalId());
								intent.putExtra("currentType", news.getCurrentType());
								intent.putExtra("sourceId", news.getSourceId());
								startActivity(intent);
							}
						});
					}
				}
			}

			@Override
			public void requestFailed(String error, int method) {
			}
		});
	}

	/**
	 * 获取话题
	 */
	private void getTopics(){
		// Same request shape as getNews, sent to the topic endpoint. Failures are ignored, and the
		// container is emptied before new rows are added.
		com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
		jsonObject.put("userId", Constant.UserId);
		jsonObject.put("language", ActivityManager.getInstance().getLanguage());
		jsonObject.put("deviceType", 4);
		jsonObject.put("version", Version.getVersionCode(THIS));
		jsonObject.put("pageNo", 1);
		jsonObject.put("pageSize", 10);
		jsonObject.put("goodsId", id);
		doPost(Urls.getGoodsTopic(), jsonObject.toString(), new HttpRequestInterface() {
			@Override
			public void requestSuccess(String result, int method) {
				topicDetailLy.removeAllViews();
				Gson gson = new Gson();
				ListBaseRes<RecentNewsResponse> restict = gson.fromJson(result, new TypeToken<ListBaseRes<RecentNewsResponse>>() {
				}.getType());
				final List<RecentNewsResponse> newsresponse = restict.getList();
				if (newsresponse != null && newsresponse.size() > 0) {
					for (final RecentNewsResponse news : newsresponse) {
						View view = inflate(R.layout.view_goods_topic);
						topicDetailLy.addView(view);
						TextView nameIv = (TextView) view.findViewById(R.id.goodsTopicTv);
						nameIv.setText(news.getTitle());
						view.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								// Opens the topic detail fragment, passing the whole item
								// serialised as JSON text.
								CommonFragmentActivity.startCommonFragmentActivity(TopicDetailFragment_.class,THIS,
										JSON.toJSONString(news));
							}
						});
					}
				}
			}

			@Override
			public void requestFailed(String error, int method) {
			}
		});
	}

}
