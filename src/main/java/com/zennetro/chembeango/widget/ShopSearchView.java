/*
 * Search bar made of an edit field, a clear button, a left slot and two right slots. Its click,
 * text-change and search-key events are all forwarded to a ShopSearchViewI listener. init()
 * inflates the layout and finds the child views. Listeners are attached in onFinishInflate, which
 * the framework calls after inflating this view from XML. Every callback checks for a null
 * listener, so events before setShopSearchViewI are dropped. The public setters switch each right
 * slot between an icon and a text label and adjust the backgrounds, hint and visibility.
 */
package com.zennetro.chembeango.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zennetro.chembeango.R;

/**
 * 商品搜索编辑框
 */

public class ShopSearchView extends LinearLayout {
    private Context context;
    private EditText editText;
    private ImageView leftIv, rightIv, deleteIv, right2Iv;
    private TextView leftTv, rightTv, right2Tv;
    private LinearLayout editLayout, searchMainLy;
    private RelativeLayout leftRl, rightRl, deleteRl, right2Rl;
    /**
     * Optional; used only to hide the soft keyboard when a non-empty search is submitted from the
     * keyboard.
     */
    private Activity activity;

    public ShopSearchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Runs in the constructor, so every child view is available to onFinishInflate and the
     * setters. The left icon and text start hidden, and setLeftImage shows the icon.
     */
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_shop_search, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        addView(view);
        editText = (EditText) findViewById(R.id.editText);
        leftIv = (ImageView) findViewById(R.id.leftIv);
        leftTv = (TextView) findViewById(R.id.leftTv);
        rightIv = (ImageView) findViewById(R.id.rightIv);
        editLayout = (LinearLayout) findViewById(R.id.editLayout);
        deleteIv = (ImageView) findViewById(R.id.deleteIv);
        leftRl = (RelativeLayout) findViewById(R.id.leftRl);
        rightRl = (RelativeLayout) findViewById(R.id.rightRl);
        deleteRl = (RelativeLayout) findViewById(R.id.deleteRl);
        searchMainLy = (LinearLayout) findViewById(R.id.searchMainLy);
        rightTv = (TextView) findViewById(R.id.rightTv);
        right2Rl = (RelativeLayout) findViewById(R.id.right2Rl);
        right2Iv = (ImageView) findViewById(R.id.right2Iv);
        right2Tv = (TextView) findViewById(R.id.right2Tv);


        leftIv.setVisibility(GONE);
        leftTv.setVisibility(GONE);
    }

    /**
     * Listeners are attached here rather than in init(), so they are only wired when the framework
     * finishes inflating this view from XML.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while there is text, and the listener's search
                // runs on every change, including a change to empty text.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    deleteRl.setVisibility(GONE);
                } else {
                    deleteRl.setVisibility(VISIBLE);
                }
                if (shopSearchViewI != null) {
                    shopSearchViewI.search(editText.getText().toString());
                }
            }
        });

        deleteRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing triggers the text watcher synchronously, so the listener receives
                // search("") before delete().
                editText.setText("");
                if (shopSearchViewI != null) {
                    shopSearchViewI.delete();
                }
            }
        });

        // Handles only the keyboard's search action and returns true for it, even when no listener
        // is set; any other action returns false so default handling continues.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (shopSearchViewI != null) {
                        // Both branches report the query, including an empty one. The keyboard is
                        // hidden only for a non-empty query and only if setActivity was called.
                        if (!TextUtils.isEmpty(editText.getText().toString())) {
                            if (activity != null) {
                                hideKeyBoard(activity);
                            }
                            shopSearchViewI.clickToSearch(editText.getText().toString());
                        }else {
                            shopSearchViewI.clickToSearch(editText.getText().toString());
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        leftRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shopSearchViewI != null) {
                    shopSearchViewI.leftClick();
                }
            }
        });

        rightRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shopSearchViewI != null) {
                    shopSearchViewI.rightClick();
                }
            }
        });

        right2Rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shopSearchViewI != null) {
                    shopSearchViewI.rightClick2();
                }
            }
        });
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * peekDecorView returns null if the window's decor has not been created yet, in which case
     * there is no window token and nothing is done.
     */
    private void hideKeyBoard(Activity activity) {
        View view = activity.getWindow().peekDecorView();
        //view不为空时隐藏软键盘
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public RelativeLayout getDeleteRl() {
        return deleteRl;
    }

    public interface ShopSearchViewI {
        void search(String s);

        void delete();

        void rightClick();

        void leftClick();

        void rightClick2();

        void clickToSearch(String key);
    }

    private ShopSearchViewI shopSearchViewI;

    public void setShopSearchViewI(ShopSearchViewI shopSearchViewI) {
        this.shopSearchViewI = shopSearchViewI;
    }

    public void setLeftImage(int res) {
        leftIv.setVisibility(VISIBLE);
        leftIv.setImageResource(res);
    }

    public TextView getLeftText() {
        return leftTv;
    }

    /**
     * Passing -1 hides the icon but leaves the text label's visibility as it was; any other
     * resource shows the icon and hides the text.
     */
    public void setRightImage(int res) {
        if (res == -1) {
            rightIv.setVisibility(GONE);
        } else {
            rightIv.setVisibility(VISIBLE);
            rightIv.setImageResource(res);
            rightIv.setVisibility(VISIBLE);
            rightTv.setVisibility(GONE);
        }
    }

    /**
     * Opposite of setRightImage: shows the text and hides the icon in the first right slot.
     */
    public void setRightText(String text) {
        rightTv.setText(text);
        rightTv.setVisibility(VISIBLE);
        rightIv.setVisibility(GONE);
    }

    /**
     * Unlike the first slot, this always makes the second slot's container visible, even when -1
     * hides its icon.
     */
    public void setRightImage2(int res) {
        right2Rl.setVisibility(VISIBLE);
        if (res == -1) {
            right2Iv.setVisibility(GONE);
        } else {
            right2Iv.setVisibility(VISIBLE);
            right2Iv.setImageResource(res);
            right2Iv.setVisibility(VISIBLE);
            right2Tv.setVisibility(GONE);
        }
    }

    public void setRightText2(String text) {
        right2Tv.setText(text);
        right2Tv.setVisibility(VISIBLE);
        right2Iv.setVisibility(GONE);
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setEditLayoutBackground(int res) {
        editLayout.setBackgroundResource(res);
    }

    public EditText getEditText() {
        return editText;
    }

    public LinearLayout getEditLayout() {
        return editLayout;
    }

    /**
     * Expects a View visibility constant such as VISIBLE or GONE and applies it to the whole first
     * right slot.
     */
    public void setRightVisiable(int visible) {
        rightRl.setVisibility(visible);
    }

    public void setMainBackgroundResource(int res) {
        searchMainLy.setBackgroundResource(res);
    }

    /**
     * Takes a color value, not a resource ID; use setMainBackgroundResource for resources.
     */
    public void setMaiBackgroundColor(int color) {
        searchMainLy.setBackgroundColor(color);
    }
}
