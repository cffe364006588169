/*
 * Lets the user attach a phone number to the account through a chain of three requests. Tapping
 * the code button validates the number, asks the server to send a code, and starts an 80-second
 * countdown that keeps the button unclickable. Tapping submit sends the number and code for
 * verification. Each request reports back through requestSuccess or requestFailed with its flag,
 * and a successful verification starts the bind request. A successful bind stores the number in
 * shared preferences and leaves the screen. The fields phone and code carry the last entered
 * values from the click handlers to those callbacks, and language selects both the strings shown
 * and a numeric field sent in every request.
 */
package com.zennetro.chembeango.fragment.mine.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.MyToast;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_bindcellphone)
public class BindCellphoneFragment extends BaseBackFragment implements HttpRequestInterface {

    @ViewById
    TextView toolbar_title, bindHint;

    @ViewById
    EditText et_phoneNumber, et_verificationCode;

    @ViewById
    Button bt_getCode, bindPhone;

    @ViewById
    Toolbar toolbar;

    private MyToast toast;
    /**
     * Last values read from the inputs; requestSuccess reuses phone after verification, so the
     * number that gets bound and stored is the one last read by a click handler.
     */
    private String phone, code;
    public BaseActivity mainActivity;
    public String language;

    private TimeCount time;

    /**
     * Flags passed to RequestService and handed back to requestSuccess, which uses them to tell
     * which of the three calls finished.
     */
    public static final int GETCODE = 1;
    private static final int VERIFYCODE = 2;
    public static final int BINDPHONE = 3;

