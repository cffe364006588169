/*
 * Shows a bean-cart chat next to two lists that fold open and shut: supplier price offers and
 * accepted suppliers. The first onCreateView inflates the layout, builds the views, embeds the
 * chat child fragment and sends two POST requests. Their callbacks refill the lists that the
 * adapters share and cap the height of the offer list. When an offer is committed, the `aim` value
 * from the price response picks between opening a new order screen and confirming the quote on the
 * server. The base-class fields (beanCartId, mTargetId and the rest) are read while the view is
 * built, so they must be set first.
 */
package com.zennetro.chembeango.fragment.beancart;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.beancart.BCNewOrderActivity;
import com.zennetro.chembeango.activity.beancart.ChemicalPriceActivity;
import com.zennetro.chembeango.adapter.BCHomeAcceptAdapter;
import com.zennetro.chembeango.adapter.OfferPriceAdapter;
import com.zennetro.chembeango.dto.AllOffersBean;
import com.zennetro.chembeango.dto.AllOffersRes;
import com.zennetro.chembeango.dto.BCAcceptListBean;
import com.zennetro.chembeango.dto.ListBaseRes;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.JsonUtils;
import com.zennetro.chembeango.util.ScreenUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import io.rong.imlib.model.Conversation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BCConversationAllFragment extends BCConversationBaseFragemt implements View.OnClickListener {

    private LinearLayout offerPriceLy;
    private ListView offerPriceLv;
    private ImageView priceClickIv;
    private FrameLayout contentFl;
    private TextView supplier_priceTv;
    private TextView acceptsTv;
    private ImageView acceptsClickIv;

    private LinearLayout accepts_listLy;

    /**
     * Both adapters keep these list references, so callbacks clear and refill them in place
     * instead of assigning new lists.
     */
    private List<AllOffersBean> offerPrices = new ArrayList<>();
    private List<BCAcceptListBean> accepts = new ArrayList<>();
    private OfferPriceAdapter priceAdapter;
    private BCHomeAcceptAdapter acceptsAdapter;

    private ListView acceptsLv;
    private LinearLayout acceptsLy;
    /**
     * Set only by a successful getPrice; commmitPrice routes "0" and "1" to newOrder and any other
     * value to confirmPrice.
     */
    private String aim;
    private MyConversationFragment conversationFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // contentView survives view recreation, so inflation, wiring and both requests happen only
        // the first time; later passes reuse the existing chat fragment by replacing it into
        // contentFl.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_bc_detail_con_all, null, true);

            initView();
            getPrice();
            getOfferList();
        } else {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.contentFl, conversationFragment);
            transaction.commit();
        }

        return contentView;
    }

    /**
     * Runs once, right after inflation. It calls initConversation, so conversationFragment is
     * non-null before onResume reads it.
     */
    private void initView() {
        contentFl = (FrameLayout) contentView.findViewById(R.id.contentFl);
        offerPriceLv = (ListView) contentView.findViewById(R.id.offerPriceLv);
        offerPriceLy = (LinearLayout) contentView.findViewById(R.id.offerPriceLy);
        priceClickIv = (ImageView) contentView.findViewById(R.id.priceClickIv);
        supplier_priceTv = (TextView) contentView.findViewById(R.id.supplier_priceTv);

        acceptsLy = (LinearLayout) contentView.findViewById(R.id.acceptsLy);
        acceptsClickIv = (ImageView) contentView.findViewById(R.id.acceptsClickIv);
        acceptsTv = (TextView) contentView.findViewById(R.id.acceptsTv);
        acceptsLv = (ListView) contentView.findViewById(R.id.acceptsLv);

        accepts_listLy = (LinearLayout) contentView.findViewById(R.id.accepts_listLy);

        // Labels come from DataUtils string lookups by key rather than from layout resources.
        supplier_priceTv.setText(DataUtils.getInstance().getString("supplier_price"));
        acceptsTv.setText(DataUtils.getInstance().getString("accept_list"));

        TextView nameTv = (TextView) contentView.findViewById(R.id.apply_list_title_nameTv);
        nameTv.setText(DataUtils.getInstance().getString("accept_name"));
        TextView timeTv = (TextView) contentView.findViewById(R.id.apply_list_title_timeTv);
        timeTv.setText(DataUtils.getInstance().getString("accept_time"));
        TextView contactTv = (TextView) contentView.findViewById(R.id.apply_list_title_contactTv);
        contactTv.setText(DataUtils.getInstance().getString("accept_contact"));
        TextView statusTv = (TextView) contentView.findViewById(R.id.apply_list_title_statusTv);
        statusTv.setText(DataUtils.getInstance().getString("status"));

        //Fragment加载聊天Fragment
        initConversation();

        offerPriceLy.setOnClickListener(this);
        acceptsLy.setOnClickListener(this);

        priceAdapter = new OfferPriceAdapter(offerPrices, getActivity());
        offerPriceLv.setAdapter(priceAdapter);
        offerPriceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        acceptsAdapter = new BCHomeAcceptAdapter(accepts, getActivity());
        acceptsLv.setAdapter(acceptsAdapter);
        acceptsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        //确定出价
        priceAdapter.setOfferPriceAdapterI(new OfferPriceAdapter.OfferPriceAdapterI() {
            @Override
            public void commmitPrice(AllOffersBean bean) {
                // "1" or "0" hands the offer to the new order screen; anything else posts a
                // confirmation of that quote.
                if (aim.equals("1") || aim.equals("0")) {
                    newOrder(bean);
                } else {
                    confirmPrice(bean);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // getInputEditText can return null while the chat input is not built yet, hence the check
        // before styling the hint.
        EditText et = conversationFragment.getInputEditText();
        if (et != null) {
            et.setHintTextColor(Color.parseColor("#C2C2C2"));
            et.setHint(getString("this_is_mass"));
        }
    }

    private void initConversation() {
        conversationFragment = new MyConversationFragment();
        Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                .appendQueryParameter("targetId", mTargetId).build();
        conversationFragment.setUri(uri);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The first creation uses add, and later view recreations use replace, so contentFl holds
        // one chat fragment.
        transaction.add(R.id.contentFl, conversationFragment).show(conversationFragment);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        // Each header flips its section between GONE and VISIBLE and swaps the arrow: down when
        // open, right when closed. The offers header toggles only the ListView, while the accepts
        // header toggles accepts_listLy, which wraps the title row as well as the list.
        switch (v.getId()) {
            case R.id.offerPriceLy:
                if (offerPriceLv.getVisibility() == View.GONE) {
                    offerPriceLv.setVisibility(View.VISIBLE);
                    priceClickIv.setImageResource(R.mipmap.arrow_down_s);
                } else {
                    offerPriceLv.setVisibility(View.GONE);
                    priceClickIv.setImageResource(R.mipmap.arrow_right_s);
                }
                break;
            case R.id.acceptsLy:
                if (accepts_listLy.getVisibility() == View.GONE) {
                    accepts_listLy.setVisibility(View.VISIBLE);
                    acceptsClickIv.setImageResource(R.mipmap.arrow_down_s);
                } else {
                    accepts_listLy.setVisibility(View.GONE);
                    acceptsClickIv.setImageResource(R.mipmap.arrow_right_s);
                }
                break;
        }
    }

    /**
     * Message-state changes from the host are ignored here.
     */
    @Override
    public void updateBCMessageState(int state) {

    }

    /**
     * 供应商价格
     */
    private void getPrice() {
        // Same body shape as getOfferList; version comes from DataUtils here, but confirmPrice
        // uses Version.getVersionCode.
        JSONObject object = new JSONObject();
        object.put("userId", Constant.UserId);
        object.put("beanCartId", beanCartId);
        object.put("language", ActivityManager.getInstance().getLanguage());
        object.put("deviceType", 4);
        object.put("version", DataUtils.getInstance().getVersionCode());

        doPost(Urls.getGetAllOffers(), object.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String res, int id) {
                // Skips all UI work if the fragment is no longer attached, because
                // resetListViewHeight needs getActivity().
                if (!isAdded()) return;
                // Cleared before parsing, so a null or empty list in the response leaves no offers
                // shown.
                offerPrices.clear();
                AllOffersRes allOffersBean = JsonUtils.parseObject(res, AllOffersRes.class);
                if (allOffersBean.getList() != null && allOffersBean.getList().size() > 0) {
                    offerPrices.addAll(allOffersBean.getList());
                }
                // Stored for commmitPrice and passed to the adapter, then the list redraws and its
                // height is re-capped.
                aim = allOffersBean.getAim();
                priceAdapter.setAim(aim);
                priceAdapter.notifyDataSetChanged();
                resetListViewHeight();
            }

            // A failure keeps the previous offers and aim, with no message shown.
            @Override
            public void requestFailed(String res, int id) {

            }
        });
    }

    /**
     * 已接受供应商列表
     */
    private void getOfferList() {
        JSONObject object = new JSONObject();
        object.put("beanCartId", beanCartId);
        object.put("userId", Constant.UserId);
        object.put("language", ActivityManager.getInstance().getLanguage());
        object.put("deviceType", 4);
        object.put("version", DataUtils.getInstance().getVersionCode());

        doPost(Urls.getOfferList(), object.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String res, int id) {
                if (!isAdded()) return;
                accepts.clear();
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic type, so Gson builds
                // BCAcceptListBean items instead of generic maps.
                Type type = new TypeToken<ListBaseRes<BCAcceptListBean>>() {
                }.getType();
                ListBaseRes<BCAcceptListBean> list = gson.fromJson(res, type);
                if (list.getList() != null) {
                    accepts.addAll(list.getList());
                }
                acceptsAdapter.notifyDataSetChanged();
                // Only the offer list is measured and capped; the accepts list keeps its layout
                // height.
                resetListViewHeight();
            }

            @Override
            public void requestFailed(String res, int id) {
                showToast(res);
            }
        });
    }

    /**
     * Sends the chosen offer's quoteId and chat room id. Success only shows a toast; neither list
     * is re-fetched.
     */
    private void confirmPrice(AllOffersBean bean) {
        JSONObject object = new JSONObject();
        object.put("userId", Constant.UserId);
        object.put("quoteId", bean.getQuoteId());
        object.put("chatroomid", bean.getChatRoomId());
        object.put("language", ActivityManager.getInstance().getLanguage());
        object.put("deviceType", 4);
        object.put("version", Version.getVersionCode(getActivity()));

        doPost(Urls.getConfirmQuote(), object.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String res, int id) {
                showToast(DataUtils.getInstance().getString("confirm_price_success"));
            }

            @Override
            public void requestFailed(String res, int id) {
                showToast(res);
            }
        });
    }


    /**
     * The offer goes across as a fastjson string, alongside the cart's cas, beanCartId and
     * requirementId.
     */
    private void newOrder(AllOffersBean allOffersBean) {
        Intent intent = new Intent(getActivity(), BCNewOrderActivity.class);
        intent.putExtra("cas", cas);
        intent.putExtra("AllOffersBean", JSON.toJSONString(allOffersBean));
        intent.putExtra("beanCartId", beanCartId);
        intent.putExtra("requirementId", requirementId);
        startActivity(intent);
    }

    /**
     * If the rows measure taller than 180dp, the list is fixed at 180dp and scrolls inside itself.
     * For example, five 50dp rows give about 250dp, so the cap applies. A later, shorter list does
     * not undo a cap already set.
     */
    private void resetListViewHeight() {
        if (measureListViewHeight(offerPriceLv) > ScreenUtils.dp2px(getActivity(), 180)) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.height = ScreenUtils.dp2px(getActivity(), 180);
            offerPriceLv.setLayoutParams(layoutParams);
        }
    }

    /**
     * Builds every row with a null convertView and measures it at most the screen width minus 10dp
     * wide. The height spec of 0 means UNSPECIFIED. It sums the row heights, then adds
     * dividerHeight × count − 1. For example, three 100px rows with a 2px divider give 300 + 6 − 1
     * = 305.
     */
    public int measureListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // -1 is never above the 180dp limit, so resetListViewHeight leaves the list alone.
        if (adapter == null) {
            // pre-condition
            return -1;
        }

        int totalHeight = 0;
        int width = View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(getActivity()) - ScreenUtils.dp2px(getActivity(), 10), View.MeasureSpec.AT_MOST);
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(width, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        totalHeight += listView.getDividerHeight() * adapter.getCount() - 1;
        return totalHeight;
    }

    //跳转到价格一览
    public void startChemicalPriceActivity() {
        // Expects at least one offer, because both the trim and offerPrices.get(0) rely on it. For
        // company ids 12 and 34 the builder gives "12,34,", which is trimmed to "12,34".
        StringBuilder builder = new StringBuilder();
        for (AllOffersBean bean : offerPrices) {
            builder.append(bean.getCompanyId() + ",");
        }
        String supplierId = builder.toString();
        supplierId = supplierId.substring(0, supplierId.lastIndexOf(","));

        Intent intent = new Intent(getActivity(), ChemicalPriceActivity.class);
        // Only the first offer is sent as the bean, together with every supplier id and edit set
        // to true.
        String data = JSON.toJSONString(offerPrices.get(0));
        intent.putExtra("bean", data);
        intent.putExtra("beanCartId", beanCartId);
        intent.putExtra("supplierId", supplierId);
        intent.putExtra("edit", true);
        startActivity(intent);
    }

    @Override
    public void refreshPrice() {
        // Re-fetching also refreshes aim and re-applies the height cap.
        getPrice();
    }

    public void refreshAccepts() {
        // Reloads the accepted-supplier list through the same isAdded-guarded callback.
        getOfferList();
    }
}
