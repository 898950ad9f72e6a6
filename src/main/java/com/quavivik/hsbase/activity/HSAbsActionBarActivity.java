/*
 * Base activity that, when a subclass opts in, builds its own action bar from a subclass layout
 * and routes clicks to overridable hooks. onCreate asks shouldUseCustomLayout, requests a no-title
 * window, sets getLayoutResId through the overridden setContentView, then asks the subclass for
 * the content container and an ActionBarViews holder and wires click listeners onto its views. The
 * setContentView overrides send the first content to the window and later content into the
 * container. The setters dereference actionBarViews, which only the custom-layout path of onCreate
 * creates.
 */
package com.quavivik.hsbase.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 自带ActionBar的Activity
 */
public abstract class HSAbsActionBarActivity extends FragmentActivity {
    private static final int CLICK_INTERVAL_MS = 1000; // ms

    /**
     * Holder for the action bar's views, built by the subclass in createActionBarViews; the
     * activity reaches every view through these getters.
     */
    public class ActionBarViews {
        private View rootView;

        private ViewGroup leftContainer;
        private ViewGroup rightContainer;

        private ImageView backIcon;
        private ImageView rightIcon;
        private ImageView homeIcon;

        private TextView titleView;
        private TextView actionText;
        private View customView;
        private View extraView;
        private View actionView;
        private TextView subtitleView;
        private ProgressBar progressBar;

        public ActionBarViews(View rootView, ViewGroup leftContainer, ViewGroup rightContainer,
                              ImageView backIcon, ImageView rightIcon, ImageView homeIcon,
                              ProgressBar progressBar, TextView titleView, TextView subtitleView,
                              View customView, View extraView, View actionView, TextView actionText) {
            super();
            this.rootView = rootView;
            this.leftContainer = leftContainer;
            this.rightContainer = rightContainer;
            this.backIcon = backIcon;
            this.rightIcon = rightIcon;
            this.homeIcon = homeIcon;
            this.progressBar = progressBar;
            this.titleView = titleView;
            this.subtitleView = subtitleView;
            this.customView = customView;
            this.extraView = extraView;
            this.actionView = actionView;
            this.actionText = actionText;

            // Ten views are required and a missing one throws; homeIcon, progressBar and
            // actionText may be null, and only setSubtitleVisible checks its view for null.
            if (this.rootView == null || this.leftContainer == null || this.rightContainer == null
                    || this.backIcon == null || this.rightIcon == null || this.titleView == null
                    || this.customView == null || this.extraView == null || this.actionView == null || this.subtitleView == null) {
                throw new NullPointerException("one of the children in actionbar is null");
            }
        }

        public View getRoot() {
            return rootView;
        }

        public ViewGroup getLeftContainer() {
            return leftContainer;
        }

        public ViewGroup getRightContainer() {
            return rightContainer;
        }

        // 3个icon的获取方法

        public ImageView getHomeIcon() {
            // Returns the view passed as backIcon, so onCreate's onBackPressed listener and the
            // home-icon setters act on that view.
            return backIcon;
        }

        public ImageView getBackIcon() {
            // Returns the view passed as rightIcon; onCreate puts the left-button listener on it,
            // and the title setters hide it.
            return rightIcon;
        }

        public ImageView getRightIcon() {
            // Returns the view passed as homeIcon, which the constructor does not require;
            // onCreate attaches the right-button listener to it.
            return homeIcon;
        }

        /**
         * 标题
         */
        public TextView getTitleView() {
            return titleView;
        }

        /**
         * 子标题，由setTitle设置其文本
         */
        public TextView getSubtitleView() {
            return subtitleView;
        }


        public View getCustomView() {
            return customView;
        }

        public void setCustomView(View view) {
            // Only swaps the stored reference and adds the view to no layout; later getCustomView
            // calls, including the one in setLogoVisible, return the new view.
            this.customView = view;
        }

