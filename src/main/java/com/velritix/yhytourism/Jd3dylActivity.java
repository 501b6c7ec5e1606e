/*
 * Hosts a remote web page in a WebView with JavaScript turned on, showing a spinner dialog while
 * each page loads and closing it when the page finishes. The hardware Back key steps back through
 * the page history before leaving the activity, while the on-screen back button closes it
 * directly. onDestroy blanks and detaches the WebView before destroying it.
 */
package com.velritix.yhytourism;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Jd3dylActivity extends Activity implements View.OnClickListener {

    private TextView mTextMessage;
    private TextView mErrorMess;
    private RelativeLayout mRlErrorMes;
    private RelativeLayout textClass;
    private Button button_backward;
    private WebSettings mWebSettings;
    private ProgressDialog mDefaultDialog;
    private WebView mWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jd3dyl);
        initView();
        initEvent();
    }

    public void initView() {
        mWebview = findViewById(R.id.webView);
        button_backward = findViewById(R.id.button_backward);
        mWebSettings = mWebview.getSettings();
        mWebview.getSettings().setJavaScriptEnabled(true);
        // Loading starts here, before the clients below are attached.
        mWebview.loadUrl("http://webapp.vizen.cn/gugong_app_pc/index.html");
        mWebview.setBackgroundResource(R.color.color_f2be4f);
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        mWebview.setWebChromeClient(new WebChromeClient() {
        });
        // setWebViewClient keeps only the latest client, so this one replaces the client set above
        // and that client's URL override no longer applies; links follow the default WebViewClient
        // handling.
        mWebview.setWebViewClient(new WebViewClient() {
            /**
             * 页面加载前回调函数 并显示浏览器加载进度
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A new dialog is built on every page start, and the field always points at the
                // most recent one.
                showLoadingDialog(view);
            }

            /**
             * 页面加载结束后回调函数
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                // Cancels only the dialog held in the field, which is the one from the latest page
                // start.
                mDefaultDialog.cancel();
            }
        });
    }

    private void initEvent() {
        button_backward.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.button_backward) {
            setSelect(0);
        }
    }

    private void setSelect(int i) {
        switch (i) {
            case 0:
                finish();
                break;
            default:
                break;
        }
    }

    public void showLoadingDialog(View view) {
        mDefaultDialog = new ProgressDialog(this);
        mDefaultDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDefaultDialog.setMessage("加载中，请稍后...");
        mDefaultDialog.setCancelable(true); // 设置是否可以通过点击Back键取消
        mDefaultDialog.setCanceledOnTouchOutside(true); // 设置在点击Dialog外是否取消Dialog进度条
        mDefaultDialog.show();
    }

    // 在Activity中获得按键事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back navigates within the WebView while it has history; at the first page the key falls
        // through and the activity closes normally.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebview.canGoBack()) { //表示按返回键
            mWebview.goBack();   //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    // 释放资源
    @Override
    protected void onDestroy() {
        if (mWebview != null) {
            // Loads blank content and clears the history so the page stops running before
            // teardown.
            mWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebview.clearHistory();
            ((ViewGroup) mWebview.getParent()).removeView(mWebview);
            mWebview.destroy();
            // Setting the field to null drops the activity's reference to the destroyed view.
            mWebview = null;
        }
        super.onDestroy();
    }
}
