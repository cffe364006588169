/*
 * Shows a paged list of chemicals that match a query, and lets the user open a chemical's details,
 * add a supply item to the cart or see its synthesis entries. A query arrives through resetData or
 * from the search screen's result, and searchChemical then posts it with a page number off the
 * main thread. requestSuccess appends each returned page to totalChemicals, which the inner
 * adapter reads directly, and moves pageNo on to the next page. Pull-to-refresh clears the list
 * and starts again at page 0, while scrolling to the bottom asks for the next page until a short
 * page or a failed request clears hasData.
 */
package com.zennetro.chembeango.fragment.home.search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.SearchActivity_;
import com.zennetro.chembeango.activity.beancart.InquirySheetActivity;
import com.zennetro.chembeango.activity.chemical.SynBeanListActivity;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.dto.Chemical;
import com.zennetro.chembeango.http.OkServiceExecute;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.JsonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.PaginationListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Bound to the search list layout; views are only usable once the subclass has looked them up and
 * called init.
 */
@EFragment(R.layout.fragment_chem_searchlist)
public class ChemicalSearchFragment extends BaseBackFragment implements HttpRequestInterface {

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    TextView et_search;
    @ViewById
    PaginationListView list;

    /**
     * Host activity, which supplies the shared preferences, the toast and fragment navigation.
     */
    BaseActivity mainActivity;
    SharedPreferences preferences;
    /**
     * Stored language code, "en" by default; requests send 1 for "zh" and 2 for anything else.
     */
    String language;

    public ChemicalAdapter adapter;
    /**
     * Every row received so far, across all pages; the adapter's only data source, so it must be
     * cleared and notified together with pageNo resets.
     */
    private List<Chemical> totalChemicals = new ArrayList<>();
    /**
     * Holds only the most recent page returned by the server.
     */
    private List<Chemical> chemicals;
    private String queryContext;
    /**
     * Page to request next; it is advanced only after a full page of 10 results arrives.
     */
    public int pageNo = 0;
    /**
     * Cleared after a page shorter than 10 or a failed request beyond page 0, which stops further
     * scroll loads.
     */
    private boolean hasData = true;
    private boolean isLoading = false;
    /**
     * True until the first successful response; it decides whether init fetches data or just
     * redraws rows kept from an earlier view.
     */
    public boolean isFirstLoad = true;

