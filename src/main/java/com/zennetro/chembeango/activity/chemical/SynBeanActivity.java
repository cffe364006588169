/*
 * Shows the detail screen for one synthesis record, where a sliding side list switches between
 * section views and each section is filled by its own POST request. onCreate reads the record id
 * and header strings from the Intent, binds every view, then fires all section requests at once.
 * Each reply callback writes straight into views bound earlier, so binding must finish before
 * getData runs. The home section merges Intent-supplied author and image strings with lists parsed
 * into SynP1, built row by row from inflated item layouts. Comments are paged through a
 * PaginationListView, and nowPage and hasData are shared by the load handler, the refresh handler
 * and the reply handler.
 */
package com.zennetro.chembeango.activity.chemical;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.SynPingLunAdapter;
import com.zennetro.chembeango.adapter.SynSlidingAdapter;
import com.zennetro.chembeango.dto.PopListItem;
import com.zennetro.chembeango.dto.SynItem1;
import com.zennetro.chembeango.dto.SynItem2;
import com.zennetro.chembeango.dto.SynP1;
import com.zennetro.chembeango.dto.SynPingLun;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.ImageLoderUtil;
import com.zennetro.chembeango.util.ScreenUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.PaginationListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Uses helpers not defined here, such as addContentView, doPost, showToast, getString by key,
 * initWebView and the image-row builders, so they come from SynBeanBaseActivity or its ancestors;
 * implements OnClickListener only for the panel toggle.
 */
public class SynBeanActivity extends SynBeanBaseActivity implements View.OnClickListener {

	/**
	 * Panel moved sideways by showSliding: translationX is 0 while closed and minus 130dp while
	 * open.
	 */
	private LinearLayout rightLy;
	private ListView slidingLv;
	private FrameLayout openLy;

	/**
	 * Section containers; picking a row in the side list makes one of these visible and hides the
	 * others listed in slidngs.
	 */
	private View homeV, zhaiyaoV, shiyanV, resultV, tlcV, jielunV, jiliV,
			booksV, pinglunV;

	/**
	 * Sent as synBeanId in every request; stays 0 when the Intent has no "id" extra.
	 */
	private int id;
	/**
	 * The empty-string defaults are replaced in initData, and getStringExtra returns null for an
	 * absent extra, so these can end up null.
	 */
	private String author = "", materialImg = "", targetImg = "";

	/**
	 * True while rightLy is shifted out; showSliding reads it to pick the target offset and then
	 * flips it.
	 */
	private boolean open = false;
	/**
	 * Row order here is the list order, so a clicked position indexes straight into this list.
	 */
	private List<PopListItem> slidngs = new ArrayList<PopListItem>();
	private SynSlidingAdapter slidingAdapter;

	private TextView authorTv;
	private LinearLayout imgsLy, mainSubstrateLy, secondarySubstrateLy,
			catelystLy, solventLy;
	private TextView tempTv, pressureTv, timeTv;
	private LinearLayout targetLy, byproductLy;

	private WebView zhaiyaoWb, shiyanWb, resultWb;

	private TextView materialRfTv, productRfTv;
	private ImageView materialRfIv, productRfIv;

	private WebView jielunWb, jiliWb;

