/*
 * Full-screen text page built in code: it reads the title and content extras, sets the title with
 * a finish action, and adds a padded TextView inside a ScrollView to the contentView of
 * BaseActivity2.
 */
package com.zennetro.chembeango.base;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zennetro.chembeango.util.ScreenUtils;

/**
 * 显示一段文字：标题取extra "title"，内容取extra "content"
 */
public class TextViewActivity extends BaseActivity2 {
    private String title;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first because initView reads the fields it fills; a missing extra
        // leaves that field null.
        initData();
        initView();
    }

    @Override
    protected void initData() {
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
    }

    @Override
    protected void initView() {
        setTitleText(title);
        setSimpleFinish();
        ScrollView scrollView = new ScrollView(THIS);
        TextView textView = new TextView(THIS);
        // 15dp converted to pixels so the padding scales with screen density; the 15 in
        // setTextSize below is in sp.
        int padding = ScreenUtils.dp2px(THIS, 15);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextSize(15);
        textView.setText(content);
        scrollView.addView(textView);
        contentView.addView(scrollView);
    }
}
