/*
 * Shows a success screen built from three intent extras: a plain prompt, an HTML prompt2 and a
 * coin count. initData reads the extras before initView fills the layout. The coin count only
 * decides whether the bili label is shown, and the back button just closes the screen.
 */
package com.zennetro.chembeango.activity.scanner;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.message.WebViewActivity;
import com.zennetro.chembeango.base.BaseActivity2;

public class FlashColumnCommitSucessActivity extends BaseActivity2 {
    private TextView promptTv ;
    private Button backBt;
    private String prompt;
    private int coin;
    private TextView biliTv;

    private String prompt2;
    private WebView promptWb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    @Override
    protected void initData() {
        prompt = getIntent().getStringExtra("prompt");
        // Defaults to 0 when the extra is missing, which hides the label in initView.
        coin =  getIntent().getIntExtra("coin",0);
        prompt2 = getIntent().getStringExtra("prompt2");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_column_commit_sucess);
        promptTv = (TextView) findViewById(R.id.promptTv);
        backBt = (Button) findViewById(R.id.backBt);
        biliTv = (TextView) findViewById(R.id.biliTv);
        promptWb = (WebView) findViewById(R.id.promptWb);
        biliTv.setText(getString("bili"));
        setTextViewText(R.id.commitSucessTv,getString("commitSuccess"));
        setTextViewText(R.id.column_tips2Tv,getString("column_tips2"));
        setPromptInfoWb();
        // Any positive count shows the label; zero or a negative count hides it.
        if (coin>0) {
            biliTv.setVisibility(View.VISIBLE);
        }else {
            biliTv.setVisibility(View.GONE);
        }
        backBt.setText(getString("back"));
        promptTv.setText(prompt);
        backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * Renders the prompt2 HTML on a transparent background. Link taps open WebViewActivity and
     * return true, so this view keeps its inline content.
     */
    private void setPromptInfoWb() {
        WebSettings webSt = promptWb.getSettings();
        webSt.setDefaultTextEncodingName("UTF-8");
        webSt.setJavaScriptEnabled(true);
        promptWb.setBackgroundColor(Color.parseColor("#00000000"));
        promptWb.loadDataWithBaseURL("about:blank", prompt2, "text/html", "utf-8", null);
        promptWb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(THIS, WebViewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

        });
    }
}
