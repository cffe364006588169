/*
 * Hosts the private chat for one bean cart request: it embeds a chat conversation as a child
 * fragment above a panel that shows the supplier's quote, made of one remark and a set of weight,
 * unit and price rows. The quote is fetched from the server into priceBean, and every fetch
 * rebuilds the rows and the remark field. Changing a row or the remark posts it to the offer
 * endpoint. On success, a price-change message goes into the chat, and after a row change the
 * quote is fetched again. The inherited state value decides which tip bar and whether the
 * remind-seller button are shown.
 */
package com.zennetro.chembeango.fragment.beancart;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.beancart.ChemicalPriceActivity;
import com.zennetro.chembeango.activity.beancart.SupplyConversationActivity;
import com.zennetro.chembeango.adapter.PopListItemAdapter;
import com.zennetro.chembeango.base.chat.message.BCPriceChangeMessage;
import com.zennetro.chembeango.dto.AllOffersBean;
import com.zennetro.chembeango.dto.AllOffersRes;
import com.zennetro.chembeango.dto.PopListItem;
import com.zennetro.chembeango.dto.ReqSpecs;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.JsonUtils;
import com.zennetro.chembeango.util.ScreenUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.MyToast;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 私聊
 */

public class BCConversationPrivateFragment extends BCConversationBaseFragemt implements View.OnClickListener
{
    /**
     * Views looked up once in initView and reused for the lifetime of contentView.
     */
    private TextView unreadTv, remark_m_Tv;
    private LinearLayout tipEditLy, tipOrderLy;
    private ImageView add_priceIv, priceClickIv;
    private LinearLayout add_priceLy, offerPriceLy;
    private EditText remarkEt;
    private FrameLayout contentFl, offerPriceFl;
    private TextView supplier_priceTv;

    //供应商提醒卖家确认
    private TextView tixingSellerTv;

    //会话界面
    private MyConversationFragment conversationFragment;

    /**
     * Rebuilt from priceBean on every setPrice call, one entry per quote row, in the same order as
     * the rows in add_priceLy.
     */
    private List<SupplyConversationActivity.Item> priceItems = new ArrayList<>();
    //供应商的价格
    private AllOffersBean priceBean = new AllOffersBean();

    /**
     * Inflates and loads data only the first time. When the fragment view is recreated, the cached
     * contentView is returned and the existing conversation fragment is attached to contentFl
     * again, so the chat is not rebuilt and the quote is not refetched.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_bc_detail_con_private, null, true);
            initView();
            getPrice();
        } else {
            //contentView已经存在，重新挂上会话界面
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // The same MyConversationFragment instance is reused, so the chat keeps its state
            // instead of a new conversation being created.
            transaction.replace(R.id.contentFl, conversationFragment);
            transaction.commit();
        }

        return contentView;
    }

    /**
     * Binds the views, applies the localized texts from DataUtils, and then sets up the state bar,
     * the chat and the remark listener in that order. getPrice is only called afterwards, from
     * onCreateView, so the views exist when the response fills them.
     */
    private void initView()
    {
        contentFl = contentView.findViewById(R.id.contentFl);
        unreadTv = contentView.findViewById(R.id.unreadTv);
        tipEditLy = contentView.findViewById(R.id.tipEditLy);
        tipOrderLy = contentView.findViewById(R.id.tipOrderLy);

        add_priceIv = contentView.findViewById(R.id.supply_add_priceIv);
        add_priceLy = contentView.findViewById(R.id.supply_add_priceLy);
        remarkEt = contentView.findViewById(R.id.add_remarkEt);
        offerPriceLy = contentView.findViewById(R.id.offerPriceLy);
        priceClickIv = contentView.findViewById(R.id.priceClickIv);
        offerPriceFl = contentView.findViewById(R.id.offerPriceFl);
        supplier_priceTv = contentView.findViewById(R.id.supplier_priceTv);
        remark_m_Tv = contentView.findViewById(R.id.remark_m_Tv);
        tixingSellerTv = (TextView) findViewById(R.id.tixingSellerTv);

        //设置多语言
        supplier_priceTv.setText(DataUtils.getInstance().getString("supplier_price"));
        remark_m_Tv.setText(DataUtils.getInstance().getString("remark_m"));
        remarkEt.setHint(DataUtils.getInstance().getString("remark_hint"));
        tixingSellerTv.setText(DataUtils.getInstance().getString("tixing_seller_confirm"));

        // Hidden rather than gone, so the add icon still takes up its space in the layout.
        add_priceIv.setVisibility(View.INVISIBLE);
        offerPriceLy.setOnClickListener(this);

        //改变下面的状态的显示
        setStateView();

        //设置会话界面
        initConversation();
        //设置备注
        setRemark();
    }

