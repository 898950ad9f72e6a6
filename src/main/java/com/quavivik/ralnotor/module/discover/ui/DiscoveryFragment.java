/*
 * Hosts a web page fragment loaded from the discovery address and adds app behavior around it. URL
 * loads inside the page go to SchemeAction when they map to an app scheme; a double tap on the
 * title bar scrolls the page to the top. Touches on the page, reported to onTouch, reveal or hide
 * a search bar and, on a later pull down from the top, ask the host activity to refresh. The host
 * activity must implement OnRefreshDiscoveryListener, which onAttach enforces.
 */
package com.quavivik.ralnotor.module.discover.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.quavivik.browser.HJWebBrowserSDK;
import com.quavivik.browser.fragment.JSWebViewFragment;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.fragments.BaseFragment;
import com.quavivik.ralnotor.logic.utils.SchemeUtils;
import com.quavivik.ralnotor.module.scheme.SchemeAction;
import com.quavivik.ralnotor.module.scheme.SchemeActionCommonCallback;
import com.quavivik.ralnotor.module.search.ui.ComplexSearchActivity;
import com.quavivik.ralnotor.utils.AnimUtils;
import com.quavivik.js.JSEvent;

import o.ti;

public class DiscoveryFragment extends BaseFragment implements JSWebViewFragment.if_, View.OnClickListener
{
    private static final String WEB_FRAGMENT_TAG = "JSWebViewFragment";

    private JSWebViewFragment mJSWebViewFragment;

    private RelativeLayout mRLSearch;
    private RelativeLayout mRLTitle;

    private String mUrl;

    private SchemeAction mSchemeAction;
    /** 双击间隔 */
    private static final int DOUBLE_CLICK_INTERVAL = 500;

    /**
     * Minimum drag distance for a pull or push, set in initView to the system touch slop plus 10
     * px.
     */
    private int mTouchSlop;

    private static final int RESET_POSITION = 0;

    /**
     * Title-bar double-tap state; a first-tap time of 0 means no tap is pending.
     */
    private int mClickCount = 0;
    private long mFirstClickTime = 0L;
    private long mLastClickTime = 0L;
    
    /**
     * Touch-down position and whether the page was at the top then; ACTION_UP compares against
     * both.
     */
    private float mOriginalX;

    private float mOriginalY;

    private boolean mIsResetPosition;

    private HJWebBrowserSDK.u2cb mWebViewCallback;

    /** 下拉刷新接口 */
    private OnRefreshDiscoveryListener mOnRefreshDiscoveryListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_discovery, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Attaching to a host that does not implement the listener fails at once with
        // IllegalStateException.
        if (context instanceof OnRefreshDiscoveryListener){
            mOnRefreshDiscoveryListener = (OnRefreshDiscoveryListener) context;
        } else {
            throw new IllegalStateException("Activity must implement interface of OnRefreshDiscoveryListener");
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The callback goes to the browser SDK instance on every resume; getWebViewCallback
        // returns the same object each time.
        HJWebBrowserSDK.getInstance().setWebViewCallback(getWebViewCallback());
    }

    private void initView(View rootView)
    {
        mRLSearch = (RelativeLayout) rootView.findViewById(R.id.rl_search);
        mRLTitle = (RelativeLayout) rootView.findViewById(R.id.title_bar);

        mUrl = SystemContext.getInstance().getDiscoveryAddress();

        mSchemeAction = new SchemeAction(new SchemeActionCommonCallback(getActivity()));

        FragmentManager fragmentManager = getChildFragmentManager();

        // A web fragment restored under the tag is reused instead of creating a new one, and
        // replace with the same tag keeps one instance in the container.
        mJSWebViewFragment = (JSWebViewFragment) fragmentManager.findFragmentByTag(WEB_FRAGMENT_TAG);

        if (mJSWebViewFragment == null)
        {
            mJSWebViewFragment = JSWebViewFragment.newInstanse(mUrl, null);
        }

        mJSWebViewFragment.setWebViewOnOnTouchListener(this);

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.web_fragment, mJSWebViewFragment, WEB_FRAGMENT_TAG).commitAllowingStateLoss();

        // E.g. a scaled slop of 24 px gives a threshold of 34 px.
        mTouchSlop = ViewConfiguration.get(SystemContext.getInstance().getContext()).getScaledTouchSlop() + 10;

        // The search bar starts hidden and appears only after a pull down from the top of the
        // page.
        mRLSearch.setVisibility(View.GONE);
        mRLSearch.setOnClickListener(this);
        mRLTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    // A tap 500 ms or more after the first starts a new pair. Taps at 1000 and
                    // 1300 ms give a count of 2 and a 300 ms gap, so the page scrolls to the top;
                    // taps at 1000 and 1700 ms reset the count and the second becomes the new
                    // first tap.
                    if (mFirstClickTime != 0 && System.currentTimeMillis() - mFirstClickTime  >=  DOUBLE_CLICK_INTERVAL){
                        mClickCount = RESET_POSITION;
                    }
                    mClickCount++;