    /**
     * Returns the underscore subclass, because only that class looks up the views, attaches the
     * clicks and moves the annotated methods onto their threads; the argument bundle is empty.
     */
    public static BindCellphoneFragment_ newInstance() {
        Bundle args = new Bundle();
        BindCellphoneFragment_ fragment = new BindCellphoneFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs once the views are bound; reads the saved language, defaulting to "en", and resolves
     * every label through CommonUtils.getStringResId by key and language.
     */
    @AfterViews
    public void init() {
        mainActivity = (BaseActivity) getActivity();
        language = mainActivity.sharedPreferences.getString("language", "en");
        toast = mainActivity.toast;

        String sentence = "";
        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "bindCellphone", language)));
        initToolbarNav(toolbar, mainActivity);

        // An absent or empty stored phone shows the not-bound hint; otherwise the stored number is
        // placed between two localized fragments.
        if (mainActivity.sharedPreferences.getString("phone","").equals("")) {
            bindHint.setText(CommonUtils.getStringResId(mainActivity, "notBindHint", language));
        } else {
            sentence = getString(CommonUtils.getStringResId(mainActivity, "bindHint1", language)) +
                    mainActivity.sharedPreferences.getString("phone","") +
                    getString(CommonUtils.getStringResId(mainActivity, "bindHint2", language));
            bindHint.setText(sentence);
        }
        et_phoneNumber.setHint(CommonUtils.getStringResId(mainActivity, "phoneNumberHint", language));
        bt_getCode.setText(CommonUtils.getStringResId(mainActivity, "getVerificationCode", language));
        et_verificationCode.setHint(CommonUtils.getStringResId(mainActivity, "veificationCodeHint", language));
        bindPhone.setText(CommonUtils.getStringResId(mainActivity, "commit", language));
    }

    /**
     * Requires non-empty input that passes CommonUtils.isMobileNO; the countdown starts right
     * after the request is queued, not on server success, so the button stays locked for the full
     * period whatever the reply.
     */
    @Click
    public void bt_getCodeClicked(){
        if (CommonUtils.isTextNull(et_phoneNumber)) {
            toast.show(CommonUtils.getStringResId(mainActivity, "phoneNumberHint", language), Toast.LENGTH_SHORT);
            return;
        } else {
            phone = et_phoneNumber.getText().toString();
            if (CommonUtils.isMobileNO(phone)) {
                getCodeAction(phone);
                // 80000 ms in 1000 ms steps, so the label counts down from about 80s and onFinish
                // restores the button after 80 seconds.
                time = new TimeCount(80000, 1000);
                time.start();
            } else {
                toast.show(CommonUtils.getStringResId(mainActivity, "phoneHint", language), Toast.LENGTH_SHORT);
                return;
            }
        }
    }

    /**
     * Ignores rapid repeat taps via CommonUtils.isFastDoubleClick, then needs both fields filled;
     * only verification is requested here, and the bind follows from its success.
     */
    @Click
    public void bindPhoneClicked() {
        if (CommonUtils.isFastDoubleClick()) return;

        if (CommonUtils.isTextNull(et_phoneNumber) || CommonUtils.isTextNull(et_verificationCode)) {
            toast.show(CommonUtils.getStringResId(mainActivity, "withdrawHint", language), Toast.LENGTH_SHORT);
            return;
        } else {
            phone = et_phoneNumber.getText().toString();
            code = et_verificationCode.getText().toString();
            verifyCodeAction(phone, code);
        }
    }

    /**
     * Builds the JSON body off the main thread; language is sent as 1 for "zh" and 2 for any other
     * value, and the reply comes back to this fragment tagged GETCODE.
     */
    @Background
    public void getCodeAction(String phone) {
        JSONObject json = new JSONObject();
        json.put("phone", phone);
        json.put("language", language.equals("zh") ? 1 : 2);
        json.put("deviceType", 4);
        json.put("version", Version.getVersionCode(mainActivity));
        RequestService service = new RequestService(Urls.getCodeUrl(), json.toString(), this, GETCODE);
        service.startRequest();
    }

    @Background
    public void verifyCodeAction(String phone, String code) {
        JSONObject json = new JSONObject();
        json.put("phone", phone);
        json.put("code", code);
        json.put("language", language.equals("zh") ? 1 : 2);
        json.put("deviceType", 4);
        json.put("version", Version.getVersionCode(mainActivity));
        RequestService service = new RequestService(Urls.verifyCodeUrl(), json.toString(), this, VERIFYCODE);
        service.startRequest();
    }

    /**
     * Sends the stored userId, 0 if none is saved, with the number; it is started only from
     * requestSuccess after verification succeeds.
     */
    @Background
    public void bindPhoneAction(String phone) {
        JSONObject json = new JSONObject();
        json.put("userId", mainActivity.sharedPreferences.getInt("userId",0));
        json.put("phone", phone);
        json.put("language", language.equals("zh") ? 1 : 2);
        json.put("deviceType", 4);
        json.put("version", Version.getVersionCode(mainActivity));
        RequestService service = new RequestService(Urls.bindingPhone(), json.toString(), this, BINDPHONE);
        service.startRequest();
    }

    /**
     * Runs on the UI thread; the flag alone chooses the next step, and the response body is never
     * read.
     */
    @Override
    @UiThread
    public void requestSuccess(String json, int flag) {
        switch (flag) {
            case GETCODE:
                toast.show(CommonUtils.getStringResId(mainActivity, "sendSuccess", language), Toast.LENGTH_SHORT);
                break;
            case VERIFYCODE:
                bindPhoneAction(phone);
                break;
            // Storing the number makes the next visit show the bound hint instead of the not-bound
            // one, then the screen is popped.
            case BINDPHONE:
                toast.show(CommonUtils.getStringResId(mainActivity, "success", language), Toast.LENGTH_SHORT);
                SharedPreferences.Editor editor = mainActivity.sharedPreferences.edit();
                editor.putString("phone", phone);
                editor.apply();
                mainActivity.onBackPressed();
            default:
                break;
        }
    }

    /**
     * A failure from any of the three requests only shows its message; nothing here retries or
     * resets the countdown.
     */
    @Override
    @UiThread
    public void requestFailed(String exceptionMessage, int requestCode) {
        toast.show(exceptionMessage, Toast.LENGTH_SHORT);
    }

    /**
     * Countdown that relabels the code button every second and restores it at the end; as an inner
     * class it always reads the fragment's current view fields.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//millisInFuture总计时长，countDownInterval时间间隔(一般为1000ms)
        }

        @Override
        public void onFinish() {
            // the view may already be destroyed while the countdown is still running
            if (bt_getCode == null) return;
            bt_getCode.setText(CommonUtils.getStringResId(mainActivity, "getVerificationCode", language));
            bt_getCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Locking the click on every tick keeps the button disabled for the whole countdown;
            // the label shows whole seconds left, so 45300 ms shows "45s".
            if (bt_getCode == null) return;
            bt_getCode.setText((millisUntilFinished / 1000) + "s");
            bt_getCode.setClickable(false);
        }
    }
}