	private PaginationListView pinglunLv;
	private SynPingLunAdapter pinglunAdapter;
	private List<SynPingLun> pingluns = new ArrayList<SynPingLun>();
	/**
	 * Zero-based number of the next comment page to request; it only moves forward when a reply
	 * brings items.
	 */
	private int nowPage = 0;
	/**
	 * Becomes false once a page comes back empty, after which a load gesture shows a toast instead
	 * of sending a request.
	 */
	private boolean hasData = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: id must be read before requests are built, and views must be bound before
		// any reply callback writes to them.
		initData();
		initView();
		getData();
	}

	@Override
	protected void initData() {
		id = getIntent().getIntExtra("id", 0);
		author = getIntent().getStringExtra("author");
		materialImg = getIntent().getStringExtra("materialImg");
		targetImg = getIntent().getStringExtra("targetImg");
	}

	@Override
	protected void initView() {
		addContentView(R.layout.activity_synbean);
		setTitleText(getString("synBean"));
		setSimpleFinish();

		rightLy = (LinearLayout) findViewById(R.id.synbean_rightLy);
		openLy = (FrameLayout) findViewById(R.id.synbean_openLy);
		slidingLv = (ListView) findViewById(R.id.synbean_slidingLv);

		homeV = findViewById(R.id.synbean_homeV);
		zhaiyaoV = findViewById(R.id.synbean_zhaiyaoV);
		shiyanV = findViewById(R.id.synbean_shiyanV);
		resultV = findViewById(R.id.synbean_resultV);
		tlcV = findViewById(R.id.synbean_tlcV);
		jielunV = findViewById(R.id.synbean_jielunV);
		jiliV = findViewById(R.id.synbean_jiliV);
		booksV = findViewById(R.id.synbean_booksV);
		pinglunV = findViewById(R.id.synbean_pinglunV);

		initDetailViewsId();

		// The key strings are what SynSlidingAdapter.setSelectId is given; key "1" is selected
		// below so the home row starts highlighted.
		slidngs.add(new PopListItem("1", getString("home"), homeV));
		slidngs.add(new PopListItem("2", getString("zhaiyao"), zhaiyaoV));
		slidngs.add(new PopListItem("3", getString("shiyanbufen"), shiyanV));
		slidngs.add(new PopListItem("4", getString("jieguofenxi"), resultV));
		slidngs.add(new PopListItem("5", getString("tcl"), tlcV));
		slidngs.add(new PopListItem("6", getString("jielun"), jielunV));
		slidngs.add(new PopListItem("7", getString("jili"), jiliV));
		slidngs.add(new PopListItem("9", getString("pinglun"), pinglunV));

		slidingAdapter = new SynSlidingAdapter(slidngs, THIS);
		slidingAdapter.setSelectId("1");
		slidingLv.setAdapter(slidingAdapter);
		openLy.setOnClickListener(this);
		slidingLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The long id parameter shadows the activity's id field inside this method.
				PopListItem item = slidngs.get(position);
				slidingAdapter.setSelectId(item.getKey());
				slidingAdapter.notifyDataSetChanged();
				// showSliding toggles, so a pick made while the panel is out slides it back in.
				showSliding();
				// show only the section that was picked
				for (PopListItem item2 : slidngs) {
					item2.getView().setVisibility(View.GONE);
				}
				item.getView().setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.synbean_openLy:
			showSliding();
			break;
		}
	}

	private void showSliding() {
		// Example: with open false the panel animates over 300 ms to minus 130dp and open becomes
		// true; the next call returns it to 0.
		if (open) {
			ViewPropertyAnimator.animate(rightLy).setDuration(300)
					.translationX(-ScreenUtils.dp2px(THIS, 0.0F)).start();
		} else {
			ViewPropertyAnimator.animate(rightLy).setDuration(300)
					.translationX(-ScreenUtils.dp2px(THIS, 130.0F)).start();
		}

		open = !open;
	}

	private void initDetailViewsId() {
		authorTv = (TextView) findViewById(R.id.synbean_authorTv);
		imgsLy = (LinearLayout) findViewById(R.id.synbean_imgsLy);
		mainSubstrateLy = (LinearLayout) findViewById(R.id.synbean_mainSubstrateLy);
		secondarySubstrateLy = (LinearLayout) findViewById(R.id.synbean_secondarySubstrateLy);
		catelystLy = (LinearLayout) findViewById(R.id.synbean_catelystLy);
		solventLy = (LinearLayout) findViewById(R.id.synbean_solventLy);
		tempTv = (TextView) findViewById(R.id.synbean_tempTv);
		pressureTv = (TextView) findViewById(R.id.synbean_pressureTv);
		timeTv = (TextView) findViewById(R.id.synbean_timeTv);
		targetLy = (LinearLayout) findViewById(R.id.synbean_targetLy);
		byproductLy = (LinearLayout) findViewById(R.id.synbean_byproductLy);

		// Static labels are filled from string keys through the base class's getString.
		setTextViewText(R.id.synbean_author_mTv, getString("publisher"));
		setTextViewText(R.id.synbean_mainSubstrate_mTv,
				getString("mainSubstrate_m"));
		setTextViewText(R.id.synbean_secondarySubstrate_mTv,
				getString("secondarySubstrate_m"));
		setTextViewText(R.id.synbean_catelyst_mTv, getString("catalyst_m"));
		setTextViewText(R.id.synbean_solvent_mTv, getString("solvent_m"));
		setTextViewText(R.id.synbean_temp_mTv, getString("temp_m"));
		setTextViewText(R.id.synbean_pressure_mTv, getString("pressure_m"));
		setTextViewText(R.id.synbean_time_mTv, getString("fanying_time_m"));
		setTextViewText(R.id.synbean_target_mTv, getString("target_m"));
		setTextViewText(R.id.synbean_byproduct_mTv, getString("byproduct_m"));

		zhaiyaoWb = (WebView) findViewById(R.id.synbean_zhaiyaoWb);
		shiyanWb = (WebView) findViewById(R.id.synbean_shiyanWb);

		resultWb = (WebView) findViewById(R.id.synbean_resultWb);

		materialRfTv = (TextView) findViewById(R.id.synbean_materialRfTv);
		materialRfIv = (ImageView) findViewById(R.id.synbean_materialRfIv);
		productRfTv = (TextView) findViewById(R.id.synbean_productRfTv);
		productRfIv = (ImageView) findViewById(R.id.synbean_productRfIv);

		setTextViewText(R.id.synbean_yuanliao_tlcTv,
				getString("yuanliao_tlc"));
		setTextViewText(R.id.synbean_chanwu_tlcTv, getString("chanwu_tlc"));

		jielunWb = (WebView) findViewById(R.id.synbean_jielunWb);
		jiliWb = (WebView) findViewById(R.id.synbean_jiliWb);

		pinglunLv = (PaginationListView) findViewById(R.id.synbean_pinglunLv);
		pinglunAdapter = new SynPingLunAdapter(pingluns, THIS);
		pinglunLv.setAdapter(pinglunAdapter);
		pinglunLv.setOnLoadListener(new PaginationListView.OnLoadListener() {

			@Override
			public void onLoad() {
				// When the last reply was empty, loadComplete is still called so the list's footer
				// state is finished without a request.
				if (hasData) {
					getPingLun();
				} else {
					showToast(DataUtils.getInstance().getString("noMoreData"));
					pinglunLv.loadComplete();
				}

			}
		});
		pinglunLv.setOnRefreshListener(new PaginationListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Restarting at page 0 makes the reply clear the old comments before adding the
				// new page.
				nowPage = 0;
				getPingLun();
			}
		});
	}

	private void getData() {
		// All requests are sent without waiting for each other, so replies may arrive in any
		// order; each callback touches only its own views.
		getHome();
		getZhaiYao();
		getShiYan();
		getResult();
		getTlc();
		getJieLun();
		getJiLi();
		getBooks();
		getPingLun();
	}

	private void getHome() {
		// Request bodies use the fastjson JSONObject, while the reply callbacks parse with
		// org.json and therefore name it in full.
		JSONObject jsonObject = new JSONObject();
		// Every request here sends the same userId, synBeanId, language, deviceType and version
		// fields, plus its own extra fields.
		jsonObject.put("userId", Constant.UserId);
		jsonObject.put("synBeanId", id);
		jsonObject.put("language", getLanguage());
		jsonObject.put("deviceType", 4);
		jsonObject.put("version", Version.getVersionCode(THIS));
		doPost(Urls.getSynBeanDetailP1(), jsonObject.toString(),
				new HttpRequestInterface() {

					@Override
					public void requestSuccess(String data, int status) {
						// The whole reply string is mapped onto SynP1 and handed to setHome.
						SynP1 p1 = JSON.parseObject(data, SynP1.class);
						setHome(p1);
					}

					@Override
					public void requestFailed(String message, int status) {
						showToast(message);
					}
				});
	}

	private void getZhaiYao() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("userId", Constant.UserId);
		jsonObject.put("synBeanId", id);
		// Asks the P2 endpoint for type 2; a non-empty reply content is rendered as HTML in
		// shiyanWb.
		jsonObject.put("type", 2);
		jsonObject.put("language", getLanguage());
		jsonObject.put("deviceType", 4);
		jsonObject.put("version", Version.getVersionCode(THIS));
		doPost(Urls.getSynBeanDetailP2(), jsonObject.toString(),
				new HttpRequestInterface() {

					@Override
					public void requestSuccess(String data, int status) {
						try {
							String content = new org.json.JSONObject(data)
									.getString("content");
							// Empty content leaves the web view as it was, and initWebView is only
							// called when there is something to load.
							if (!TextUtils.isEmpty(content)) {
								initWebView(shiyanWb);
								// The charset is given as the encoding argument.
								shiyanWb.loadDataWithBaseURL(null, content, "text/html",
										"UTF-8", null);
							}

						} catch (JSONException e) {
						}
					}

					@Override
					public void requestFailed(String message, int status) {
						showToast(message);
					}
				});
	}

	private void getShiYan() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("userId", Constant.UserId);
		jsonObject.put("synBeanId", id);
		// Type 1 on the same endpoint; its content is rendered in zhaiyaoWb.
		jsonObject.put("type", 1);
		jsonObject.put("language", getLanguage());
		jsonObject.put("deviceType", 4);
		jsonObject.put("version", Version.getVersionCode(THIS));
		doPost(Urls.getSynBeanDetailP2(), jsonObject.toString(),
				new HttpRequestInterface() {

					@Override
					public void requestSuccess(String data, int status) {
						try {
							String content = new org.json.JSONObject(data)
									.getString("content");
							if (!TextUtils.isEmpty(content)) {
								initWebView(zhaiyaoWb);
								zhaiyaoWb.loadDataWithBaseURL(null, content,
										"text/html", "UTF-8", null);
							}

						} catch (JSONException e) {
						}
					}

					@Override
					public void requestFailed(String message, int status) {
						showToast(message);
					}
				});
	}

	private void getResult() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("userId", Constant.UserId);
		jsonObject.put("synBeanId", id);
		// Type 3 on the same endpoint; its content is rendered in resultWb.
		jsonObject.put("type", 3);
		jsonObject.put("language", getLanguage());
		jsonObject.put("deviceType", 4);
		jsonObject.put("version", Version.getVersionCode(THIS));
		doPost(Urls.getSynBeanDetailP2(), jsonObject.toString(),
				new HttpRequestInterface() {

					@Override
					public void requestSuccess(String data, int status) {
						try {
							String content = new org.json.JSONObject(data)
									.getString("content");
							if (!TextUtils.isEmpty(content)) {
								initWebView(resultWb);
								resultWb.loadDataWithBaseURL(null, content,
										"text/html", "UTF-8", null);
							}

						} catch (JSONException e) {
						}
					}

					@Override
					public void requestFailed(String message, int status) {
						showToast(message);
					}
				});
	}

	private void getTlc() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("userId", Constant.UserId);
		jsonObject.put("synBeanId", id);
		jsonObject.put("language", getLanguage());
		jsonObject.put("deviceType", 4);
		jsonObject.put("version", Version.getVersionCode(THIS));
		// Uses the P3 endpoint and no type field; the reply carries Rf text and image URLs for
		// starting material and product.
		doPost(Urls.getSynBeanDetailP3(), jsonObject.toString(),
				new HttpRequestInterface() {

					@Override
					public void requestSuccess(String data, int status) {
						try {
							// This org.json object shadows the request's fastjson jsonObject
							// inside the callback.
							org.json.JSONObject jsonObject = new org.json.JSONObject(data);
							// getString throws on a missing key, so fields set before that key
							// keep their new values and the ones after it are skipped.
							materialRfTv.setText(jsonObject
									.getString("materialRf"));
							ImageLoderUtil.displayImage(
									jsonObject.getString("materialImg"),
									materialRfIv);
							productRfTv
									.setText(jsonObject.getString("productRf"));
							ImageLoderUtil.displayImage(
									jsonObject.getString("productImg"),
									productRfIv);
						} catch (JSONException e) {
						}
					}

					@Override
					public void requestFailed(String message, int status) {
						showToast(message);
					}
				});
	}

	private void getJieLun() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("userId", Constant.UserId);
		jsonObject.put("synBeanId", id);
		// Type 4 on the P2 endpoint fills jielunWb.
		jsonObject.put("type", 4);
		jsonObject.put("language", getLanguage());
		jsonObject.put("deviceType", 4);
		jsonObject.put("version", Version.getVersionCode(THIS));
		doPost(Urls.getSynBeanDetailP2(), jsonObject.toString(),
				new HttpRequestInterface() {

					@Override
					public void requestSuccess(String data, int status) {
						try {
							String content = new org.json.JSONObject(data)
									.getString("content");
							if (!TextUtils.isEmpty(content)) {
								initWebView(jielunWb);
								jielunWb.loadDataWithBaseURL(null, content,
										"text/html", "UTF-8", null);
							}

						} catch (JSONException e) {
						}
					}

					@Override
					public void requestFailed(String message, int status) {
						showToast(message);
					}
				});
	}

	private void getJiLi() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("userId", Constant.UserId);
		jsonObject.put("synBeanId", id);
		// Type 5 on the P2 endpoint fills jiliWb.
		jsonObject.put("type", 5);
		jsonObject.put("language", getLanguage());
		jsonObject.put("deviceType", 4);
		jsonObject.put("version", Version.getVersionCode(THIS));
		doPost(Urls.getSynBeanDetailP2(), jsonObject.toString(),
				new HttpRequestInterface() {

					@Override
					public void requestSuccess(String data, int status) {
						try {
							String content = new org.json.JSONObject(data)
									.getString("content");
							if (!TextUtils.isEmpty(content)) {
								initWebView(jiliWb);
								jiliWb.loadDataWithBaseURL(null, content,
										"text/html", "UTF-8", null);
							}

						} catch (JSONException e) {
						}
					}

					@Override
					public void requestFailed(String message, int status) {
						showToast(message);
					}
				});
	}

	private void getBooks() {

	}

	private void getPingLun() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("userId", Constant.UserId);
		jsonObject.put("synBeanId", id);
		// The page is captured at send time so the reply can tell whether nowPage has moved since.
		final int requestPage = nowPage;
		jsonObject.put("pageNo", requestPage);
		jsonObject.put("language", getLanguage());
		jsonObject.put("deviceType", 4);
		jsonObject.put("version", Version.getVersionCode(THIS));
		doPost(Urls.getSynBeanComments(), jsonObject.toString(),
				new HttpRequestInterface() {

					@Override
					public void requestSuccess(String data, int status) {
						// Both indicators are stopped before the stale check, so a dropped reply
						// still ends the spinner.
						pinglunLv.loadComplete();
						pinglunLv.refreshComplete();
						// Example: a load for page 2 is in flight, the user refreshes, nowPage
						// becomes 0; the page-2 reply then sees 2 != 0 and is ignored.
						if (requestPage != nowPage) {
							return;
						}
						// A page-0 reply replaces the list, which is how a refresh discards
						// earlier pages.
						if (requestPage == 0) {
							pingluns.clear();
						}
						List<SynPingLun> items = JSON.parseArray(data,
								SynPingLun.class);
						// Example: the first reply has 10 items, so nowPage becomes 1 and the next
						// load asks for pageNo 1; an empty reply leaves nowPage and sets hasData
						// false.
						if (items.size() == 0) {
							hasData = false;
						} else {
							nowPage++;
							hasData = true;
						}
						pingluns.addAll(items);
						pinglunAdapter.notifyDataSetChanged();
					}

					@Override
					public void requestFailed(String message, int status) {
						// nowPage is left as is on failure, so the next load or refresh asks for
						// the same page again.
						pinglunLv.loadComplete();
						pinglunLv.refreshComplete();
						showToast(message);
					}
				});
	}

	private void setHome(SynP1 p1) {
		authorTv.setText(author);
		// Clearing first keeps a repeated setHome from stacking rows; the row reads material
		// images, an arrow, then target images, e.g. "a;b" and "c" give a + b → c.
		imgsLy.removeAllViews();
		addMaterialImg(imgsLy, materialImg);
		addArrowimg(imgsLy, THIS);
		addMaterialImg(imgsLy, targetImg);
		// Main substrate, secondary substrate and catalyst share the full nine-field row; solvent
		// uses the two-field row from addItem3.
		addItem1(mainSubstrateLy, p1.getMainSubstrate());
		addItem1(secondarySubstrateLy, p1.getSecondarySubstrate());
		addItem1(catelystLy, p1.getCatelyst());
		addItem3(solventLy, p1.getSolvent());
		// Temperature, pressure and time come straight from SynP1 as text with no label prefix.
		tempTv.setText(p1.getTemp());
		pressureTv.setText(p1.getPressure());
		timeTv.setText(p1.getTime());
		addItem2(targetLy, p1.getTarget());
		addItem2(byproductLy, p1.getByproduct());
	}

	private void addItem1(LinearLayout ly, List<SynItem1> items) {
		ly.removeAllViews();
		// Each item inflates its own row, so the container ends up with exactly one child per list
		// entry.
		for (SynItem1 item : items) {
			View view = LayoutInflater.from(THIS).inflate(R.layout.item_synitem1,
					null);
			TextView nameTv = (TextView) view.findViewById(R.id.item1_nameTv);
			TextView eqTv = (TextView) view.findViewById(R.id.item1_eqTv);
			TextView nTv = (TextView) view.findViewById(R.id.item1_nTv);
			TextView mTv = (TextView) view.findViewById(R.id.item1_MTv);
			TextView massTv = (TextView) view.findViewById(R.id.item1_massTv);
			TextView densityTv = (TextView) view
					.findViewById(R.id.item1_densityTv);
			TextView vTv = (TextView) view.findViewById(R.id.item1_VTv);
			TextView cTv = (TextView) view.findViewById(R.id.item1_CTv);
			TextView purTv = (TextView) view.findViewById(R.id.item1_PurTv);
			nameTv.setText(item.getName());
			// Each value gets a short label prefix such as "eq:" or "n:" before it is styled
			// below.
			eqTv.setText("eq:" + item.getEq());
			nTv.setText("n:" + item.getN());
			mTv.setText("M:" + item.getM());
			massTv.setText("mass:" + item.getMass());
			densityTv.setText("density:" + item.getDensity());
			vTv.setText("V:" + item.getV());
			cTv.setText("C:" + item.getC());
			purTv.setText("Pur:" + item.getPur());
			// The name view is left out of this call, so only the labelled value fields get this
			// treatment.
			DataUtils.stringValueTheme(eqTv, nTv, mTv, massTv, densityTv, vTv,
					cTv, purTv);
			ly.addView(view);
		}
	}

	private void addItem3(LinearLayout ly, List<SynItem1> items) {
		ly.removeAllViews();
		for (SynItem1 item : items) {
			View view = LayoutInflater.from(THIS).inflate(R.layout.item_synitem3,
					null);
			TextView nameTv = (TextView) view.findViewById(R.id.item3_nameTv);
			TextView vTv = (TextView) view.findViewById(R.id.item3_VTv);
			nameTv.setText(item.getName());
			// Unlike the other rows, the volume is shown without a "V:" prefix.
			vTv.setText(item.getV());
			ly.addView(view);
		}
	}

	private void addItem2(LinearLayout ly, List<SynItem2> items) {
		ly.removeAllViews();
		// Used for target and byproduct lists; each row shows seven fields of SynItem2.
		for (SynItem2 item : items) {
			View view = LayoutInflater.from(THIS).inflate(R.layout.item_synitem2,
					null);
			TextView nameTv = (TextView) view.findViewById(R.id.item2_nameTv);
			TextView nTv = (TextView) view.findViewById(R.id.item2_nTv);
			TextView mTv = (TextView) view.findViewById(R.id.item2_MTv);
			TextView yieldTv = (TextView) view.findViewById(R.id.item2_yieldTv);
			TextView densityTv = (TextView) view
					.findViewById(R.id.item2_densityTv);
			TextView appearanceTv = (TextView) view
					.findViewById(R.id.item2_appearanceTv);
			TextView analysisTv = (TextView) view
					.findViewById(R.id.item2_analysisTv);
			nameTv.setText(item.getName());
			nTv.setText("n:" + item.getN());
			mTv.setText("M:" + item.getM());
			yieldTv.setText("yield:" + item.getYield());
			densityTv.setText("density:" + item.getDensity());
			appearanceTv.setText("appearance:" + item.getAppearance());
			analysisTv.setText("analysis:" + item.getAnalysis());
			// As in addItem1, every field but the name is passed for styling.
			DataUtils.stringValueTheme(nTv, mTv, yieldTv, densityTv,
					appearanceTv, analysisTv);
			ly.addView(view);
		}
	}

	// images are separated by ';' and joined with a plus sign
	private void addMaterialImg(LinearLayout ly, String str) {
		// Covers both null, which initData can produce, and "", so no image and no separator are
		// added.
		if (TextUtils.isEmpty(str)) {
			return;
		}
		// String.split drops trailing empty pieces, so "a;b;" yields two images, not three.
		String[] strs = str.split(";");
		for (int i = 0; i < strs.length; i++) {
			addChemicalImg(ly, strs[i], THIS);
			// The separator is skipped after the last piece, so three pieces give two separators
			// between them.
			if (i != strs.length - 1) {
				addAddimg(ly, THIS);
			}
		}
	}

}