                    if (mClickCount == 1){
                        mFirstClickTime = System.currentTimeMillis();
                    } else if (mClickCount == 2){
                        mLastClickTime  = System.currentTimeMillis();

                        if (mLastClickTime  - mFirstClickTime < DOUBLE_CLICK_INTERVAL) {
                            if (mJSWebViewFragment.getWebView() != null){
                                mJSWebViewFragment.getWebView().scrollTo(0, 0);
                            }
                        }
                        // After any second tap all state returns to zero, so a third quick tap
                        // starts over.
                        reset();
                    }
                }
                // The event is never marked consumed.
                return false;
            }
        });
    }

    /**
     * RESET_POSITION (0) serves as the cleared value for both the count and the timestamps.
     */
    private void reset(){
        mClickCount = RESET_POSITION;
        mFirstClickTime = RESET_POSITION;
        mLastClickTime  = RESET_POSITION;
    }

    public HJWebBrowserSDK.u2cb getWebViewCallback()
    {
        if (mWebViewCallback != null)
        {
            return mWebViewCallback;
        }
        else
        {
            mWebViewCallback = new HJWebBrowserSDK.u2cb()
            {

                // 监听webview内部 所有跳转
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url)
                {
                    // An empty URL or one with no app scheme returns false; otherwise the scheme
                    // URI and the full URL go to SchemeAction and true is returned.
                    if (!TextUtils.isEmpty(url))
                    {
                        String scheme = SchemeUtils.getSchemeByUrl(url);
                        if (!TextUtils.isEmpty(scheme))
                        {
                            mSchemeAction.gotoTarget(Uri.parse(scheme), url);
                            return true;
                        }
                    }
                    return false;
                }
            };
            return mWebViewCallback;
        }
    }

    public void refreshWebView() {
        if (mJSWebViewFragment != null && mJSWebViewFragment.getWebView() != null) {
            // Fires a refresh_list event with an empty payload into the page; nothing happens
            // until the web view exists.
            JSEvent.callJSFireEvent((ti) mJSWebViewFragment.getWebView(), "refresh_list", "");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.rl_search:
                Intent intent = new Intent(getCurrentContext(), ComplexSearchActivity.class);
                startActivity(intent);
                // The slide-in animation is applied right after starting the search screen.
                AnimUtils.startActivityFromRightAnim(getActivity());
                break;
            default:
                break;
        }
    }

    private boolean isVerticalScroll(MotionEvent event) {

        // Equal offsets do not count as vertical; e.g. offsets of 10 and 10 give false, 5 and 40
        // give true.
        float x = Math.abs(event.getX() - mOriginalX);
        float y = Math.abs(event.getY() - mOriginalY);
        return x < y;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                mOriginalX = event.getX();
                mOriginalY = event.getY();

                // A gesture can only count as a pull when it starts with the page scrolled to the
                // top.
                mIsResetPosition = view.getScrollY() == RESET_POSITION;
                break;
            case MotionEvent.ACTION_UP:

                if (mIsResetPosition) {
                    if (view.getScrollY() == RESET_POSITION) {
                        // A pull began and ended at the top and went mostly vertically downward
                        // past the threshold. E.g. down at y 100, up at y 150 with a threshold of
                        // 34: 50 > 34, so the first such pull shows the search bar and the next,
                        // while it is visible, asks the host to refresh.
                        if (isVerticalScroll(event) && event.getY() - mOriginalY > mTouchSlop) {
                            if (mRLSearch.getVisibility() == View.VISIBLE) {
                                if (mOnRefreshDiscoveryListener != null) {
                                    mOnRefreshDiscoveryListener.onRefreshDiscovery();
                                }
                            } else {
                                mRLSearch.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                // Cleared on every release, so the next gesture must start at the top again.
                mIsResetPosition = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mRLSearch.getVisibility() == View.VISIBLE) {
                    // A mostly vertical upward drag past the threshold hides the visible search
                    // bar and cancels any pull in progress.
                    if (isVerticalScroll(event) && mOriginalY - event.getY() > mTouchSlop) {
                        mRLSearch.setVisibility(View.GONE);
                        mIsResetPosition = false;
                    }
                }
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * 刷新发现页数据接口
     */
    public interface OnRefreshDiscoveryListener {

        /**
         * Called from onTouch for a pull down from the top while the search bar is visible.
         */
        void onRefreshDiscovery();
    }
}
