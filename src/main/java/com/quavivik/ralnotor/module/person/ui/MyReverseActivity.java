/*
 * Shows the user's reservations as a web page inside this screen. onCreate sets the layout, wires
 * the title and back button, then builds an X5 web fragment for a URL taken from app config and
 * places it in the content container. Activity results are passed on to that fragment.
 */
package com.quavivik.ralnotor.module.person.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavivik.browser.X5WebBrowserOptions;
import com.quavivik.browser.fragment.X5JSWebViewFragment;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.browser.CCX5WebBrowserLifeCycleCallback;
import com.quavivik.ralnotor.browser.CoreWebBrowserJSEvent;
import com.quavivik.ralnotor.browser.hammer.CCBrowserHammer;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.environment.AppConfigContext;

/**
 * 我的预约
 **/
public class MyReverseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Built once in initData and reused if initData runs again. It stays null until then, which is
     * why onActivityResult checks it.
     */
    private X5JSWebViewFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because its findViewById calls look up views in
        // it.
        setContentView(R.layout.activity_my_reverse);
        initView();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mFragment != null) {
            // Forwarded so that results delivered to this activity also reach the web fragment.
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void initView() {
        TextView title = findViewById(R.id.actionbar_title);
        title.setText(R.string.my_reverse);
        findViewById(R.id.image_back).setOnClickListener(this);
    }

    private void initData() {
        if (mFragment == null) {
            String configUrl = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6");
            // The config value is used as a prefix with no separator added, so a base B yields B +
            // "m/u/my/reservation".
            String url = configUrl + "m/u/my/reservation";
            Activity activity = this;
            X5WebBrowserOptions options = CCBrowserHammer.getInstance().getWebBrowserOptionsBuilder(activity).setWebViewCallback(CCBrowserSDK.getInstance().getX5DefaultWebViewCallback()).setWebBrowserLifeCycleCallback(new CCX5WebBrowserLifeCycleCallback(null)).build();
            mFragment = X5JSWebViewFragment.newInstanse(url, new CoreWebBrowserJSEvent(), options);
        }
        // Runs even when the fragment already existed. commitAllowingStateLoss lets the commit go
        // through after state has been saved, but then the change may be lost.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, mFragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_back) {
            finish();
        }
    }
}
