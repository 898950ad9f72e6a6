/*
 * Shows the top menu bar of a live group screen and decides whether the whole bar is visible. It
 * gets its events through the LiveFragmentListener callbacks and updates one flag for each event.
 * filterState then checks those flags in a fixed priority order before the caller's own visibility
 * choice is applied. Drawer changes switch between the DARK and WHITE colour schemes, which also
 * recolour the status bar and navigation bar. Button clicks go to the MenuCallback, and clicks are
 * ignored while no callback is set.
 */
package com.quavivik.ralnotor.module.tgroup.live.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;

import com.quavivik.ralnotor.bridge.service.group.live.LiveFragmentListener;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.CCCoreEngine;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils;
import com.quavivik.ralnotor.uikit.utils.TintDrawableUtil;
import com.quavivik.common.preference.PreferenceHelper;

public class GroupComponentMenu extends FrameLayout implements LiveFragmentListener, View.OnClickListener {
    /**
     * The detector's listener is a plain SimpleOnGestureListener with no overrides, so gestures on
     * the title container have no effect.
     */
    private GestureDetectorCompat mGestureDetectorCompat = new GestureDetectorCompat(getContext(),
            new GestureDetector.SimpleOnGestureListener());

    // 忽略状态
    private boolean foundLive = false;
    /**
     * True means the drawer is open, which gives the DARK scheme, hides the sub-title, the info
     * icon and the mute icon, and makes the menu visible through filterState.
     */
    private boolean drawerOpen = true; // 文档模式 初始状态要显示出来
    private boolean hasProgram = true; // 是否有文档
    private boolean authorizeDraw = false;
    private boolean authorizePPTInteract = false;//显示互动按钮
    private boolean foundWidget = false;
    private boolean isLiving = false;//直播状态
    private boolean isLandscape = false;//横竖屏
    private boolean isMute = false;
    private boolean isGroupMember = false;

    /**
     * May stay null; onClick then does nothing, and switchLive shows no toast.
     */
    private MenuCallback mMenuCallback;

    private View mRoot;
    private ImageView mBack;
    private View mShadowLayer;
    private TextView mTitle;
    private TextView mSubTitle;
    private ImageView mMuteMessage;
    private View mUnderLine;

    private LinearLayout mCCSettingContainer;
    private LinearLayout mCCInfoContainer;
    private ImageView mImageSetting;
    private ImageView mImageInfo;

    private ImageView mImageCustomerService;//客服按钮 hj域名要显示
    private ImageView mImageDot;

    private ImageView mImageContent;
    private View mLayoutContent;

    private View mMenuTitleRoot;

    private long groupId;
    private String groupName;
    private String liveName;
    private int groupMemberCount;

    public GroupComponentMenu(Context context) {
        super(context);
        init(context);
    }

    public GroupComponentMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GroupComponentMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setMenuCallback(MenuCallback menuCallback) {
        mMenuCallback = menuCallback;
    }

    @Override
    public void drawerChanged(boolean drawerState, boolean hasProgram) {

        // parseColor has to run before updateMenu, because each Mode holds colour resource IDs
        // until it is parsed for the first time.
        Mode mode = drawerState ? Mode.DARK : Mode.WHITE;

        mode.parseColor(getContext());

        updateMenu(mode);

        // drawerOpen and hasProgram are stored after the recolouring but before filterState,
        // updateTitle and messageMute, because those three read the fields rather than the
        // arguments.
        drawerOpen = drawerState;
        this.hasProgram = hasProgram;
        // filterState has already set the visibility whenever it returns true; the explicit
        // VISIBLE only applies when the drawer is open, there is no program, the screen is not
        // landscape and no hiding flag is set.
        boolean cancel = filterState();
        if (!cancel) {
            setVisibility(View.VISIBLE);
        }

        updateTitle(groupId, groupName, liveName, groupMemberCount);

        messageMute(isMute);

        groupInfo(drawerOpen);

        updateCustomerService();

        changeActionBtnState(drawerState);
    }

    private void groupInfo(boolean drawerState) {
        if (drawerState) {
            mImageInfo.setVisibility(GONE);
        } else {
            mImageInfo.setVisibility(VISIBLE);
        }
    }

    /**
     * A non-member always sees the content icon, never the content layout, and never the settings
     * row. For a member, an open drawer shows the icon and the settings row, and a closed drawer
     * shows only the content layout.
     */
    private void changeActionBtnState(boolean drawerState) {
        if (!isGroupMember) {
            mLayoutContent.setVisibility(GONE);
            mImageContent.setVisibility(VISIBLE);
            ((View) mImageSetting.getParent()).setVisibility(GONE);
        } else {
            mLayoutContent.setVisibility(drawerState? GONE : VISIBLE);
            mImageContent.setVisibility(drawerState? VISIBLE : GONE);
            ((View) mImageSetting.getParent()).setVisibility(drawerState ? VISIBLE : GONE);
        }

    }