    /* 初始化聊天界面*/
    private void initConversation()
    {
        conversationFragment = new MyConversationFragment();

        // Builds a conversation URI from the app package name, a conversation path, the lowercase
        // name of the private conversation type, and targetId set to mTargetId, which picks the
        // chat partner.
        Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                .appendQueryParameter("targetId", mTargetId).build();
        conversationFragment.setUri(uri);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.contentFl, conversationFragment);
        transaction.commit();
        //state为1时显示提醒卖家按钮
        if (state == 1) {
            tixingSellerTv.setVisibility(View.VISIBLE);
            tixingSellerTv.setOnClickListener(this);
        } else {
            tixingSellerTv.setVisibility(View.GONE);
        }
    }


    /**
     * state 1 shows only the edit tip, state 2 shows only the order tip, and any other value hides
     * both.
     */
    private void setStateView()
    {
        if (state == 1) {
            tipEditLy.setVisibility(View.VISIBLE);
            tipOrderLy.setVisibility(View.GONE);
        } else if (state == 2) {
            tipEditLy.setVisibility(View.GONE);
            tipOrderLy.setVisibility(View.VISIBLE);
        } else {
            tipEditLy.setVisibility(View.GONE);
            tipOrderLy.setVisibility(View.GONE);
        }
    }

    /**
     * Both the Send and the Done keyboard action submit the remark. Returning true marks the
     * action as handled, so TextView skips its default handling; other actions return false and
     * keep it.
     */
    private void setRemark()
    {
        remarkEt.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent)
            {
                if (i == EditorInfo.IME_ACTION_SEND) {
                    //提交备注
                    commitRemark();
                    return true;
                } else if (i == EditorInfo.IME_ACTION_DONE) {
                    //提交备注
                    commitRemark();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Handles the quote header, which toggles the quote panel, and the remind-seller button, which
     * gets a listener only when state is 1.
     */
    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        switch (id) {
            //供应商价格
            case R.id.offerPriceLy:
                // Each tap flips the panel between gone and visible and swaps the arrow icon to
                // match.
                if (offerPriceFl.getVisibility() == View.GONE) {

                    offerPriceFl.setVisibility(View.VISIBLE);
                    priceClickIv.setImageResource(R.mipmap.arrow_down_s);
                } else {
                    offerPriceFl.setVisibility(View.GONE);
                    priceClickIv.setImageResource(R.mipmap.arrow_right_s);
                }
                break;
            case R.id.tixingSellerTv:
                //跳转到提交报价的界面
            {
                // Opens the quote editing screen for the same cart, CAS and requirement in edit
                // mode, addressed to the current chat partner only.
                Intent intent = new Intent(getActivity(), ChemicalPriceActivity.class);
                intent.putExtra("beanCartId", beanCartId);
                intent.putExtra("edit", true);
                intent.putExtra("cas", cas);
                intent.putExtra("requirementId", requirementId);
                intent.putExtra("sendMessageFroAll", false);
                intent.putExtra("targetId", mTargetId);
                startActivity(intent);
            }
            break;
        }
    }

    /**
     * Asks the server for all offers of this cart and chat room, and keeps only the first one.
     */
    private void getPrice()
    {
        //获取供应商的报价
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", Constant.UserId);
        jsonObject.put("beanCartId", beanCartId);
        jsonObject.put("chatRoomId", chartroomId);
        jsonObject.put("language", ActivityManager.getInstance().getLanguage());//语言
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(getActivity()));
        doPost(Urls.getGetAllOffers(), jsonObject.toString(), new HttpRequestInterface()
        {
            @Override
            public void requestSuccess(String result, int id)
            {
                AllOffersRes res = JsonUtils.parseObject(result, AllOffersRes.class);
                // An empty or missing list leaves priceBean and the panel as they were, and a
                // failed request is ignored, so earlier data stays on screen.
                if (res.getList() != null && res.getList().size() > 0) {
                    List<AllOffersBean> list = res.getList();
                    priceBean = list.get(0);
                    setPrice();
                }
            }

            @Override
            public void requestFailed(String errorMessage, int id)
            {

            }
        });
    }

    /**
     * Rebuilds the whole quote panel from priceBean, so calling it again after a refresh replaces
     * the rows instead of adding to them.
     */
    private void setPrice()
    {
        //初始化备注
        remarkEt.setText(priceBean.getRemark());

        //初始化规格和价格
        add_priceLy.removeAllViews();
        // Cleared together with the row views so that the list and the rows keep matching one to
        // one.
        priceItems.clear();
        if (priceBean.getQuos() != null && priceBean.getQuos().size() > 0) {
            for (ReqSpecs quo : priceBean.getQuos()) {
                SupplyConversationActivity.Item item = new SupplyConversationActivity.Item();
                item.reqQuoId = quo.getReqQuoId();
                item.price = quo.getPrice();
                item.unit = quo.getUnit();
                item.weight = quo.getWeight();
                item.priceUnit = quo.getPriceUnit();
                priceItems.add(item);

                addPrice(item);
            }
        }
        //没有价格的时候
        else {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_textview, null);
            // With no quotes, a 50dp placeholder row with a width of -1 (MATCH_PARENT) is shown
            // instead.
            add_priceLy.addView(view, -1, ScreenUtils.dp2px(getActivity(), 50));
        }
    }

    /* 添加一个价格*/
    private void addPrice(SupplyConversationActivity.Item item)
    {
        // Each row is bound to its own item, and the listeners below capture both the item and the
        // row's views.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_add_price, null);
        add_priceLy.addView(view);
        EditText specEt = view.findViewById(R.id.item_add_price_specEt);
        TextView unitTv = view.findViewById(R.id.item_add_price_unitTv);
        EditText priceEt = view.findViewById(R.id.item_add_price_priceEt);
        TextView priceUnitTv = view.findViewById(R.id.item_add_price_priceUnitTv);

        specEt.setText(item.weight + "");
        unitTv.setText(item.unit + "");
        priceEt.setText(item.price + "");
        priceUnitTv.setText(item.priceUnit + "");

        // Pressing Send or Done in the weight field commits only if weight, unit or price differs
        // from the item. For example, with the item weight "10" and the field changed to "25",
        // commitPrice runs; with no change, the press is consumed and nothing is sent.
        specEt.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent)
            {
                //按下发送或完成键且内容有改动时提交价格
                if (i == EditorInfo.IME_ACTION_SEND) {
                    // priceUnit is not compared, so only edits to weight, unit or price count as a
                    // change.
                    if (!item.weight.equals(specEt.getText().toString())
                            || !item.unit.equals(unitTv.getText().toString())
                            || !item.price.equals(priceEt.getText().toString())) {
                        commitPrice(item, specEt, priceEt, unitTv);
                    }
                    return true;
                } else if (i == EditorInfo.IME_ACTION_DONE) {
                    if (!item.weight.equals(specEt.getText().toString())
                            || !item.unit.equals(unitTv.getText().toString())
                            || !item.price.equals(priceEt.getText().toString())) {
                        commitPrice(item, specEt, priceEt, unitTv);
                    }
                    return true;
                }
                return false;
            }
        });
        // Same rule as the weight field: Send or Done commits the row only when one of its three
        // values changed.
        priceEt.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent)
            {
                //按下发送或完成键且内容有改动时提交价格
                if (i == EditorInfo.IME_ACTION_SEND) {
                    if (!item.weight.equals(specEt.getText().toString())
                            || !item.unit.equals(unitTv.getText().toString())
                            || !item.price.equals(priceEt.getText().toString())) {
                        commitPrice(item, specEt, priceEt, unitTv);
                    }
                    return true;
                } else if (i == EditorInfo.IME_ACTION_DONE) {
                    if (!item.weight.equals(specEt.getText().toString())
                            || !item.unit.equals(unitTv.getText().toString())
                            || !item.price.equals(priceEt.getText().toString())) {
                        commitPrice(item, specEt, priceEt, unitTv);
                    }
                    return true;
                }
                return false;
            }
        });
        // The unit is not typed; it is picked from a popup, which commits the row itself.
        unitTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showUnitPopWindow(item, specEt, priceEt, unitTv);
            }
        });
    }

    /**
     * Kept as a field so that a second tap cannot open another popup while one is showing.
     */
    private PopupWindow popupWindow;

    /* 点击了单位的弹出框 需要 在填写完毕 点下 单位 之后提交*/
    private void showUnitPopWindow(final SupplyConversationActivity.Item item, final EditText specEt, final EditText priceEt, final TextView unitTv)
    {
        // Opens at most one popup at a time: a tap while it is showing does nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }

        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_listview, null);
        popupWindow = new PopupWindow();
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        popupWindow.setContentView(popView);
        popupWindow.setWidth(ScreenUtils.dp2px(getActivity(), 80));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        ListView listView = popView.findViewById(R.id.pop_listView);
        // Fixed list of six units; the value of the chosen entry becomes the unit text.
        final List<PopListItem> items = new ArrayList<>();
        items.add(new PopListItem("g", "g"));
        items.add(new PopListItem("μg", "μg"));
        items.add(new PopListItem("mg", "mg"));
        items.add(new PopListItem("kg", "kg"));
        items.add(new PopListItem("ml", "ml"));
        items.add(new PopListItem("l", "l"));
        PopListItemAdapter adapter = new PopListItemAdapter(items, getActivity());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                popupWindow.dismiss();
                // The text is set before the comparison, so picking a different unit counts as a
                // change and commits the row. Picking the same unit with no other edit sends
                // nothing.
                unitTv.setText(items.get(position).getValue());

                if (!item.weight.equals(specEt.getText().toString())
                        || !item.unit.equals(unitTv.getText().toString())
                        || !item.price.equals(priceEt.getText().toString())) {
                    commitPrice(item, specEt, priceEt, unitTv);
                }
            }
        });
        popupWindow.showAsDropDown(unitTv);
    }

    /* 提交价格 */
    private void commitPrice(final SupplyConversationActivity.Item item, final EditText specEt, final EditText priceEt, final TextView unitTv)
    {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonSpec = new JSONObject();
        //1.商品信息
        if (!item.weight.equals(specEt.getText().toString())) {
            jsonSpec.put("weight", specEt.getText().toString());
        }
        if (!item.unit.equals(unitTv.getText().toString())) {
            jsonSpec.put("unit", unitTv.getText().toString());
        }
        if (!item.price.equals(priceEt.getText().toString())) {
            jsonSpec.put("price", priceEt.getText().toString());
        }
        //id为-1的是新建的，没有id的
        if (item.reqQuoId != -1) {
            jsonSpec.put("id", item.reqQuoId);
        } else {
            jsonSpec.put("priceUnit", item.priceUnit);
        }

        jsonObject.put("userId", Constant.UserId);
        //商品信息
        jsonObject.put("quoteSpec", JSON.toJSONString(jsonSpec));
        //报价id
        jsonObject.put("quoteId", priceBean.getQuoteId());
        jsonObject.put("language", ActivityManager.getInstance().getLanguage());//语言
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(getActivity()));
        doPost(Urls.getOffer(), jsonObject.toString(), new HttpRequestInterface()
        {
            @Override
            public void requestSuccess(String result, int id)
            {
                MyToast.show(getActivity(), "修改成功");

                // Updating the item makes the new values the baseline, so pressing Done again
                // without editing sends nothing.
                item.weight = specEt.getText().toString();
                item.price = priceEt.getText().toString();
                item.unit = unitTv.getText().toString();

                //发送消息
                sendPriceChangeMessage("2");
                //刷新价格
                getPrice();
            }

            @Override
            public void requestFailed(String errorMessage, int id)
            {

            }
        });
    }

    /* 提交备注*/
    private void commitRemark()
    {
        // Posts the current remark text to the same offer endpoint, whether or not the text
        // changed.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", Constant.UserId);
        jsonObject.put("quoteId", priceBean.getQuoteId());
        jsonObject.put("remark", remarkEt.getText().toString());
        jsonObject.put("language", ActivityManager.getInstance().getLanguage());//语言
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(getActivity()));
        doPost(Urls.getOffer(), jsonObject.toString(), new HttpRequestInterface()
        {
            @Override
            public void requestSuccess(String result, int id)
            {
                //修改备注
                sendPriceChangeMessage("3");
            }

            @Override
            public void requestFailed(String errorMessage, int id)
            {

            }
        });
    }

    /* 发送价格变更消息，type = 2 表示修改价格，
     * 3表示修改备注*/
    private void sendPriceChangeMessage(String type)
    {

        // The message type is always "1", and the argument goes into priceType: "2" for a price
        // change and "3" for a remark change.
        final BCPriceChangeMessage message = new BCPriceChangeMessage();
        message.setType("1");//类型
        message.setPriceType(type);
        message.setSendId(Constant.UserId + "");

        // Sent into the private conversation with mTargetId, with empty push content and push data
        // strings. Every callback is empty, so a failed send is not reported.
        RongIM.getInstance().sendMessage(Message.obtain(mTargetId, Conversation.ConversationType.PRIVATE, message), "", "", new IRongCallback.ISendMediaMessageCallback()
        {
            @Override
            public void onAttached(Message message) {}

            @Override
            public void onSuccess(Message message)
            {
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {}

            @Override
            public void onCanceled(Message message) {}

            @Override
            public void onProgress(Message message, int i) {}
        });
    }

    /* 刷新价格 */
    @Override
    public void refreshPrice()
    {
        // Lets callers outside this fragment reload the quote and rebuild the panel.
        getPrice();
    }

    /**
     * 将指定消息的发送中状态改为已发送
     */
    @Override
    public void updateBCMessageState(int BCMessageId)
    {
        // Each check returns quietly if the chat, its adapter or the message is not available yet.
        if (conversationFragment != null) {
            MessageListAdapter messageAdapter = conversationFragment.getMessageAdapter();
            if (messageAdapter != null) {
                // A negative position means the message is not in the loaded list, so nothing
                // changes.
                int position = messageAdapter.findPosition(BCMessageId);
                if (position >= 0) {
                    UIMessage item = messageAdapter.getItem(position);
                    if (item != null) {
                        // Only the in-memory item changes; notifyDataSetChanged redraws the list
                        // so the sending indicator goes away.
                        item.setSentStatus(Message.SentStatus.SENT);
                        messageAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
