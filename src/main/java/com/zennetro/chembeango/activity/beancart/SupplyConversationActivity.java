/*
 * A supplier's chat screen for one bean cart: a Rong private conversation fragment sits above a
 * panel where the current user edits their offer's remark and up to four spec rows. Each row holds
 * weight, unit and price. On create it reads the intent extras, builds the views, then posts to
 * fetch all offers for the cart. The first offer whose seller id equals Constant.UserId becomes
 * bean, which supplies the buyer id used as the chat target, the chat room id, the remark and the
 * rows. A committed edit posts only the changed fields, sends a price-change message to the buyer
 * and refetches the offers. Shared TempDatas state is switched to message type 2 while the screen
 * lives and restored to type 1, with saved ids cleared, in onDestroy.
 */
package com.zennetro.chembeango.activity.beancart;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.PopListItemAdapter;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.base.chat.message.BCPriceChangeMessage;
import com.zennetro.chembeango.dto.AllOffersBean;
import com.zennetro.chembeango.dto.AllOffersRes;
import com.zennetro.chembeango.dto.PopListItem;
import com.zennetro.chembeango.dto.ReqSpecs;
import com.zennetro.chembeango.fragment.beancart.MyConversationFragment;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.JsonUtils;
import com.zennetro.chembeango.util.ScreenUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.SoftKeyboard;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener only for the show-price toggle and the add-row icon, both registered
 * in initView.
 */
public class SupplyConversationActivity extends BaseActivity2 implements View.OnClickListener{
    /**
     * Starts from the intent extra and is replaced by the fetched offer's chat room id in setData;
     * getData and sendBCMessage send whichever value is current.
     */
    private String chatroomid;
    private String title;
    private LinearLayout add_priceLy,showPriceLy,priceLy,mainLy;
    private ImageView add_priceIv,showPriceIv;
    /**
     * Stays 0 when the intent carries no "beanCartId" extra.
     */
    private int beanCartId;
    /**
     * Holds no value until setData stores the offer's buyer id as text; it is the Rong
     * conversation target and the recipient of price-change messages.
     */
    private String targetId;
    /**
     * Only read when forwarding to ChemicalPriceActivity.
     */
    private String cas;
    private EditText remarkEt;
    /**
     * Watches mainLy for the keyboard showing or hiding; both callbacks only write a log line.
     */
    private SoftKeyboard softKeyboard;

