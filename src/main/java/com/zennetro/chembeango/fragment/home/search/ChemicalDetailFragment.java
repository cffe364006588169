/*
 * Shows the details of one chemical, which must be set through setChemical before the views are
 * ready, because the request reads its id. When the views are bound, init reads the saved
 * language, sets the title and starts the detail request on a background thread. On success, the
 * response array is filtered and shown in a list whose first row is the chemical's image. The
 * three count labels are then filled and given click handlers. The main bottom bar is hidden while
 * this screen exists and shown again in onDestroy.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.chemical.SynBeanListActivity;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.dto.Chemical;
import com.zennetro.chembeango.dto.ChemicalDetail;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_chemical_detail)
public class ChemicalDetailFragment extends BaseBackFragment implements HttpRequestInterface {
    /**
     * Host activity, cast in init; it supplies the shared preferences, the toast and showFragment.
     */
    BaseActivity mainActivity;

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    ListView listView;

    private ChemicalDetailAdapter adapter;
    /**
     * Holds only detail entries with a non-empty value; the adapter shows them after one leading
     * image row.
     */
    private List<ChemicalDetail> dataList = new ArrayList<>();
    private Chemical chemical;

    /**
     * Language code from preferences, "en" when unset; it picks the string resources and the
     * request's language value.
     */
    String language;
    SharedPreferences preferences;
    @ViewById
    TextView synBeanText;
    @ViewById
    TextView sepaBeanText;
    @ViewById
    TextView supBeanText;

    /**
     * The argument bundle is empty and the chemical is not stored in it, so callers must still
     * call setChemical on the result.
     */
    public static ChemicalDetailFragment_ newInstance() {
        Bundle args = new Bundle();
        ChemicalDetailFragment_ fragment = new ChemicalDetailFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    @AfterViews
    public void init() {
        // mainActivity must be assigned first because preferences, strings and the toolbar setup
        // all read from it.
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        language = preferences.getString("language", "en");
        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "detail", language)));
        initToolbarNav(toolbar, mainActivity);
        // Runs after language is read, since the request body uses it.
        getDetailInfo();
        // Paired with the resetMainBottom(true) call in onDestroy.
        ActivityManager.getInstance().resetMainBottom(false);
    }

    @Override
    public void onDestroy() {
        ActivityManager.getInstance().resetMainBottom(true);
        super.onDestroy();
    }

    public void setChemical(Chemical chemical) {
        this.chemical = chemical;
    }

    /**
     * The subclass runs this on a background executor; the response comes back through
     * requestSuccess or requestFailed on this object.
     */
    @Background
    public void getDetailInfo() {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", chemical.id);
        // "zh" becomes 1; every other code, including the default "en", becomes 2.
        jsonObject.put("language", language.equals("zh") ? 1 : 2);
        jsonObject.put("deviceType", 4);
        RequestService requestService = new RequestService(
                Urls.getChemicalDetailUrl(), jsonObject.toString(), this);
        requestService.startRequest();
    }

    @UiThread
    @Override
    public void requestSuccess(String result, int type) {
        // Entries whose value is null or "" are dropped. For example, 3 parsed entries with one
        // empty value leave 2 in dataList, so the adapter reports 3 rows.
        List<ChemicalDetail> beans = JSON.parseArray(result, ChemicalDetail.class);
        dataList.clear();
        for (ChemicalDetail bean : beans) {
            if (bean.value != null && !"".equals(bean.value)) {
                dataList.add(bean);
            }
        }

        // A new adapter is set on every success, and setBeans rebinds the count labels with fresh
        // listeners.
        adapter = new ChemicalDetailAdapter();
        listView.setAdapter(adapter);
        setBeans();
    }

    @UiThread
    @Override
    public void requestFailed(String errMessage, int requestType) {
        mainActivity.toast.show(errMessage, Toast.LENGTH_SHORT);
    }

    /**
     * Each label reads as two spaces, the localized name, then the count in parentheses, for
     * example "  <name>(5)".
     */
    private void setBeans() {
        synBeanText.setText("  " + getString(CommonUtils.getStringResId(mainActivity, "synBean", language))
                + "(" + chemical.syn + ")");
        sepaBeanText.setText("  " + getString(CommonUtils.getStringResId(mainActivity, "sepaBean", language))
                + "(" + chemical.sep + ")");
        supBeanText.setText("  " + getString(CommonUtils.getStringResId(mainActivity, "supplyBean", language))
                + "(" + chemical.sup + ")");

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The clicked view is matched by identity against the three label fields.
                if (v == synBeanText) {
                    Intent it = new Intent(getActivity(), SynBeanListActivity.class);
                    it.putExtra("cas", chemical.cas);
                    startActivity(it);
                } else if (v == sepaBeanText) {
                } else if (v == supBeanText) {
                    // A zero supply count opens nothing; otherwise the supply fragment gets the
                    // chemical's cas, name and id.
                    if (chemical.sup != 0) {
                        mainActivity.showFragment(SupplyBeanFragment_.newInstance(chemical.cas, chemical.name, chemical.id));
                    }
                }
            }
        };
        synBeanText.setOnClickListener(listener);
        sepaBeanText.setOnClickListener(listener);
        supBeanText.setOnClickListener(listener);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides any pending toast so it does not stay up after the screen is left.
        if (mainActivity.toast != null) {
            mainActivity.toast.cancel();
        }
    }

    /**
     * Row 0 is the chemical image, and row n shows dataList[n-1].
     */
    public class ChemicalDetailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The extra 1 is the image row, so an empty dataList still shows one row.
            return dataList.size() + 1;
        }

        @Override
        public ChemicalDetail getItem(int position) {
            // Position 0 is the image row, which has no detail item.
            if (position > 0)
                return dataList.get(position - 1);
            else
                return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater mInflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view ;
            // The image row is inflated fresh on each call instead of recycled; Glide falls back
            // to icon330 if the load fails.
            if (position == 0) {
                view = mInflater.inflate(R.layout.listitem_chemicaldetail_image, parent, false);
                ImageView imageView = (ImageView) view.findViewById(R.id.chemicalDetailImageView);
                if (chemical != null) {
                    Glide.with(getContext()).load(chemical.image).error(R.mipmap.icon330).into(imageView);
                }
            } else {
                ViewHolder holder;
                // Only views tagged with a ViewHolder are reused, so an untagged image row is
                // never reused as a text row.
                if (convertView != null && convertView.getTag() instanceof ViewHolder) {
                    view = convertView;
                    holder = (ViewHolder) view.getTag();
                } else {
                    holder = new ViewHolder();
                    view = mInflater.inflate(R.layout.listitem_chemicaldetail, parent, false);
                    holder.titleText = (TextView) view.findViewById(R.id.titleView);
                    holder.contentText = (TextView) view.findViewById(R.id.contentView);
                    view.setTag(holder);
                }
                ChemicalDetail item = getItem(position);
                if (item != null) {
                    if (item.value == null) {
                        item.value = "";
                    }
                    holder.titleText.setText(item.name);
                    holder.contentText.setText(item.value);
                }
            }

            return view;
        }

        class ViewHolder {
            TextView titleText;
            TextView contentText;
        }
    }


}