    /**
     * This method can only make the customer-service icon visible, never hide it; updatePowerMap
     * is the method that hides it.
     */
    private void updateCustomerService() {
        String domain = CCCoreEngine.getInstance().getDomain();
        if ("hj".equals(domain)) {
            mImageCustomerService.setVisibility(VISIBLE);
        }
    }

    @Override
    public void foundLive(boolean found) {
        foundLive = found;
        boolean cancel = filterState();
        if (!cancel) {
            // A true value already makes filterState return true and hide the bar, so this line is
            // only reached with found false and sets VISIBLE.
            setVisibility(found ? GONE : VISIBLE);
        }
    }

    @Override
    public void foundWidget(boolean found) {
        foundWidget = found;
        boolean cancel = filterState();
        if (!cancel) {
            setVisibility(found ? GONE : VISIBLE);
        }
    }

    @Override
    public void switchLive(boolean manual) {
// 自动切直播不需要显示，不做特殊处理
        if (manual) {// 手动切直播
            // The toast appears only for a manual switch while the callback reports that the app
            // is not in the foreground.
            if (mMenuCallback != null && !mMenuCallback.isForeGround()) {
                ToastUtils.makeText(getContext(),
                        getResources().getString(R.string.live_mobile_live_start_toast), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    @Override
    public void addArticle(long createTime) {
    }

    @Override
    public void addAssignment(long createTime) {
    }

    @Override
    public void receiveAnswer() {
    }

    @Override
    public void authorizeDraw(boolean authorize) {
        authorizeDraw = authorize;
        boolean cancel = filterState();
        if (!cancel) {
            setVisibility(authorize ? GONE : VISIBLE);
        }
    }

    @Override
    public void toggleShadowLayerVisibility(boolean close) {

    }

    @Override
    public void toggleBarVisibility(boolean visibility) {
        boolean cancel = filterState();
        if (!cancel) {
            setVisibility(visibility ? VISIBLE : GONE);
        }
    }

    @Override
    public void messageMute(boolean isMute) {

        this.isMute = isMute;

        // 状态： 1.可见状态  2 抽屉关、决定显示或者隐藏  3 抽屉开、无需显示
        int vis = drawerOpen || !isMute  ? View.GONE  : View.VISIBLE;

        mMuteMessage.setVisibility(vis);
    }

    public void updateTitle(long gid, String gName, String liveName, int count) {

        this.groupId = gid;
        // The stored group name is kept when an empty name arrives, so later refreshes through
        // liveStateChange or drawerChanged can reuse it.
        if(!TextUtils.isEmpty(gName)){
            this.groupName = gName;
        }
        this.liveName = liveName;
        this.groupMemberCount = count;


        String title;
        // The live name replaces the title only while live with the drawer open and a non-empty
        // live name. Otherwise the title is the gName argument, not the stored field, so an empty
        // argument gives an empty title.
        if (isLiving && this.drawerOpen) {
            if (!TextUtils.isEmpty(liveName)) {
                title = liveName;
            } else {
                title = gName;
            }
        } else {
            title = gName;
        }
        mTitle.setText(title);

        if (drawerOpen) {
            mSubTitle.setVisibility(GONE);
        } else {
            mSubTitle.setVisibility(VISIBLE);
        }

        // The member count is shown only when the group grants power 1 and the count is positive.
        // For example, a count of 0 shows "**" in the same string.
        if(GroupServiceImpl.INSTANCE.hasShowPower(gid, 1) && count > 0) {
            mSubTitle.setText(getContext().getString(R.string.live_in_study, String.valueOf(count)));
        } else {
            mSubTitle.setText(getContext().getString(R.string.live_in_study, "**"));
        }

        // For the "hj" domain the sub-title is always hidden, even though the visibility set above
        // said otherwise.
        if ("hj".equals(CCCoreEngine.getInstance().getDomain())) {
            mSubTitle.setVisibility(GONE);
        }
    }

    /**
     * Stores the membership flag and redraws the action buttons for the current drawer state;
     * hasSetting is not read.
     */
    public void updateSetting(boolean isGroupMember, boolean hasSetting) {
        this.isGroupMember = isGroupMember;
        changeActionBtnState(drawerOpen);
    }

    public void updateNavigation(boolean isStaff) {
        if (isStaff) {
            mCCInfoContainer.setVisibility(GONE);
            mCCSettingContainer.setVisibility(GONE);
        } else {
            mCCInfoContainer.setVisibility(VISIBLE);
            mCCSettingContainer.setVisibility(VISIBLE);
        }
    }

    public void updatePowerMap(long group) {
        // The customer-service icon follows power 12 for the given group, both ways.
        if (GroupServiceImpl.INSTANCE.hasShowPower(group, 12)) {
            mImageCustomerService.setVisibility(View.VISIBLE);
        } else {
            mImageCustomerService.setVisibility(View.GONE);
        }
    }

    public void updateNoticeGuide(boolean isAdmin) {
        // This reads the saved "group_newer_notice_guide" flag, which defaults to false, so an
        // admin sees the dot until that flag has been saved as true.
        boolean visible = PreferenceHelper.instance(getContext())
                .getBoolean("group_preference", "group_newer_notice_guide", false);
        if (isAdmin && !visible) {
            mImageDot.setVisibility(VISIBLE);
        } else {
            mImageDot.setVisibility(GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The orientation is stored before filterState runs so that the landscape check sees the
        // new value.
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        boolean cancel = filterState();
        if (!cancel) {
            setVisibility(isLandscape ? GONE : VISIBLE);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void authorizePPTInteract(boolean authorize) {
        authorizePPTInteract = authorize;
        boolean cancel = filterState();
        if (!cancel) {
            setVisibility(authorize ? GONE : VISIBLE);
        }
    }

    /**
     * Re-runs updateTitle with the stored values, because the title choice depends on isLiving.
     */
    public void liveStateChange(boolean isLiveing) {
        isLiving = isLiveing;
        updateTitle(groupId, groupName, liveName, groupMemberCount);
    }

    public void invisibleImageDot() {
        mImageDot.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {

        if (mMenuCallback == null) {
            return;
        }
        // The content icon and the content layout both lead to the same callback.
        if (v.getId() == R.id.image_group_content || v.getId() == R.id.layout_group_content) {
            mMenuCallback.groupContentPress();//资料
        } else if (v.getId() == R.id.image_setting) {
            mMenuCallback.groupSettingPress();//小组设置
        } else if (v.getId() == R.id.live_group_info) {
            mMenuCallback.groupInfoPress();//小组详情
        } else if (v.getId() == R.id.menu_back) {
            mMenuCallback.backPress();
        } else if (v.getId() == R.id.image_customer_service) {
            mMenuCallback.openCustomerServicePage();
        }
    }

    private void init(Context context) {
        // The layout is inflated without a parent, so the layout params of its root are dropped
        // and supplied again in addView below.
        View root = LayoutInflater.from(context).inflate(R.layout.live_menu_group, null);

        mRoot = root.findViewById(R.id.menu_bg);
        mMenuTitleRoot = root.findViewById(R.id.menu_title_container);
        mUnderLine = root.findViewById(R.id.menu_under_line);

        mMuteMessage = (ImageView) root.findViewById(R.id.menu_message_mute);
        mBack = (ImageView) root.findViewById(R.id.menu_back);

        mTitle = (TextView) root.findViewById(R.id.menu_title);
        mSubTitle = (TextView) root.findViewById(R.id.live_group_sub_title);
        mImageContent = (ImageView) root.findViewById(R.id.image_group_content);
        mImageSetting = (ImageView) root.findViewById(R.id.image_setting);
        mImageCustomerService = (ImageView) root.findViewById(R.id.image_customer_service);
        mImageInfo = (ImageView) root.findViewById(R.id.live_group_info);
        mImageDot = (ImageView) root.findViewById(R.id.image_notice_dot);
        mCCSettingContainer = (LinearLayout) root.findViewById(R.id.ll_cc_setting_container);
        mCCInfoContainer = (LinearLayout) root.findViewById(R.id.ll_cc_info_container);
        mLayoutContent = root.findViewById(R.id.layout_group_content);

        mShadowLayer = root.findViewById(R.id.menu_shadow_layer);
        // The shadow layer consumes every touch so that touches do not pass to the views beneath
        // it.
        mShadowLayer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The title container consumes every touch it receives, and only forwards it to the
        // gesture detector.
        mMenuTitleRoot.setOnTouchListener(new OnTouchListener() {
            @Override public boolean onTouch(View view, MotionEvent motionEvent) {
                mGestureDetectorCompat.onTouchEvent(motionEvent);
                return true;
            }
        });

        addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT));

        mImageContent.setOnClickListener(this);
        mLayoutContent.setOnClickListener(this);
        mImageSetting.setOnClickListener(this);
        mImageCustomerService.setOnClickListener(this);
        mImageInfo.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    private void updateMenu(Mode mode) {

        mImageContent.setImageDrawable(TintDrawableUtil.tintDrawable(mImageContent.getDrawable(), mode.mTabNormalColor));
        mImageSetting.setImageDrawable(TintDrawableUtil.tintDrawable(mImageSetting.getDrawable(), mode.mTabNormalColor));
        mImageCustomerService.setImageDrawable(TintDrawableUtil.tintDrawable(mImageCustomerService.getDrawable(), mode.mTabNormalColor));
        mImageInfo.setImageDrawable(TintDrawableUtil.tintDrawable(mImageInfo.getDrawable(), mode.mTabNormalColor));

        mUnderLine.setBackgroundColor(mode.mUnderLineColor);

        mRoot.setBackgroundColor(mode.mBackgroundColor);

        mTitle.setTextColor(mode.mTextColor);

        mBack.setImageDrawable(TintDrawableUtil.tintDrawable(mBack.getDrawable(), mode.mBackColor));
        mMuteMessage.setImageDrawable(TintDrawableUtil.tintDrawable(mMuteMessage.getDrawable(), mode.mMuteIConColor));

        // getContext() must be an Activity here, otherwise these casts throw. DARK gets a black
        // status bar with light icons, and WHITE gets a white bar in light mode.
        StatusBarUtils.setStatusBarColor((Activity) getContext(), mode == Mode.DARK ? Color.BLACK : Color.WHITE);
        StatusBarUtils.setStatusBarLightMode((Activity) getContext(), mode != Mode.DARK);

        StatusBarUtils.setNavigationBarColor((Activity) getContext(),getResources().getColor(R.color.cc_black_color5));
        StatusBarUtils.setNavigationBarLightMode((Activity) getContext());
    }

    /**
     * Checks the flags in priority order and returns true once it has set the visibility itself.
     * Any live, widget, draw or PPT-interaction flag hides the bar first. Next, a closed drawer or
     * an existing program shows it, and then landscape hides it. For example, with the drawer
     * open, a program present and landscape, the result is VISIBLE, because hasProgram is checked
     * before isLandscape.
     */
    private synchronized boolean filterState() {
        if (foundLive) {
            setVisibility(GONE);
            return true;
        }
        if (foundWidget) {
            setVisibility(GONE);
            return true;
        }
        if (authorizeDraw) {
            setVisibility(GONE);
            return true;
        }
        if (authorizePPTInteract) {
            setVisibility(GONE);
            return true;
        }
        if (!drawerOpen) {
            setVisibility(VISIBLE);
            return true;
        }
        if (hasProgram) {
            setVisibility(VISIBLE);
            return true;
        }
        if (isLandscape) {
            setVisibility(GONE);
            return true;
        }

        return false;
    }

    /**
     * Each constant is a single shared instance, so colours parsed from the first context are
     * reused by every menu.
     */
    public enum Mode {
        DARK(R.color.live_black_50, R.color.live_menu_text_dark, R.color.live_menu_back_dark, R.color.live_menu_text_dark, R.color.live_transparent,R.color.live_white),
        WHITE(R.color.live_white, R.color.live_menu_new_back_white, R.color.live_menu_new_back_white, R.color.live_menu_text_white,
                R.color.live_list_divider, R.color.live_menu_tab_image_white_normal);

        /**
         * These fields hold colour resource IDs until parseColor runs, and resolved ARGB colour
         * values after that.
         */
        int mBackgroundColor;
        int mTextColor;
        int mBackColor;
        int mTabNormalColor;
        int mUnderLineColor;
        int mMuteIConColor;

        /**
         * Prevents a second parse, which would treat the already resolved colour values as
         * resource IDs.
         */
        boolean parse = false;

        Mode(int backgroundColor, int textColor, int backColor, int tabNormalColor, int underLineColor, int muteColor) {
            mBackgroundColor = backgroundColor;
            mTextColor = textColor;
            mBackColor = backColor;
            mTabNormalColor = tabNormalColor;
            mUnderLineColor = underLineColor;
            mMuteIConColor = muteColor;
        }

        public void parseColor(Context context) {
            if (!parse) {
                mBackgroundColor = ContextCompat.getColor(context, mBackgroundColor);
                mUnderLineColor = ContextCompat.getColor(context, mUnderLineColor);
                mTextColor = ContextCompat.getColor(context, mTextColor);
                mBackColor = ContextCompat.getColor(context, mBackColor);
                mTabNormalColor = ContextCompat.getColor(context, mTabNormalColor);
                mMuteIConColor = ContextCompat.getColor(context, mMuteIConColor);
                parse = true;
            }
        }
    }

    public interface MenuCallback {

        void backPress();

        void groupSettingPress();

        void groupContentPress();

        void groupInfoPress();

        boolean isForeGround();

        void openCustomerServicePage();
    }
}
