/*
 * Shows a fixed web page in a WebView under a custom action bar whose back button is visible,
 * whose search button is hidden and whose title is the honour string. onCreate inflates the
 * layout, binds and configures the controls through initView, then loads the page and installs a
 * client that keeps followed links in the same view. A click on the back image finishes the
 * activity.
 */
package com.quavivik.browse;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.activity.BaseActivity;

/**
 * 荣誉界面
 */
public class HonourActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvBack;
    private ImageView mIvSearch;
    private TextView mTvTitle;

    private WebView mWebViewHonour;//WebView

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_honour);
        initView();
        // initView must run first, because the WebView field stays null until it is assigned
        // there; the client set just below handles the links followed from this first page.
        mWebViewHonour.loadUrl("http://www.site-one.example/hof/android/");

        mWebViewHonour.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * 初始化界面控件及控件设置
     */
    private void initView() {
        mWebViewHonour = (WebView)findViewById(R.id.wv_honour);//WebView荣誉

        mIvBack = (ImageView)findViewById(R.id.image_back);//返回按钮
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);
        mIvSearch = (ImageView)findViewById(R.id.search);//搜索按钮
        mIvSearch.setVisibility(View.GONE);
        mTvTitle = (TextView)findViewById(R.id.actionbar_title);//Title
        mTvTitle.setText(getString(R.string.honour_title));
    }

    @Override
    public void onClick(View v) {
        // Only the back image id is matched; a click from any other view falls through and does
        // nothing.
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
        }
    }
}
