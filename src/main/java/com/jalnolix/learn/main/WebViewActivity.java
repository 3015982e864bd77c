/*
 * Web screen for a single page: the caller must supply both extras, and the header's left button
 * simply finishes the screen.
 */
package com.jalnolix.learn.main;

import android.os.Bundle;
import android.view.View;

import com.jalnolix.learn.R;
import com.jalnolix.learn.base.MainframeActivity;
import com.jalnolix.learn.wxapi.share.Utils.PageUtil;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 网页界面：头部显示 "title"，内容加载 "replayUrl"（用户协议、隐私政策等）
 */
public class WebViewActivity extends MainframeActivity {
    private WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setHeaderTitle(getIntent().getStringExtra("title"));
        mLayoutHeaderLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView = findViewById(R.id.web_view);
        PageUtil.getInstance().initWebSetting(mWebView);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing URLs
        // to an external browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("replayUrl"));
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy(), which removes the activity from ActivityManager.
        mWebView.destroy();
        super.onDestroy();
    }
}