    /**
     * Returns the subclass, since only it binds views and threads the annotated methods.
     */
    public static ChemicalSearchFragment_ newInstance() {
        Bundle args = new Bundle();
        ChemicalSearchFragment_ fragment = new ChemicalSearchFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs each time the view is created, so listeners and the adapter are rebuilt, but
     * totalChemicals survives between views.
     */
    @AfterViews
    public void init() {
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        language = preferences.getString("language", "en");
        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "search", language)));
        initToolbarNav(toolbar, mainActivity);

        if (chemicals == null)
            chemicals = new ArrayList<>();
        adapter = new ChemicalAdapter();
        list.setAdapter(adapter);
        chemicals = new ArrayList<>();

        list.setOnLoadListener(new PaginationListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Both list callbacks wait 2000 ms before acting; the view may be destroyed in
                // that time.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The list reference is null after onDestroyView, so a delayed load on a
                        // closed screen does nothing.
                        if (list == null) return;
                        if (!hasData) {
                            mainActivity.toast.show(getString(CommonUtils.getStringResId(mainActivity, "noMoreData", language)), Toast.LENGTH_SHORT);
                            list.loadComplete();
                            return;
                        }
                        // Only one scroll-triggered request may be pending; requestSuccess and
                        // requestFailed clear the flag.
                        if (!isLoading) {
                            isLoading = true;
                            searchChemical(queryContext, pageNo);
                        }
                        // searchChemical returns before its response arrives, so this still sees
                        // hasData from the previous page.
                        if (!hasData) {
                            mainActivity.toast.show(getString(CommonUtils.getStringResId(mainActivity, "noMoreData", language)), Toast.LENGTH_SHORT);
                        }
                        // The footer is closed straight away rather than when the response comes
                        // in.
                        list.loadComplete();
                    }
                }, 2000);
            }
        });
        list.setOnRefreshListener(new PaginationListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (list == null) return;
                        // Rows are emptied and drawn empty before the reset, so the fresh page 0
                        // is appended to a blank list instead of being added after the old rows.
                        chemicals.clear();
                        totalChemicals.clear();
                        adapter.notifyDataSetChanged();
                        pageNo = 0;
                        searchChemical(queryContext, pageNo);
                        list.refreshComplete();
                    }
                }, 2000);
            }
        });

        // On first display the current query is fetched; when the view is recreated later, the
        // kept rows are simply redrawn.
        if (isFirstLoad) {
            totalChemicals.clear();
            searchChemical(queryContext, pageNo);
            et_search.setText(queryContext);
        } else {
            adapter.notifyDataSetChanged();
            et_search.setText(queryContext);
        }

        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen's answer comes back through onActivityResult.
                Intent intent = new Intent(getActivity(), SearchActivity_.class);
                startActivityForResult(intent, 0);
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChemicalDetailFragment_ fragment = ChemicalDetailFragment_.newInstance();
                // the list's header row shifts positions by one
                fragment.setChemical(totalChemicals.get(position - 1));
                mainActivity.showFragment(fragment);
            }
        });
    }

    /**
     * Stores a new query and restarts paging without fetching; if the view exists the old rows are
     * cleared at once, otherwise init will fetch while isFirstLoad is still true.
     */
    public void resetData(String queryContext) {
        this.queryContext = queryContext;
        if (et_search != null) {
            et_search.setText(queryContext);
            totalChemicals.clear();
            adapter.notifyDataSetChanged();
        }
        pageNo = 0;
    }

    @Background
    void searchChemical(String key, int pageNo) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("key", key);
        jsonObject.put("page", pageNo);
        jsonObject.put("language", language.equals("zh") ? 1 : 2);
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(getActivity()));
        new RequestService(com.zennetro.chembeango.util.Urls.searchChemicalUrl(), jsonObject.toString(), this).startRequest();
        // The keyboard is hidden once a search is sent; peekDecorView returns null when the window
        // has no decor view yet, so that case is skipped.
        View view = mainActivity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @UiThread
    @Override
    public void requestSuccess(String response, int requestCode) {
        isLoading = false;
        chemicals = JSON.parseArray(response, Chemical.class);
        totalChemicals.addAll(chemicals);
        adapter.notifyDataSetChanged();
        if (chemicals.size() < 10) {
            hasData = false;
        } else {
            pageNo++;
            hasData = true;
        }
        isFirstLoad = false;
    }

    @UiThread
    @Override
    public void requestFailed(String message, int requestCode) {
        isLoading = false;
        if (pageNo == 0) {
            mainActivity.toast.show(message, Toast.LENGTH_SHORT);
        } else {
            hasData = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels any pending toast so it does not linger over the next screen.
        if (mainActivity.toast != null) {
            mainActivity.toast.cancel();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1003: the search screen returned a new query
        if (resultCode == 1003) {
            // The new query arrives in the "searchContent" extra and is fetched from page 0.
            resetData(data.getStringExtra("searchContent"));
            searchChemical(queryContext, pageNo);
        }
    }

    /**
     * Reads totalChemicals directly, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    public class ChemicalAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return totalChemicals.size();
        }

        @Override
        public Chemical getItem(int position) {
            return totalChemicals.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder vh;
            // Row views are inflated once and their child views cached in a tag; recycled rows
            // reuse the holder.
            if (view == null) {
                vh = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.listitem_chemical, viewGroup, false);
                vh.imageView = view.findViewById(R.id.imageView);
                vh.chemicalName = view.findViewById(R.id.chemicalNameText);
                vh.casNumber = view.findViewById(R.id.casNumberText);
                vh.synBeanNumber = view.findViewById(R.id.synBeanNumberText);
                vh.sepBeanNumber = view.findViewById(R.id.sepBeanNumberText);
                vh.supBeanNumber = view.findViewById(R.id.supBeanNumberText);
                vh.formulaTv = (TextView) view.findViewById(R.id.formulaTv);
                vh.molarTv = (TextView) view.findViewById(R.id.molarTv);
                view.setTag(vh);
            } else {
                vh = (ChemicalAdapter.ViewHolder) view.getTag();
            }

            final Chemical chemical = getItem(i);
            // Shows a fixed icon when the image fails to load.
            Glide.with(getContext()).load(chemical.image).error(R.mipmap.icon330).into(vh.imageView);
            vh.chemicalName.setText(chemical.name);
            vh.casNumber.setText(chemical.cas);
            vh.formulaTv.setText(DataUtils.getInstance().getString("formula_m") + chemical.formula);
            vh.molarTv.setText(DataUtils.getInstance().getString("molar_m") + chemical.molar);
            vh.synBeanNumber.setText(" " + DataUtils.getInstance().getString("synBean") + " (" + chemical.syn + ")");
            vh.sepBeanNumber.setText(" " + DataUtils.getInstance().getString("sepaBean") + " (" + chemical.sep + ")");
            vh.supBeanNumber.setText(" " + DataUtils.getInstance().getString("supplyBean") + " (" + chemical.sup + ")");
            // Listeners are set again on every bind because a recycled row may now show a
            // different chemical.
            vh.supBeanNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   JSONObject jsonObject = new JSONObject();
                   // Sends -1 as the user id when none is stored.
                   jsonObject.put("userId", preferences.getInt("userId",-1));
                   jsonObject.put("cas", chemical.cas);
                   jsonObject.put("chemicalId", chemical.id);
                   jsonObject.put("companyId", DataUtils.getInstance().getCompanyId());
                   jsonObject.put("language", language.equals("zh") ? 1 : 2);
                   jsonObject.put("deviceType", 4);
                   jsonObject.put("version", Version.getVersionCode(getActivity()));

                    OkServiceExecute.getInstance().doPost(Urls.addToCart(), jsonObject.toString(), new HttpRequestInterface() {
                        @Override
                        public void requestSuccess(String response, int requestCode) {
                            SupplyBeanFragment.AddBeanCartRes addBeanCartRes = JsonUtils.parseObject(response, SupplyBeanFragment.AddBeanCartRes.class);
                            // A cart id of 0 means the item was not added, so a message is shown
                            // instead of the inquiry sheet.
                            if (addBeanCartRes.getBeanCartId() == 0) {
                              showToast(DataUtils.getInstance().getString("can_not_add_beancart"));
                              return;
                            }
                            Intent intent = new Intent(getActivity(), InquirySheetActivity.class);
                            intent.putExtra("beanCartId", addBeanCartRes.getBeanCartId());
                            intent.putExtra("cas", chemical.cas);
                            intent.putExtra("title", chemical.getName());
                            startActivity(intent);
                        }

                        @Override
                        public void requestFailed(String message, int requestCode) {

                        }
                    });
                }
            });
            vh.synBeanNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The synthesis list opens only when the chemical has at least one entry.
                    if (chemical.syn > 0) {
                        Intent intent = new Intent(getActivity(), SynBeanListActivity.class);
                        intent.putExtra("cas", chemical.cas);
                        startActivity(intent);
                    }
                }
            });

            return view;
        }

        /**
         * Caches the row's child views so they are not looked up on every bind.
         */
        class ViewHolder {
            ImageView imageView;
            TextView chemicalName, casNumber,formulaTv,molarTv, synBeanNumber, sepBeanNumber, supBeanNumber;
        }
    }

}
