/*
 * Shows the user's company memberships, read as a JSON list from shared preferences, and lets them
 * search for a company, ask to join one, or leave. getListData turns the stored companies into
 * name and status rows in a list that a SimpleAdapter shares with the ListView, and search results
 * refill that same list in place. Tapping a row opens a bottom popup whose join or leave action
 * posts a request on a background thread. The answer comes back through requestSuccess or
 * requestFailed on the UI thread, and the request code tells the branches apart. After a join or
 * leave, the stored company list in preferences is rewritten.
 */
package com.zennetro.chembeango.fragment.mine.personalInfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.mine.AddCompanyActivity;
import com.zennetro.chembeango.activity.mine.CompanyAuditActivity;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.dto.Company;
import com.zennetro.chembeango.dto.LoginResponse;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_companysetting)
public class CompanySettingFragment extends BaseBackFragment implements SearchView.OnQueryTextListener, HttpRequestInterface {
    /**
     * Request codes given to RequestService and passed back to the callbacks, so one listener can
     * serve all three calls.
     */
    public static int SEARCH_REQUEST = 0;
    public static int JOIN_REQUEST = 1;
    public static int LEAVE_REQUEST = 2;
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    TextView tv_noCompany;
    @ViewById
    SearchView companySearcher;
    @ViewById
    ListView listView;
    BaseActivity mainActivity;
    SharedPreferences preferences;
    String language;
    /**
     * Rows backing the list: each map holds "comName" and "status", and search results also hold
     * "comId". The adapter keeps a reference to this same list, so it is cleared and refilled
     * rather than replaced.
     */
    private List<HashMap<String, String>> data;
    private SimpleAdapter simpleAdapter;
    /**
     * Index of the row last tapped, read later by JoinCompany and by the join success branch; if
     * data is refilled between the tap and the response, the index points at whatever row is then
     * at that position.
     */
    private int selectedPosition;
    /**
     * Set by getListData when a stored company has status 0 (joined) or any other status
     * (pending); either flag makes a tap offer leave instead of join.
     */
    private boolean isInApply = false, isInCompany = false;
    /**
     * Replaced with a new popup on every row tap by showDialog.
     */
    private PopupWindow pop = null;

    public CompanySettingFragment() {

    }