        public View getActionView() {
            return actionView;
        }

        public ProgressBar getProgressBar() {
            return progressBar;
        }

        public View getExtraView() {
            return extraView;
        }

        public TextView getActionText() {
            return actionText;
        }
    }

    /**
     * Group from getContentContainer; every setContentView call after the first adds its view here
     * instead of replacing the window content.
     */
    private ViewGroup contentContainer;

    // content view是真正变化的一个view, customLayout为true时才有效
    private View contentView;

    private ActionBarViews actionBarViews;
    /**
     * Cached result of shouldUseCustomLayout; the setContentView overrides branch on it.
     */
    private boolean customLayout;
    /**
     * When true, requestNoTitleWindow skips its request, so it has to be set before onCreate makes
     * that call.
     */
    private boolean windowFeatureRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached before setContentView runs below, because the overrides read customLayout to pick
        // their path.
        customLayout = shouldUseCustomLayout();

        if (!shouldUseCustomLayout()) {
            return;
        }
        // Window features must be requested before any content is set, so this comes before
        // setContentView.
        requestNoTitleWindow();

        int contentviewId = getLayoutResId();
        // contentView is still null here, so this layout becomes the window content itself; later
        // setContentView calls go into contentContainer.
        setContentView(contentviewId);
        // Both lookups run after the layout is set, so the subclass implementations can reach
        // views inside it.
        contentContainer = getContentContainer();
        actionBarViews = createActionBarViews();
        // Starting state: the view from getBackIcon is GONE and the title is INVISIBLE, still
        // taking space, until setTitleText or setBackIcon shows one of them.
        actionBarViews.getBackIcon().setVisibility(View.GONE);
        actionBarViews.getTitleView().setVisibility(View.INVISIBLE);

        // One left listener serves both the view from getBackIcon and the title; the root gets the
        // double-click detector and the view from getHomeIcon calls onBackPressed.
        View.OnClickListener leftlistener = new HSAbsActionBarActivity$2(this);

        View.OnClickListener rightListener = new HSAbsActionBarActivity$1(this);

        View.OnClickListener dbClickListener = new HSAbsActionBarActivity$3(this);

