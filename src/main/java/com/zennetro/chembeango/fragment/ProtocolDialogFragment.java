/*
 * Dialog that asks the user to accept the privacy terms and records the answer.
 * setWindowAttributes does all the setup. It reads the language preference from the host
 * BaseActivity's shared preferences, defaulting to "en", sizes and centers the window, and fills
 * the buttons and title with strings looked up for that language. The tip text is built from three
 * strings, and only the middle one is clickable, opening the privacy page in WebViewActivity.
 * Agree and refuse each write the protocol preference and close the dialog.
 */
package com.zennetro.chembeango.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.message.WebViewActivity;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;

/**
 * description : 基本弹窗
 */

public class ProtocolDialogFragment extends AbsDialogFragment implements View.OnClickListener {
    private Button agree;
    private Button back;
    private TextView title;
    public String language;
    BaseActivity mainActivity;
    SharedPreferences preferences;
    private TextView mTip;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_protocol;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        // The host must be a BaseActivity, or this cast fails. Its sharedPreferences supply the
        // language and also store the answer.
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        language = preferences.getString("language","en");
        WindowManager.LayoutParams params = window.getAttributes();
        // A 252 by 200 dp window, converted to pixels for the current screen density.
        params.width = CommonUtils.dip2px(mContext,252);
        params.height = CommonUtils.dip2px(mContext,200);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        agree = (Button) findViewById(R.id.protocol_agree);
        agree.setOnClickListener(this);
        // Labels come from resource ids that CommonUtils.getStringResId picks from a string name
        // and the stored language.
        agree.setText(CommonUtils.getStringResId(mContext,"agree",language));
        back = (Button) findViewById(R.id.protocol_back);
        back.setOnClickListener(this);
        back.setText(CommonUtils.getStringResId(mContext,"refuse",language));
        title = (TextView) findViewById(R.id.protocol_title);
        title.setText(CommonUtils.getStringResId(mContext,"uer_privacyz1",language));
        mTip = (TextView) findViewById(R.id.btn_text);
        SpannableString str00 = new SpannableString(getString(CommonUtils.getStringResId(mContext,"please_read_tips",language)));
        SpannableString str11 = new SpannableString(getString(CommonUtils.getStringResId(mContext,"uer_privacyz",language)));
        ClickableSpan clickReg = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                forwardTip();
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF9700"));
            }
        };
        // The span covers the whole middle piece and nothing else, so only that text opens the
        // privacy page and is drawn in the span's color.
        str11.setSpan(clickReg, 0, str11.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString str22= new SpannableString(getString(CommonUtils.getStringResId(mContext,"user_privacyz_tips",language)));
        mTip.append(str00);
        mTip.append(str11);
        mTip.append(str22);
        // Without LinkMovementMethod, the TextView would not deliver taps to the ClickableSpan.
        mTip.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    private void loadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.protocol_back: //取消
                // The answer is stored as the string "true" or "false", not as a boolean, so any
                // reader must compare strings.
                preferences.edit().putString("protocol","false").apply();
                dismiss();
                break;
            case R.id.protocol_agree: //确定
                preferences.edit().putString("protocol","true").apply();
                dismiss();
                break;
        }
    }
    private void forwardTip() {
        Intent i= new Intent(mContext, WebViewActivity.class);
        // The privacy URL carries the current language as a query parameter, for example
        // language=en. The share extra is set to false.
        i.putExtra("url", Urls.getPrivacy() + "?language="+language);
        i.putExtra("share",false);
        startActivity(i);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. The value is scaled by
     * density, e.g. 252 at 2.0 gives 504, and at 2.75 gives 693.5, which becomes 693.
     */
    public static int dp2px(@NonNull Context context, int dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
