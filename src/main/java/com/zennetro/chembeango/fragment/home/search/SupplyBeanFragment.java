/*
 * Shows the suppliers for one chemical, identified by a CAS string passed in the arguments, and
 * lets the user add that chemical to a cart. newInstance packs cas, casName and chemicalId into
 * the arguments and onCreate reads them back. Once the views are bound, init sets up the toolbar
 * and list and then fires the supplier request. Both requests go through RequestService with this
 * fragment as callback and a request ID, 1 for the supplier list and 2 for the cart, and
 * requestSuccess branches on that ID. The adapter reads the dataList field on every call, so
 * replacing that list and notifying the adapter refreshes the rows.
 */
package com.zennetro.chembeango.fragment.home.search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.beancart.InquirySheetActivity;
import com.zennetro.chembeango.adapter.SupplyBeanAdapter;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.dto.Supplier;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.JsonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_gongying_list)
public class SupplyBeanFragment extends BaseBackFragment implements HttpRequestInterface {

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    ListView listView;

    BaseActivity mainActivity;
    SharedPreferences preferences;
    String language;
    String casName;


    private boolean isMine;
    private boolean isInCart;
    /**
     * Starts as an empty string so the requests still carry a CAS value if onCreate finds no
     * arguments.
     */
    private String casString = "";
    private List<Supplier> dataList;
    private SupplierAdapter adapter;
    /**
     * Stays 0 when no arguments were set, and that 0 is then sent with the cart request.
     */
    private int chemicalId;


    public SupplyBeanFragment() {
        // Required empty public constructor
    }

