/*
 * Keeps an EditText at no more than maxLength characters and, after every edit, writes the current
 * length as count/maxLength into a counter TextView.
 */
package com.zennetro.chembeango.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 限制字数: cuts the text back to maxLength and shows "count/maxLength" in the counter view.
 */
public class LimtSizeTextWatcher implements TextWatcher {

    private EditText editText;
    private int maxLength;
    private TextView textView;

    public LimtSizeTextWatcher(EditText editText, int maxLength, TextView textView) {
        this.editText = editText;
        this.maxLength = maxLength;
        this.textView = textView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Deleting inside afterTextChanged runs this watcher again with exactly maxLength
        // characters, so the second pass only updates the counter; e.g. with maxLength 10, typing
        // 12 characters shows 10/10.
        if (s.length() > maxLength) {
            // 超出部分删掉, 光标放到末尾
            s.delete(maxLength, s.length());
            editText.setSelection(s.length());
        }
        textView.setText(s.length() + "/" + maxLength);
    }
}