    /**
     * Replaced by a new instance each time initRong runs.
     */
    private MyConversationFragment conversationFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initData fills title before initView reads it, and getData's success path
        // calls setData, which uses the views found in initView.
        super.onCreate(savedInstanceState);
        initData();
        initView();
        getData();
        getBeanCartDeatil();
    }

    @Override
    protected void initData() {
        // The new type is passed to reSetExtensionMudule; onDestroy sets type 1 and passes it the
        // same way.
        TempDatas.msgType=2;
        reSetExtensionMudule(TempDatas.msgType);

        chatroomid=getIntent().getStringExtra("chatroomid");
        title=getIntent().getStringExtra("title");
        beanCartId=getIntent().getIntExtra("beanCartId",0);
        cas=getIntent().getStringExtra("cas");
    }

    @Override
    protected void onDestroy() {
        // Drops the bean-cart target ids and chat room ids that setData saved, then restores
        // message type 1 before the base class tears down.
        TempDatas.clearBCIds();
        TempDatas.msgType=1;
        TempDatas.clearBCIds();
        TempDatas.clearChatroomIds();
        reSetExtensionMudule(TempDatas.msgType);

        super.onDestroy();
    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_supply_conversation);
        // The intent must carry a "title" extra because length() is called on it; a 30-character
        // title is shown as its first 25 characters.
        if (title.length()>25){
            title=title.substring(0,25);
        }
        setTitleText(title);
        setSimpleFinish();
        setTitleRightBackground(R.mipmap.bc_right_detail);
        // The right title icon opens ChemicalPriceActivity with the same cas and bean cart id.
        setTitleRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(THIS,ChemicalPriceActivity.class);
                intent.putExtra("cas",cas);
                intent.putExtra("beanCartId",beanCartId);
                startActivity(intent);
            }
        });
        // targetId holds no value at this point; setData runs initRong again once the buyer id is
        // known, replacing this fragment.
        initRong();

        add_priceLy = findViewById(R.id.supply_add_priceLy);
        add_priceIv = findViewById(R.id.supply_add_priceIv);
        showPriceLy = findViewById(R.id.supply_showPriceLy);
        priceLy = findViewById(R.id.supply_priceLy);
        showPriceIv = findViewById(R.id.supply_showPriceIv);
        remarkEt=findViewById(R.id.add_remarkEt);
        mainLy = findViewById(R.id.mainLy);

        // Label texts come from DataUtils by key rather than from layout resources.
        TextView remark_m_Tv = findViewById(R.id.remark_m_Tv);
        remark_m_Tv.setText(DataUtils.getInstance().getString("remark_m"));

        TextView baojiaKeyTv = findViewById(R.id.baojiaKeyTv);
        baojiaKeyTv.setText(DataUtils.getInstance().getString("baojia"));


        add_priceIv.setOnClickListener(this);
        showPriceLy.setOnClickListener(this);

        setRemark();
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        softKeyboard = new SoftKeyboard(mainLy, manager);
        softKeyboard.setSoftKeyboardCallback(new SoftKeyboard.SoftKeyboardChanged() {

            @Override
            public void onSoftKeyboardHide() {
                showLog("onSoftKeyboardHide");
            }

            @Override
            public void onSoftKeyboardShow() {
                showLog("onSoftKeyboardShow");
            }
        });

    }
    private void initRong(){
        conversationFragment=new MyConversationFragment();
        Uri uri=Uri.parse("rong://"+ getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                .appendQueryParameter("targetId",targetId)
                .build();

        conversationFragment.setUri(uri);
        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.contentFl,conversationFragment);
        transaction.commit();
    }


    /**
     * Posts the user, bean cart and chat room ids. An empty list or no offer from this seller
     * leaves bean and the rows as they were.
     */
    private void getData() {
        JSONObject object=new JSONObject();
        object.put("userId", Constant.UserId);
        object.put("beanCartId",beanCartId);
        object.put("chatRoomId",chatroomid);

        object.put("language",ActivityManager.getInstance().getLanguage());
        object.put("deviceType",4);
        object.put("version", Version.getVersionCode(THIS));

        doPost(Urls.getGetAllOffers(), object.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String response, int statusCode) {
                AllOffersRes offersRes=JsonUtils.parseObject(response,AllOffersRes.class);
                if (offersRes.getList()!=null&&offersRes.getList().size()>0){
                    for (AllOffersBean bean: offersRes.getList()) {
                        if (bean.getSellerId()==Constant.UserId){
                            // bean must be set before setData, which reads every value from it;
                            // break keeps the first matching offer.
                            SupplyConversationActivity.this.bean=bean;
                            setData();
                            break;
                        }
                    }

                }
            }

            @Override
            public void requestFailed(String response, int statusCode) {
                showToast(response);
            }
        });
    }

    /**
     * Only a failure has an effect, shown as a toast; a successful response is not read.
     */
    private void getBeanCartDeatil() {
        JSONObject object=new JSONObject();
        object.put("beanCartId",beanCartId);
        object.put("userId", Constant.UserId);

        object.put("language",ActivityManager.getInstance().getLanguage());
        object.put("deviceType",4);
        object.put("version", Version.getVersionCode(THIS));

        doPost(Urls.getGetBeanCartDetail(), object.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String response, int statusCode) {

            }

            @Override
            public void requestFailed(String response, int statusCode) {
                showToast(response);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.supply_showPriceLy:{
                showPrice();
                break;
            }
            // A new row starts with empty weight and price, unit "g", price unit "￥", and reqQuoId
            // -1, which commitPrice treats as a row not yet stored.
            case R.id.supply_add_priceIv:{
                Item item=new Item();
                item.reqQuoId=-1;
                item.unit="g";
                item.priceUnit="￥";
                addPrice(item);
                break;
            }
        }
    }

    /**
     * Toggles the price panel and swaps the arrow icon to match: right when collapsed, down when
     * expanded.
     */
    private void showPrice(){
        if (priceLy.getVisibility()==View.VISIBLE){
            priceLy.setVisibility(View.GONE);
            showPriceIv.setBackgroundResource(R.mipmap.arrow_right_s);
        }else {
            priceLy.setVisibility(View.VISIBLE);
            showPriceIv.setBackgroundResource(R.mipmap.arrow_down_s);
        }
    }

    /**
     * Inflates one row into add_priceLy and wires it to item. The change checks call equals on
     * item.weight, unit and price, so those must be non-null.
     */
    private void addPrice(final Item item){
        View itemView= LayoutInflater.from(THIS).inflate(R.layout.item_add_price,null);
        add_priceLy.addView(itemView);
        final EditText specEt=itemView.findViewById(R.id.item_add_price_specEt);
        final TextView unitTv=itemView.findViewById(R.id.item_add_price_unitTv);
        final EditText priceEt=itemView.findViewById(R.id.item_add_price_priceEt);
        final TextView priceUnitTv=itemView.findViewById(R.id.item_add_price_priceUnitTv);

        TextView specKeyTv=itemView.findViewById(R.id.specKeyTv);
        specKeyTv.setText(DataUtils.getInstance().getString("spec3"));
        TextView priceKeyTv=itemView.findViewById(R.id.priceKeyTv);
        priceKeyTv.setText(DataUtils.getInstance().getString("price"));

        // Concatenating "" turns each value into text for the fields.
        specEt.setText(item.weight+"");
        unitTv.setText(item.unit+"");
        priceEt.setText(item.price+"");
        priceUnitTv.setText(item.priceUnit+"");

        specEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Done and send are handled alike: the row is committed only if weight, unit or
                // price differs from item, e.g. item.price "10" with "12" typed commits, an
                // unchanged row does not. Returning true consumes the action either way.
                if (i==EditorInfo.IME_ACTION_DONE){
                    if (!item.weight.equals(specEt.getText().toString())||!item.unit.equals(unitTv.getText().toString())
                            ||!item.price.equals(priceEt.getText().toString())){
                        commitPrice(item,specEt,priceEt,unitTv);
                    }
                    return true;
                }
                if (i==EditorInfo.IME_ACTION_SEND){
                    if (!item.weight.equals(specEt.getText().toString())||!item.unit.equals(unitTv.getText().toString())
                            ||!item.price.equals(priceEt.getText().toString())){
                        commitPrice(item,specEt,priceEt,unitTv);
                    }
                    return true;
                }
                return false;
            }
        });
        // Same rule on the price field, so finishing either field can commit the whole row.
        priceEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i==EditorInfo.IME_ACTION_DONE){
                    if (!item.weight.equals(specEt.getText().toString())||!item.unit.equals(unitTv.getText().toString())
                            ||!item.price.equals(priceEt.getText().toString())){
                        commitPrice(item,specEt,priceEt,unitTv);
                    }
                    return true;
                }
                if (i==EditorInfo.IME_ACTION_SEND){
                    if (!item.weight.equals(specEt.getText().toString())||!item.unit.equals(unitTv.getText().toString())
                            ||!item.price.equals(priceEt.getText().toString())){
                        commitPrice(item,specEt,priceEt,unitTv);
                    }
                    return true;
                }
                return false;
            }
        });

        // Tapping the unit opens the unit list anchored under it.
        unitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUnitPopWindow(item,specEt,priceEt,unitTv);
            }
        });
        // Runs after every added row so the fourth one hides the add icon.
        chekcPriceCount();
    }
    /**
     * An empty offer until getData finds the user's own; commitRemark and commitPrice read its
     * quote id, so commits made before that send whatever id the empty bean holds.
     */
    private AllOffersBean bean=new AllOffersBean();
    /**
     * For buyer 42 and chat room 7, targetId becomes "42", chatroomid "7", and TempDatas maps "42"
     * to "7" before the conversation is rebuilt for that target.
     */
    private void setData(){
        remarkEt.setText(bean.getRemark());
        targetId=bean.getBuyerId()+"";

        chatroomid=bean.getChatRoomId()+"";
        TempDatas.saveTempBCTargetIds(targetId);
        TempDatas.saveChatRoomId(targetId,chatroomid);
        initRong();

        // getData runs again after each price commit, so old rows and list entries are removed
        // first; without this every refresh would append duplicate rows.
        add_priceLy.removeAllViews();
        prices.clear();
        if (bean.getQuos()!=null&&bean.getQuos().size()>0){
            for (ReqSpecs specs: bean.getQuos()
                 ) {
                Item item=new Item();
                item.reqQuoId=specs.getReqQuoId();
                item.price=specs.getPrice();
                item.unit=specs.getUnit();
                item.weight=specs.getWeight();
                item.priceUnit=specs.getPriceUnit();
                prices.add(item);
                addPrice(item);
            }
        }else {
            // An offer with no quotes still shows one blank default row to fill in.
            Item item=new Item();
            item.reqQuoId=-1;
            item.unit="g";
            item.priceUnit="￥";
            prices.add(item);
            addPrice(item);
        }
    }

    /**
     * Four rows is the cap: when the fourth is added, the add icon loses its listener and becomes
     * invisible.
     */
    private void chekcPriceCount(){
        if (add_priceLy.getChildCount()==4){
            add_priceIv.setOnClickListener(null);
            add_priceIv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Unlike the price rows, the remark commits on done or send without checking whether the text
     * changed.
     */
    private void setRemark(){
        remarkEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i==EditorInfo.IME_ACTION_DONE){
                    commitRemark();
                    return true;
                }
                if (i==EditorInfo.IME_ACTION_SEND){
                    commitRemark();
                    return true;
                }
                return false;
            }
        });
    }
    /**
     * One spec row. Its strings start empty so the equals checks work on new rows, and reqQuoId is
     * either the server's id or -1 for an unsaved row.
     */
    public static class Item{
        public String weight="";
        public String price="";

        public String unit="";
        public String priceUnit="";
        public int reqQuoId;
    }

    /**
     * Rebuilt by setData from the fetched offer's quotes.
     */
    private List<Item> prices=new ArrayList<>();

    /**
     * Kept as a field so a tap while the list is still showing is ignored.
     */
    private PopupWindow popupWindow;

    private void showUnitPopWindow(final Item item, final EditText specEt, final EditText priceEt, final TextView unitTv){
        if (popupWindow!=null&&popupWindow.isShowing()){
            return;
        }
        View view= LayoutInflater.from(THIS).inflate(R.layout.pop_listview,null);
        popupWindow=new PopupWindow();
        // A background together with outside-touchable and focusable lets a touch outside the
        // popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(view);
        // Fixed width of 80dp converted to pixels; height follows the list.
        popupWindow.setWidth(ScreenUtils.dp2px(THIS,80));
        popupWindow.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        ListView listView=view.findViewById(R.id.pop_listView);
        final List<PopListItem> items = new ArrayList<>();
        // Six fixed units, each with the same label and value.
        items.add(new PopListItem("g","g"));
        items.add(new PopListItem("\u03bcg","\u03bcg"));
        items.add(new PopListItem("mg","mg"));
        items.add(new PopListItem("kg","kg"));
        items.add(new PopListItem("ml","ml"));
        items.add(new PopListItem("l","l"));


        listView.setAdapter(new PopListItemAdapter(items,THIS));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The field is updated before the comparison, so picking the unit already shown
                // commits nothing.
                popupWindow.dismiss();
                unitTv.setText(items.get(i).getValue());

                if (!item.weight.equals(specEt.getText().toString())||!item.unit.equals(unitTv.getText().toString())
                        ||!item.price.equals(priceEt.getText().toString())){
                    commitPrice(item,specEt,priceEt,unitTv);
                }
            }
        });
        popupWindow.showAsDropDown(unitTv);
    }

    /**
     * Posts the remark for the current quote id with a progress dialog that closes on either
     * outcome; only success sends a price-change message, with price type "3".
     */
    private void commitRemark() {
        JSONObject object=new JSONObject();
        object.put("userId",Constant.UserId);
        object.put("quoteId",bean.getQuoteId());
        object.put("remark",remarkEt.getText().toString());
        object.put("language",getLanguage());
        object.put("deviceType",4);
        object.put("version",Version.getVersionCode(this));
        showDialog();
        doPost(Urls.getOffer(), object.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String response, int statusCode) {
                closeDialog();
                sendPriceChangeMessage("3");
            }

            @Override
            public void requestFailed(String response, int statusCode) {
                closeDialog();
                showToast(response);
            }
        });

    }

    /**
     * Puts only the changed fields into quoteSpec. Example: a stored row with id 12, weight "5",
     * unit "g", price "10" and price edited to "12" sends price "12" and id 12. A new row sends
     * priceUnit in place of an id.
     */
    private void commitPrice(final Item item, final EditText specEt, EditText priceEt, TextView unitTv) {
        JSONObject object=new JSONObject();
        JSONObject object2=new JSONObject();
        if (!item.weight.equals(specEt.getText().toString())){
            object2.put("weight",specEt.getText().toString());
        }
        if (!item.unit.equals(unitTv.getText().toString())){
            object2.put("unit",unitTv.getText().toString());
        }
        if (!item.price.equals(priceEt.getText().toString())){
            object2.put("price",priceEt.getText().toString());
        }
        // Stored rows are matched by their id; unsaved rows carry the price unit instead.
        if (item.reqQuoId!=-1){
            object2.put("id",item.reqQuoId);
        }else if (item.reqQuoId==-1){
            object2.put("priceUnit",item.priceUnit);
        }
        object.put("userId",Constant.UserId);
        // quoteSpec is sent as a JSON string nested inside the outer object, not as a nested
        // object.
        object.put("quoteSpec",JSON.toJSONString(object2));
        object.put("quoteId",bean.getQuoteId());
        object.put("language",getLanguage());
        object.put("deviceType",4);
        object.put("version",Version.getVersionCode(this));
        showDialog();
        doPost(Urls.getOffer(), object.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String response, int statusCode) {
                closeDialog();
                showToast("修改成功");
                // Copying the field values into item makes later change checks compare against
                // what was just saved; getData then rebuilds all rows from the server.
                item.weight=specEt.getText().toString();
                item.price=priceEt.getText().toString();
                item.unit=unitTv.getText().toString();
                sendPriceChangeMessage("2");
                getData();

            }

            @Override
            public void requestFailed(String response, int statusCode) {
                closeDialog();
                showToast(response);
            }
        });
    }

    /**
     * 发送价格变更消息 不刷新页面
     */
    private void sendPriceChangeMessage(String priceType){
        // The message always has type "2" and carries the caller's price type: "2" after a price
        // commit and "3" after a remark commit. It goes privately to targetId, and every send
        // callback is empty, so failures are not reported.
        BCPriceChangeMessage bcPriceChangeMessage=new BCPriceChangeMessage();
        bcPriceChangeMessage.setType("2");
        bcPriceChangeMessage.setPriceType(priceType);
        bcPriceChangeMessage.setSendId(Constant.UserId+"");
        Message message=Message.obtain(targetId, Conversation.ConversationType.PRIVATE,bcPriceChangeMessage);
        RongIM.getInstance().sendMessage(message, "", "", new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

            }

            @Override
            public void onSuccess(Message message) {

            }

            @Override
            public void onProgress(Message message, int i) {

            }

            @Override
            public void onCanceled(Message message) {

            }

            @Override
            public void onAttached(Message message) {

            }
        });
    }

    /**
     * Posts the text with the current chat room id to the server and only logs the result;
     * targetid appears only in the log line.
     */
    public void sendBCMessage(String targetid,String text){
        showLog("SupplyConversationActivity 发送beancart消息至web:targetId:"+targetid+"   text:"+text);
        JSONObject object=new JSONObject();
        object.put("text",text);
        object.put("chatroomid",chatroomid);
        object.put("userId",Constant.UserId);
        object.put("language",ActivityManager.getInstance().getLanguage());
        object.put("deviceType",4);
        object.put("version", Version.getVersionCode(THIS));
        doPost(Urls.getSendText(), object.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String response, int statusCode) {
                showLog("发送消息至web成功："+response);
            }

            @Override
            public void requestFailed(String response, int statusCode) {
                showLog("发送消息至web失败："+response);
            }
        });
    }

    /**
     * Public entry that refetches the offers, which rebuilds the rows through setData when the
     * user's offer is found.
     */
    public void refreshPrice(){
        getData();
    }

}
