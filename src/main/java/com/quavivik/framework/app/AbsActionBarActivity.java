/*
 * A FragmentActivity base that assembles a title bar from views the subclass supplies and routes
 * its clicks to overridable hooks. In onCreate the steps run in a fixed order:
 * beforeSetContentView, inflating onLoadLayoutId as the window root, onLoadContentGroup, then
 * onCreateActionBar. The first setContentView call sets the whole window; every later call adds
 * into the content group, so a subclass's own setContentView after super.onCreate lands inside the
 * frame. The action setters swap the action text and action icon so only one of them is visible at
 * a time.
 */
package com.quavivik.framework.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

public abstract class AbsActionBarActivity extends FragmentActivity {
    private ActionBar mActionBar;

    private View mParent;

    private ViewGroup mContentGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beforeSetContentView();
        setContentView(onLoadLayoutId());
        // Runs after the layout is attached so the implementation can reach views inside it;
        // mContentGroup must be set here because any later setContentView call adds into it.
        mContentGroup = onLoadContentGroup();
        mActionBar = onCreateActionBar();
        // The action slot starts empty: the icon is GONE while the text is INVISIBLE, so the text
        // still reserves its space in the bar.
        mActionBar.getActionIcon().setVisibility(View.GONE);
        mActionBar.getActionTxt().setVisibility(View.INVISIBLE);

