/*
 * Shows a dialog where the user types a coupon code into four boxes, has a listener check it,
 * displays the result and lets the user apply the coupon. show() inflates the layout, wires the
 * fields and buttons, and keeps the dialog in a local variable that the cancel and commit handlers
 * capture. Pressing verify joins the four boxes into one code and passes it to
 * ShopDiyongquanViewI.verftyCode. The host then calls setResult with the JSON reply, which fills
 * canUse, code, info and price. Pressing commit hands those values to
 * ShopDiyongquanViewI.setResult and closes the dialog, so show() must run before setResult because
 * setResult writes to the text views that show() assigns.
 */
package com.zennetro.chembeango.widget;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城抵用券验证
 */

public class ShopDiyongquanView {
    /**
     * Used to inflate the layout, show toasts and read JSON fields through its helper methods.
     */
    private BaseActivity context;
    private EditText  editText1, editText2, editText3, editText4;
    private Button verfyBt;
    private TextView diyongquanResultTv, diyongquanInfoTv, diyongquanPriceTv, diyongquanCanceBt, diyongquanCommitBt;
    private Dialog dialog;
    /**
     * Written by setResult: code only for a usable coupon, info whenever the reply contains a
     * coupon object, so commit forwards them only after canUse allows it.
     */
    private String info, code;
    /**
     * Coupon discount in the reply's raw units, truncated from ruleB; for example, a ruleB of
     * 2000.0 becomes 2000.
     */
    private long price;
    /**
     * Gate for the commit button: cleared before every verification and set true only by a reply
     * with res 1, so a failed or pending check can't reuse an earlier success.
     */
    private boolean canUse = false;

    public ShopDiyongquanView(BaseActivity context) {
        this.context = context;
    }

