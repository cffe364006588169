/*
 * Builds a rounded search box with an icon and a single-line EditText, plus a cancel text shown
 * only while the box has focus. Listeners forward each event to the SearchEditTextI callback when
 * one is set: a tap on the box, every text change and the keyboard search action. Cancel clears
 * the text, drops focus and hides the keyboard before reporting.
 */
package com.zennetro.chembeango.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennetro.chembeango.util.DataUtils;

/**
 * 列表上方的搜索框: a tap on the box reports click(), typing search(text), the keyboard's search
 * key clickToSearch(text). While the box has focus a cancel text shows; it empties the box, hides
 * the keyboard and reports cancle().
 */
public class SimpleSearchEditText extends LinearLayout {

    private EditText editText;
    private TextView cancleTv;
    private SearchEditTextI searchEditTextI;

    public SimpleSearchEditText(Context context) {
        this(context, null);
    }

    public SimpleSearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);

        LinearLayout editLy = new LinearLayout(context);
        editLy.setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#f2f2f2"));
        bg.setCornerRadius(pad * 2);
        editLy.setBackground(bg);
        editLy.setPadding(pad, 0, pad, 0);
        ImageView searchIv = new ImageView(context);
        searchIv.setImageResource(android.R.drawable.ic_menu_search);
        editLy.addView(searchIv, new LayoutParams(pad * 3, pad * 3));
        editText = new EditText(context);
        editText.setBackground(null);
        editText.setSingleLine(true);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editLy.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(editLy, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        cancleTv = new TextView(context);
        cancleTv.setText(DataUtils.getInstance().getString("cancel"));
        cancleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        cancleTv.setPadding(pad, pad, 0, pad);
        cancleTv.setVisibility(GONE);
        addView(cancleTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // In Android, the tap that gives an unfocused EditText focus does not count as a click, so
        // click() comes from taps on an already focused box.
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchEditTextI != null) {
                    searchEditTextI.click();
                }
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                cancleTv.setVisibility(hasFocus ? VISIBLE : GONE);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also fires for changes made in code, so the cancel handler's setText("") reports
                // search("") before cancle().
                if (searchEditTextI != null) {
                    searchEditTextI.search(s.toString());
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other editor actions fall through to the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyBoard();
                    if (searchEditTextI != null) {
                        searchEditTextI.clickToSearch(editText.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
        cancleTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
                // Dropping focus also runs the focus listener, which hides the cancel text as
                // well.
                editText.clearFocus();
                cancleTv.setVisibility(GONE);
                hideKeyBoard();
                if (searchEditTextI != null) {
                    searchEditTextI.cancle();
                }
            }
        });
    }

    private void hideKeyBoard() {
        // The input method service comes from the view's own Context, so nothing has to be set
        // before the keyboard can be hidden.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public EditText getEditText() {
        return editText;
    }

    public void setSearchEditTextI(SearchEditTextI searchEditTextI) {
        this.searchEditTextI = searchEditTextI;
    }

    public interface SearchEditTextI {
        void cancle();

        void search(String s);

        void click();

        void clickToSearch(String s);
    }
}
