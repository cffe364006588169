/*
 * Shows the user's bean-cash balance, pended and unclaimed amounts, and opens the top-up,
 * withdraw, history, introduction and claim screens. init() sets localized labels, starts
 * getBeanCashInfoAction, and at once fills the three amounts from values cached in
 * SharedPreferences, so the last known figures show until the server answers. The request runs off
 * the main thread and replies through requestSuccess or requestFailed. A success caches the new
 * amounts and redraws them. Both request methods build the same JSON body and differ only in URL
 * and flag.
 */
package com.zennetro.chembeango.fragment.mine.pointsInfo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.dto.BeanCashInfo;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_beancash)
public class BeanCashFragment extends BaseBackFragment implements HttpRequestInterface {

    BaseActivity mainActivity;
    String language;
    SharedPreferences preferences;
    private static final int GETINFO = 1;
    private static final int CLAIM = 2;

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    TextView toolbar_rightText;
    @ViewById
    Button bt_topup;
    @ViewById
    Button bt_withdraw;
    @ViewById
    TextView history;
    @ViewById
    TextView tv_balance;
    @ViewById
    TextView tv_pended;
    @ViewById
    TextView tv_unclaimed;
    @ViewById
    ImageView iv_claim;

    private BeanCashInfo info;

    public static BeanCashFragment_ newInstance() {
        Bundle args = new Bundle();
        BeanCashFragment_ fragment = new BeanCashFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    @AfterViews
    public void init(){
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        // The language code defaults to "en". It picks the string resources here, and it also sets
        // the language value sent to the server: 1 for "zh", 2 for anything else.
        language = preferences.getString("language", "en");
        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "beabCash", language)));
        toolbar_rightText.setText(getString(CommonUtils.getStringResId(mainActivity, "introduction", language)));
        initToolbarNav(toolbar,mainActivity);
        bt_topup.setText(CommonUtils.getStringResId(mainActivity, "topUp", language));
        bt_withdraw.setText(CommonUtils.getStringResId(mainActivity, "withdraw", language));
        history.setText(CommonUtils.getStringResId(mainActivity, "beanCashHistory", language));

        // Returns at once because the request runs on a background thread, so the lines below show
        // the cached amounts before any reply arrives.
        getBeanCashInfoAction();

        // Each amount is its label followed by the cached integer, 0 when nothing is cached yet;
        // for a cached balance of 150 the text is the balance label then 150.
        tv_balance.setText(getString(CommonUtils.getStringResId(mainActivity, "balance", language))+preferences.getInt("A",0));
        tv_pended.setText(getString(CommonUtils.getStringResId(mainActivity, "pended", language))+preferences.getInt("pended",0));
        tv_unclaimed.setText(getString(CommonUtils.getStringResId(mainActivity, "unclaimed", language))+preferences.getInt("unclaimed",0));
        toolbar_rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.showFragment(BeanCashIntroductionFragment_.newInstance());
            }
        });
    }

    @Click
    public void bt_topupClicked(){
        mainActivity.showFragment(TopUpFragment_.newInstance());
    }

    @Click
    public void bt_withdrawClicked(){
        mainActivity.showFragment(WithdrawFragment_.newInstance());
    }

    @Click
    public void historyClicked(){
        mainActivity.showFragment(BeanCashHistoryFragment_.newInstance());
    }

    @Click
    public void iv_claimClicked(){
        // Opens the claim screen only once a response has set info and it reports a positive
        // unclaimed amount; before the first response, or at zero or below, a tap does nothing.
        if(info == null || info.getUnclaimed() == 0){

        }else if(info.getUnclaimed() > 0){
            mainActivity.showFragment(ClaimBeanCashFragment_.newInstance());
        }
    }

    @Background
    public void getBeanCashInfoAction(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", preferences.getInt("userId",0));
        // "zh" maps to 1 and every other language to 2; deviceType is always 4 and version is the
        // app's version code from Version.
        jsonObject.put("language", language.equals("zh") ? 1:2);
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(getActivity()));

        RequestService requestService = new RequestService(Urls.getBeanCashInfo(), jsonObject.toString(),this,GETINFO);
        requestService.startRequest();
    }

    @Background
    public void claimBeanCashAction(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", preferences.getInt("userId",0));
        jsonObject.put("language", language.equals("zh") ? 1:2);
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(getActivity()));

        RequestService requestService = new RequestService(Urls.claimBeanCash(), jsonObject.toString(),this,CLAIM);
        requestService.startRequest();
    }

    @UiThread
    @Override
    public void requestSuccess(String data, int flag) {
        // Parses the reply as BeanCashInfo and writes balance, pended and unclaimed under the same
        // keys init() reads, so the next visit starts from these values; apply() saves without
        // blocking.
        info = JSON.parseObject(data, BeanCashInfo.class);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("A", info.getBalance());
        editor.putInt("pended", info.getPended());
        editor.putInt("unclaimed", info.getUnclaimed());
        editor.apply();
        // The views are gone once the screen was left before the response; the amounts stay cached.
        if (tv_balance == null) return;
        tv_balance.setText(getString(CommonUtils.getStringResId(mainActivity, "balance", language))+preferences.getInt("A",0));
        tv_pended.setText(getString(CommonUtils.getStringResId(mainActivity, "pended", language))+preferences.getInt("pended",0));
        tv_unclaimed.setText(getString(CommonUtils.getStringResId(mainActivity, "unclaimed", language))+preferences.getInt("unclaimed",0));
    }

    @UiThread
    @Override
    public void requestFailed(String errMessage, int flag) {
        // Shows the server's error text in a short toast; the amounts already on screen stay as
        // they were.
        mainActivity.toast.show(errMessage,Toast.LENGTH_SHORT);

    }
}
