/*
 * Shows a web page full screen: reads the "url" extra, puts a CustomX5HJWebViewFragment for it in
 * the webview_main container and finishes when the close icon is tapped. initView hands the title
 * TextView to the fragment before the commit. After each page finishes loading, the fragment
 * copies the page title into that TextView.
 */
package com.quavivik.ralnotor.square.ui;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.browser.view.X5HJWebViewFragment;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.square.R;
import com.tencent.smtt.sdk.WebView;

public class WebviewBaseActivity extends BaseActivity {


    private CustomX5HJWebViewFragment webViewFragment;
    private String url;
    private ImageView closeView;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 扩展状态栏到整个窗口
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? android.R.color.white : android.R.color.black));
            // Layout flags let the content draw under the status bar, and LIGHT_STATUS_BAR asks
            // for dark icons on the white bar. The platform applies that flag only from API 23,
            // so below it the bar is black, under the white icons.
            getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | 
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            );
        }
        setContentView(R.layout.activity_webview_base);
        url = getIntent().getStringExtra("url");
        Log.d("==========",url);
        initView();
        initData();
        initEvent();
    }


    private void initData() {
    }

    private void initView() {
        closeView = findViewById(R.id.iv_close);
        titleView = findViewById(R.id.tv_title);
        webViewFragment = CustomX5HJWebViewFragment.newInstance(url);
        webViewFragment.setTitleView(titleView);
        // commitAllowingStateLoss does not throw if state was already saved. The commit runs
        // later, so the fragment attaches after onCreate continues.
        getSupportFragmentManager().beginTransaction().
                replace(R.id.webview_main, webViewFragment).commitAllowingStateLoss();
    }

    private void initEvent() {
        closeView.setOnClickListener(v -> {
            finish();
        });
    }

    public static class CustomX5HJWebViewFragment extends X5HJWebViewFragment {

        private String url;

        public static CustomX5HJWebViewFragment newInstance(String url) {
            CustomX5HJWebViewFragment fragment = new CustomX5HJWebViewFragment();
            fragment.url = url;
            return fragment;
        }

        private TextView titleView;

        public void setTitleView(TextView titleView) {
            this.titleView = titleView;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Loads the URL once the base fragment's webView() exists, and only when a URL was
            // given.
            if (url != null && webView() != null) {
                webView().loadUrl(url);
            }
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            if (titleView != null && webView != null) {
                // The title is joined with "", so a null title shows as the text null.
                titleView.setText(webView.getTitle() + "");
            }
        }
    }
}
