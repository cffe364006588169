/*
 * Shows a chemical's header details together with the user's enquiry for it (purity, ideal price,
 * project name, aim and up to four spec rows), and lets the user change and resubmit that enquiry
 * when started with edit set to true. onCreate reads the intent extras and builds the views, then
 * fires two independent posts: one fills the chemical header, the other loads the saved enquiry
 * and turns its specs into rows through add(). The rows share the list field with commit(), which
 * posts them along with the ids collected in deleteSpecList, then sends a chat price-change
 * message and closes the screen. The aim picker and the unit picker share one popupWindow field.
 */
package com.zennetro.chembeango.activity.beancart;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zennetro.chembeango.activity.beancart.InquirySheetActivity.SpecBean;
import com.zennetro.chembeango.adapter.PopListItemAdapter;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.base.chat.message.BCPriceChangeMessage;
import com.zennetro.chembeango.dto.ChemicalDetailNew;
import com.zennetro.chembeango.dto.EnquireBean;
import com.zennetro.chembeango.dto.PopListItem;
import com.zennetro.chembeango.dto.ReqSpecs;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.JsonUtils;
import com.zennetro.chembeango.util.ScreenUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 化学品报价
 */
public class ChemicalPriceActivity extends BaseActivity2 {
    /**
     * Sent as "beancartId" when loading the enquiry and as "beanCartId" when committing it; it is
     * 0 when the extra is missing.
     */
    private int beanCartId;
    private TextView name_eTv, cas_eTv, formula_eTv, purity_eTv, spec_eTv, enquire_eTv, enquire_dir_eTv;
    private TextView chemicalNameTv, chemicalCasTv, chemicalMoleFormulaTv, enquireTv;
    private AsyncImageView imageIv;
    private TextView projectName_eTv;
    private EditText projectNameEt;
    private EditText purityEt, priceEt;
    private Button commitBt;
    private LinearLayout enquireLy, specLy;
    private ImageView price_rightIv;
    private String cas; // 化学品cas
    private int requirementId;// 询价单id
    /**
     * Replaced by the parsed response in getData, and may become null there, which
     * setChemialDetail checks for.
     */
    private ChemicalDetailNew chemial = new ChemicalDetailNew();
    /**
     * One SpecBean for each spec row currently on screen, in display order; add() caps it at four
     * and commit() posts every entry.
     */
    private List<SpecBean> list = new ArrayList<>();
    private boolean edit = false; // 是否可以编辑
    /**
     * Measured in selectEnquir just before the aim popup is shown, so that showUp can place the
     * popup's bottom edge against the anchor.
     */
    private int popupWidth, popupHeight;
    /**
     * Shared by the aim picker and the unit picker; while either one is showing, neither can open
     * another.
     */
    private PopupWindow popupWindow;
    private EnquireBean bean = new EnquireBean(); // 原有询价单的内容
    private List<String> deleteSpecList = new ArrayList<>(); // 收集需要删除的规格
    /**
     * Key "1" to "3" of the chosen aim; commit() refuses to post while this is null or empty.
     */
    private String enquire;

    /**
     * True (also the default) broadcasts the price-change message; false sends it only to the
     * private conversation with targetId.
     */
    private boolean sendMessageFroAll = true;

