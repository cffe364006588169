/*
 * Withdrawal screen that checks an amount against a server minimum and a spendable balance, then
 * sends a cash request. init() localizes the texts and asks for the minimum. The
 * GETVALUELIMITATION reply sets limitationValue and derives money_amount from the stored balance.
 * The text watcher and the submit handler both apply the same checks in the same order. A passing
 * submit calls applyCashAction, and its reply stores the new balance and offers a dialog that
 * navigates back. Background and main-thread dispatch take effect only through the
 * WithdrawFragment_ subclass, which newInstance returns.
 */
package com.zennetro.chembeango.fragment.mine.pointsInfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.dto.ValueLimitationResponse;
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

@EFragment(R.layout.fragment_withdraw)
public class WithdrawFragment extends BaseBackFragment implements HttpRequestInterface {

    /**
     * Beans per cash unit; a stored balance of 5000 allows at most 50, and withdrawing 30 sends
     * beanCash 3000.
     */
    public static final int RATE = 100;
    /**
     * Stays 0 until the limitation reply raises it; while it is 0, both the watcher and submit
     * stop at the not-enough error.
     */
    private int money_amount = 0;
    /**
     * Minimum cash amount; it is 0 until the limitation reply, but money_amount is also 0 then, so
     * that check is reached first.
     */
    private int limitationValue;
    /**
     * Tags passed to RequestService and handed back as the type in requestSuccess, selecting its
     * branch.
     */
    private static final int GETVALUELIMITATION = 1;
    private static final int APPLYCASH = 2;
    @ViewById
    Button withdraw_commit;

    @ViewById
    Toolbar toolbar;

    @ViewById
    TextView toolbar_title;

    @ViewById
    TextView withdraw_info;

    @ViewById
    TextView withdraw_money_error;

    @ViewById
    TextView withdraw_pre;
    @ViewById
    TextView withdraw_strategy;
    @ViewById
    TextView strategyHint;
    @ViewById
    TextView tv_describe;

    @ViewById
    EditText withdraw_money;

    @ViewById
    EditText alipayAccount;
    /**
     * Read in init with default "en"; requests send 1 for "zh" and 2 for anything else.
     */
    String language;

    SharedPreferences preferences;
    BaseActivity mainActivity;


