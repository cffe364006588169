/*
 * Shows the signed-in user's shopping cart as a paged, pull-to-refresh list and lets the user
 * select items, change quantities, delete items and go to checkout. getData posts to the cart
 * endpoint, and dealData turns the reply into one flat ShopCarBean list ordered store by store.
 * The fragment-level list holds every loaded row, and selects holds the rows currently ticked;
 * each bean's select flag is kept in step with it. Each adapter callback, the select-all box and
 * the bottom bar change that shared state and then redraw the list and recompute the total. Cart
 * changes go to the server first: a deletion reloads from page one, while a quantity change
 * patches only the affected bean.
 */
package com.zennetro.chembeango.fragment.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.shop.ShopConfirmOrderActivity;
import com.zennetro.chembeango.activity.shop.ShopGoodsDetailActivity;
import com.zennetro.chembeango.adapter.shop.ShopCarAdapter;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.dto.shop.ShopCarBean;
import com.zennetro.chembeango.fragment.BaseFragment;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.StringUtil;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.widget.MyAlertDialog;
import com.zennetro.chembeango.widget.TipDialog;
import com.zennetro.chembeango.widget.ptr.MyPtrListView;
import com.zennetro.chembeango.widget.ptr.PtrPullListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopCarFragment extends BaseFragment implements
        View.OnClickListener {

    protected TextView resendTv;

    protected TextView deleteTv;

    protected LinearLayout emptyLy;

    protected TextView jiesuanTv;


    protected TextView totalTv;
    private MyPtrListView listView;
    private CheckBox selectAllCb;

    private LinearLayout bottomLy;

    private LinearLayout totalLy;
    private Toolbar toolbar;
    protected TextView toolbar_title;
    protected TextView toolbar_rightTv;
    private ImageView toolbar_rightImage;
    protected TextView toolbar_leftTextView;

    /**
     * Read from the "localType" argument; a value of 1 means the cart runs inside its own
     * activity, so the toolbar gets a back arrow that finishes it.
     */
    private int localType = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            localType = b.getInt("localType");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView survives view recreation, so inflating, wiring and the first load happen
        // only once per fragment instance; later calls return the same view.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_shop_car, null, true);
            initData();
            initView();
            getData();
        }
        return contentView;
    }

    private void initData() {
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_rightTv = (TextView) findViewById(R.id.toolbar_rightTextView);
        toolbar_rightImage = (ImageView) findViewById(R.id.toolbar_rightImage);
        toolbar_leftTextView = (TextView) findViewById(R.id.toolbar_leftTextView);
        // In standalone mode (localType 1) the left text is hidden and replaced by a navigation
        // icon that closes the host activity.
        if(localType==1){//类型1的时候隐藏左边的按钮，然后把返回按钮添加上
            toolbar_leftTextView.setVisibility(View.GONE);
            toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
        listView = (MyPtrListView) findViewById(R.id.shop_carLv);
        selectAllCb = (CheckBox) findViewById(R.id.shop_car_selectAllCb);
        emptyLy = (LinearLayout) findViewById(R.id.emptyLy);
        jiesuanTv = (TextView) findViewById(R.id.shop_car_jiesuanTv);
        totalTv = (TextView) findViewById(R.id.shop_order_totalTv);
        resendTv = (TextView) findViewById(R.id.shop_car_resendTv);
        deleteTv = (TextView) findViewById(R.id.shop_car_deleteTv);
        bottomLy = (LinearLayout) findViewById(R.id.shop_car_priceLy);
        totalLy = (LinearLayout) findViewById(R.id.shop_order_totalLy);

        toolbar_rightTv.setText("编辑");
        toolbar_rightTv.setOnClickListener(this);
        toolbar_title.setText("购物车");
        toolbar_title.setVisibility(View.VISIBLE);
        toolbar_rightImage.setVisibility(View.GONE);
        toolbar_rightTv.setOnClickListener(this);
        resendTv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        // The adapter is given the same list object that getData fills in place, so
        // notifyDataSetChanged is enough to show new rows.
        adapter = new ShopCarAdapter(list, getActivity());
        listView.setAdapter(adapter);

        setListeners();
        setRefresh();

        // Mode 1 is the default checkout mode: total and checkout button are shown, and the delete
        // button is hidden.
        type = 1;
        setType(type);
    }

    private void setRefresh() {
        listView.setPullListener(new PtrPullListener() {

            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoading() {
                // Loading the next page increments page before the request; getData's failure path
                // decrements it again so the same page is retried.
                page++;
                getData();
            }
        });
    }

    /**
     * A single instance is kept so it can be detached and reattached around programmatic
     * setChecked calls on the select-all box.
     */
    private MyOnCheckedChangeListener myOnCheckedChangeListener;

    private void setListeners() {
        myOnCheckedChangeListener = new MyOnCheckedChangeListener();
        adapter.setShopCarAdapterI(new ShopCarAdapter.ShopCarAdapterI() {

            @Override
            public void selected(ShopCarBean bean) {
                // Toggles one row and keeps selects in step with the bean's flag, so the total and
                // the checkout only see ticked rows.
                bean.setSelect(!bean.isSelect());
                if (bean.isSelect()) {
                    selects.add(bean);
                } else {
                    selects.remove(bean);
                }
                adapter.notifyDataSetChanged();

                // The select-all box is checked only if every loaded row is selected; a single
                // unselected row leaves it unchecked.
                boolean b = true;
                for (ShopCarBean item : list) {
                    if (!item.isSelect()) {
                        b = false;
                        break;
                    }
                }
                // The listener is detached while the box is updated, because firing it would
                // select or clear every row and undo the single toggle above.
                selectAllCb.setOnCheckedChangeListener(null);
                selectAllCb.setChecked(b);
                selectAllCb.setOnCheckedChangeListener(myOnCheckedChangeListener);

                showTotal();
            }

            @Override
            public void onLongClick(final ShopCarBean bean) {
                new TipDialog.Builder(getActivity())
                        .setTitle(getString("tip"))
                        .setContent(getString("tip_delete_confirm"))
                        .setButton(getString("confirm"), new TipDialog.OnTipClickListener() {

                            @Override
                            public void onclick(TipDialog tipDialog) {
                                deleteCart(bean.getCartId() + "");
                            }
                        }).create().show();
            }

            @Override
            public void onClick(ShopCarBean bean) {
                Intent intent = new Intent(getActivity(), ShopGoodsDetailActivity.class);
                intent.putExtra("id", bean.goodsId);
                startActivity(intent);
            }

            @Override
            public void numRe(final ShopCarBean bean) {
                // Decreasing from 1 would reach 0, so instead the user is asked to confirm
                // deleting the cart entry.
                if (bean.count == 1) {
                    new TipDialog.Builder(getActivity())
                            .setTitle(getString("tip"))
                            .setContent(getString("tip_delete_confirm"))
                            .setButton(getString("confirm"), new TipDialog.OnTipClickListener() {

                                @Override
                                public void onclick(TipDialog tipDialog) {
                                    deleteCart(bean.getCartId() + "");
                                }
                            }).create().show();
                } else {
                    int number = bean.count - 1;
                    changeCartCount(number, bean);
                }
            }

            @Override
            public void numAdd(final ShopCarBean bean) {
                // Quantity cannot go above stock; for example with stock 5 and count 5 the plus
                // button only shows the stock message.
                if (bean.count >= bean.stock) {
                    showToast("该商品库存为" + bean.stock + "件");
                } else {
                    int number = bean.count + 1;
                    changeCartCount(number, bean);
                }
            }

            @Override
            public void editNum(ShopCarBean bean) {
                _editNum(bean);
            }
        });

        selectAllCb.setOnCheckedChangeListener(myOnCheckedChangeListener);

        jiesuanTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                jiesuan();
            }
        });
    }

    /**
     * Opens a dialog to type a quantity and applies it only if it is a positive integer no larger
     * than stock; the dialog stays open on invalid input.
     */
    private void _editNum(final ShopCarBean bean) {
        LayoutInflater flater = LayoutInflater.from(getActivity());
        View view = flater.inflate(R.layout.dialog_shop_goods_num, null);
        final MyAlertDialog myDialog = new MyAlertDialog(getActivity(), view);
        myDialog.show();
        myDialog.setCancelable(true);

        final EditText numEt = (EditText) view.findViewById(R.id.dialog_goodsNumEt);
        Button cancelBt = (Button) view.findViewById(R.id.dialog_goodsCancleBt);
        Button confirmBt = (Button) view.findViewById(R.id.dialog_goodsConfirmBt);

        numEt.setText(bean.count + "");

        cancelBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                myDialog.dismiss();
            }
        });

        confirmBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String num = numEt.getText().toString();
                if (TextUtils.isEmpty(num)) {
                    showToast("输入不能为空");
                    return;
                }
                int number;
                try {
                    number = Integer.parseInt(num);
                } catch (NumberFormatException e) {
                    // Text that does not parse as an int, such as an over-long number, shows the
                    // stock message and keeps the dialog open.
                    showToast("该商品库存为" + bean.stock + "件");
                    return;
                }
                if (number == 0) {
                    showToast("输入不能为0");
                    return;
                }
                // Entering a number equal to stock is accepted; only numbers above it are
                // rejected.
                if (number > bean.stock) {
                    showToast("该商品库存为" + bean.stock + "件");
                    return;
                } else {
                    myDialog.dismiss();
                    changeCartCount(number, bean);
                }
            }
        });
    }

    /**
     * Checkout passes the selected cart ids joined by commas, for example ids 12 and 15 give
     * "12,15", together with type 2 to the order-confirmation screen.
     */
    private void jiesuan() {
        if (selects.size() == 0) {
            showToast("请选择商品");
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < selects.size(); i++) {
            builder.append(selects.get(i).getCartId() + "");
            if (i != selects.size() - 1) {
                builder.append(",");
            }
        }
        String cartIds = builder.toString();
        Intent intent = new Intent(getActivity(), ShopConfirmOrderActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("cartIds", cartIds);
        startActivity(intent);
    }

    /**
     * The argument is sent as the "id" parameter and may hold one cart id or a comma-joined list
     * of them; on success the whole cart reloads from page one.
     */
    private void deleteCart(String goodId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", Constant.UserId + "");
        params.put("language", getLanguage() + "");
        params.put("deviceType", "4");
        params.put("version", DataUtils.getInstance().getVersionCode());
        params.put("id", goodId);
        String url = Urls.OSDeleteFromCart();
        doPost2(url, params, new HttpRequestInterface() {

            @Override
            public void requestSuccess(String response, int method) {
                refresh();
            }

            @Override
            public void requestFailed(String result, int method) {
                showToast(result);
            }
        });
    }

    /**
     * page is 1-based and starts at 1; totalPage is taken from each reply in dealData.
     */
    private int page = 1;
    private int totalPage;

    /**
     * Requests one page of ten cart entries for the current page value; refresh resets page to 1
     * before calling this.
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", Constant.UserId + "");
        params.put("language", getLanguage() + "");
        params.put("deviceType", "4");
        params.put("version", DataUtils.getInstance().getVersionCode());
        params.put("page", page + "");
        params.put("pageSize", 10 + "");
        String url = Urls.OSCartInfo();
        doPost2(url, params, new HttpRequestInterface() {

            @Override
            public void requestSuccess(String response, int method) {
                // Every successful load drops the current selection. The listener is called
                // directly because setChecked(false) does not fire it when already unchecked.
                selectAllCb.setChecked(false);
                myOnCheckedChangeListener.onCheckedChanged(selectAllCb, false);
                try {
                    // Page 1 ends the pull-to-refresh indicator, while later pages end the
                    // load-more indicator.
                    if (page == 1) {
                        listView.refreshComplete();
                    } else {
                        listView.compeleteLoading(true);
                    }

                    List<ShopCarBean> list = dealData(response);
                    // Only a first-page load replaces the existing rows; later pages are appended
                    // to them.
                    if (page == 1) {
                        ShopCarFragment.this.list.clear();
                    }
                    // When the last page is reached, further loading is turned off; the footer is
                    // shown only if more than one page was loaded, for example page 3 of totalPage
                    // 3.
                    if (page >= totalPage) {
                        if (page == 1) {
                            listView.hideFootView();
                        } else {
                            listView.showFootView();
                        }
                        listView.hasLoadMore(false);
                    } else {
                        listView.hasLoadMore(true);
                    }
                    ShopCarFragment.this.list.addAll(list);
                    adapter.notifyDataSetChanged();
                    // The empty layout is toggled from the combined list after appending, not from
                    // the size of this page alone.
                    if (ShopCarFragment.this.list.size() == 0) {
                        showEmpty(true);
                    } else {
                        showEmpty(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailed(String result, int method) {
                // A failed later page rolls page back, so the next load-more asks for the same
                // page again.
                if (page == 1) {
                    listView.refreshComplete();
                } else {
                    listView.compeleteLoading(false);
                    page--;
                }
                showToast(result);
            }
        });
    }

    private ShopCarAdapter adapter;
    /**
     * Holds every loaded cart row across pages and is the list the adapter displays.
     */
    private List<ShopCarBean> list = new ArrayList<ShopCarBean>();

    /**
     * Holds the selected beans themselves, not copies, so quantity changes on a bean show up in
     * the total.
     */
    private List<ShopCarBean> selects = new ArrayList<ShopCarBean>();

    /**
     * Current bottom-bar mode: 1 for checkout and 2 for editing, toggled by the right toolbar
     * text.
     */
    private int type;

    /**
     * The reply lists stores in "items"; each store's cart rows are found under map.cartItem keyed
     * by store id, and each row's price data under map.price keyed by cart id. Rows come out
     * grouped in store order.
     */
    private List<ShopCarBean> dealData(String response) throws JSONException {
        JSONObject object = new JSONObject(response);
        List<ShopCarBean> list = new ArrayList<ShopCarBean>();
        totalPage = getJSONInt(object, "totalPage");
        JSONArray items = getJSONArray(object, "items");
        JSONObject mapObject = getJSONObject(object, "map");
        JSONObject priceObject = getJSONObject(mapObject, "price");
        JSONObject cartItemObject = getJSONObject(mapObject, "cartItem");
        // An empty or absent items array returns an empty list, after totalPage has already been
        // read.
        if (items == null || items.length() == 0) {
            return list;
        }

        for (int i = 0; i < items.length(); i++) {
            JSONObject storeObject = items.getJSONObject(i);
            int storeId = getJSONInt(storeObject, "id");
            String storeName = getJSONString(storeObject, "name");

            JSONArray carts = getJSONArray(cartItemObject, storeId + "");
            for (int t = 0; t < carts.length(); t++) {
                JSONObject cartObject = carts.getJSONObject(t);
                ShopCarBean bean = new ShopCarBean();

                int cartId = getJSONInt(cartObject, "id");
                bean.setCartId(cartId);
                bean.setStoreId(storeId);
                bean.setStoreName(storeName);

                bean.setGoodsId(getJSONInt(cartObject, "goodsId"));
                bean.setPriceId(getJSONInt(cartObject, "priceId"));
                bean.setGoodsName(getJSONString(cartObject, "goodsName"));
                bean.setGoodsImg(getJSONString(cartObject, "goodsImg"));
                bean.setCount(getJSONInt(cartObject, "count"));
                bean.setStock(getJSONInt(cartObject, "stock"));
                bean.setTranslationCode(getJSONString(cartObject, "translationCode"));

                // specInfo is itself a JSON array held in a string; its entries become
                // "name:value" pairs separated by two spaces, for example "Color:Red  Size:L".
                String specInfo = getJSONString(cartObject, "specInfo");
                JSONArray specArrays = new JSONArray(specInfo);
                if (specArrays.length() > 0) {
                    StringBuilder builder = new StringBuilder();
                    for (int k = 0; k < specArrays.length(); k++) {
                        JSONObject specObject = specArrays.getJSONObject(k);
                        String name = getJSONString(specObject, "name");
                        String value = getJSONString(specObject, "value");
                        if(k > 0){
                            builder.append("  ");
                        }
                        builder.append(name+":"+value);
                    }
                    bean.setSpecInfo(builder.toString());
                }

                // The price object is keyed by cart id, so every row has its own price, display
                // price and coupon and group flags.
                JSONObject goodObject = getJSONObject(priceObject, cartId + "");
                bean.setPrice(getJSONLong(goodObject, "price"));
                bean.setPriceDir(getJSONString(goodObject, "priceDir"));
                bean.setHasCoupon(getJSONInt(goodObject, "hasCoupon"));
                bean.setIsGroup(getJSONInt(goodObject, "isGroup"));
                list.add(bean);
            }
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The right toolbar text switches between checkout mode (1) and edit mode (2); setType
            // then changes the bottom bar and the label.
            case R.id.toolbar_rightTextView: {
                if (type == 1) {
                    type = 2;
                } else if (type == 2) {
                    type = 1;
                }
                setType(type);
                break;
            }
            case R.id.shop_car_resendTv:

                break;
            case R.id.shop_car_deleteTv: {
                // Bulk deletion needs at least one selected row; after confirmation, the selected
                // cart ids are joined by commas into one delete request.
                if (selects.size() == 0) {
                    showToast("未选择商品");
                    return;
                }
                new TipDialog.Builder(getActivity())
                        .setTitle(getString("tip"))
                        .setContent(getString("tip_delete_confirm"))
                        .setButton(getString("confirm"), new TipDialog.OnTipClickListener() {

                            @Override
                            public void onclick(TipDialog tipDialog) {
                                StringBuilder builder = new StringBuilder();
                                for (int i = 0; i < selects.size(); i++) {
                                    builder.append(selects.get(i).getCartId() + "");
                                    if (i < selects.size() - 1) {
                                        builder.append(",");
                                    }
                                }
                                deleteCart(builder.toString());
                            }
                        }).create().show();
                break;
            }

            default:
                break;
        }
    }

    /**
     * Mode 0 hides the whole bottom bar, mode 1 shows the total and checkout, and mode 2 hides
     * them and shows delete.
     */
    private void setType(int t) {
        if (t == 0) {
            bottomLy.setVisibility(View.GONE);
            toolbar_rightTv.setText("");
        } else if (t == 1) {
            bottomLy.setVisibility(View.VISIBLE);
            toolbar_rightTv.setText("编辑");
            totalLy.setVisibility(View.VISIBLE);
            jiesuanTv.setVisibility(View.VISIBLE);
            resendTv.setVisibility(View.GONE);
            deleteTv.setVisibility(View.GONE);
        } else if (t == 2) {
            bottomLy.setVisibility(View.VISIBLE);
            toolbar_rightTv.setText("完成");
            totalLy.setVisibility(View.GONE);
            jiesuanTv.setVisibility(View.GONE);
            deleteTv.setVisibility(View.VISIBLE);
        }
    }

    protected void showEmpty(boolean b) {
        if (b) {
            emptyLy.setVisibility(View.VISIBLE);
        } else {
            emptyLy.setVisibility(View.GONE);
        }
    }

    public void refresh() {
        page = 1;
        getData();
    }

    /**
     * Selects or clears every loaded row together; selects is cleared first and then refilled, so
     * after a check it equals the whole list.
     */
    private class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            selects.clear();
            for (ShopCarBean bean : list) {
                bean.setSelect(isChecked);
                if (isChecked) {
                    selects.add(bean);
                } else {
                    selects.remove(bean);
                }
            }
            adapter.notifyDataSetChanged();
            showTotal();
        }
    }

    /**
     * Prices are stored in hundredths, so for example price 1999 with count 3 adds 19.99 × 3 =
     * 59.97; the sum is formatted by StringUtil.getDefaultNumberDigits.
     */
    private void showTotal() {
        double total = 0;
        for (ShopCarBean bean : selects) {
            total += (bean.getPrice() * 1.0 / 100) * bean.count;
        }
        totalTv.setText("¥" + StringUtil.getDefaultNumberDigits(total));
    }

    /**
     * Sends the new count to the server while the host activity's loading dialog is shown; the
     * host must be a BaseActivity for the cast to work.
     */
    private void changeCartCount(final int count, final ShopCarBean bean) {
        ((BaseActivity) getActivity()).showDialog();

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", Constant.UserId + "");
        params.put("language", getLanguage() + "");
        params.put("deviceType", "4");
        params.put("version", DataUtils.getInstance().getVersionCode());
        params.put("cartId", bean.cartId + "");
        params.put("count", count + "");
        String url = Urls.modifyGoodsSpec();
        doPost2(url, params, new HttpRequestInterface() {

            @Override
            public void requestSuccess(String response, int method) {
                // The local bean takes the new count only after the server accepts it, so the list
                // and total stay unchanged when the request fails.
                bean.count = count;
                adapter.notifyDataSetChanged();
                showTotal();
                ((BaseActivity) getActivity()).closeDialog();
            }

            @Override
            public void requestFailed(String result, int method) {
                ((BaseActivity) getActivity()).closeDialog();
                showToast(result);
            }
        });
    }
}
