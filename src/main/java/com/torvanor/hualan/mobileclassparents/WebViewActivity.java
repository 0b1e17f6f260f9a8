/*
 * Opens a full-screen page with no system title bar that loads the URL passed in the intent into a
 * TinyWebView, under a white title bar showing the passed title. skip starts it with the
 * "webview_url" and "webview_title" extras that getData reads back. Back walks the page history
 * first and closes the activity when there is none.
 */
package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;

import com.torvanor.hualan.mobileclassparents.Helper.TitlerWhiteHelper;
import com.torvanor.hualan.mobileclassparents.MyView.TinyWebView;

public class WebViewActivity extends Activity {

    //网页内容
    private TinyWebView progressWebview;
    //记录网页URL
    private String webViewUrl;
    //标题
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Android accepts window feature requests only before content is set, so the title removal
        // just above has to come before this call.
        setContentView(R.layout.web_activity);

        // Order matters: getData fills webViewUrl, which loadData then loads into the view that
        // initViews found.
        getData();
        initViews();
        loadData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        webViewUrl = getIntent().getStringExtra("webview_url");
        title = getIntent().getStringExtra("webview_title");
        //设置标题
        new TitlerWhiteHelper(this, title);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        progressWebview = (TinyWebView) findViewById(R.id.progress_webview);


    }

    /**
     * 加载数据
     */
    private void loadData() {

        // A missing or empty URL leaves the page blank.
        if (!TextUtils.isEmpty(webViewUrl)) {
            progressWebview.loadUrl(webViewUrl);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the page has history, Back goes to the previous page and the event is
            // consumed.
            if (progressWebview.canGoBack()) {
                progressWebview.goBack();
                return true;
            } else {
                // With no history the activity finishes, and the event still falls through to
                // super.onKeyDown.
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 页面跳转方法
     *
     * @param context       上下文Activity
     * @param webviewUrl    网页地址
     * @param webviewTitle  网页标题
     */
    public static void skip(Context context, String webviewUrl, String webviewTitle) {
        // The extra keys here must match the ones getData reads.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("webview_url", webviewUrl);
        intent.putExtra("webview_title", webviewTitle);
        context.startActivity(intent);
    }

}
