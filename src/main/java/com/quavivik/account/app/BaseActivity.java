/*
 * Base activity for screens that share an action bar. onCreate clears temporary account options
 * and reads bar colors from the SDK's AccountOption. It then inflates the subclass layout, wires
 * the back and item buttons, colors the status and navigation bars, and finally calls onInitView
 * followed by onApplyTheme. Subclasses supply the layout id and their view setup, and may override
 * handleIntentData, onApplyTheme and onActionItemClick. The result code 100 closes a chain of
 * screens: cascadeFinish sets it, and any instance that receives it from a child finishes too and
 * passes it on. Pause and resume are reported to AccountBIHelper.
 */
package com.quavivik.account.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quavivik.account.AccountManager;
import com.quavivik.account.AccountOption;
import com.quavivik.account.AccountTheme;
import com.quavivik.account.HJAccountSDK;
import com.quavivik.account.R;
import com.quavivik.account.bi.AccountBIHelper;
import com.quavivik.browser.HJWebBrowserSDK;
import com.quavivik.browser.base.BaseHJWebBrowserSDK;
import com.quavivik.browser.util.StatusBarCompat;

public abstract class BaseActivity extends Activity {

    /**
     * finish act and low act
     */
    private int CODE_FINISH_ACTIVITY = 100;

    // 状态栏颜色
    private int mStatusBarColor = Color.parseColor("#F6F6F6");
    /**
     * Zero means no navigation bar color is applied, because setNavigationBarColor skips zero.
     * handleIntentData replaces it only with a nonzero option color.
     */
    private int mNavigationBarColor = 0;
    /**
     * Dark-theme flags default to true and are replaced only together with a nonzero color from
     * AccountOption.
     */
    private boolean isNavigationDarkTheme = true;
    private boolean isStatusBarDarkTheme = true;
    /**
     * These views are looked up in initActionBar and stay null if the layout lacks their ids. The
     * setters below check for that.
     */
    private View mActionBar;
    private ImageButton mBackView;
    private Button mItemView;
    private TextView mTitleView;
    /**
     * Must be set before handleIntentData runs, since that method dereferences it. onCreate keeps
     * this order.
     */
    private AccountOption accountOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountManager.instance().clearTemporaryOption();