    /**
     * Creates the subclass instance with an empty arguments bundle.
     */
    public static CompanySettingFragment_ newInstance() {
        Bundle args = new Bundle();
        CompanySettingFragment_ fragment = new CompanySettingFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs once the views are bound and before onResume builds the adapter. It reads the language
     * ("en" if unset) used for every localized string lookup and fills data so the adapter has
     * rows from the start.
     */
    @AfterViews
    public void init() {
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        language = preferences.getString("language", "en");
        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "company", language)));
        initToolbarNav(toolbar, mainActivity);

        getListData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is created on the first resume and reused afterwards, so coming back to the
        // fragment only refreshes the rows; "comName" and "status" map to the two text views of
        // each item.
        if (simpleAdapter == null) {
            simpleAdapter = new SimpleAdapter(getActivity(), data, R.layout.listitem_company, new String[]{"comName", "status"}, new int[]{R.id.companyNameText, R.id.companyStatusText});
            listView.setAdapter(simpleAdapter);
        } else {
            simpleAdapter.notifyDataSetChanged();
        }
        companySearcher.setOnQueryTextListener(this);
        companySearcher.setSubmitButtonEnabled(true);
        companySearcher.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                mainActivity.toast.show("close Search", Toast.LENGTH_SHORT);
                return true;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                // A user who has joined or applied gets the leave action (code 1); anyone else
                // gets join (code 0).
                if (isInApply || isInCompany) {
                    showDialog(1);
                    pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);

                } else {
                    showDialog(0);
                    pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);

                }
            }
        });

    }

    /**
     * Rebuilds data from the stored JSON list. A status 0 company is labelled joined and sets
     * isInCompany; any other status is labelled waiting for confirmation and sets isInApply.
     * Example: a stored list with one company "A" at status 0 yields one row "A" / joined and
     * hides the empty-state text.
     */
    public void getListData() {
        List<Company> companies = JSON.parseArray(preferences.getString(LoginResponse.COMPANYS, ""),
                Company.class);
        // Reuses the existing list when there is one so the adapter still points at it.
        if (data == null) {
            data = new ArrayList<HashMap<String, String>>();
        } else {
            data.clear();
        }

        for (Company company : companies) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("comName", company.comName);
            if (company.status == 0) {
                map.put("status", getString(CommonUtils.getStringResId(getActivity(), "joined", language)));
                isInCompany = true;
            } else {
                map.put("status", getString(CommonUtils.getStringResId(getActivity(), "waitingConfirm", language)));
                isInApply = true;
            }
            data.add(map);
        }
        companies.clear();
        // With neither flag set, the empty-state text is shown, and tapping it starts the company
        // audit check.
        if (!isInApply && !isInCompany) {
            tv_noCompany.setVisibility(View.VISIBLE);
            tv_noCompany.setText(getString(CommonUtils.getStringResId(mainActivity, "notFindCompany", language)));
        } else {
        tv_noCompany.setVisibility(View.GONE);
        }
    }

    /**
     * An empty query shows a warning and returns false, leaving the SearchView to its default
     * handling. Otherwise the search is skipped when the first stored company has status 0,
     * meaning the user has already joined. After a non-empty query the keyboard is hidden and true
     * is returned to consume the submit.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        if ("".equals(query)) {
            mainActivity.toast.show(CommonUtils.getStringResId(getActivity(), "companyNameNull", language), Toast.LENGTH_SHORT);
            return false;
        } else {
            List<Company> companies = JSON.parseArray(preferences.getString(LoginResponse.COMPANYS, ""), Company.class);
            // Only the first stored entry is checked, so a joined company later in the list does
            // not block the search.
            if (companies.size() > 0 && companies.get(0).status == 0) {
                mainActivity.toast.show(CommonUtils.getStringResId(getActivity(), "hasJoined", language), Toast.LENGTH_SHORT);
            } else {
                searchCompany(query);
            }
        }
        // peekDecorView can return null if the window has no decor view yet, so the keyboard is
        // hidden only when there is a token to use.
        View localView = this.mainActivity.getWindow().peekDecorView();
        if (localView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(), 0);
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Clearing the search box swaps search results back for the stored company rows.
        if (newText.equals("")) {
            getListData();
            simpleAdapter.notifyDataSetChanged();
        }
        return true;
    }

    @Click
    public void tv_noCompanyClicked() {
        checkCompany();
    }

    /**
     * Posts the user id, language, device type and app version to the audit endpoint. If the
     * response says an audit is in progress, the audit screen opens; otherwise the add-company
     * screen opens. A failure shows the server message.
     */
    private void checkCompany() {
        JSONObject request = new JSONObject();
        request.put("userId", Integer.valueOf(Constant.UserId));
        request.put("language", getLanguage());
        request.put("deviceType", 4);
        request.put("version", Version.getVersionCode(getActivity()));
        doPost(Urls.isCompanyAudit(), request.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String response, int requestCode) {
                AddCompanyActivity.CompanyAudit companyAudit = JSON.parseObject(response, AddCompanyActivity.CompanyAudit.class);
                if (companyAudit.isAudit()) {
                    startActivity(CompanyAuditActivity.class);
                } else {
                    startActivity(AddCompanyActivity.class);
                }
            }

            @Override
            public void requestFailed(String errMessage, int requestCode) {
                showToast(errMessage);
            }
        });
    }

    /**
     * Runs off the UI thread. Language is sent as 1 for "zh" and 2 for anything else, and the
     * result arrives in requestSuccess or requestFailed with SEARCH_REQUEST.
     */
    @Background
    void searchCompany(String query) {
        JSONObject postData = new JSONObject();
        postData.put("name", query);
        postData.put("language", language.equals("zh") ? 1 : 2);
        postData.put("deviceType", 4);
        postData.put("version", Version.getVersionCode(getActivity()));
        new RequestService(Urls.companySearchUrl(), postData.toString(), this, SEARCH_REQUEST).startRequest();
    }

    /**
     * Sends the "comId" of the row at selectedPosition together with the stored user id, which is
     * 0 if none is stored.
     */
    @Background
    void JoinCompany() {
        JSONObject postData = new JSONObject();
        postData.put("userId", preferences.getInt(LoginResponse.USER_ID, 0));
        postData.put("comId", data.get(selectedPosition).get("comId"));
        postData.put("language", language.equals("zh") ? 1 : 2);
        postData.put("deviceType", 4);
        new RequestService(Urls.joinCompayUrl(), postData.toString(), this, JOIN_REQUEST).startRequest();
    }

    /**
     * Only the user id is sent, with no company id, and on success every stored company is
     * removed.
     */
    @Background
    void leaveCompany() {
        JSONObject postdata = new JSONObject();
        postdata.put("userId", preferences.getInt(LoginResponse.USER_ID, 0));
        postdata.put("language", language.equals("zh") ? 1 : 2);
        postdata.put("deviceType", 4);
        new RequestService(Urls.leaveCompany(), postdata.toString(), this, LEAVE_REQUEST).startRequest();
    }

    /**
     * A search replaces the rows with results that have an empty status and carry "comId" for a
     * later join. A join builds a pending company (status 1) from the tapped row, appends it to
     * the stored list, writes the list back and rebuilds the rows. A leave empties both the rows
     * and the stored list.
     */
    @UiThread
    @Override
    public void requestSuccess(String datas, int requestCode) {
        if (requestCode == SEARCH_REQUEST) {
            List<Company> companies = JSON.parseArray(datas, Company.class);
            data.clear();

            for (Company company : companies) {
                HashMap<String, String> map = new HashMap<>();
                map.put("comName", company.comName);
                map.put("comId", company.comId + "");
                map.put("status", "");
                data.add(map);
            }
            simpleAdapter.notifyDataSetChanged();
        } else if (requestCode == JOIN_REQUEST) {
            Company company1 = new Company();
            company1.comName = data.get(selectedPosition).get(Company.COM_NAME);
            company1.comId = Integer.parseInt(data.get(selectedPosition).get(Company.COM_ID));
            company1.status = 1;

            List<Company> companies = JSON.parseArray(preferences.getString(LoginResponse.COMPANYS, ""), Company.class);
            companies.add(company1);
            // apply updates the in-memory preferences at once and writes them to disk later.
            preferences.edit().putString("companys", JSON.toJSONString(companies)).apply();
            companies.clear();
            getListData();
            simpleAdapter.notifyDataSetChanged();
        } else if (requestCode == LEAVE_REQUEST) {
            data.clear();
            simpleAdapter.notifyDataSetChanged();
            List<Company> companies = new ArrayList<Company>();
            preferences.edit().putString("companys", JSON.toJSONString(companies)).apply();
            mainActivity.toast.show(CommonUtils.getStringResId(getActivity(), "success", language), Toast.LENGTH_SHORT);
        }
    }

    @UiThread
    @Override
    public void requestFailed(String errMessage, int requestCode) {
        mainActivity.toast.show(errMessage, Toast.LENGTH_SHORT);
        // A failed search also empties the list, so earlier results are not left on screen.
        if (requestCode == SEARCH_REQUEST) {
            data.clear();
            simpleAdapter.notifyDataSetChanged();
        } else if (requestCode == JOIN_REQUEST) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels any toast still showing so it does not linger after the user leaves the screen.
        if (mainActivity.toast != null) {
            mainActivity.toast.cancel();
        }
    }


    /**
     * Builds a new popup from the bottom-sheet layout with localized join, leave and cancel
     * labels. Code 0 shows only join, code 1 shows only leave, and any other code leaves both
     * visible. Each action starts its request and then dismisses the popup; the caller must show
     * it.
     */
    private void showDialog(int code) {
        pop = new PopupWindow(mainActivity.getApplication());
        View view = mainActivity.getLayoutInflater().inflate(R.layout.bottomsheet_companyset, null);
        // ARGB colour with alpha 0xb0, a mostly opaque black backdrop behind the sheet.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        pop.setBackgroundDrawable(dw);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, so the popup takes input and a touch outside it closes
        // it.
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        TextView joinCompany = view.findViewById(R.id.joinCompany);
        TextView leaveCompany = view.findViewById(R.id.leaveCompany);
        TextView cancel = view.findViewById(R.id.cancel);
        joinCompany.setText(getString(CommonUtils.getStringResId(mainActivity, "typeJoin", language)));
        leaveCompany.setText(getString(CommonUtils.getStringResId(mainActivity, "leave", language)));
        cancel.setText(getString(CommonUtils.getStringResId(mainActivity, "cancel", language)));
        joinCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JoinCompany();
                pop.dismiss();
            }
        });
        leaveCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leaveCompany();
                pop.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        if (code == 0) {
            joinCompany.setVisibility(View.VISIBLE);
            leaveCompany.setVisibility(View.GONE);
        } else if (code == 1) {
            joinCompany.setVisibility(View.GONE);
            leaveCompany.setVisibility(View.VISIBLE);
        }

    }

}