    /**
     * Each call builds a new dialog and rebinds every field to it, so a later setResult updates
     * only the most recently shown dialog.
     */
    public void show() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_shop_diyongquan, null);
        final MyAlertDialog diyongquanDialog = new MyAlertDialog(context, view);
        diyongquanDialog.show();
        editText1 = (EditText) view.findViewById(R.id.editText1);
        editText2 = (EditText) view.findViewById(R.id.editText2);
        editText3 = (EditText) view.findViewById(R.id.editText3);
        editText4 = (EditText) view.findViewById(R.id.editText4);
        verfyBt = (Button) view.findViewById(R.id.verfyBt);
        diyongquanResultTv = (TextView) view.findViewById(R.id.diyongquanResultTv);
        diyongquanInfoTv = (TextView) view.findViewById(R.id.diyongquanInfoTv);
        diyongquanPriceTv = (TextView) view.findViewById(R.id.diyongquanPriceTv);
        diyongquanCanceBt = (TextView) view.findViewById(R.id.diyongquanCanceBt);
        diyongquanCommitBt = (TextView) view.findViewById(R.id.diyongquanCommitBt);

        // Auto-advance: once the first box holds 4 characters, focus jumps to the next box so the
        // code can be typed in one go.
        editText1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editText1.getText().toString().length() == 4) {
                    editText2.requestFocus();
                }
            }
        });

        editText2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When this box is emptied, focus moves back to the previous box so backspacing
                // walks through the code in reverse; the return skips the forward-advance check.
                if (s.length() == 0) {
                    editText1.requestFocus();
                    return;
                }
                if (editText2.getText().toString().length() == 4) {
                    editText3.requestFocus();
                }
            }
        });
        editText3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    editText2.requestFocus();
                    return;
                }
                if (editText3.getText().toString().length() == 4) {
                    editText4.requestFocus();
                }
            }
        });

        // The last box has nowhere to advance to, so it only moves focus back when emptied.
        editText4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    editText3.requestFocus();
                    return;
                }
            }
        });

        verfyBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any box with fewer than 4 characters stops the check with a toast, and no
                // request is made.
                if (editText1.getText().toString().length() < 4 || editText2.getText().toString().length() < 4 ||
                        editText3.getText().toString().length() < 4 || editText4.getText().toString().length() < 4) {
                    context.showToast("抵用券码输入不完整");
                    return;
                }
                if (shopDiyongquanViewI != null) {
                    // Reset before asking the listener, so commit stays blocked until this new
                    // code's reply arrives with res 1.
                    canUse = false;
                    // The code is the four boxes joined in order; for example "ABCD", "EFGH",
                    // "IJKL" and "MNOP" become "ABCDEFGHIJKLMNOP".
                    shopDiyongquanViewI.verftyCode(editText1.getText().toString() + editText2.getText().toString() + editText3.getText().toString() + editText4.getText().toString());
                }
            }
        });

        diyongquanCanceBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diyongquanDialog.dismiss();
            }
        });

        diyongquanCommitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canUse) {
                    context.showToast("无法使用抵用券");
                    return;
                }
                // Without a listener the commit does nothing and the dialog stays open.
                if (shopDiyongquanViewI != null) {
                    shopDiyongquanViewI.setResult(code, info, price);
                    diyongquanDialog.dismiss();
                }
            }
        });
    }


    /**
     * Reads "res" from the reply: -1 means not found, 2 means already used, 0 means conditions not
     * met, and 1 means usable, in which case canUse is set and the code is stored. It does not
     * clear canUse itself and relies on the verify click having done so.
     */
    public void setResult(String data, String code) throws JSONException {
        JSONObject object = new JSONObject(data);
        int resultInt = context.getJSONInt(object, "res");
        JSONObject couponObject = context.getJSONObject(object, "coupon");
        // For "not found" and "already used", the info and price lines are blanked and the coupon
        // object is ignored.
        if (resultInt == -1) {
            diyongquanResultTv.setText("抵用券码不存在");
            diyongquanInfoTv.setText("");
            diyongquanPriceTv.setText("");
            return;
        }
        if (resultInt == 2) {
            diyongquanResultTv.setText("抵用券码已经被使用");
            diyongquanInfoTv.setText("");
            diyongquanPriceTv.setText("");
            return;
        }
        // A result of 0 still falls through to show the coupon's rule. A value not listed here
        // leaves the result text unchanged but also shows the rule.
        if (resultInt == 0) {
            diyongquanResultTv.setText("抵用券码不符合使用条件");
        } else if (resultInt == 1) {
            diyongquanResultTv.setText("");
            canUse = true;
            this.code = code;
        }
        if (couponObject != null) {
            // The rule values are divided by 100 for display; for example, a ruleA of 10000 and a
            // ruleB of 2000 are formatted from 100.0 and 20.0 into the "满…减…" line and the "¥"
            // price.
            double ruleA = context.getJSONDouble(couponObject, "ruleA");
            double ruleB = context.getJSONDouble(couponObject, "ruleB");
            diyongquanPriceTv.setText("¥" + StringUtil.getDefaultNumberDigits(ruleB / 100.0));
            diyongquanInfoTv.setText("满" + StringUtil.getDefaultNumberDigits(ruleA / 100.0) + "减" + StringUtil.getDefaultNumberDigits(ruleB / 100.0));
            // Built from the code argument rather than the stored field, so info is filled even
            // when res is 0, while canUse still blocks it from being committed.
            info = "已用：" + code + "\n" + diyongquanInfoTv.getText().toString();
            price = (long) ruleB;
        }
    }

    /**
     * verftyCode receives the joined code from the verify button; setResult is called on commit
     * with the stored code, the info text and the raw price.
     */
    public interface ShopDiyongquanViewI {
        void verftyCode(String tag);

        void setResult(String code, String info, long price);
    }

    private ShopDiyongquanViewI shopDiyongquanViewI;

    public void setShopDiyongquanViewI(ShopDiyongquanViewI shopDiyongquanViewI) {
        this.shopDiyongquanViewI = shopDiyongquanViewI;
    }
}
