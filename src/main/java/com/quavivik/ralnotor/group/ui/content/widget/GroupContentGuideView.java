/*
 * Runs a tap-through guide overlay for the group content screen. It has up to four callout texts,
 * and the last two appear only for a user whose identity code is 1, 2 or 3. showGuide reads which
 * steps SharedPreferences marks as done and picks the first callout. Each tap then goes through
 * onGuideViewClick, which saves the step just finished and reveals the next callout. When nothing
 * is left, the overlay is hidden and the listener is told. The callouts can be placed next to
 * views on the host screen through updateGuideViewPosition. updateGuideViewManagerControl
 * re-checks the manager-only steps when the user's role changes while the overlay is open.
 */
package com.quavivik.ralnotor.group.ui.content.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnotor.module.group.GroupSelfInfo;
import com.ralnotor.module.group.UserInfo;
import com.quavivik.ralnotor.group.R;
import com.quavivik.ralnotor.group.util.GroupSpHelper;
import com.quavivik.ralnotor.imageloader.utils.ScreenUtils;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils;

/**
 * des 新引导试图
 */

public class GroupContentGuideView extends LinearLayout {

    // 引导页
    private RelativeLayout mGuideView;
    // 群昵称引导文案
    private TextView mGuideText1;
    // 消息保护引导文案
    private TextView mGuideText2;
    // 群公告引导文案
    private TextView mGuideText3;
    // 群设置引导文案
    private TextView mGuideText4;

    /**
     * Each step has two flags. mIsShowGuideTextN means callout N is still waiting to be revealed.
     * The matching mIsShow…Guide flag means that step has been shown but not yet saved to
     * SharedPreferences.
     */
    private boolean mIsShowGuideText2;
    private boolean mIsShowNormalGuide;

    private boolean mIsShowGuideText3;
    private boolean mIsShowBoardGuide;

    private boolean mIsShowGuideText4;
    private boolean mIsShowSettingGuide;

    private long mGroupId;
    private GroupContentGuideListener mGuideListener;

    /**
     * Field initializers run after the LinearLayout super constructor, so getContext() is already
     * set. They also run before initView, which places callout 3 at these defaults: 16dp across
     * and 118+23 = 141dp down.
     */
    private final int mDefaultGuideText3X = ScreenUtils.dp2px(getContext(), 16);
    private final int mDefaultGuideText3Y = ScreenUtils.dp2px(getContext(), 118);

    public GroupContentGuideView(Context context) {
        this(context, null);
    }

