/*
 * Blocking screen shown while the service is under maintenance. It loads a maintenance web page
 * into an embedded web view fragment and ignores the back key. It stays registered for
 * maintenance-state notifications from creation to destruction, and closes itself once a
 * notification reports that maintenance has ended.
 */
package com.quavivik.ralnotor.module.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.quavivik.browser.X5WebBrowserOptions;
import com.quavivik.browser.fragment.X5JSWebViewFragment;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.browser.CCX5WebBrowserLifeCycleCallback;
import com.quavivik.ralnotor.browser.CoreWebBrowserJSEvent;
import com.quavivik.ralnotor.browser.hammer.CCBrowserHammer;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.core.activity.BaseActivity;

public class AppMaintainActivity extends BaseActivity{
	private static final String APP_MAINTAIN_URL = "https://www.learnhub.example/m/maintain?ismaintain=true";

	private X5JSWebViewFragment mFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_maintain);
		initView();
		initData();
		// The callback is registered after initData has created the fragment, and onDestroy
		// unregisters the same instance so the notifier does not keep a finished activity.
		ProxyFactory.getInstance().getUINotifyProxy().registerAppMaintainingCallBack(appMaintainingNotifyCallBack);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ProxyFactory.getInstance().getUINotifyProxy().unregisterAppMaintainingCallBack(appMaintainingNotifyCallBack);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded to the web fragment, which initData always creates during
		// onCreate.
		mFragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 禁止返回键
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A false value means maintenance is over, so the activity finishes. A true value leaves the
	 * screen in place.
	 */
	private NotifyCallBack<Boolean> appMaintainingNotifyCallBack = new NotifyCallBack<Boolean>() {
		@Override
		public void onNotify(Boolean aBoolean) {
			if(!aBoolean){
				AppMaintainActivity.this.finish();
			}
		}
	};

	/**
	 * 初始化View
	 */
	private void initView() {
		TextView tvTitle = findViewById(R.id.actionbar_title);
		tvTitle.setText(R.string.app_maintain_title);
	}

	private void initData() {
		// The fragment is built only once. Later calls reuse it and just attach it again.
		if(mFragment == null) {
			String url = APP_MAINTAIN_URL;
			// A host-replacement delegate, if one is set, may rewrite the default URL. An empty
			// result keeps the default.
			if(CCBrowserSDK.getInstance().getOnReplaceHostDelegate() != null) {
				String newUrl = CCBrowserSDK.getInstance().getOnReplaceHostDelegate().onReplaceHost(APP_MAINTAIN_URL);
				if (!TextUtils.isEmpty(newUrl)) {
					url = newUrl;
				}
			}

			X5WebBrowserOptions webBrowserOptions = CCBrowserHammer.getInstance().getWebBrowserOptionsBuilder(this)
					.setWebBrowserLifeCycleCallback(new CCX5WebBrowserLifeCycleCallback(null))
					.build();
			mFragment = X5JSWebViewFragment.newInstanse(url, new CoreWebBrowserJSEvent(), webBrowserOptions);
		}

		// commitAllowingStateLoss lets the transaction go through even after the state has been
		// saved, accepting that it may be lost on restore.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, mFragment).commitAllowingStateLoss();
	}
}