        View.OnClickListener firstActionListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onActionClicked();
            }
        };

        View.OnClickListener secondActionListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onSecondActionClicked();
            }
        };

        View.OnClickListener actionBarDbClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The first tap stores its time and a tap within 1000 ms of it fires the hook;
                // e.g. a tap at 5000 ms is stored (5000 - 0 > 1000), a tap at 5600 fires (600),
                // one at 5900 fires again because the stored time is not reset, and one at 6200
                // (1200) becomes the new stored tap.
                if (System.currentTimeMillis() - mPreviousClickTime > DOUBLE_CLICK_INTERVAL_TIME) {
                    mPreviousClickTime = System.currentTimeMillis();
                } else {
                    onActionBarDoubleClicked();
                }
            }
        };

        mActionBar.getActionIcon().setOnClickListener(firstActionListener);
        // The second action icon is optional; the ActionBar constructor accepts null for it.
        if (mActionBar.getSecondActionIcon() != null)
            mActionBar.getSecondActionIcon().setOnClickListener(secondActionListener);
        mActionBar.getActionBar().setOnClickListener(actionBarDbClickListener);
        // The text and icon share one listener, so whichever is showing calls onActionClicked.
        mActionBar.getActionTxt().setOnClickListener(firstActionListener);
        mActionBar.getBack().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Milliseconds, compared against System.currentTimeMillis; a gap of exactly 1000 still counts
     * as a double click.
     */
    private static final int DOUBLE_CLICK_INTERVAL_TIME = 1000;

    /**
     * Starts at 0 so the first tap on the bar is always recorded and never treated as a double
     * click.
     */
    private long mPreviousClickTime = 0;

    /**
     * Called before any content is set, which requestWindowFeature requires; by default it removes
     * the window title because the bar is drawn by the layout.
     */
    protected void beforeSetContentView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected void onActionBarDoubleClicked() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard when leaving the screen; getCurrentFocus is null when no view
        // has focus, in which case nothing is done.
        InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        if (getCurrentFocus() != null)
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Returns null until onCreate has run onCreateActionBar.
     */
    public ActionBar getHJActionBar() {
        return mActionBar;
    }

    protected abstract int onLoadLayoutId();

    protected abstract ActionBar onCreateActionBar();

    protected abstract ViewGroup onLoadContentGroup();

    /**
     * Both id getters throw NullPointerException if called before onCreate has assigned the views.
     */
    protected int getActionBarId() {
        return mActionBar.getActionBar().getId();
    }

    protected int getContentGroupId() {
        return mContentGroup.getId();
    }

    protected void onActionClicked() {
    }

    protected void onSecondActionClicked() {

    }

    @Override
    public void setContentView(int layoutResID) {
        // mParent is null only on the first call, made from onCreate; inflating with a null root
        // drops the layout_ attributes of the inflated root, so later views get the content
        // group's default params.
        if (mParent == null) {
            super.setContentView(mParent = getLayoutInflater().inflate(layoutResID, null));
        } else {
            mContentGroup.addView(getLayoutInflater().inflate(layoutResID, null));
        }
    }

    @Override
    public void setContentView(View view) {
        if (mParent == null) {
            super.setContentView(mParent = view);
        } else {
            mContentGroup.addView(view);
        }
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        if (mParent == null) {
            super.setContentView(mParent = view, params);
        } else {
            mContentGroup.addView(view, params);
        }
    }

    protected void setActionBarEnable(boolean enable) {
        // The shadow is shown and hidden together with the bar.
        mActionBar.getActionBar().setVisibility(enable ? View.VISIBLE : View.GONE);
        mActionBar.getActionBarShadow().setVisibility(enable ? View.VISIBLE: View.GONE);
    }

    /**
     * Also swaps the margin view opposite to the back button, unlike setBackEnable, which changes
     * only the back button.
     */
    protected void setBackButtonVisibility(boolean visibility) {
        mActionBar.getBack().setVisibility(visibility ? View.VISIBLE : View.GONE);
        mActionBar.getBaseAndTitleMarginView().setVisibility(visibility ? View.GONE : View.VISIBLE);
    }

    protected void setBackEnable(boolean enable) {
        mActionBar.getBack().setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    protected void setBack(int resId) {
        mActionBar.getBack().setImageResource(resId);
    }

    protected void setBack(Drawable drawable) {
        mActionBar.getBack().setImageDrawable(drawable);
    }

    /**
     * Each setActionTxt overload hides the icon with GONE before showing the text.
     */
    protected void setActionTxt(int resId) {
        mActionBar.getActionIcon().setVisibility(View.GONE);
        mActionBar.getActionTxt().setVisibility(View.VISIBLE);
        mActionBar.getActionTxt().setText(resId);
    }

    protected void setActionTxt(int resId, int colorId) {
        mActionBar.getActionIcon().setVisibility(View.GONE);
        mActionBar.getActionTxt().setVisibility(View.VISIBLE);
        mActionBar.getActionTxt().setText(resId);
        // colorId is a color resource id, resolved through getResources rather than used as a
        // color value.
        mActionBar.getActionTxt().setTextColor(getResources().getColor(colorId));
    }

    protected void setActionTxt(CharSequence str) {
        mActionBar.getActionIcon().setVisibility(View.GONE);
        mActionBar.getActionTxt().setVisibility(View.VISIBLE);
        mActionBar.getActionTxt().setText(str);
    }

    /**
     * The text is made INVISIBLE rather than GONE, so it keeps its space while the icon shows.
     */
    protected void setActionIcon(int resId) {
        mActionBar.getActionTxt().setVisibility(View.INVISIBLE);
        mActionBar.getActionIcon().setVisibility(View.VISIBLE);
        mActionBar.getActionIcon().setImageResource(resId);
    }

    protected void setActionIcon(Drawable drawable) {
        mActionBar.getActionTxt().setVisibility(View.INVISIBLE);
        mActionBar.getActionIcon().setVisibility(View.VISIBLE);
        mActionBar.getActionIcon().setImageDrawable(drawable);
    }

    /**
     * Throws NullPointerException when the layout supplied no second action icon.
     */
    protected void setSecondActionIcon(int resId) {
        mActionBar.getSecondActionIcon().setVisibility(View.VISIBLE);
        mActionBar.getSecondActionIcon().setImageResource(resId);
    }

    protected void setSecondActionIcon(Drawable drawable) {
        mActionBar.getSecondActionIcon().setVisibility(View.VISIBLE);
        mActionBar.getSecondActionIcon().setImageDrawable(drawable);
    }

    /**
     * Replaces any earlier custom view, so the group holds at most the one view passed here.
     */
    protected void setCustomActionBar(View view) {
        mActionBar.getCustomGroup().removeAllViews();
        mActionBar.getCustomGroup().addView(view);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Sets the window title through super as well as the bar's own title view.
        super.setTitle(title);
        mActionBar.getTitle().setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        mActionBar.getTitle().setText(titleId);
    }

    /**
     * Inner class holding the title bar views; the constructor rejects null for every view except
     * the second action icon.
     */
    public class ActionBar {

        private View mActionBar;

        private ViewGroup mCustomGroup;

        private ImageView mBack;

        private ImageView mActionIcon;

        private ImageView mSecondActionIcon;

        private TextView mActionTxt;

        private TextView mTitle;
        
        private View mBaseAndTitleMarginView;
        
        private View mActionBarShadow;

        public ActionBar(View actionbar, ViewGroup group, ImageView back, ImageView actionIcon, ImageView secondActionIcon, TextView actionTxt, TextView title, View baseAndTitleMarginView, View actionBarShadow) {
            this.mActionBar = actionbar;
            this.mCustomGroup = group;
            this.mBack = back;
            this.mActionIcon = actionIcon;
            this.mSecondActionIcon = secondActionIcon;
            this.mActionTxt = actionTxt;
            this.mTitle = title;
            this.mBaseAndTitleMarginView = baseAndTitleMarginView;
            this.mActionBarShadow = actionBarShadow;
            
            if (mActionBar == null || mCustomGroup == null || mBack == null || mActionIcon == null || mActionTxt == null || mBaseAndTitleMarginView == null || mActionBarShadow == null || mTitle == null)
                throw new NullPointerException("one of the children in actionbar is null");
        }

        public View getActionBar() {
            return mActionBar;
        }

        public ViewGroup getCustomGroup() {
            return mCustomGroup;
        }

        public ImageView getBack() {
            return mBack;
        }

        public ImageView getActionIcon() {
            return mActionIcon;
        }

        public ImageView getSecondActionIcon() {
            return mSecondActionIcon;
        }

        public TextView getActionTxt() {
            return mActionTxt;
        }

        public TextView getTitle() {
            return mTitle;
        }
        
        public View getBaseAndTitleMarginView() {
            return mBaseAndTitleMarginView;
        }
        
        /**
         * Replaces the margin view without the constructor's null check.
         */
        public void setBaseAndTitleMarginView(View baseAndTitleMarginView) {
            this.mBaseAndTitleMarginView = baseAndTitleMarginView;
        }
        
        public View getActionBarShadow() {
            return mActionBarShadow;
        }

    }
}
