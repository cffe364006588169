/*
 * Profile-data edit screen with a summary row and an education row. Tapping the summary opens
 * SummaryEditActivity with the current text, and the returned text is written back into the row.
 * Tapping the education row inflates the education popup layout.
 */
package com.zennetro.chembeango.activity.beancart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity2;

/**
 * 资料编辑
 */
public class DataEditActivity extends BaseActivity2 implements View.OnClickListener {
    private LinearLayout summaryLy;
    private TextView summaryTv;
    private LinearLayout educationLy;
    private TextView educationTv;
    private PopupWindow educationPop;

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
        addContentView(R.layout.activity_data_edit);
        setTitleText("资料编辑");
        setSimpleFinish();

        summaryLy = (LinearLayout) findViewById(R.id.summaryLy);
        summaryTv = (TextView) findViewById(R.id.summaryTv);

        educationLy = (LinearLayout) findViewById(R.id.educationLy);
        educationTv = (TextView) findViewById(R.id.educationTv);

        summaryLy.setOnClickListener(this);
        educationLy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.summaryLy:
                intent = new Intent(THIS, SummaryEditActivity.class);
                intent.putExtra("summary", summaryTv.getText().toString());
                // Request code 11 pairs with the check in onActivityResult.
                startActivityForResult(intent, 11);
                break;
            case R.id.educationLy:
                showEducationPop();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 11 together with result 22 updates the summary; any other result, such as
        // leaving with back, keeps the old text. On that path data is read without a null check.
        if (requestCode == 11 && resultCode == 22) {
            summaryTv.setText(data.getStringExtra("summary"));
        }
    }

    private void showEducationPop() {
        getLayoutInflater().inflate(R.layout.pop_education, null);
    }
}