    /**
     * Returns the binding subclass so view lookup and thread dispatch apply; the argument bundle
     * is empty.
     */
    public static WithdrawFragment_ newInstance() {
        Bundle args = new Bundle();
        WithdrawFragment_ fragment = new WithdrawFragment_();
        fragment.setArguments(args);
        return fragment;
    }


    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // The checks run in this order: nothing spendable, below minimum, above balance, not a
        // multiple of 10. Only the first failing one shows.
        @Override
        public void afterTextChanged(Editable s) {
            if (money_amount == 0) {
                withdraw_money_error.setVisibility(View.VISIBLE);
                withdraw_money_error.setText(getString(CommonUtils.getStringResId(getActivity(), "errorBeanCashNotEnough", language)));
            } else {
                // An empty field hides the error instead of reporting one.
                if (withdraw_money.getText().length() == 0)
                    withdraw_money_error.setVisibility(View.GONE);
                else {
                    // With limitationValue 10 and money_amount 50: 5 reports too low, 60 too much,
                    // 35 leaves remainder 5 and shows the rule, and 40 hides the error.
                    double amount = Double.parseDouble(withdraw_money.getText().toString());

                    if (amount < limitationValue) {
                        withdraw_money_error.setVisibility(View.VISIBLE);
                        withdraw_money_error.setText(getString(CommonUtils.getStringResId(getActivity(), "errorWithdrawTooLow", language)));
                    } else if (amount> money_amount) {
                        withdraw_money_error.setVisibility(View.VISIBLE);
                        withdraw_money_error.setText(getString(CommonUtils.getStringResId(getActivity(), "errorWithdrawTooMuch", language)));
                    } else if (amount % 10 != 0) {
                        withdraw_money_error.setVisibility(View.VISIBLE);
                        withdraw_money_error.setText(getString(CommonUtils.getStringResId(getActivity(), "topUpRule", language)));
                    } else {
                        withdraw_money_error.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    @AfterViews
    public void init() {
        // Sets mainActivity, preferences and language, which every other method relies on, so
        // nothing else may run before this. The activity must be a BaseActivity.
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        language = preferences.getString("language", "en");
        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "withdraw", language)));
        initToolbarNav(toolbar,mainActivity);
        // Only starts the request; the reply arrives later in requestSuccess, and until then
        // money_amount stays 0.
        getValueLimitationAction();
        withdraw_pre.setText(getString(CommonUtils.getStringResId(mainActivity, "withdrawPre", language)));
        withdraw_money.setHint(getString(CommonUtils.getStringResId(mainActivity, "withdrawAmount", language)));
        alipayAccount.setHint(getString(CommonUtils.getStringResId(mainActivity, "alipayAccount", language)));
        withdraw_commit.setText(getString(CommonUtils.getStringResId(mainActivity, "withdraw", language)));
        strategyHint.setText(CommonUtils.getStringResId(mainActivity, "strategyHint", language));
        withdraw_strategy.setText(CommonUtils.getStringResId(mainActivity,"strategy", language));
        // The underline marks the text as tappable; withdraw_strategyClicked opens the strategy
        // screen.
        withdraw_strategy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        withdraw_money_error.setVisibility(View.GONE);
        // The watcher is added last, after the error label is hidden, so setting hints does not
        // trigger a check.
        withdraw_money.addTextChangedListener(textWatcher);
    }

    @Click
    void withdraw_commitClicked() {
        // Returns before any validation when CommonUtils.isFastDoubleClick() reports true.
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        // Both amount and account are required before the numeric checks.
        if (withdraw_money.getText().length() == 0 || alipayAccount.getText().length() == 0) {
            mainActivity.toast.show(getString(CommonUtils.getStringResId(mainActivity, "withdrawHint", language)), Toast.LENGTH_SHORT);
            return;
        }
        // These are the same checks as in the watcher, so a submit with an error still showing is
        // blocked. With a minimum of 10 and a balance of 50, 60 shows a toast, 25 opens a dialog
        // and 20 sends the request.
        double amount = Double.parseDouble(withdraw_money.getText().toString());
        if (money_amount == 0)
            mainActivity.toast.show((getString(CommonUtils.getStringResId(mainActivity, "errorBeanCashNotEnough", language))), Toast.LENGTH_SHORT);
        else{
            if (amount < limitationValue)
                mainActivity.toast.show(getString(CommonUtils.getStringResId(mainActivity, "errorWithdrawTooLow", language)), Toast.LENGTH_SHORT);
            else if (amount > money_amount)
                mainActivity.toast.show(getString(CommonUtils.getStringResId(mainActivity, "errorWithdrawTooMuch", language)), Toast.LENGTH_SHORT);
        else if (amount % 10 != 0)
            new SweetAlertDialog(mainActivity).setTitleText((getString(CommonUtils.getStringResId(mainActivity, "topUpRule", language))))
                    .setConfirmText(getString(CommonUtils.getStringResId(mainActivity, "confirm", language))).setConfirmClickListener
                    (new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    }).show();
        else
            applyCashAction();
        }
    }

    @Click
    public void withdraw_strategyClicked() {
        mainActivity.showFragment(WithdrawStrategyFragment_.newInstance());
    }