    public GroupContentGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupContentGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated with no parent and then attached in addView with MATCH_PARENT
        // params, so the overlay covers this whole view.
        View view = LayoutInflater.from(context).inflate(R.layout.cc_group_widget_content_guide, null);
        mGuideView = view.findViewById(R.id.cc_group_content_guide_view);
        mGuideText1 = view.findViewById(R.id.cc_group_content_guide_text_1);
        mGuideText2 = view.findViewById(R.id.cc_group_content_guide_text_2);
        mGuideText3 = view.findViewById(R.id.cc_group_content_guide_text_3);
        mGuideText4 = view.findViewById(R.id.cc_group_content_guide_text_4);
        // Callout 3 gets a starting position here, in case updateGuideViewPosition never finds a
        // valid anchor.
        updateGuideText3Position(mDefaultGuideText3X, mDefaultGuideText3Y);
        mGuideView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onGuideViewClick();
            }
        });
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundResource(R.color.transparent);
    }

    /**
     * Each tap first saves the step that has just been seen, then reveals the next pending
     * callout. Example when all three steps are due: tap 1 swaps text1 for text2 and fires
     * onGroupContentMsgGuideDismiss. Tap 2 saves the normal step and shows text3. Tap 3 saves the
     * board step and shows text4. Tap 4 saves the setting step, and dismissGuideView hides the
     * overlay.
     */
    public void onGuideViewClick() {
        // 引导界面关闭
        if (!mIsShowGuideText2 && mIsShowNormalGuide) {
            mIsShowNormalGuide = false;
            GroupSpHelper.setSpContentGuideNormal(getContext(), true);
        } else if (!mIsShowGuideText3 && mIsShowBoardGuide) {
            mIsShowBoardGuide = false;
            GroupSpHelper.setSpContentGuideBoard(getContext(), true);
        } else if (!mIsShowGuideText4 && mIsShowSettingGuide) {
            mIsShowSettingGuide = false;
            GroupSpHelper.setSpContentGuideSetting(getContext(), true);
        }
        // This has to run after the save block and before the reveal block. It hides the overlay
        // only when no callout is still pending, so the last tap closes it.
        dismissGuideView();
        if (mIsShowGuideText2) {
            mIsShowGuideText2 = false;
            mGuideText2.setVisibility(VISIBLE);
            mGuideText1.setVisibility(INVISIBLE);
            if (mGuideListener != null) {
                mGuideListener.onGroupContentMsgGuideDismiss();
            }
        } else if (mIsShowGuideText3) {
            mIsShowGuideText3 = false;
            mGuideText3.setVisibility(VISIBLE);
            mGuideText2.setVisibility(INVISIBLE);
        } else if (mIsShowGuideText4) {
            mIsShowGuideText4 = false;
            mGuideText4.setVisibility(VISIBLE);
            mGuideText3.setVisibility(INVISIBLE);
        }
    }

    /**
     * The overlay becomes GONE only when all three pending flags are false.
     * onGroupContentGuideDismiss fires at that same moment.
     */
    private void dismissGuideView() {
        if (!mIsShowGuideText2 && !mIsShowGuideText4 && !mIsShowGuideText3) {
            mGuideView.setVisibility(GONE);
            if (mGuideListener != null) {
                mGuideListener.onGroupContentGuideDismiss();
            }
        }
    }

    public void setGroupId(long groupId) {
        this.mGroupId = groupId;
    }

    /**
     * 更新引导页
     */
    public void showGuide() {
        // A step is due when its SharedPreferences flag is not set. Steps 3 and 4 are also due
        // only when isManager holds for mGroupId, so setGroupId must be called before this method.
        boolean isManager = isManager(mGroupId);
        boolean hasShowGuideText2 = !GroupSpHelper.isSpContentGuideNormal(getContext());
        boolean hasShowGuideText4 = !GroupSpHelper.isSpContentGuideSetting(getContext());
        if (hasShowGuideText4) {
            hasShowGuideText4 = isManager;
        }
        boolean hasShowGuideText3 = !GroupSpHelper.isSpContentGuideBoard(getContext());
        if (hasShowGuideText3) {
            hasShowGuideText3 = isManager;
        }
        // The most complete case comes first: text1 is shown and texts 2–4 wait for taps, each
        // with its own save flag armed.
        if (hasShowGuideText2 && hasShowGuideText4 && hasShowGuideText3) {
            // 显示群昵称引导文案，群公告引导文案，群设置引导文案
            updateGroupSettingText();
            mGuideView.setVisibility(VISIBLE);
            mGuideText1.setVisibility(VISIBLE);
            mGuideText2.setVisibility(INVISIBLE);
            mGuideText3.setVisibility(INVISIBLE);
            mGuideText4.setVisibility(INVISIBLE);
            mIsShowGuideText2 = true;
            mIsShowGuideText3 = true;
            mIsShowGuideText4 = true;
            mIsShowNormalGuide = true;
            mIsShowBoardGuide = true;
            mIsShowSettingGuide = true;
        } else if (hasShowGuideText2) {
            // 显示群昵称引导文案
            mGuideView.setVisibility(VISIBLE);
            // In this branch only text1 and text2 are chained. mIsShowGuideText3 and
            // mIsShowBoardGuide are left as they were.
            mGuideText1.setVisibility(VISIBLE);
            mGuideText2.setVisibility(INVISIBLE);
            mGuideText4.setVisibility(INVISIBLE);
            mIsShowGuideText2 = true;
            mIsShowGuideText4 = false;
            mIsShowNormalGuide = true;
            mIsShowSettingGuide = false;
        } else if (hasShowGuideText3 && hasShowGuideText4) {
            // 显示群公告引导文案，群设置引导文案
            updateGroupSettingText();
            // Text3 is visible right away, so its pending flag is false but its board flag is
            // armed. The next tap saves it and reveals text4.
            mGuideView.setVisibility(VISIBLE);
            mGuideText1.setVisibility(INVISIBLE);
            mGuideText2.setVisibility(INVISIBLE);
            mGuideText3.setVisibility(VISIBLE);
            mGuideText4.setVisibility(INVISIBLE);

            mIsShowGuideText2 = false;
            mIsShowNormalGuide = false;

            mIsShowGuideText3 = false;
            mIsShowBoardGuide = true;

            mIsShowGuideText4 = true;
            mIsShowSettingGuide = true;
        } else if (hasShowGuideText3) {
            // 显示群公告引导文案
            mGuideView.setVisibility(VISIBLE);
            mGuideText1.setVisibility(INVISIBLE);
            mGuideText2.setVisibility(INVISIBLE);
            mGuideText4.setVisibility(INVISIBLE);
            mGuideText3.setVisibility(VISIBLE);

            mIsShowGuideText2 = false;
            mIsShowGuideText4 = false;
            mIsShowNormalGuide = false;
            mIsShowSettingGuide = false;

            mIsShowGuideText3 = false;
            mIsShowBoardGuide = true;
        } else if (hasShowGuideText4) {
            // 显示群设置引导文案
            updateGroupSettingText();
            mGuideView.setVisibility(VISIBLE);
            mGuideText1.setVisibility(INVISIBLE);
            mGuideText2.setVisibility(INVISIBLE);
            mGuideText3.setVisibility(INVISIBLE);
            mGuideText4.setVisibility(VISIBLE);

            mIsShowGuideText2 = false;
            mIsShowGuideText4 = false;
            mIsShowNormalGuide = false;
            mIsShowSettingGuide = true;

            mIsShowGuideText3 = false;
            mIsShowBoardGuide = false;
        } else {
            // 全部隐藏
            mGuideView.setVisibility(GONE);
            if (mGuideListener != null) {
                mGuideListener.onGroupContentGuideDismiss();
            }
        }
    }

    /**
     * 更新引导页管理属性
     */
    public void updateGuideViewManagerControl() {
        // The identity is looked up again, so a change of role while the overlay is open adds or
        // removes steps 3 and 4. Both flags of each pair are set to the same value.
        mIsShowGuideText3 = !GroupSpHelper.isSpContentGuideBoard(getContext()) && isManager(mGroupId);
        mIsShowBoardGuide = !GroupSpHelper.isSpContentGuideBoard(getContext()) && isManager(mGroupId);
        mIsShowGuideText4 = !GroupSpHelper.isSpContentGuideSetting(getContext()) && isManager(mGroupId);
        mIsShowSettingGuide = !GroupSpHelper.isSpContentGuideSetting(getContext()) && isManager(mGroupId);
        if (mIsShowGuideText4) {
            updateGroupSettingText();
        }
        // A callout that is already visible stays up only if it is still allowed. Its pending flag
        // is then cleared because it has already been revealed. If it is no longer allowed, it is
        // hidden and the overlay may close.
        if (mGuideText3.getVisibility() == VISIBLE) {
            if (!mIsShowGuideText3) {
                mGuideText3.setVisibility(INVISIBLE);
                dismissGuideView();
            } else {
                mIsShowGuideText3 = false;
            }
        } else if (mGuideText4.getVisibility() == VISIBLE) {
            if (!mIsShowGuideText4) {
                mGuideText4.setVisibility(INVISIBLE);
                dismissGuideView();
            } else {
                mIsShowGuideText4 = false;
            }
        }
    }

    /**
     * 判断是否展示消息保护引导
     */
    public boolean isShowMsgGuide() {
        // This is true only while the first callout, text1, is visible.
        return mGuideText1.getVisibility() == VISIBLE;
    }

    /**
     * Callout 4 is 227dp wide. It uses the taller 66dp box for identity 2 and the 55dp box for
     * every other identity.
     */
    private void updateGroupSettingText() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mGuideText4.getLayoutParams();
        layoutParams.width = ScreenUtils.dp2px(getContext(), 227);
        if (isGroupOwner(mGroupId)) {
            mGuideText4.setText(R.string.cc_group_content_guide_group_setting_owner);
            layoutParams.height = ScreenUtils.dp2px(getContext(), 66);
        } else {
            mGuideText4.setText(R.string.cc_group_content_guide_group_setting_manager);
            layoutParams.height = ScreenUtils.dp2px(getContext(), 55);
        }
        mGuideText4.setLayoutParams(layoutParams);
    }

    public void updateGuideText3Position(int x, int y) {
        // The callout is placed 23dp below the anchor's top edge, at the anchor's x.
        y += ScreenUtils.dp2px(getContext(), 23);
        MarginLayoutParams marginLayoutParams = new RelativeLayout.MarginLayoutParams(mGuideText3.getLayoutParams());
        marginLayoutParams.setMargins(x, y, 0, 0);
        // New RelativeLayout params are built from the copied margins, with a fixed size of
        // 227×66dp.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginLayoutParams);
        layoutParams.width = ScreenUtils.dp2px(getContext(), 227);
        layoutParams.height = ScreenUtils.dp2px(getContext(), 66);
        mGuideText3.setLayoutParams(layoutParams);
    }

    /**
     * 更新群信息提醒界面的位置
     */
    public void updateGuideText2Position(int x, int y, int width, int height) {
        // The callout goes 10dp right of the anchor and is centred on it vertically in window
        // coordinates. Example at density 2: anchor at (100, 300), size 40×40, status bar 60px.
        // Then x = 100+40+20 = 160 and y = 300−60+20−42 = 218. The context must be an Activity
        // because of the cast.
        x += width + ScreenUtils.dp2px(getContext(), 10);
        y = y - StatusBarUtils.getStatusBarHeight((Activity) getContext()) + height / 2 - ScreenUtils.dp2px(getContext(), 21);
        MarginLayoutParams marginLayoutParams = new RelativeLayout.MarginLayoutParams(mGuideText2.getLayoutParams());
        marginLayoutParams.setMargins(x, y, 0, 0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginLayoutParams);
        layoutParams.width = ScreenUtils.dp2px(getContext(), 198);
        layoutParams.height = ScreenUtils.dp2px(getContext(), 43);
        mGuideText2.setLayoutParams(layoutParams);
    }

    private int getUserIdentity(long groupId) {
        GroupSelfInfo groupSelfInfo = GroupServiceImpl.INSTANCE.getGroupSelfInfo(groupId);
        UserInfo userInfo = groupSelfInfo != null ? groupSelfInfo.getUser() : null;
        // When there is no self info or user, 0xff is returned. It matches none of the owner or
        // manager codes, so the user gets neither role.
        final int notMember = 0xff;
        return userInfo != null ? (int) userInfo.getIdentity() : notMember;
    }

    private boolean isGroupOwner(long groupId) {
        return getUserIdentity(groupId) == 2;
    }

    private boolean isManager(long groupId) {
        int identity = getUserIdentity(groupId);
        // Codes 1, 2 and 3 all count as manager. Code 2 alone also counts as owner in
        // isGroupOwner.
        boolean isManager = identity == 2
                || identity == 1
                || identity == 3;
        return isManager;
    }

    public void setGuideListener(GroupContentGuideListener guideListener) {
        this.mGuideListener = guideListener;
    }

    /**
     * 更新引导页面位置
     */
    public void updateGuideViewPosition(final View parentView, final View guideText2View, final View guideText3View) {
        // Positions can only be read after layout. A global-layout listener waits for the first
        // pass, and nothing happens when parentView is null.
        if (parentView != null) {
            parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so it runs only for the first layout pass
                    // after it is registered.
                    parentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (guideText2View != null) {
                        int[] guideText2Positions = new int[2];
                        guideText2View.getLocationOnScreen(guideText2Positions);
                        // An anchor whose screen x or y is 0 or negative is skipped, so the
                        // callout keeps its last position.
                        if (guideText2Positions[0] > 0 && guideText2Positions[1] > 0) {
                            updateGuideText2Position(guideText2Positions[0], guideText2Positions[1], guideText2View.getMeasuredWidth(), guideText2View.getMeasuredHeight());
                        }
                    }
                    if (guideText3View != null) {
                        int[] guideText3Positions = new int[2];
                        guideText3View.getLocationOnScreen(guideText3Positions);
                        if (guideText3Positions[0] > 0 && guideText3Positions[1] > 0) {
                            updateGuideText3Position(guideText3Positions[0], guideText3Positions[1]);
                        }
                    }
                }
            });
        }
    }

    /**
     * onGroupContentMsgGuideDismiss fires only when text1 gives way to text2.
     * onGroupContentGuideDismiss fires whenever the whole overlay is hidden, including when
     * showGuide finds nothing due.
     */
    public interface GroupContentGuideListener {
        // 群昵称引导消失
        void onGroupContentMsgGuideDismiss();

        // 所有引导消失
        void onGroupContentGuideDismiss();
    }
}
