/*
 * Builds a single multi-line EditText in code, fills it from the incoming "summary" extra and adds
 * it to the base class's contentView. The title bar's right text is the only path here that calls
 * setResult; leaving any other way sets no result.
 */
package com.zennetro.chembeango.activity.beancart;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.zennetro.chembeango.base.BaseActivity2;

/**
 * 编辑简介：带入 summary，保存后返回 resultCode 22 + summary
 */
public class SummaryEditActivity extends BaseActivity2 {
    private EditText summaryEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        setSimpleFinish();
        setTitleRightText(getString("save"));
        setTitleRightTextVisible(View.VISIBLE);
        summaryEt = new EditText(this);
        summaryEt.setGravity(Gravity.TOP);
        summaryEt.setMinLines(6);
        // A missing extra gives null, which setText shows as an empty field.
        summaryEt.setText(getIntent().getStringExtra("summary"));
        contentView.addView(summaryEt);
        setTitleRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Trimmed before returning, so "  abc\n" comes back as "abc" and blank input comes
                // back as an empty string.
                intent.putExtra("summary", summaryEt.getText().toString().trim());
                // A custom code rather than RESULT_OK, so the caller must check for 22 to read the
                // summary.
                setResult(22, intent);
                finish();
            }
        });
    }
}
