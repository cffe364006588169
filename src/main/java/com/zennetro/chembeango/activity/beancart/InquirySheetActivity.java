/*
 * Collects an inquiry for one bean cart and submits it to the server. The inquiry holds purity,
 * target price, project name, an aim picked from three options, and up to four spec rows of size
 * and unit. onCreate fires two independent requests: one loads any saved inquiry into the form,
 * and the other fills targetIds and requirementId. commit reads the form and the SpecBean rows
 * built by add. On success, sendPriceChangeMessage sends one chat message per target, and a
 * background thread waits until every send has reported back before posting to handler, which
 * opens the detail screen and finishes this one.
 */
package com.zennetro.chembeango.activity.beancart;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.PopListItemAdapter;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.base.chat.message.BCPriceChangeMessage;
import com.zennetro.chembeango.dto.BCDetail;
import com.zennetro.chembeango.dto.ChemicalDetailNew;
import com.zennetro.chembeango.dto.EnquireBean;
import com.zennetro.chembeango.dto.PopListItem;
import com.zennetro.chembeango.dto.ReqSpecs;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.BCDetailRes;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.ScreenUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InquirySheetActivity extends BaseActivity2 {
	/**
	 * Static, and rebuilt by initData from beanCartId, the user id and the suffix "Home": for
	 * beanCartId 12 and user id 34 it becomes "1234Home". It is always the first entry of
	 * targetIds.
	 */
	public static String homeId = "Home";
	private int beanCartId;
	private String cas;
	private EditText purityEt,priceEt,projectNameEt;
	private LinearLayout specLy;
	private TextView enquireTv;
	private LinearLayout enquireLy;
	private ChemicalDetailNew chemial = new ChemicalDetailNew();
	private Button commitBt;
	/**
	 * Sent back in commit; it stays 0 until the bean cart detail request has answered.
	 */
	private int requirementId;
	/**
	 * Spec rows in the order they were added, kept in step with the views in specLy; add refuses a
	 * fifth row, and a row's remove button takes it out of both.
	 */
	private List<SpecBean> list = new ArrayList<>();
	//true 编辑模式	false 仅查看
	private boolean edit = true;
	/**
	 * Replaced wholesale by the parsed getEnquire response; until then it is an empty instance.
	 */
	private EnquireBean bean =new EnquireBean(); 
	/**
	 * Key of the chosen aim, "1" to "3"; commit refuses to submit while it is null or empty.
	 */
	private String enquire;
	private String title;
	private TextView purity_eTv,spec_eTv,enquire_eTv,enquire_dir_eTv,projectName_eTv;
	/**
	 * Server ids of spec rows the user removed; commit sends each one as a row with empty spec and
	 * unit and only that id.
	 */
	private List<String> deleteSpecList = new ArrayList<>();
	/**
	 * Private chat targets for the change notice: homeId first, then one seller id per detail
	 * entry once getBeanCartDetail succeeds. Its size is the number of send callbacks the waiting
	 * thread counts to.
	 */
	private List<String> targetIds = new ArrayList<>();
	/**
	 * The form views must exist before either request is sent, because the getEnquire callbacks
	 * write into them; the two requests run independently and may answer in either order.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initView();
		
		getEnquire();
		getBeanCartDetail();
	
	}

	/**
	 * Raised by each send callback, on success or error, and reset to zero before a round of
	 * sends; the waiting thread compares it with targetIds.size().
	 */
	volatile int sentCount ;
	/**
	 * Built on the main thread, so handleMessage runs there and can start an activity even though
	 * the message is posted from the background thread in sendPriceChangeMessage.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// What 1 is sent only after every chat send has reported; it passes cas, beanCartId
			// and title on to the detail screen, asks the bean cart list to refresh, and closes
			// this screen.
			if(msg.what == 1){
				Intent intent = new Intent(THIS, BCDeatailActivity.class);
				intent.putExtra("cas", cas);
				intent.putExtra("beanCartId", beanCartId);
				intent.putExtra("title",title);
				startActivity(intent);
				ActivityManager.getInstance().refreshBeanCartList();
				finish();
			}
		};
		
	};
	@Override
	protected void initData() {
		// A missing extra gives beanCartId 0; cas and title may be null and are passed on
		// unchanged to the detail screen.
		beanCartId = getIntent().getIntExtra("beanCartId", 0);
		cas = getIntent().getStringExtra("cas");
		title = getIntent().getStringExtra("title");
		
		//使用真正的融云id获取聊天列表
		TempDatas.bcHomeTargetId = "-1";
		//使用传递的masterId 获取聊天列表
		homeId = ""+beanCartId+Constant.UserId+"Home";
		// Seeded with homeId so that a commit made before the detail request returns still
		// notifies that one target.
		targetIds.add(homeId);
	}

	@Override
	protected void initView() {
		addContentView(R.layout.activity_inquiry_sheet);
		setTitleText(getString("inquire"));
		setSimpleFinish();
		purityEt = (EditText) findViewById(R.id.chemical_price_purityEt);
		priceEt = (EditText) findViewById(R.id.chemical_price_priceEt);
		specLy = (LinearLayout) findViewById(R.id.specLy);
		enquireTv = (TextView) findViewById(R.id.chemical_price_aimTv);
		enquireLy = (LinearLayout) findViewById(R.id.enquireLy);
		commitBt = (Button) findViewById(R.id.inquiry_sheet_commtBt);
		
		purity_eTv = (TextView) findViewById(R.id.chemical_price_purity_eTv);
		spec_eTv = (TextView) findViewById(R.id.chemical_price_spec_eTv);
		enquire_eTv = (TextView) findViewById(R.id.chemical_price_enquire_eTv);
		enquire_dir_eTv = (TextView) findViewById(R.id.chemical_price_enquire_dir_eTv);
		projectName_eTv = (TextView) findViewById(R.id.chemical_price_projectName_eTv);
		projectNameEt = (EditText) findViewById(R.id.chemical_price_projectNameEt);

		projectNameEt.setHint(getString("only_visible_inside"));
		purity_eTv.setText(getString("purity"));
		spec_eTv.setText(getString("spec"));
		enquire_eTv.setText(getString("enquire"));
		enquire_dir_eTv.setText(getString("enquire_dir"));
		enquireTv.setHint(getString("please_select"));
		commitBt.setText(getString("confirm"));
		projectName_eTv.setText(getString("project_name_m"));
		TextView tv= (TextView) findViewById(R.id.inquiry_sheet_ExplainTv);
		tv.setText(getString("inquire_explain"));
		
		
		enquireLy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectEnquir();
			}
		});
		commitBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commit();
			}
		});
	}

	/**
	 * Shows the three aim options: the key "1" to "3" is stored in enquire, while the label from
	 * DataUtils goes into enquireTv. The popup field is shared with selectSpecUnit, so while
	 * either popup is showing, both methods return at once.
	 */
	private void selectEnquir() {
		if (popupWindow != null && popupWindow.isShowing()) {
			return;
		}
		View inflate = LayoutInflater.from(THIS).inflate(R.layout.pop_listview,
				null);
		popupWindow = new PopupWindow();
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(inflate);
		popupWindow.setWidth(ScreenUtils.dp2px(THIS, 100));
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		
		ListView listV = (ListView) inflate.findViewById(R.id.pop_listView);
		final List<PopListItem> items = new ArrayList<PopListItem>();
		items.add(new PopListItem("1", DataUtils.getInstance().getEnquire("1")));
		items.add(new PopListItem("2", DataUtils.getInstance().getEnquire("2")));
		items.add(new PopListItem("3", DataUtils.getInstance().getEnquire("3")));
		listV.setAdapter(new PopListItemAdapter(items, THIS));
		listV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				enquireTv.setText(items.get(arg2).getValue());
				enquire = items.get(arg2).getKey();
				popupWindow.dismiss();
			}
		});
		View mCDefaultRootView = inflate;
		// measure(0, 0) asks for the unconstrained size, which gives the width used by showUp; the
		// height comes from measuring the list itself, since the window height is only
		// WRAP_CONTENT.
		mCDefaultRootView.measure(0, 0);
		popupHeight = measureListViewHeight(listV);


		popupWidth = mCDefaultRootView.getMeasuredWidth();
		
		showUp(enquireTv);
	}
	int popupHeight;
	int popupWidth;
	private PopupWindow popupWindow;
	/**
	 * Places the popup against the right edge of the screen with its bottom at the top of v. With
	 * a 1080 px screen, popupWidth 300, v at y 900 and popupHeight 400, the corner goes to (780,
	 * 500). It relies on selectEnquir having set popupWidth and popupHeight.
	 */
	public void showUp(View v){


		int[] xy = new int[2];
		v.getLocationOnScreen(xy);
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, ScreenUtils.getScreenWidth(THIS)-popupWidth, xy[1]-popupHeight);
	}
	/**
	 * Called only after getEnquire succeeds. Server spec rows are rebuilt by setInquire; with
	 * none, edit mode still gets one empty row carrying the add button.
	 */
	private void setData() {
		purityEt.setText(bean.getPurity());
		priceEt.setText(bean.getPrice());
		projectNameEt.setText(bean.getProjectName());

		enquireTv.setText(DataUtils.getInstance().getEnquire(""+bean.getAim()));
		if(bean.getReqSpecs() != null && bean.getReqSpecs().size()!=0){
			setInquire();
		}else{
			if(edit){				
				add(SpecBean.ADD,new SpecBean());
			}
		}
	}

	/**
	 * Only updates targetIds and requirementId, and nothing on screen changes. The list is cleared
	 * and rebuilt, so a repeated response does not duplicate seller ids.
	 */
	private void getBeanCartDetail() {
		JSONObject json = new JSONObject();
		json.put("beanCartId", beanCartId);
		json.put("userId", Constant.UserId);
		json.put("language", ActivityManager.getInstance().getLanguage());
		json.put("deviceType", 4);
		json.put("version",Version.getVersionCode(THIS));
		doPost(Urls.getGetBeanCartDetail(), json.toString(), new HttpRequestInterface() {
			@SuppressWarnings("static-access")
			@Override
			public void requestSuccess(String message, int requestType) {
				BCDetailRes res =JSON.parseObject(message,BCDetailRes.class);
				List<BCDetail> list = res.getList();
				targetIds.clear();
				targetIds.add(homeId);
				for(BCDetail bc:list){
					// Each seller becomes one chat target, as a string and in response order.
					targetIds.add(""+bc.getSellerId());
				}
				requirementId = res.getRequirementId();
			}
			
			@Override
			public void requestFailed(String message, int requestType) {
				showToast(message);
			}
		});
	}

	/**
	 * Loads any inquiry already saved for this cart. On failure, edit mode still gets the one
	 * empty spec row that setData gives when the server holds no specs.
	 */
	private void getEnquire() {
		JSONObject json = new JSONObject();
		json.put("userId", Constant.UserId);
		json.put("beancartId", beanCartId);
		json.put("version",Version.getVersionCode(THIS));
		json.put("language", getLanguage());
		json.put("deviceType", 4);
		doPost(Urls.getGetEnquire(), json.toString(), new HttpRequestInterface() {
			@Override
			public void requestSuccess(String message, int requestType) {
				bean = JSON.parseObject(message, EnquireBean.class);
				// Copied so commit passes its aim check when the server already holds an aim of "1" to "3".
				String aim = ""+bean.getAim();
				enquire = ("1".equals(aim) || "2".equals(aim) || "3".equals(aim)) ? aim : null;
				setData();
			}
			
			@Override
			public void requestFailed(String message, int requestType) {
				showToast(message);
				if(edit){
					add(SpecBean.ADD,new SpecBean());
				}
			}
		});
	}

	/**
	 * Turns each server spec into a SpecBean carrying its id, so removing that row later records
	 * the id in deleteSpecList. In edit mode the first row gets the add button and the rest get a
	 * remove button; add drops any row beyond the fourth.
	 */
	private void setInquire() {
		List<ReqSpecs> reqSpecs = this.bean.getReqSpecs();
		if(reqSpecs==null){
			return;
		}
		for(int i=0;i<reqSpecs.size();i++){
			SpecBean bean = new SpecBean();
			bean.content = reqSpecs.get(i).getSize();
			bean.unit = reqSpecs.get(i).getUnit();
			bean.id = reqSpecs.get(i).getId();
			if(i==0){
				if(edit){
					add(SpecBean.ADD,bean);
				}else{
					add(SpecBean.DELETE,bean);
				}
			}else{
				add(SpecBean.DELETE,bean);
			}
		}
	}

	/**
	 * type：1 添加	2：删除
	 */
	private void add(int type,final SpecBean bean) {
		// Appends one spec row view and its SpecBean together. The cap is checked against list, so
		// at four rows the call does nothing, and a fifth row, whether from the add button or from
		// server data, is silently dropped. type chooses only the button: ADD appends a new
		// removable row, and DELETE removes this one.
		if(list.size()==4){
			return;
		}
		final View inflate = LayoutInflater.from(THIS).inflate(R.layout.item_inquiry_sheet, null);
		final EditText specEt = (EditText) inflate.findViewById(R.id.specEt);
		final TextView unitTv = (TextView) inflate.findViewById(R.id.unitTv);
		ImageView clickIv = (ImageView) inflate.findViewById(R.id.clickIv);
		list.add(bean);
		specLy.addView(inflate);
		specEt.setText(bean.content);
		unitTv.setText(bean.unit);
		// In view-only mode the row cannot be edited and has neither a button nor the unit
		// drop-down icon.
		if(!edit){
			specEt.setEnabled(false);
			unitTv.setEnabled(false);
			clickIv.setVisibility(View.GONE);
			unitTv.setCompoundDrawables(null, null, null, null);
		}
		specEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Writes every edit straight into the captured bean, the same object held in list,
				// so commit reads the current text without touching the views.
				bean.content = specEt.getText().toString();
			}
		});
		if(type==SpecBean.ADD){
			clickIv.setImageResource(R.mipmap.spec_add);
			clickIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					add(SpecBean.DELETE,new SpecBean());
				}
			});
		}else if(type == SpecBean.DELETE){
			clickIv.setImageResource(R.mipmap.spec_remove);
			clickIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The view and the bean leave together, which keeps list in step with specLy
					// and frees a slot under the four-row cap.
					specLy.removeView(inflate);
					//记录已删除的要求的id（已下发的）
					if(bean.id!=-1){
						deleteSpecList.add(""+bean.id);
					}
					list.remove(bean);
				}
			});
		}
		unitTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectSpecUnit(bean,unitTv);
			}
		});
		
	}

	/**
	 * Stores the displayed label from DataUtils in bean.unit, not the key, so that label is what
	 * commit sends as the unit. It shares popupWindow with selectEnquir, so only one of the two
	 * popups can be open at a time.
	 */
	private void selectSpecUnit(final SpecBean bean,final TextView unitTv) {
		if (popupWindow != null && popupWindow.isShowing()) {
			return;
		}
		View inflate = LayoutInflater.from(THIS).inflate(R.layout.pop_listview,
				null);
		popupWindow = new PopupWindow();
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(inflate);
		popupWindow.setWidth(ScreenUtils.dp2px(THIS, 80));
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		
		ListView listV = (ListView) inflate.findViewById(R.id.pop_listView);
		final List<PopListItem> items = new ArrayList<>();
		items.add(new PopListItem("g", DataUtils.getInstance().getUnit("g")));
		items.add(new PopListItem("μg", DataUtils.getInstance().getUnit("μg")));
		items.add(new PopListItem("mg", DataUtils.getInstance().getUnit("mg")));
		items.add(new PopListItem("kg", DataUtils.getInstance().getUnit("kg")));
		items.add(new PopListItem("ml", DataUtils.getInstance().getUnit("ml")));
		items.add(new PopListItem("l", DataUtils.getInstance().getUnit("l")));
		listV.setAdapter(new PopListItemAdapter(items, THIS));
		listV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				bean.unit = items.get(arg2).getValue();
				unitTv.setText(bean.unit);
				popupWindow.dismiss();
			}
		});
		popupWindow.showAsDropDown(unitTv);
	}

	/**
	 * The checks run in order: an aim must be chosen, then at least one spec entry must result,
	 * either a filled row or a deleted server id.
	 */
	private void commit() {
		if(TextUtils.isEmpty(enquire)){
			showToast(DataUtils.getInstance().getString("please_select_aim"));
			return;
		}
		List<Map<String, String>> alist = new ArrayList<>();
		for(SpecBean bean:list){
			Map<String, String> map = new HashMap<>();
			map.put("spec", ""+bean.content);
			map.put("unit", ""+bean.unit);
			if(bean.id != -1){
				map.put("id", ""+bean.id);
			}
			// A row is skipped only when both spec and unit are empty, so a row with just a unit
			// is still sent. Example: rows ("5", "g", no id) and ("", "", id 7) plus deleted id
			// "9" send {spec 5, unit g} and {spec "", unit "", id 9}; the id 7 row is left out.
			if(TextUtils.isEmpty(bean.content)&&TextUtils.isEmpty(bean.unit)){
				continue;
			}else{
				alist.add(map);
			}
		}
		
		// Deletions reach the server as empty rows carrying the old id.
		for(String del:deleteSpecList){
			Map<String, String> map = new HashMap<>();
			map.put("spec", "");
			map.put("unit", "");
			map.put("id", del);
			alist.add(map);
		}
		if(alist.size()==0){
			showToast(DataUtils.getInstance().getString("must_has_spec"));
			return;
		}
		
		JSONObject json = new JSONObject();
		json.put("userId", Constant.UserId);
		json.put("beanCartId", beanCartId);
		// Purity and price are trimmed; the project name is sent as typed.
		json.put("purity",purityEt.getText().toString().trim());
		json.put("ideaPrice", priceEt.getText().toString().trim());
		json.put("requirementId", requirementId);
		json.put("aim", enquire);
		json.put("projectName", projectNameEt.getText().toString());
		
		// reqSpecs travels as a JSON text string inside the request, not as a nested array.
		json.put("reqSpecs", JSON.toJSONString(alist));
		json.put("language", ActivityManager.getInstance().getLanguage());
		json.put("deviceType", 4);
		json.put("version", Version.getVersionCode(THIS));
		doPost(Urls.getEnquire(), json.toString(), new HttpRequestInterface() {
			@Override
			public void requestSuccess(String message, int requestType) {
				showToast(DataUtils.getInstance().getString("change_price_sucess"));
				//通知聊天
				sendPriceChangeMessage();
			}
			
			@Override
			public void requestFailed(String message, int requestType) {
				showToast(message);
			}
		});
	}

	/**
	 * The waiting thread starts before the sends and loops until the count reaches the number of
	 * targets. A failed send counts like a successful one, so navigation happens once every target
	 * has answered either way.
	 */
	private void sendPriceChangeMessage() {
		sentCount =0;
		BCPriceChangeMessage bcMsg = new BCPriceChangeMessage();
		//sendSpec
		bcMsg.setType("1");
		//changePrice
		bcMsg.setPriceType("1");
		bcMsg.setSendId(""+Constant.UserId);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// targetIds holds at least homeId here, so the loop waits for at least one
				// callback.
				while (sentCount<targetIds.size()) {}
				handler.sendEmptyMessage(1);
			}
		}).start();
		for(String targetId :targetIds){
			// One PRIVATE conversation message per target, all sharing the same payload object.
			io.rong.imlib.model.Message msg = io.rong.imlib.model.Message.obtain(targetId, Conversation.ConversationType.PRIVATE, bcMsg);
		    RongIM.getInstance().sendMessage(msg,"","",new IRongCallback.ISendMessageCallback() {
				@Override
				public void onSuccess(io.rong.imlib.model.Message arg0) {
					sentCount++;
				}
				@Override
				public void onError(io.rong.imlib.model.Message arg0, RongIMClient.ErrorCode arg1) {
					sentCount++;
				}
				// onAttached does not count toward sentCount; only the final success or error
				// does.
				@Override
				public void onAttached(io.rong.imlib.model.Message arg0) {
					
				}
			});
		}
	}
	


	/**
	 * State of one spec row. content and unit start empty, so an untouched row is skipped by
	 * commit. An id of -1 marks a row with no server copy yet, so it is sent without an id and is
	 * not recorded on removal.
	 */
	public static class SpecBean{
		String content = "";
		String unit = "";
		static final int ADD = 1;
		static final int DELETE = 2;
		int id = -1;
		int type = ADD;
		public SpecBean(int type) {
			this.type =type;
		}
		public SpecBean() {
		}
	}
}
