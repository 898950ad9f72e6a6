/*
 * Shows the discovery page in a child JSWebViewFragment and turns links that map to an app scheme
 * into in-app navigation. While this fragment is resumed, it registers its lazily created callback
 * on the shared HJWebBrowserSDK instance. That callback passes any URL that SchemeUtils maps to a
 * scheme on to SchemeAction and stops the web view from loading it; other URLs load normally.
 * onDestroy clears the SDK callback only if it is still this fragment's own, so it leaves alone a
 * callback another screen has registered since.
 */
package com.quavivik.ralnotor.module.person.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quavivik.browser.HJWebBrowserSDK;
import com.quavivik.browser.fragment.JSWebViewFragment;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.fragments.BaseFragment;
import com.quavivik.ralnotor.logic.utils.SchemeUtils;
import com.quavivik.ralnotor.module.scheme.SchemeAction;
import com.quavivik.ralnotor.module.scheme.SchemeActionCommonCallback;

public class MyReverseFragment extends BaseFragment implements JSWebViewFragment.WebViewOnTouchListener {

    private String mUrl;
    private JSWebViewFragment mJSWebViewFragment;
    private SchemeAction mSchemeAction;
    private static final String WEB_FRAGMENT_TAG = "JSWebViewFragment";
    private HJWebBrowserSDK.WebViewCallback mWebViewCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A reused rootView is detached from its old parent, because a view cannot have two
        // parents.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my_reverse, container, false);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume, so whichever screen resumed last owns the shared callback.
        HJWebBrowserSDK.getInstance().setWebViewCallback(getWebViewCallback());
    }

    @Override
    public void onDestroy() {
        // The shared SDK keeps no callback of a destroyed fragment.
        if (HJWebBrowserSDK.getInstance().getWebViewCallback() == mWebViewCallback) {
            HJWebBrowserSDK.getInstance().setWebViewCallback(null);
        }
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        initView(rootView);
    }


    private void initView(View v) {

        mUrl = SystemContext.getInstance().getDiscoveryAddress();

        mSchemeAction = new SchemeAction(new SchemeActionCommonCallback(getActivity()));

        // After re-creation the child may already exist under this tag. Reusing it avoids creating
        // a second web fragment.
        mJSWebViewFragment = (JSWebViewFragment) getChildFragmentManager().findFragmentByTag(WEB_FRAGMENT_TAG);
        if (mJSWebViewFragment == null) {
            mJSWebViewFragment = JSWebViewFragment.newInstanse(mUrl, null);
        }
        // The touch listener is set every time, because a child found by its tag does not keep a
        // listener from an earlier instance.
        mJSWebViewFragment.setWebViewOnOnTouchListener(this);

        getChildFragmentManager().beginTransaction().replace(R.id.web_fragment,
                mJSWebViewFragment, WEB_FRAGMENT_TAG).commitAllowingStateLoss();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false, so touches are never consumed here.
        return false;
    }

    public HJWebBrowserSDK.WebViewCallback getWebViewCallback() {

        // Created once and then reused, so the identity check in onDestroy compares the same
        // object.
        if (mWebViewCallback != null) {
            return mWebViewCallback;
        } else {
            mWebViewCallback = new HJWebBrowserSDK.WebViewCallback() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // An empty URL, or one with no scheme mapping, returns false and the web view
                    // loads it itself.
                    if (TextUtils.isEmpty(url)) {
                        return false;
                    }

                    String schemeUrl = SchemeUtils.getSchemeByUrl(url);

                    if (!TextUtils.isEmpty(schemeUrl)) {
                        Uri data = Uri.parse(schemeUrl);
                        mSchemeAction.gotoTarget(data, url);
                        return true;
                    }

                    return false;
                }
            };
        }
        return mWebViewCallback;
    }

}
