/*
 * Builds a title-bar search row in code: a rounded grey box holding a search icon, a single-line
 * EditText and a clear icon, followed by a cancel text. Listeners on these views forward each
 * event to the SearchViewTitleI callback when one is set, including every text change, the
 * keyboard search action, the clear icon and the cancel text. The clear icon shows only while
 * there is text. Hiding the keyboard works only after setActivity has passed in an Activity.
 */
package com.zennetro.chembeango.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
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
 * 标题栏搜索框: a search box with a clear button and a cancel text on the right.
 * Typing reports search(text), the keyboard's search key clickToSearch(text), the clear button
 * delete(), the cancel text cancle().
 */
public class SearchViewTitle extends LinearLayout {

    private EditText editText;
    private ImageView deleteIv;
    /**
     * Used only to reach the input method service; while it is null, hideKeyBoard does nothing.
     */
    private Activity activity;
    private SearchViewTitleI searchViewTitleI;

    public SearchViewTitle(Context context) {
        this(context, null);
    }

    public SearchViewTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 8 dp in pixels; the icons are squares three times this size and the box corners use
        // twice it.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);

        LinearLayout editLy = new LinearLayout(context);
        editLy.setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#f2f2f2"));
        bg.setCornerRadius(pad * 2);
        editLy.setBackground(bg);
        editLy.setPadding(pad, 0, pad / 2, 0);
        ImageView searchIv = new ImageView(context);
        searchIv.setImageResource(android.R.drawable.ic_menu_search);
        editLy.addView(searchIv, new LayoutParams(pad * 3, pad * 3));
        editText = new EditText(context);
        editText.setBackground(null);
        editText.setSingleLine(true);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editLy.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        deleteIv = new ImageView(context);
        deleteIv.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        deleteIv.setVisibility(GONE);
        editLy.addView(deleteIv, new LayoutParams(pad * 3, pad * 3));
        addView(editLy, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        TextView cancleTv = new TextView(context);
        // The cancel label is looked up in DataUtils by key, not in Android resources.
        cancleTv.setText(DataUtils.getInstance().getString("cancel"));
        cancleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        cancleTv.setPadding(pad, pad, 0, pad);
        addView(cancleTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs for typing and for text set in code alike, so setText and clearing also
                // report search().
                deleteIv.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
                if (searchViewTitleI != null) {
                    searchViewTitleI.search(s.toString());
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other editor actions return false and get
                // the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyBoard();
                    if (searchViewTitleI != null) {
                        searchViewTitleI.clickToSearch(editText.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
        deleteIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing runs the watcher first, so the callback receives search("") and then
                // delete(), and the clear icon hides itself.
                editText.setText("");
                if (searchViewTitleI != null) {
                    searchViewTitleI.delete();
                }
            }
        });
        cancleTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves the text in place; it only hides the keyboard and reports
                // cancle().
                hideKeyBoard();
                if (searchViewTitleI != null) {
                    searchViewTitleI.cancle();
                }
            }
        });
    }

    private void hideKeyBoard() {
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    /**
     * Sets the text (e.g. a history entry) with the cursor at its end; the watcher reports it
     * through search().
     */
    public void setText(String text) {
        editText.setText(text);
        // Puts the cursor after the new text instead of at its start.
        editText.setSelection(editText.getText().length());
    }

    public EditText getEditText() {
        return editText;
    }

    public void setSearchViewTitleI(SearchViewTitleI searchViewTitleI) {
        this.searchViewTitleI = searchViewTitleI;
    }

    public interface SearchViewTitleI {
        void delete();

        void search(String content);

        void clickToSearch(String content);

        void cancle();
    }
}