    public static SupplyBeanFragment_ newInstance(String cas, String casName, int chemicalId){
        SupplyBeanFragment_ fragment = new SupplyBeanFragment_();
        Bundle args = new Bundle();
        args.putString("cas", cas);
        args.putString("casName", casName);
        args.putInt("chemicalId", chemicalId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt returns 0 for a missing chemicalId, and getString returns null for a
        // missing cas or casName.
        Bundle args = getArguments();
        if(args != null){
            this.casString = args.getString("cas");
            this.casName = args.getString("casName");
            this.chemicalId = args.getInt("chemicalId");
        }
    }


    /**
     * Runs after the views are bound, so toolbar_title and listView are set by then; the host
     * activity must be a BaseActivity or the cast fails.
     */
    @AfterViews
    public void init(){
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        // Falls back to "en" when no language was saved, which later maps to the code 2 in
        // requests.
        language = preferences.getString("language", "en");

        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "supplyBean", language)));
        initToolbarNav(toolbar, mainActivity);

        if(dataList == null){
            dataList = new ArrayList<>();
        }
        adapter = new SupplierAdapter();
        listView.setAdapter(adapter);
        dataList = new ArrayList<>();
        getSupplyBean();
        // Passes false while this screen is shown; onDestroy passes true, so the two calls must
        // stay paired.
        ActivityManager.getInstance().resetMainBottom(false);
    }


    @Override
    public void onDestroy() {
        ActivityManager.getInstance().resetMainBottom(true);
        super.onDestroy();
    }

    /**
     * Runs on a background thread through the subclass; the response comes back to requestSuccess
     * with ID 1.
     */
    @Background
    public void getSupplyBean(){
        JSONObject params = new JSONObject();
        params.put("userId", preferences.getInt("userId", -1));
        params.put("cas", casString);
        // Only page 0 is requested; nothing here asks for further pages.
        params.put("page", 0);
        // "zh" maps to 1 and any other value, for example "en", maps to 2.
        params.put("language", (language.equals("zh")? 1 : 2));
        params.put("deviceType", 4);

        new RequestService(Urls.getSupplyBeans(), params.toString(), this, 1).startRequest();
    }

    /**
     * Also runs on a background thread, and its response returns with ID 2. It sends the
     * chemical's identity together with the company ID held by the DataUtils singleton.
     */
    @Background
    public void addToCart(){
        JSONObject params = new JSONObject();
        params.put("userId", preferences.getInt("userId", -1));
        params.put("cas", casString);
        params.put("chemicalId", chemicalId);
        params.put("companyId", DataUtils.getInstance().getCompanyId());
        params.put("language", (language.equals("zh")? 1 : 2));
        params.put("deviceType", 4);
        params.put("version", Version.getVersionCode(getActivity()));

        new RequestService(Urls.addToCart(), params.toString(), this, 2).startRequest();
    }

    /**
     * Dispatched to the UI thread by the subclass because both branches touch views or start an
     * activity.
     */
    @UiThread
    @Override
    public void requestSuccess(String responseString, int requestID) {
        if(requestID == 1){
            JSONObject jsonObject = JSON.parseObject(responseString);
            // If the response does not parse to an object, the list is left unchanged.
            if(jsonObject != null){
                // Replaces the field that the adapter reads. notifyDataSetChanged then makes the
                // ListView ask for getCount and getView again.
                dataList = JSON.parseArray(jsonObject.getJSONArray("suppliers").toString(), Supplier.class);
                adapter.notifyDataSetChanged();
            }
        }else if(requestID == 2){
            AddBeanCartRes res = JsonUtils.parseObject(responseString, AddBeanCartRes.class);
            // A beanCartId of 0 means the item could not be added, and a toast is shown. Any other
            // value, for example 37, opens InquirySheetActivity with beanCartId 37, the CAS string
            // and casName as its title.
            if(res.getBeanCartId() == 0){
                showToast(DataUtils.getInstance().getString("can_not_add_beancart"));
            }else {
                Intent intent = new Intent(getActivity(), InquirySheetActivity.class);
                intent.putExtra("beanCartId", res.getBeanCartId());
                intent.putExtra("cas", casString);
                intent.putExtra("title", casName);
                startActivity(intent);
            }
        }
    }

    /**
     * The subclass binds this method to the view add_to_beancartBt. The request itself then runs
     * in the background.
     */
    @Click
    public void add_to_beancartBtClicked(){
        addToCart();
    }

    /**
     * The same toast path handles failures of both requests, whatever the ID.
     */
    @UiThread
    @Override
    public void requestFailed(String errorMessage, int requestID) {
        mainActivity.toast.show(errorMessage, Toast.LENGTH_SHORT);
    }

    /**
     * The only field read from the add-to-cart response; a value of 0 is treated as a refusal.
     */
    public static class AddBeanCartRes{
        private int beanCartId;

        public int getBeanCartId() {
            return beanCartId;
        }

        public void setBeanCartId(int beanCartId) {
            this.beanCartId = beanCartId;
        }
    }

    /**
     * An inner class, so every call reads the fragment's current dataList and language. The item
     * ID is simply the row position.
     */
    public class SupplierAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Supplier getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A row is inflated only when convertView is null; a view passed in is reused and refilled.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The inflater is fetched on every call, but it is only used when no view can be
            // reused.
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ViewHolder holder;
            if(convertView == null){
                holder = new ViewHolder();

                View view = inflater.inflate(R.layout.listitem_supplybean_sectionview, parent, false);
                holder.suppiler = (TextView) view.findViewById(R.id.tv_supplier);
                holder.purity = (TextView)view.findViewById(R.id.purity);
                holder.stock = (TextView) view.findViewById(R.id.stock);

                holder.artNumberText = (TextView) view.findViewById(R.id.artNumberTitle);
                holder.PackageText = (TextView) view.findViewById(R.id.packageTitle);
                holder.priceText = (TextView) view.findViewById(R.id.priceTitle);
                holder.soldText = (TextView) view.findViewById(R.id.soldTitle);
                holder.readyInText = (TextView) view.findViewById(R.id.readyInTitle);
                holder.subList = (ListView) view.findViewById(R.id.subList);
                holder.line = view.findViewById(R.id.line);
                view.setTag(holder);
                convertView = view;
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // Every row field is set on each call, because a reused view still shows another
            // supplier's values.
            Supplier supplier = getItem(position);

                // Each localized label is joined straight to its value, with no separator added
                // here.
                holder.suppiler.setText(getString(CommonUtils.getStringResId(mainActivity, "supplier", language)) + supplier.getSupplier());
                holder.purity.setText(getString(CommonUtils.getStringResId(mainActivity, "purity", language)) + supplier.getPurity());
                // A stock string containing "-1.0" shows the localized unknown label after the
                // stock label instead of the raw value.
                if(supplier.getStock().contains("-1.0")){
                    holder.stock.setText(getString(CommonUtils.getStringResId(mainActivity, "stock", language))
                            + getString(CommonUtils.getStringResId(mainActivity, "unknow", language)));
                }else{
                    holder.stock.setText(getString(CommonUtils.getStringResId(mainActivity, "stock", language)) + supplier.getStock());
                }
                holder.artNumberText.setText(getString(CommonUtils.getStringResId(mainActivity, "sold", language)) + ":" + supplier.getSold());

                holder.artNumberText.setText(getString(CommonUtils.getStringResId(mainActivity, "artNumber", language)));
                holder.PackageText.setText(getString(CommonUtils.getStringResId(mainActivity, "Package", language)));
                holder.priceText.setText(getString(CommonUtils.getStringResId(mainActivity, "price", language)));
                holder.soldText.setText(getString(CommonUtils.getStringResId(mainActivity, "sold", language)));
                holder.readyInText.setText(getString(CommonUtils.getStringResId(mainActivity, "readyIn", language)));

                // A new nested adapter is built each time a row is bound, so the inner ListView
                // always shows this supplier's specs.
                SupplyBeanAdapter adapter = new SupplyBeanAdapter(mainActivity, supplier.getSpecs(), language, supplier);
                holder.subList.setAdapter(adapter);

                // The separator line is hidden only for the first row, for example position 0;
                // rows 1 and up show it.
                if(position == 0){
                    holder.line.setVisibility(View.GONE);
                }else{
                    holder.line.setVisibility(View.VISIBLE);
                }
            return convertView;
        }

        /**
         * Holds the looked-up views in the row's tag so that reused rows skip findViewById.
         */
        class ViewHolder{
            TextView suppiler;
            TextView purity;
            TextView stock;

            TextView artNumberText;
            TextView PackageText;
            TextView priceText;
            TextView soldText;
            TextView readyInText;
            ListView subList;

            View line;
        }
    }
}