    /**
     * The reply or failure comes back through this fragment's callbacks, tagged
     * GETVALUELIMITATION; userId falls back to 0 when none is stored.
     */
    @Background
    public void getValueLimitationAction() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", preferences.getInt("userId", 0));
        jsonObject.put("language", language.equals("zh") ? 1 : 2);
        jsonObject.put("type", 2);
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(getActivity()));
        new RequestService(Urls.valueLimitationUrl(), jsonObject.toString(), this, GETVALUELIMITATION).startRequest();
    }

    @Background
    public void applyCashAction() {
        // Bean amount is the typed cash times RATE, so "30" gives 3000; the cash field carries the
        // raw text alongside it.
        int beanCash = Integer.parseInt(withdraw_money.getText().toString())*RATE;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", preferences.getInt("userId", 0));
        jsonObject.put("language", language.equals("zh") ? 1 : 2);
        jsonObject.put("alipayAccount", alipayAccount.getText().toString());
        jsonObject.put("cash", withdraw_money.getText().toString());
        jsonObject.put("beanCash", beanCash);
        jsonObject.put("deviceType", 4);
        jsonObject.put("accountType", 1);
        new RequestService(Urls.applyCashUrl(), jsonObject.toString(), this, APPLYCASH).startRequest();
    }

    @UiThread
    @Override
    public void requestSuccess(String result, int type) {
        // Branches on the tag passed to RequestService.
        switch (type) {
            case GETVALUELIMITATION:

                // The views are gone once the screen was left before the response; opening it again
                // asks for the limitation again.
                if (tv_describe == null) break;
                String card1 = getString(CommonUtils.getStringResId(mainActivity, "withdrawInfo1", language));
                String card2 = getString(CommonUtils.getStringResId(mainActivity, "withdrawInfo2", language));
                String card3 = getString(CommonUtils.getStringResId(mainActivity, "withdrawInfo3", language));

                ValueLimitationResponse limitationResponse = JSON.parseObject(result, ValueLimitationResponse.class);
                // With cash "10" and a stored 5000, 5000 >= 1000 gives money_amount 50; with 800
                // stored, money_amount keeps its previous value, which is 0 on a new instance.
                limitationValue = Integer.parseInt(limitationResponse.cash);
                int amount = mainActivity.sharedPreferences.getInt("A", 0) ;
                if (amount >= limitationValue * RATE)
                    money_amount = amount / RATE;
                String describe = limitationResponse.describe;
                tv_describe.setText(describe);
                // Produces, for example, withdrawInfo1 + "10" + withdrawInfo2 + "50" +
                // withdrawInfo3.
                String str = card1 + limitationValue + card2 + money_amount + card3;
                withdraw_info.setText(str);
                break;
            case APPLYCASH:
                // the new balance follows the first colon, minus its trailing character
                String[] split=result.split(":");
                int a=split[1].length();
                String amountNow= split[1].substring(0,a-1);
                SharedPreferences.Editor e = mainActivity.sharedPreferences.edit();
                // Same key that the limitation branch reads, so the next reply computes
                // money_amount from the new balance.
                e.putInt("A",Integer.parseInt(amountNow));
                // apply updates the in-memory preferences at once and writes to disk
                // asynchronously.
                e.apply();
                // The balance is kept even when the screen was left before the response.
                if (!isAdded()) break;
                // Confirming dismisses the dialog and leaves the screen through the activity's
                // back handling.
                AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                builder.setMessage(getString(CommonUtils.getStringResId(mainActivity, "withdrawSuccess", language)));
                builder.setPositiveButton(getString(CommonUtils.getStringResId(mainActivity, "confirm", language)), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mainActivity.onBackPressed();
                    }
                });
                AlertDialog myAlert = builder.create();
                myAlert.show();
                break;
        }
    }

    @UiThread
    @Override
    public void requestFailed(String errMessage, int type) {
        // Both request types show the server message the same way; type is not consulted.
        mainActivity.toast.show(errMessage, Toast.LENGTH_SHORT);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause(){
        super.onPause();
        // Cancels any toast still showing, so messages from this screen do not stay over the next
        // one.
        if (mainActivity.toast != null)
            mainActivity.toast.cancel();
    }
}