        // Read before handleIntentData so that subclass overrides calling super can use it.
        accountOption = HJAccountSDK.getInstance().getAccountOption();
        handleIntentData(getIntent());
        // The layout must be set before initActionBar, because findViewById searches the inflated
        // content.
        setContentView(onLoadContentViewResId());
        initActionBar();
        setStatusBarColor(this, mStatusBarColor, isStatusBarDarkTheme);
        setNavigationBarColor(this, mNavigationBarColor);
        setNavigationBarTheme(this, HJWebBrowserSDK.getInstance().getNavigationCallback(), isNavigationDarkTheme);
        // onInitView runs before onApplyTheme so that subclass theme overrides can use the views
        // that onInitView created.
        onInitView();
        onApplyTheme();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both pause and resume go to the BI helper with this activity.
        AccountBIHelper.getInstance().onPauseActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AccountBIHelper.getInstance().onResumeActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 means a child screen called cascadeFinish. This screen then finishes with 100 as
        // well, so its own caller closes too, provided it was started for a result (e.g. via
        // startCascadeActivity). The request code is not checked.
        if (resultCode == CODE_FINISH_ACTIVITY) {
            cascadeFinish();
        }
    }

    @Override
    public void setTitle(final int titleId) {
        // With no action-bar title view, the window title is used instead.
        if (mTitleView == null) {
            super.setTitle(titleId);
        } else {
            // Posted to the view, so the text changes later on the UI thread rather than
            // immediately.
            mTitleView.post(new Runnable() {
                @Override
                public void run() {
                    mTitleView.setText(titleId);
                }
            });
        }
    }

    @Override
    public void setTitle(final CharSequence title) {
        if (mTitleView == null) {
            super.setTitle(title);
        } else {
            mTitleView.post(new Runnable() {
                @Override
                public void run() {
                    mTitleView.setText(title);
                }
            });
        }
    }

    /**
     * The base version reads no extras; it only requires a non-null intent before copying bar
     * settings from accountOption. Overrides that read extras must call super.
     */
    protected void handleIntentData(Intent intent) {
        if (intent != null) {
            // Zero counts as "not set", so the dark-mode flag is taken only together with a color.
            if (accountOption.getStatusBarColor() != 0) {
                mStatusBarColor = accountOption.getStatusBarColor();
                isStatusBarDarkTheme = accountOption.isSetStatusBarDarkMode();
            }

            if (accountOption.getNavigationBarColor() != 0) {
                mNavigationBarColor = accountOption.getNavigationBarColor();
                isNavigationDarkTheme = accountOption.isSetNavigationBarDarkMode();
            }
        }
    }

    /**
     * init actionBar.
     */
    private void initActionBar() {
        mActionBar = findViewById(R.id.action_bar);
        mBackView = (ImageButton) findViewById(R.id.action_bar_back);
        mTitleView = (TextView) findViewById(R.id.action_bar_title);
        mItemView = (Button) findViewById(R.id.action_bar_item);
        addClickListener();
    }

    /**
     * apply theme.
     */
    protected void onApplyTheme() {
        // Requires the layout to contain the back, title and item views; the drawable and colors
        // come from AccountTheme's static values.
        mBackView.setImageResource(AccountTheme.actionBarBackDrawableId);
        mTitleView.setTextColor(AccountTheme.actionBarTitleColor);
        mItemView.setTextColor(AccountTheme.actionBarActionColor);
    }

    protected void setActionBarGone() {
        if (mActionBar != null) {
            mActionBar.setVisibility(View.GONE);
        }
    }

    protected void setBackVisible(boolean bVisible) {
        if (mBackView != null)
            mBackView.setVisibility(bVisible ? View.VISIBLE : View.GONE);
        if (mTitleView != null)
            mTitleView.setPadding(bVisible ? 0 : (int) (getResources().getDimension(R.dimen.defalut_margin_middle)), 0, 0, 0);
    }

    protected void setItemTitle(int actionTitleId) {
        if (mItemView != null) {
            mItemView.setText(actionTitleId);
        }
    }

    protected void setItemTitle(CharSequence actionTitle) {
        if (mItemView != null) {
            mItemView.setText(actionTitle);
        }
    }

    protected void setItemGone() {
        if (mItemView != null) {
            mItemView.setVisibility(View.GONE);
        }
    }

    /**
     * false hides the item (GONE) rather than disabling it; true makes it visible.
     */
    protected void setItemEnable(boolean bEnable) {
        if (mItemView == null) {
            return;
        }
        int visibility = bEnable ? View.VISIBLE : View.GONE;
        mItemView.setVisibility(visibility);
    }

    public void setStatusBarColor(Activity activity, int color, boolean isStatusBarDarkTheme) {
        // A zero color is skipped, so the status bar keeps its current look.
        if (color != 0) {
            StatusBarCompat.compat(activity, color, isStatusBarDarkTheme);
        }
    }

    public void setNavigationBarColor(Activity activity, int color) {
        if (color != 0) {
            StatusBarCompat.setNavigationBarColor(activity, color);
        }
    }

    public void setNavigationBarTheme(Activity activity, BaseHJWebBrowserSDK.NavigationCallback navigationCallback, boolean isNavigationDarkTheme) {
        // With no callback registered in the browser SDK, the navigation dark theme is left
        // untouched.
        if (navigationCallback != null) {
            navigationCallback.setNavigationDarkTheme(activity, isNavigationDarkTheme);
        }
    }

    /**
     * Empty by default; subclasses override it to react to the action-bar item.
     */
    public void onActionItemClick(View view) {
    }

    protected void startCascadeActivity(Intent intent){
        // Always uses request code 1. Cascading depends only on the child returning result code
        // 100.
        startActivityForResult(intent,1);
    }

    protected void cascadeFinish(){
        // The caller's onActivityResult sees 100 and repeats the cascade.
        this.setResult(CODE_FINISH_ACTIVITY);
        finish();
    }

    protected abstract void onInitView();

    protected abstract int onLoadContentViewResId();
    private void addClickListener() {
        // Listeners are attached only when the action bar and both buttons exist, so a layout
        // missing any of them gets no back or item handling.
        if (mActionBar == null || mBackView == null || mItemView == null) {
            return;
        }
        ClickListener listener = new ClickListener();
        mBackView.setOnClickListener(listener);
        mItemView.setOnClickListener(listener);
    }


    class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // One listener serves both buttons and dispatches by view id.
            if (v.getId() == R.id.action_bar_back) {
                onBackPressed();
            } else if (v.getId() == R.id.action_bar_item) {
                onActionItemClick(v);
            }
        }
    }
}