    private String targetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initView because initView reads edit. Both posts start after
        // the views exist, because their callbacks write into them, and the two responses may
        // arrive in either order.
        initData();
        initView();
        getData();
        getEnquire();
    }

    @Override
    protected void initData() {
        // Missing extras fall back to 0, false, null and true, so a launch without "edit" opens a
        // read-only screen.
        beanCartId = getIntent().getIntExtra("beanCartId", 0);
        edit = getIntent().getBooleanExtra("edit", false);
        cas = getIntent().getStringExtra("cas");
        requirementId = getIntent().getIntExtra("requirementId", 0);
        sendMessageFroAll = getIntent().getBooleanExtra("sendMessageFroAll", true);
        targetId = getIntent().getStringExtra("targetId");
    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_chemical_price);
        setTitleText(getString("buy_need"));
        setSimpleFinish();

        purityEt = (EditText) findViewById(R.id.chemical_price_purityEt);
        priceEt = (EditText) findViewById(R.id.chemical_price_priceEt);
        specLy = (LinearLayout) findViewById(R.id.specLy);

        imageIv = (AsyncImageView) findViewById(R.id.chemical_price_imageIv);
        chemicalNameTv = (TextView) findViewById(R.id.chemicalNameTv);
        chemicalCasTv = (TextView) findViewById(R.id.chemicalCasTv);
        chemicalMoleFormulaTv = (TextView) findViewById(R.id.chemicalMoleFormulaTv);

        enquireTv = (TextView) findViewById(R.id.chemical_price_aimTv);
        enquireLy = (LinearLayout) findViewById(R.id.enquireLy);

        commitBt = (Button) findViewById(R.id.chemical_price_commitBt);

        name_eTv = (TextView) findViewById(R.id.chemical_price_name_eTv);
        cas_eTv = (TextView) findViewById(R.id.chemical_price_cas_eTv);
        formula_eTv = (TextView) findViewById(R.id.chemical_price_formula_eTv);
        purity_eTv = (TextView) findViewById(R.id.chemical_price_purity_eTv);
        spec_eTv = (TextView) findViewById(R.id.chemical_price_spec_eTv);
        enquire_eTv = (TextView) findViewById(R.id.chemical_price_enquire_eTv);
        enquire_dir_eTv = (TextView) findViewById(R.id.chemical_price_enquire_dir_eTv);

        price_rightIv = (ImageView) findViewById(R.id.chemical_price_rightIv);

        projectName_eTv = (TextView) findViewById(R.id.chemical_price_projectName_eTv);
        projectNameEt = (EditText) findViewById(R.id.chemical_price_projectNameEt);
        projectNameEt.setHint(getString("only_visible_inside"));

        name_eTv.setText(getString("name_m"));
        cas_eTv.setText(getString("cas_m"));
        formula_eTv.setText(getString("formula_m"));
        purity_eTv.setText(getString("purity"));
        spec_eTv.setText(getString("spec"));
        enquire_eTv.setText(getString("enquire"));
        enquire_dir_eTv.setText(getString("enquire_dir"));

        enquireTv.setHint(getString("please_select"));

        commitBt.setText(getString("confirm"));

        projectName_eTv.setText(getString("project_name_m"));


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
        // In read-only mode the inputs and the aim selector are disabled and the commit button is
        // hidden, so commit() cannot be reached from this screen.
        if (edit) {
            // 编辑，保留可编辑项和提交按钮
        } else {
            // 直接查看，隐藏提交按钮，隐藏所有可编辑项
            purityEt.setEnabled(false);
            priceEt.setEnabled(false);
            projectNameEt.setEnabled(false);
            enquireTv.setHint("");
            enquireTv.setEnabled(false);
            enquireLy.setEnabled(false);
            price_rightIv.setVisibility(View.GONE);
            commitBt.setVisibility(View.GONE);
        }
        // Makes the image as wide as the screen and half as tall, e.g. a 1080 px screen gives 1080
        // × 540.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = ScreenUtils.getScreenWidth(THIS);
        layoutParams.height = layoutParams.width / 2;
        imageIv.setLayoutParams(layoutParams);
    }
    /**
     * 选择目的
     */
    private void selectEnquir() {
        // The guard checks the shared field, so an open unit popup also blocks this one.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(THIS).inflate(R.layout.pop_listview, null);
        popupWindow = new PopupWindow();
        // Setting a background drawable together with outside-touchable lets a tap outside the
        // popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(view);
        popupWindow.setWidth(ScreenUtils.dp2px(THIS, 100));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView listView = (ListView) view.findViewById(R.id.pop_listView);
        final List<PopListItem> items = new ArrayList<>();
        // The key of each item is what commit() posts as aim; the shown label is looked up from
        // DataUtils.
        items.add(new PopListItem("1", DataUtils.getInstance().getEnquire("1")));
        items.add(new PopListItem("2", DataUtils.getInstance().getEnquire("2")));
        items.add(new PopListItem("3", DataUtils.getInstance().getEnquire("3")));


        PopListItemAdapter adapter = new PopListItemAdapter(items, THIS);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The view shows the label, while enquire keeps the key.
                enquireTv.setText(items.get(position).getValue());
                enquire = items.get(position).getKey();
                //关闭popuwindow
                popupWindow.dismiss();
            }
        });
        // measure(0, 0) measures the view with unspecified bounds to get its natural width; the
        // height is taken from the list itself.
        view.measure(0, 0);
        popupHeight = measureListViewHeight(listView);
        popupWidth = view.getMeasuredWidth();
        showUp(enquireTv);
    }
    /**
     * Aligns the popup's right edge with the screen edge and its bottom with the anchor's top,
     * e.g. screen width 1080 and popupWidth 300 give x = 780, and an anchor top of 900 with
     * popupHeight 400 gives y = 500.
     */
    public void showUp(View view) {

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, ScreenUtils.getScreenWidth(THIS) - popupWidth, location[1] - popupHeight);
    }
    /**
     * Centres the popup horizontally over the anchor, e.g. anchor left 100, anchor width 200 and
     * popupWidth 120 give x = 100 + 100 − 60 = 140; y is worked out as in showUp.
     */
    public void showUp2(View view) {

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth() / 2 - popupWidth / 2, location[1] - popupHeight);
    }
    /**
     * On success the response replaces chemial and fills the header; on failure only a toast is
     * shown and the header keeps its layout defaults.
     */
    private void getData() {
        JSONObject json = new JSONObject();
        json.put("userId", Constant.UserId);
        json.put("cas", cas);
        json.put("version", Version.getVersionCode(THIS));
        json.put("language", getLanguage());
        json.put("deviceType", 4);

        doPost(Urls.getChemical(), json.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String message, int what) {
                chemial = JsonUtils.parseObject(message, ChemicalDetailNew.class);
                setChemialDetail();
            }

            @Override
            public void requestFailed(String message, int what) {
                showToast(message);
            }
        });
    }

    /**
     * The aim label comes from the stored aim number turned into a string. With no saved specs,
     * edit mode still gets one empty row carrying the add button, while read-only mode shows no
     * rows.
     */
    private void setData() {
        purityEt.setText(bean.getPurity());
        priceEt.setText(bean.getPrice());
        projectNameEt.setText(bean.getProjectName());
        enquireTv.setText(DataUtils.getInstance().getEnquire("" + bean.getAim()));
        if (bean.getReqSpecs() != null && bean.getReqSpecs().size() != 0) {
            setInquire();
        } else {
            if (edit) {
                add(SpecBean.ADD, new SpecBean());
            }
        }
    }

    private void setChemialDetail() {
        if (chemial == null) {
            return;
        }

        imageIv.setAvatar(chemial.getChemicalImgName(), R.mipmap.chemical_default);
        // Shows the name as "English（Chinese）", with full-width parentheses.
        chemicalNameTv.setText(chemial.getEnName() + "（" + chemial.getChName() + "）");
        chemicalCasTv.setText(chemial.getCas());
        chemicalMoleFormulaTv.setText(chemial.getMoleFormula());
    }
    /**
     * 获取已有的询价信息
     */
    private void getEnquire() {
        JSONObject json = new JSONObject();
        json.put("userId", Constant.UserId);
        json.put("beancartId", beanCartId);
        json.put("version", Version.getVersionCode(THIS));
        json.put("language", getLanguage());
        json.put("deviceType", 4);
        doPost(Urls.getGetEnquire(), json.toString(), new HttpRequestInterface() {

            @Override
            public void requestSuccess(String message, int what) {
                bean = JSON.parseObject(message, EnquireBean.class);
                // This presets enquire from a saved aim of "1" to "3", so an existing sheet can be
                // committed without picking the aim again.
                String aim = "" + bean.getAim();
                enquire = ("1".equals(aim) || "2".equals(aim) || "3".equals(aim)) ? aim : null;
                setData();
            }

            @Override
            public void requestFailed(String message, int what) {
                showToast(message);
                if (edit) {
                    add(SpecBean.ADD, new SpecBean());
                }
            }
        });
    }

    /**
     * In edit mode the first saved spec gets the add button and cannot be removed on screen, and
     * the rest get delete buttons. In read-only mode every row is a delete type, but add() hides
     * its button. Saved specs past the fourth are dropped by the cap in add().
     */
    private void setInquire() {
        List<ReqSpecs> specs = bean.getReqSpecs();
        if (specs == null) {
            return;
        }
        for (int i = 0; i < specs.size(); i++) {
            SpecBean specBean = new SpecBean();
            specBean.content = specs.get(i).getSize();
            specBean.unit = specs.get(i).getUnit();
            specBean.id = specs.get(i).getId();
            if (0 == i) {
                if (edit) {
                    add(SpecBean.ADD, specBean);
                } else {
                    add(SpecBean.DELETE, specBean);
                }
            } else {
                add(SpecBean.DELETE, specBean);
            }
        }
    }

    /**
     * 添加规格
     *
     * @param type 规格类型  1:添加   2:删除
     */
    private void add(int type, final SpecBean bean) {
        // Once four rows exist, the call does nothing, e.g. tapping the add button on a full list
        // adds no row.
        if (list.size() == 4) { // 最多添加4个规格
            return;
        }

        final View view = LayoutInflater.from(THIS).inflate(R.layout.item_inquiry_sheet, null);
        final EditText specEt = (EditText) view.findViewById(R.id.specEt);
        final TextView unitTv = (TextView) view.findViewById(R.id.unitTv);
        ImageView clickIv = (ImageView) view.findViewById(R.id.clickIv);

        // The same bean is kept in list and captured by the row's listeners, so typing and unit
        // picks change the object that commit() reads.
        list.add(bean);// 添加到列表中

        specLy.addView(view);

        specEt.setText(bean.content);
        unitTv.setText(bean.unit);
        if (edit) {
        } else {
            specEt.setEnabled(false);
            unitTv.setEnabled(false);
            clickIv.setVisibility(View.GONE);
            unitTv.setCompoundDrawables(null, null, null, null);
        }

        specEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies the text into the bean after every change, so commit() needs no separate
                // read of the row.
                bean.content = specEt.getText().toString();
            }
        });


        if (type == SpecBean.ADD) { // 添加规格
            clickIv.setImageResource(R.mipmap.spec_add);
            clickIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The add button always creates delete rows, so only the first row ever
                    // carries an add button.
                    add(SpecBean.DELETE, new SpecBean());
                }
            });
        } else if (type == SpecBean.DELETE) { // 删除规格
            clickIv.setImageResource(R.mipmap.spec_remove);

            clickIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes both the view and the bean. A saved spec (id not −1) is also queued
                    // in deleteSpecList so that commit() can report it, while a row that was never
                    // saved simply disappears.
                    specLy.removeView(view);
                    if (bean.id != -1) {
                        deleteSpecList.add("" + bean.id);
                    }
                    list.remove(bean);
                }
            });
        }
        unitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Binds the picker to this row's own bean and text view.
                selectSpecUnit(bean, unitTv);
            }
        });
    }

    /**
     * 选择规格单位
     *
     * @param bean   数据模型
     * @param unitTv 显示文本
     */
    private void selectSpecUnit(final SpecBean bean, final TextView unitTv) {
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(THIS).inflate(R.layout.pop_listview, null);
        popupWindow = new PopupWindow();
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(view);
        popupWindow.setWidth(ScreenUtils.dp2px(THIS, 80));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView listView = (ListView) view.findViewById(R.id.pop_listView);
        final List<PopListItem> items = new ArrayList<>();
        // Each item keys a unit code to a label from DataUtils.
        items.add(new PopListItem("g", DataUtils.getInstance().getUnit("g")));
        items.add(new PopListItem("\u03bcg", DataUtils.getInstance().getUnit("\u03bcg")));
        items.add(new PopListItem("mg", DataUtils.getInstance().getUnit("mg")));
        items.add(new PopListItem("kg", DataUtils.getInstance().getUnit("kg")));
        items.add(new PopListItem("ml", DataUtils.getInstance().getUnit("ml")));
        items.add(new PopListItem("l", DataUtils.getInstance().getUnit("l")));


        PopListItemAdapter adapter = new PopListItemAdapter(items, THIS);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label, not the key, is stored in the bean and later posted as the unit.
                bean.unit = items.get(position).getValue();
                unitTv.setText(bean.unit);
                //关闭popuwindow
                popupWindow.dismiss();
            }
        });
        // Shown as a drop-down under the unit text view, unlike the aim popup, which opens above
        // its anchor.
        popupWindow.showAsDropDown(unitTv);
    }

    private void commit() {
        // An aim is required: with no saved aim and none picked, the user gets a toast and no
        // request is sent.
        if (TextUtils.isEmpty(enquire)) {
            showToast(DataUtils.getInstance().getString("please_select_aim"));
            return;
        }
        List<Map<String, String>> specs = new ArrayList<>();
        // Each row becomes a map with spec and unit, plus id only for saved specs. If content or
        // unit is null, the string concatenation sends the text "null".
        for (SpecBean bean : list) {
            Map<String, String> spec = new HashMap<>();
            spec.put("spec", "" + bean.content);
            spec.put("unit", "" + bean.unit);
            if (!(bean.id == -1)) {
                spec.put("id", "" + bean.id);
            }
            specs.add(spec);
        }
        // 添加需要删除的规格
        for (String id : deleteSpecList) {
            Map<String, String> spec = new HashMap<>();
            spec.put("spec", "");
            spec.put("unit", "");
            spec.put("id", id);
            specs.add(spec);
        }
        JSONObject json = new JSONObject();
        json.put("userId", Constant.UserId);
        json.put("beanCartId", beanCartId);
        json.put("purity", purityEt.getText().toString().trim());
        json.put("ideaPrice", priceEt.getText().toString().trim());
        json.put("requirementId", requirementId);
        json.put("aim", enquire);
        json.put("projectName", projectNameEt.getText().toString());
        // The specs are serialised to a JSON string first, so reqSpecs is posted as text rather
        // than as a nested array.
        json.put("reqSpecs", JSON.toJSONString(specs));
        json.put("language", ActivityManager.getInstance().getLanguage());
        json.put("deviceType", 4);
        json.put("version", Version.getVersionCode(THIS));
        doPost(Urls.getEnquire(), json.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String message, int what) {
                showToast(DataUtils.getInstance().getString("change_price_sucess"));
                sendPriceChangeMessage();
                ActivityManager.getInstance().refreshPrice();
                finish();
            }

            @Override
            public void requestFailed(String message, int what) {
                showToast(message);
            }
        });

    }

    /**
     * Builds a message of type "1" and priceType "1" that names the current user as sender.
     */
    private void sendPriceChangeMessage() {
        BCPriceChangeMessage messageContent = new BCPriceChangeMessage();
        messageContent.setType("1");
        messageContent.setPriceType("1");
        messageContent.setSendId(Constant.UserId + "");
        if (sendMessageFroAll) {
            ActivityManager.getInstance().sendBCPriceMessageForAll(messageContent);
        } else {
            Message myMessage = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, messageContent);
            // The send callbacks are empty, so a failed send is neither reported nor retried.
            RongIM.getInstance().sendMessage(myMessage, "", "", new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(Message message) {

                }

                @Override
                public void onSuccess(Message message) {

                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                }
            });
        }
    }
}