        actionBarViews.getBackIcon().setOnClickListener(leftlistener);
        actionBarViews.getRightIcon().setOnClickListener(rightListener);
        actionBarViews.getRoot().setOnClickListener(dbClickListener);
        actionBarViews.getTitleView().setOnClickListener(leftlistener);
        actionBarViews.getHomeIcon().setOnClickListener(new HSAbsActionBarActivity$4(this));
    }

    protected void requestNoTitleWindow() {
        if (!windowFeatureRequested) {
            // 去掉系统标题栏
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    /**
     * 标记是否已请求过窗口特性，为true时不再请求无标题窗口
     *
     * @param requested 是否已经requested
     */
    public void setWindowFeatureRequested(boolean requested) {
        this.windowFeatureRequested = requested;
    }

    /**
     * @return 是否需要自定义布局
     */
    protected abstract boolean shouldUseCustomLayout();

    /**
     * Called by onCreate right after the layout is set; the returned group receives every
     * setContentView call after the first.
     */
    protected abstract ViewGroup getContentContainer();

    /**
     * Must return a holder with all ten required views, since the constructor throws otherwise and
     * onCreate uses several of them immediately.
     */
    protected abstract ActionBarViews createActionBarViews();

    @Override
    protected void onPause() {
        super.onPause();
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Layout resource that onCreate passes to setContentView; read only on the custom-layout path.
     */
    protected abstract int getLayoutResId();

    /**
     * Empty hook run by the listener on the views from getBackIcon and getTitleView; subclasses
     * override it.
     */
    protected void onLeftButtonClick() {

    }

    ;

    /**
     * Empty hook run when the view from getRightIcon is clicked.
     */
    protected void onRightButtonClick() {

    }

    ;

    /**
     * 双击出发相关控件动作
     */
    protected void onDoubleClick() {

    }

    /**
     * Time of the last root click that did not count as a double click; package-private so
     * HSAbsActionBarActivity$3 can read and write it. Starting at 0 means the first click is never
     * a double click.
     */
    long lastClickTime = 0;


    public ActionBarViews getActionBarViews() {
        return actionBarViews;
    }

    protected void setActionBarVisible(boolean visible) {
        // GONE, not INVISIBLE, so a hidden action bar and action view free their layout space.
        actionBarViews.rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        actionBarViews.getActionView().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * logo显示时，自定义layout即不会显示
     */
    protected void setLogoVisible(boolean visible) {
        actionBarViews.getHomeIcon().setVisibility(visible ? View.VISIBLE : View.GONE);
        // The custom view toggled here is whichever view setCustomView stored last, not
        // necessarily the one built into the layout.
        actionBarViews.getCustomView().setVisibility(visible ? View.GONE : View.VISIBLE);

    }

    // actionbar 的根view
    protected int getActionBarViewId() {
        // Both id getters need the custom-layout path of onCreate to have run, since only it sets
        // actionBarViews and contentContainer.
        return actionBarViews.rootView.getId();
    }

    protected int getContentViewId() {
        return contentContainer.getId();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Three cases: without a custom layout the framework handles it; the first call, made by
        // onCreate, makes the inflated layout the window content; every later call adds to
        // contentContainer.
        if (!customLayout) {
            super.setContentView(layoutResID);
        } else if (contentView == null) {
            // Inflated with a null parent, so the layout root's own layout parameters are not
            // applied.
            contentView = getLayoutInflater().inflate(layoutResID, null);
            super.setContentView(contentView);
        } else {
            // Appends rather than replaces, so two calls leave both layouts stacked in the
            // container.
            contentContainer.addView(getLayoutInflater().inflate(layoutResID, null));
        }
    }

    @Override
    public void setContentView(View view) {
        // Same three-way split as the resource overload; the first view passed becomes contentView
        // and goes to the window.
        if (!customLayout) {
            super.setContentView(view);
        } else if (contentView == null) {
            contentView = view;
            super.setContentView(contentView);
        } else {
            contentContainer.addView(view);
        }
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        if (!customLayout) {
            super.setContentView(view, params);
        } else if (contentView == null) {
            contentView = view;
            super.setContentView(contentView, params);
        } else {
            // The params go to contentContainer, so they must be a type that container accepts.
            contentContainer.addView(view, params);
        }
    }

    protected void setHomeIconVisible(boolean visiable) {
        // These three setters act on the view from getHomeIcon, the same view whose click calls
        // onBackPressed.
        actionBarViews.getHomeIcon().setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    protected void setHomeIcon(int drawableId) {
        actionBarViews.getHomeIcon().setImageResource(drawableId);
    }

    protected void setHomeIcon(Drawable drawableid) {
        actionBarViews.getHomeIcon().setImageDrawable(drawableid);
    }

    /**
     * @param title 标题资源id
     */
    protected void setTitleText(int title) {
        // Title and the view from getBackIcon are shown one at a time: showing the title hides
        // that view, and setBackIcon does the reverse.
        actionBarViews.getBackIcon().setVisibility(View.GONE);
        actionBarViews.getTitleView().setVisibility(View.VISIBLE);
        actionBarViews.getTitleView().setText(title);
    }

    /**
     * @param title 标题资源id
     * @param color 资源文本颜色
     */
    protected void setTitleTextAndColor(int title, int color) {
        actionBarViews.getBackIcon().setVisibility(View.GONE);
        actionBarViews.getTitleView().setVisibility(View.VISIBLE);
        actionBarViews.getTitleView().setText(title);
        // color is a resource id resolved through getResources, unlike setTitleColor, which takes
        // a color value directly.
        actionBarViews.getTitleView().setTextColor(getResources().getColor(color));
    }

    protected void setTitleText(CharSequence title) {
        actionBarViews.getBackIcon().setVisibility(View.GONE);
        actionBarViews.getTitleView().setVisibility(View.VISIBLE);
        actionBarViews.getTitleView().setText(title);

    }

    /**
     * 设置返回键icon时，标题不显示
     */
    protected void setBackIcon(int drawid) {
        // INVISIBLE rather than GONE keeps the title's space in the layout while the icon shows.
        actionBarViews.getTitleView().setVisibility(View.INVISIBLE);
        actionBarViews.getBackIcon().setVisibility(View.VISIBLE);

        actionBarViews.getBackIcon().setImageResource(drawid);
    }

    /**
     * 设置返回键icon时，标题不显示
     */
    protected void setBackIcon(Drawable drawable) {
        actionBarViews.getTitleView().setVisibility(View.INVISIBLE);
        actionBarViews.getBackIcon().setVisibility(View.VISIBLE);

        actionBarViews.getBackIcon().setImageDrawable(drawable);
    }

    protected void setRightIcon(int drawid) {
        actionBarViews.getRightIcon().setVisibility(View.VISIBLE);
        actionBarViews.getRightIcon().setImageResource(drawid);
    }

    protected void setRightIcon(Drawable drawable) {
        setRightIconVisible(true);
        actionBarViews.getRightIcon().setImageDrawable(drawable);
    }

    protected void setRightIconVisible(boolean visible) {
        actionBarViews.getRightIcon().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setExtraViewVisible(boolean visible) {
        actionBarViews.getExtraView().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setLeftContainerView(View view) {
        // Replaces, not appends: afterwards the container holds only this view.
        actionBarViews.getLeftContainer().removeAllViews();
        actionBarViews.getLeftContainer().addView(view);
    }

    protected void setRightContainerView(View view) {
        actionBarViews.getRightContainer().removeAllViews();
        actionBarViews.getRightContainer().addView(view);

        //修改Gravity信息
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (layoutParams != null) {
            // Pins the view to the right edge, centered vertically; requestLayout is needed for
            // the changed gravity to take effect.
            layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            view.requestLayout();
        }
    }

    public void setTitleColor(int colorid) {
        // The title color, size and padding setters all style the view from getSubtitleView, which
        // also shows the text given to setTitle.
        actionBarViews.getSubtitleView().setTextColor(colorid);
    }

    protected void setTitleSize(int sizeid) {
        // The int is a size in scaled pixels, not a dimension resource id.
        actionBarViews.getSubtitleView().setTextSize(sizeid);
    }

    protected void setActionBarBackgroundColor(int colorid) {
        actionBarViews.getRoot().setBackgroundColor(colorid);
    }

    protected void setTitlePadding(int paddingLeft, int paddingTop, int paddingRight,
                                   int paddingBottom) {
        actionBarViews.getSubtitleView().setPadding(paddingLeft, paddingTop, paddingRight,
                paddingBottom);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Keeps the framework title and the view from getSubtitleView in step; it needs
        // actionBarViews, so it works only after the custom-layout onCreate.
        super.setTitle(title);
        actionBarViews.getSubtitleView().setText(title);
    }

    @Override
    public void setTitle(int title) {
        super.setTitle(title);
        actionBarViews.getSubtitleView().setText(title);
    }


    public void setSubtitleText(CharSequence text) {
        // Both overloads write into the actionText view, which the constructor does not require.
        actionBarViews.getActionText().setText(text);
    }

    public void setSubtitleText(int text) {
        actionBarViews.getActionText().setText(text);
    }

    public void setSubtitleVisible(boolean visable) {
        // Toggles the progress bar, and does nothing when the holder was built without one.
        if (actionBarViews.getProgressBar() == null) {
            return;
        }
        actionBarViews.getProgressBar().setVisibility(visable ? View.VISIBLE : View.GONE);
    }

}
