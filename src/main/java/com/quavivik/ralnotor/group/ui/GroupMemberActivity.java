/*
 * Shows the member list of one group and the controls around it: a title bar with back, invite and
 * filter buttons, a search header that takes the title bar's place, a see-through cover layer, a
 * filter fragment toggled in a pop-up area, and a per-member action popup. The group id comes from
 * the intent extra "extra_group_id" and is handed to GroupMemberFragment. The fragment reports
 * loading state, member count and search-mode changes back through listener interfaces, and this
 * activity calls the fragment to search, filter, remove users or update identities and nicknames.
 * Three group observables and an account listener are registered in onCreate and removed in
 * onDestroy. Numeric power codes (137, 15 to 18, 10, 107, 167) decide which actions the member
 * popup offers and what each tap does.
 */
package com.quavivik.ralnotor.group.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.ralnotor.module.group.ChatPrivateUserCallback;
import com.ralnotor.module.group.GroupSelfInfo;
import com.ralnotor.module.group.UserInfo;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager;
import com.quavivik.ralnotor.account.notify.ListenerPriority;
import com.quavivik.ralnotor.account.notify.OnAccountChangedListener;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCGroupRouter;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.groupmember.object.PrivateNtfVo;
import com.quavivik.ralnotor.business.tgroup.observer.GroupGNickChangeObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupMySelfObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupPowerObservable;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.utils.ErrorCodeUtil;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback;
import com.quavivik.ralnotor.core.dialog.DialogUtils;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.group.R;
import com.quavivik.ralnotor.group.listener.OnTGroupAddMuteListener;
import com.quavivik.ralnotor.group.listener.OnTGroupMemberAuthoritySettingListener;
import com.quavivik.ralnotor.group.listener.OnTGroupMemberModifyAuthorityListener;
import com.quavivik.ralnotor.group.ui.popwindow.GroupAuthoritySettingPopupWindow;
import com.quavivik.ralnotor.group.ui.popwindow.GroupMuteTimePopupWindow;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.model.business.GroupUserVo;
import com.quavivik.ralnotor.model.business.GroupVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class GroupMemberActivity extends BaseActivity implements View.OnClickListener, GroupMemberFilterFragment.OnRefreshGroupMemberListener, OnTGroupMemberAuthoritySettingListener, Observer, GroupMemberFragment.OnSearchModeListener, GroupMemberFragment.OnUserCountChangedListener, GroupMemberFragment.OnLoadingListener {
    /**
     * Starting selection handed to the filter fragment when it is first created; nothing in this
     * class assigns it again, so that selection is index 0.
     */
    private int currentIndex = 0;

    private View mTitleView;

    private ImageView mIvBack;

    private ImageView mIvAddFriend;

    private ImageView mIvFilterUser;

    /**
     * Overlay shown behind the filter area, the search header and the popups; a tap on it either
     * leaves search mode or toggles the filter area.
     */
    private View mCoverLayout;

    /**
     * Inflated once in initView and swapped with mTitleView inside mTitleBarView by searchMode, so
     * both views keep their listeners and state across switches.
     */
    private View mSearchHeaderView;

    private RelativeLayout mTitleBarView;

    private EditText mEtSearch;

    private ImageView mIvDelete;

    private TextView mTvCancel;

    private TextView mTitleTextView;

    /**
     * The two animation objects are reused on every call to setCoverLayout rather than created
     * each time.
     */
    private AlphaAnimation alphaVisibleAnimation = new AlphaAnimation(0f, 1f);

    private AlphaAnimation alphaDismissAnimation = new AlphaAnimation(1f, 0f);

    /**
     * Length of both cover fades, in milliseconds.
     */
    private final int ANIMATION_DURATION_TIME = 100;

    private GroupMemberFilterFragment mGroupMemberFilterFragment;

    private GroupMemberFragment mGroupMemberFragment;

    private GroupAuthoritySettingPopupWindow mGroupAuthoritySettingPop;

    /**
     * Holds the one confirmation dialog this screen shows at a time; every method that opens a
     * dialog calls dismissCommonDialog first.
     */
    private Dialog mCommonDialog;

    private int mGroupId;

    /**
     * Set when removing a member from a charge group fails with code 32923 and a web page is
     * opened; onResume then reloads the member list once and clears the flag.
     */
    private boolean reloadData;

    /**
     * Decides what a tap on the cover layer does: leave search mode while true, toggle the filter
     * area otherwise.
     */
    private boolean isSearchMode;

    /**
     * 数据是否正在加载中
     */
    private boolean mIsLoading;

    /**
     * Last count reported by the fragment, kept so that a power change can rebuild the title
     * without asking the fragment again.
     */
    private int mMemberCount;

    /**
     * The order matters: initView reads mGroupId, which initData passes to the fragment, and
     * observers are added only after the fragment exists because update calls into
     * mGroupMemberFragment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_group_activity_member);
        initView();
        initData();
        addGroupObserver();
        registerListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reload is deferred to onResume so that it runs after the user comes back from the
        // remove-member web page.
        if (reloadData && mGroupMemberFragment != null) {
            reloadData = false;
            mGroupMemberFragment.requestGroupMemberList();
        }
    }

    private void initView() {
        // The launching intent must carry extras; Bundle.getInt returns 0 when the key is missing.
        Bundle bundle = getIntent().getExtras();
        mGroupId = bundle.getInt("extra_group_id");

        mCoverLayout = findViewById(R.id.fr_cover_layout);
        mCoverLayout.setOnClickListener(this);

        // Inflated with a null parent, so layout parameters come from the addView call at the end
        // of this method.
        mTitleView = LayoutInflater.from(this).inflate(R.layout.cc_group_title_member, null);
        mIvBack = (ImageView) mTitleView.findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);

        mIvAddFriend = (ImageView) mTitleView.findViewById(R.id.iv_addfriend);
        mIvAddFriend.setOnClickListener(this);

        mTitleTextView = (TextView) mTitleView.findViewById(R.id.header_mid_ib);

        // Runs asynchronously, so the invite button may only appear after the group data callback
        // arrives.
        checkShowAddFriend();

        mIvFilterUser = (ImageView) mTitleView.findViewById(R.id.iv_filter);
        mIvFilterUser.setOnClickListener(this);
        // Only groups whose open type is 0 get the filter button; for other groups it keeps the
        // visibility set by the layout.
        if(checkGroupIsPublic()) {
            mIvFilterUser.setVisibility(View.VISIBLE);
        }

        mSearchHeaderView = LayoutInflater.from(this).inflate(R.layout.cc_group_member_search_header, null);
        mEtSearch = (EditText) mSearchHeaderView.findViewById(R.id.group_member_search_edit);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // && binds tighter than ||, so the search runs on the IME search action or on an
                // Enter key event; event can be null for IME actions, which the null check covers.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // A blank or whitespace-only query shows a hint and consumes the action
                    // without searching.
                    if (TextUtils.isEmpty(mEtSearch.getText().toString().trim())) {
                        ToastUtils.makeText(GroupMemberActivity.this, getString(R.string.cc_group_input_key_words), Toast.LENGTH_SHORT).show();
                        return true;
                    }

                    mGroupMemberFragment.searchGroupMember(mEtSearch.getText().toString().trim());
                    // After a search the cover and keyboard are hidden, but the search header
                    // stays in the title bar until the user cancels.
                    setCoverLayout(false);
                    hideSoftInput();
                    return true;
                }
                return false;
            }
        });
        mTvCancel = (TextView) mSearchHeaderView.findViewById(R.id.tv_group_member_cancel);
        mTvCancel.setOnClickListener(this);
        mIvDelete = (ImageView) mSearchHeaderView.findViewById(R.id.iv_group_member_search_delete);
        mIvDelete.setOnClickListener(this);

        mTitleBarView = (RelativeLayout) findViewById(R.id.title_bar);
        mTitleBarView.addView(mTitleView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
    }

    /**
     * Uses the synchronous provider lookup; with no cached group it reports false, which keeps the
     * filter button from being made visible.
     */
    private boolean checkGroupIsPublic() {
        GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mGroupId);
        if(groupVo == null) {
            return false;
        }
        return groupVo.getOpenType() == 0;
    }

    private void addGroupObserver() {
        // Only the self-info observable is added here; the other observers are added in
        // registerListeners.
        GroupMySelfObservable observable = ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupMyselfObservable();
        observable.addObserver(this);
    }

    /**
     * The dialog and popup are closed before super.onDestroy so that no window stays attached to
     * the finished activity; observers are removed so the shared observables stop calling into it.
     */
    @Override
    protected void onDestroy() {
        dismissCommonDialog();
        if (mGroupAuthoritySettingPop != null && mGroupAuthoritySettingPop.isShowing()) {
            mGroupAuthoritySettingPop.dismiss();
        }
        super.onDestroy();
        unregisterListeners();
        GroupMySelfObservable observable = ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupMyselfObservable();
        observable.deleteObserver(this);
    }

    private void initData() {
        // Arguments are set before the fragment is committed, and the three listeners are attached
        // so the fragment can report back to this activity.
        mGroupMemberFragment = new GroupMemberFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_group_id", mGroupId);
        mGroupMemberFragment.setArguments(bundle);
        mGroupMemberFragment.setOnSearchModeListener(this);
        mGroupMemberFragment.setOnUserCountChangedListener(this);
        mGroupMemberFragment.setOnLoadingListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.fr_content, mGroupMemberFragment).commitAllowingStateLoss();
    }

    /**
     * popwindow显示或者隐藏
     */
    private void showOrHidePopupView() {
        // The first call creates and adds the filter fragment and shows the cover; each later call
        // flips it between shown and hidden, with the cover following the same state.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.cc_group_member_pop_in, R.anim.cc_group_member_pop_out);
        if (mGroupMemberFilterFragment == null) {
            mGroupMemberFilterFragment = new GroupMemberFilterFragment();
            mGroupMemberFilterFragment.setCurrentIndex(currentIndex);
            transaction.add(R.id.ll_popwindow, mGroupMemberFilterFragment);
            setCoverLayout(true);
        } else {
            if (mGroupMemberFilterFragment.isHidden()) {
                transaction.show(mGroupMemberFilterFragment);
                setCoverLayout(true);
            } else {
                transaction.hide(mGroupMemberFilterFragment);
                setCoverLayout(false);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * popwindow背影半透明显示效果
     */
    private void setCoverLayout(boolean isShow) {
        // The cover is made VISIBLE before it fades in; when hiding, it stays visible during the
        // fade and is set GONE only when the animation ends.
        if (isShow) {
            mCoverLayout.setVisibility(View.VISIBLE);
            alphaVisibleAnimation.setDuration(ANIMATION_DURATION_TIME);
            mCoverLayout.startAnimation(alphaVisibleAnimation);
        } else {
            alphaDismissAnimation.setDuration(ANIMATION_DURATION_TIME);
            // A new listener is set on each hide and replaces the previous one on the shared
            // animation object.
            alphaDismissAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mCoverLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mCoverLayout.startAnimation(alphaDismissAnimation);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_addfriend) {
            // A full group shows a limit message instead of starting the invite flow.
            if (checkGroupMemberFull()) {
                ToastUtils.makeText(this, getString(R.string.cc_group_member_num_limit), Toast.LENGTH_SHORT).show();
            } else {
                checkAddFriend();
            }
        } else if (id == R.id.iv_filter) {
            showOrHidePopupView();
        } else if (id == R.id.iv_group_member_search_delete) {
            // Clears only the text field; search mode and the current results stay as they are.
            mEtSearch.setText("");
        } else if (id == R.id.tv_group_member_cancel) {
            searchMode(false);
        } else if (id == R.id.fr_cover_layout) {
            if(isSearchMode) {
                searchMode(false);
            } else {
                showOrHidePopupView();
            }
        }
    }

    private void checkAddFriend() {
        // Charge groups (isCharge 1) ask for confirmation before inviting, free groups invite at
        // once; a null group or a failed lookup does nothing.
        ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mGroupId, new ProxyCallBack<GroupVo>() {
            @Override
            public void onSuccess(GroupVo groupVo) {
                if (groupVo == null) {
                    return;
                }
                if (groupVo.isCharge() == 1) {
                    showChargeGroupAddMemberDialog();
                } else {
                    inviteFans();
                }
            }

            @Override
            public void onFailure(Integer code, String message) {

            }
        });
    }

    private void inviteFans() {
        if (mGroupMemberFragment != null) {
            mGroupMemberFragment.inviteFans();
        }
    }

    /**
     * Confirming leads to the same fragment invite flow as a free group.
     */
    private void showChargeGroupAddMemberDialog() {
        dismissCommonDialog();
        mCommonDialog = DialogUtils.showCommonAlertDialog(this, getString(R.string.cc_group_charge_group_add_member), getString(R.string.cc_group_invite_member), getString(R.string.cc_pubres_action_cancel), new CommonDialogCallback() {
            @Override
            public void doPositiveAction() {
                inviteFans();
            }

            @Override
            public void doNegativeAction() {
                dismissCommonDialog();
            }
        });
    }

    /**
     * Called from initView and again when the user's own group info changes. Charge groups hide
     * the invite button; otherwise it is shown only for identities 1, 2 and 4, and other
     * identities leave its visibility as it is.
     */
    private void checkShowAddFriend() {
        ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mGroupId, new ProxyCallBack<GroupVo>() {
            @Override
            public void onSuccess(GroupVo groupVo) {
                if (groupVo == null) {
                    return;
                }
                ProxyFactory.getInstance().getUserGroupProxy().findUserGroupVo(CCAccountSDK.getInstance().getUserId(), mGroupId);

                if (groupVo.isCharge() == 1) {
                    mIvAddFriend.setVisibility(View.GONE);
                } else {
                    // Self info comes from the group service, keyed by the group id widened to
                    // long; a missing info or user stops here.
                    GroupSelfInfo info = GroupServiceImpl.INSTANCE.getGroupSelfInfo((long) mGroupId);
                    UserInfo user = null;
                    if (info != null) {
                        user = info.getUser();
                    }

                    if (user == null) {
                        return;
                    }

                    short identity = user.getIdentity();
                    // 拥有者或者管理员或者副管理员
                    if (identity == 1 || identity == 2 || identity == 4) {
                        mIvAddFriend.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onFailure(Integer code, String message) {

            }
        });
    }

    /**
     * Example: memberCount 500 with userLimit 500 counts as full. With no cached group this
     * returns false and the invite flow goes ahead.
     */
    private boolean checkGroupMemberFull() {
        GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mGroupId);
        if (groupVo == null) {
            return false;
        }
        return groupVo.getMemberCount() >= groupVo.getUserLimit();
    }

    /**
     * Called by the filter fragment with the chosen index; the filter is applied and the toggle
     * then hides the area, since it is visible while the user is picking.
     */
    @Override
    public void refreshGroupMemberData(int index) {
        mGroupMemberFragment.filterGroupMemberData(index);
        showOrHidePopupView();
    }

    /**
     * Builds and shows the action popup for one member. identity and fromType describe the target
     * and feed the power checks, while isMuteNow and isPrivateMsg pick the direction of the mute
     * and private-chat toggles.
     */
    @Override
    public void setGroupAuthority(final String userName, final int userId, int identity, final int fromType, final boolean isMuteNow, boolean isPrivateMsg) {

        // Any popup still open for another member is closed before a new one replaces the field.
        if (mGroupAuthoritySettingPop != null && mGroupAuthoritySettingPop.isShowing()) {
            mGroupAuthoritySettingPop.dismiss();
        }
        mGroupAuthoritySettingPop = new GroupAuthoritySettingPopupWindow(this, buildGroupAuthorityData(identity, fromType), isMuteNow, isPrivateMsg, new OnTGroupMemberModifyAuthorityListener() {
            @Override
            public void modifyUserIdentity(int groupPower) {
                // 137 opens the group card editor with the member's current card, or an empty
                // string if the member is not cached, using request code 1; nothing happens if the
                // router service is not registered.
                if (137 == groupPower) {
                    GroupUserVo groupUserVo = ProxyFactory.getInstance().getGroupUserProxy().findGroupUser(mGroupId, userId);
                    String userCard = groupUserVo != null ? groupUserVo.getUserCard() : "";

                    CCGroupRouter router = BridgeServiceManager.getInstance().getService(CCGroupRouter.class);
                    if(null != router) {
                        router.gotoGroupUserCardActivityForResult(GroupMemberActivity.this, mGroupId, userId, userCard, 1);
                    }
                } else if (10 == groupPower) {
                    removeUserDialog(userName, mGroupId, userId);
                } else if (107 == groupPower) { // 设置群禁言

                    // A member who is muted now is unmuted at once; otherwise the action popup
                    // closes and a time picker asks for the mute length.
                    if (isMuteNow) {
                        ProxyFactory.getInstance().getTGroupProxy().requestDelMute(mGroupId, userId);
                    } else {
                        // Dismissing first fires the popup's dismiss listener, which hides the
                        // cover; setCoverLayout(true) below then shows it again for the time
                        // picker.
                        mGroupAuthoritySettingPop.dismiss();
                        OnTGroupAddMuteListener listener = new OnTGroupAddMuteListener() {
                            @Override
                            public void onAddMute(int muteTime) {
                                ProxyFactory.getInstance().getTGroupProxy().requestAddMute(mGroupId, userId, muteTime);
                            }
                        };
                        GroupMuteTimePopupWindow mTimePopupWindow = new GroupMuteTimePopupWindow(GroupMemberActivity.this, listener);
                        mTimePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                            @Override
                            public void onDismiss() {
                                setCoverLayout(false);
                            }
                        });
                        setCoverLayout(true);
                        mTimePopupWindow.showAtLocation((View) findViewById(R.id.root_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 20);
                    }
                } else if (167 == groupPower) {
                    // 167 works like muting: a member already in private mode is set back to
                    // public with a length of 0, otherwise a time picker supplies the length for
                    // ACTION_SET_PRIVATE; the callback results are not used here.
                    if (isPrivateMsg) {
                        GroupServiceImpl.INSTANCE.setChatPrivateUser(mGroupId, userId, PrivateNtfVo.ACTION_RECOVER_PUBLIC, 0, new ChatPrivateUserCallback() {
                            @Override
                            public void invoke(int errCode, int errSubCode, int bizCode, int bizSubCode, int minutes) {
                            }
                        });
                    } else {
                        mGroupAuthoritySettingPop.dismiss();
                        OnTGroupAddMuteListener listener = new OnTGroupAddMuteListener() {
                            @Override
                            public void onAddMute(int muteTime) {
                                GroupServiceImpl.INSTANCE.setChatPrivateUser(mGroupId, userId, PrivateNtfVo.ACTION_SET_PRIVATE, muteTime, new ChatPrivateUserCallback() {
                                    @Override
                                    public void invoke(int errCode, int errSubCode, int bizCode, int bizSubCode, int minutes) {

                                    }
                                });
                            }
                        };
                        GroupMuteTimePopupWindow mTimePopupWindow = new GroupMuteTimePopupWindow(GroupMemberActivity.this,listener);
                        mTimePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                            @Override
                            public void onDismiss() {
                                setCoverLayout(false);
                            }
                        });
                        setCoverLayout(true);
                        mTimePopupWindow.showAtLocation((View) findViewById(R.id.root_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 20);
                    }
                } else {
                    // The remaining codes are role changes; getIdentityByGroupPower returns 0xFF
                    // for any code it does not map, and those taps do nothing.
                    int identity = getIdentityByGroupPower(groupPower);
                    if(identity == 0xFF) {
                        return;
                    }
                    String modifyIdentityName = getIdentityNameByGroupPower(groupPower);
                    showModifyIdentityDialog(userName, modifyIdentityName, mGroupId, userId, identity);
                }
            }
        });
        // Closing the popup in any way also hides the cover.
        mGroupAuthoritySettingPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setCoverLayout(false);
            }
        });
        setCoverLayout(true);
        // Shown at the bottom centre of root_view, 20 pixels up from the edge.
        mGroupAuthoritySettingPop.showAtLocation((View) findViewById(R.id.root_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 20);
    }

    /**
     * Charge groups send the removal request at once with no confirmation dialog; other groups ask
     * first. In both paths a successful removal drops the returned user id from the list and shows
     * a toast with the name.
     */
    private void removeUserDialog(String userName, final int groupId, final int userId) {
        dismissCommonDialog();
        String title = getString(R.string.cc_group_delete_user_title, userName);

        GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mGroupId);

        if (groupVo != null && groupVo.isCharge() == 1) {
            ProxyFactory.getInstance().getTGroupProxy().requestRemoveMember(groupId, userId, ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<Integer>() {

                @Override
                public void onSuccess(Integer removedUserId) {
                    mGroupMemberFragment.removeUser(removedUserId);
                    ToastUtils.makeText(GroupMemberActivity.this, getString(R.string.cc_group_delete_user_toast, userName), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(Integer code, String message) {
                    // Codes 1 to 13 are shown through ErrorCodeUtil and the list is refreshed;
                    // other codes show no message.
                    if (code >= 1 && code <= 13) {
                        ErrorCodeUtil.handleErrorCode(GroupMemberActivity.this, code, null);
                        mGroupMemberFragment.refreshData();
                    }
                    // 32923 sets reloadData and opens the configured web page for this removal, so
                    // the list reloads when the user returns.
                    if (code == 32923) {
                        reloadData = true;
                        // The page address is the configured "m_ralnotor_url" base with a path
                        // appended; for example, groupId 12 and userId 34 append
                        // "group/remove-member/create?groupId=12&memberUserId=34".
                        String chargeUrl = AppConfigContext.getInstance().getConfigValue("m_ralnotor_url") + String.format("group/remove-member/create?groupId=%d&memberUserId=%d", groupId, userId);
                        CCBrowserSDK.getInstance().startWebActivity(GroupMemberActivity.this, "", chargeUrl);
                    }
                }
            }));
        } else {
            // For a free group the request is only sent after the user confirms; cancelling sends
            // nothing.
            mCommonDialog = DialogUtils.showCommonAlertDialog(this, title, getString(R.string.cc_pubres_action_ok), getString(R.string.cc_pubres_action_cancel), new CommonDialogCallback() {
                @Override
                public void doPositiveAction() {
                    ProxyFactory.getInstance().getTGroupProxy().requestRemoveMember(groupId, userId, ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<Integer>() {

                        @Override
                        public void onSuccess(Integer removedUserId) {
                            mGroupMemberFragment.removeUser(removedUserId);
                            ToastUtils.makeText(GroupMemberActivity.this, getString(R.string.cc_group_delete_user_toast, userName), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure(Integer code, String message) {
                            if (code >= 1 && code <= 13) {
                                ErrorCodeUtil.handleErrorCode(GroupMemberActivity.this, code, null);
                                mGroupMemberFragment.refreshData();
                            }
                        }
                    }));
                }

                @Override
                public void doNegativeAction() {

                }
            });
        }
    }

    /**
     * Target identity 1 or 4 uses the "set" title and toast, 0 uses the "cancel" title and toast.
     * getIdentityByGroupPower only passes 0, 1 or 4 here, so the empty fallback title is not
     * reached from this class.
     */
    private void showModifyIdentityDialog(String userName, final String modifyIdentityName, final int groupId, final int userId, final int modifyIdentity) {
        dismissCommonDialog();
        String identityTitle = "";
        if (modifyIdentity == 1 || modifyIdentity == 4) {
            identityTitle = getString(R.string.cc_group_setting_identity_title, userName, modifyIdentityName);
        } else if (modifyIdentity == 0) {
            identityTitle = getString(R.string.cc_group_cancel_identity_title, userName, modifyIdentityName);
        }
        mCommonDialog = DialogUtils.showCommonAlertDialog(this, identityTitle, getString(R.string.cc_pubres_action_ok), getString(R.string.cc_pubres_action_cancel), new CommonDialogCallback() {
            @Override
            public void doPositiveAction() {
                ProxyFactory.getInstance().getTGroupProxy().requestModifyUserIdentity(groupId, userId, modifyIdentity, ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<String>() {

                    @Override
                    public void onSuccess(String data) {
                        // The reply is a comma-separated string whose first two parts are parsed
                        // as integers and passed in that order to updateUserIdentity; for example
                        // "34,1" becomes (34, 1). A reply with fewer than two parts shows no toast
                        // and changes nothing.
                        String[] args = data.split(",");
                        if (args != null && args.length >= 2) {
                            if (modifyIdentity == 1 || modifyIdentity == 4) {
                                ToastUtils.makeText(GroupMemberActivity.this, getString(R.string.cc_group_setting_identity_toast, userName, modifyIdentityName), Toast.LENGTH_SHORT).show();
                            } else if (modifyIdentity == 0) {
                                ToastUtils.makeText(GroupMemberActivity.this, getString(R.string.cc_group_cancel_identity_toast, userName, modifyIdentityName), Toast.LENGTH_SHORT).show();
                            }
                            mGroupMemberFragment.updateUserIdentity(Integer.valueOf(args[0]), Integer.valueOf(args[1]));

                        }
                    }

                    @Override
                    public void onFailure(Integer code, String message) {
                        // Same error handling as removal: codes 1 to 13 are shown and the list is
                        // refreshed.
                        if (code >= 1 && code <= 13) {
                            ErrorCodeUtil.handleErrorCode(GroupMemberActivity.this, code, null);
                            mGroupMemberFragment.refreshData();
                        }
                    }
                }));
            }

            @Override
            public void doNegativeAction() {

            }
        });
    }

    /**
     * The field is cleared only when the dialog is still showing; a dialog that was already closed
     * stays referenced until the next one replaces it.
     */
    private void dismissCommonDialog() {
        if (mCommonDialog != null && mCommonDialog.isShowing()) {
            mCommonDialog.dismiss();
            mCommonDialog = null;
        }
    }

    /**
     * Codes 17 and 18 give the temporary-manager label and codes 15 and 16 give the manager label,
     * for both setting and cancelling; any other code gives an empty string.
     */
    private String getIdentityNameByGroupPower(int groupPower) {
        String modifyIdentityName = "";
        switch (groupPower) {
            case 18:
            case 17:
                modifyIdentityName = getString(R.string.cc_group_member_tem_manager);
                break;
            case 15:
            case 16:
                modifyIdentityName = getString(R.string.cc_group_member_manager);
                break;
            default:
                break;
        }
        return modifyIdentityName;
    }

    /**
     * Maps a power code to the identity to assign: 15 gives 1, 17 gives 4, and 16 or 18 (the
     * cancel actions) give 0. For example, 18 gives identity 0 with the temporary-manager label,
     * so the dialog uses the cancel title. 0xFF marks an unmapped code.
     */
    private int getIdentityByGroupPower(int groupPower) {
        int identity = 0xFF;
        switch (groupPower) {
            case 18:
            case 16:
                identity = 0;
                break;
            case 15:
                identity = 1;
                break;
            case 17:
                identity = 4;
               break;
            default:
                break;
        }
        return identity;
    }

    /**
     * Each action needs two checks: the viewer's own power in this group (hasPower) and the power
     * over a target with this identity and fromType (has2DPower). Mute and private chat also need
     * the group-level checks below. Codes are added in a fixed order: 137, 15, 16, 17, 18, 10,
     * 107, 167; an empty list means no action passed.
     */
    private List<Integer> buildGroupAuthorityData(int identity, int fromType) {
        List<Integer> pList = new ArrayList<Integer>();

        boolean hasModifyCardAuthority = GroupServiceImpl.INSTANCE.hasPower(Long.valueOf(mGroupId), 137)
                && GroupServiceImpl.INSTANCE.has2DPower(Long.valueOf(mGroupId), identity, fromType, 137);
        boolean hasSettingManagerAuthotiry = GroupServiceImpl.INSTANCE.hasPower((long) mGroupId, 15)
                && GroupServiceImpl.INSTANCE.has2DPower((long) mGroupId, identity, fromType, 15);
        boolean hasCancelManagerAuthority = GroupServiceImpl.INSTANCE.hasPower(Long.valueOf(mGroupId), 16)
                && GroupServiceImpl.INSTANCE.has2DPower(Long.valueOf(mGroupId), identity, fromType, 16);
        boolean hasSettingAdminsitratorAuthority = GroupServiceImpl.INSTANCE.hasPower((long) mGroupId, 17)
                && GroupServiceImpl.INSTANCE.has2DPower((long) mGroupId, identity, fromType, 17);
        boolean hasCancelAdministratorAuthority = GroupServiceImpl.INSTANCE.hasPower((long) mGroupId, 18)
                && GroupServiceImpl.INSTANCE.has2DPower((long) mGroupId, identity, fromType, 18);
        boolean hasRemoveMemberAuthority = GroupServiceImpl.INSTANCE.hasPower(Long.valueOf(mGroupId), 10)
                && GroupServiceImpl.INSTANCE.has2DPower(Long.valueOf(mGroupId), identity, fromType, 10);
        boolean hasSetGroupMuteAuthority = GroupServiceImpl.INSTANCE.hasPower((long) mGroupId, 107)
                && GroupServiceImpl.INSTANCE.has2DPower((long) mGroupId, identity, fromType, 107)
                && checkGroupMuteSetting(identity);
        boolean hasPrivateMsgAuthority = GroupServiceImpl.INSTANCE.hasPower(Long.valueOf(mGroupId), 167)
                && GroupServiceImpl.INSTANCE.has2DPower(Long.valueOf(mGroupId), identity, fromType, 167)
                && checkPrivateMsgSetting(identity);

        if (hasModifyCardAuthority) {
            // 修改该用户昵称
            pList.add(137);
        }
        if (hasSettingManagerAuthotiry) { // 设置群管理员
            pList.add(15);
        }
        if (hasCancelManagerAuthority) { // 取消管理员身份
            pList.add(16);
        }
        if (hasSettingAdminsitratorAuthority) { // 设置副管理员
            pList.add(17);
        }
        if (hasCancelAdministratorAuthority) { // 取消副管理员身份
            pList.add(18);
        }
        if (hasRemoveMemberAuthority) {// 移除该用户
            pList.add(10);
        }
        if (hasSetGroupMuteAuthority) { // 设置群禁言
            pList.add(107);
        }
        if (hasPrivateMsgAuthority) {
            pList.add(167);
        }
        return pList;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Notifications that arrive while the activity is finishing are dropped.
        if (isFinishing())
            return;

        // Self-info changes re-check the invite button and let the fragment update the viewer's
        // own identity, both on the UI thread.
        if (observable instanceof GroupMySelfObservable) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    checkShowAddFriend();
                    mGroupMemberFragment.notifyMySelfIdentityChange();
                }
            });

        } else if (observable instanceof GroupGNickChangeObservable) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (data == null) {
                        return;
                    }

                    // The payload is expected as two parts joined by "_", and the second part is
                    // the user id; for example "12_34" refreshes user 34 from the group card
                    // cache. Any other shape is ignored.
                    String[] strings = ((String) data).split("_");
                    if (strings == null || strings.length != 2) {
                        return;
                    }

                    int userId = Integer.valueOf(strings[1]);
                    String gNick = ProxyFactory.getInstance().getTGroupCardCacheProxy().getGroupCardCache(mGroupId, userId);
                    mGroupMemberFragment.updateUserGnick(userId, gNick);
                }
            });
        } else if (observable instanceof GroupPowerObservable) {
            // Only a Long payload equal to this group's id counts; the title is rebuilt from
            // mMemberCount directly in this call, without runOnUiThread.
            if (data == null || !(data instanceof Long) || mGroupId != (Long) data) {
                return;
            }
            updateTitle(mMemberCount);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && mGroupMemberFragment != null
                && mIsLoading) {
            return mGroupMemberFragment.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Focus is requested first so the keyboard attaches to the search field; returns false when no
     * input service is available.
     */
    private boolean showSoftInput() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            mEtSearch.requestFocus();
            return manager.showSoftInput(mEtSearch, 0);
        } else {
            return false;
        }
    }

    /**
     * Uses the window token of whichever view has focus; with no focused view nothing is hidden.
     */
    private void hideSoftInput() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Called by the fragment and by the cancel and cover taps. Entering swaps in the search
     * header, shows the cover, clears old text and opens the keyboard; leaving restores the title,
     * hides keyboard and cover, and tells the fragment to drop its search results.
     */
    @Override
    public void searchMode(boolean isSearchMode) {
        this.isSearchMode = isSearchMode;

        if (isSearchMode) {
            mTitleBarView.removeAllViews();
            mTitleBarView.addView(mSearchHeaderView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
            setCoverLayout(true);
            mEtSearch.setText("");
            showSoftInput();
        } else {
            mTitleBarView.removeAllViews();
            mTitleBarView.addView(mTitleView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
            hideSoftInput();
            setCoverLayout(false);
            mGroupMemberFragment.cancelSearch();
        }
    }

    @Override
    public void onUserCountChanged(int count) {
        // The count is stored so that a later power change can rebuild the title with it.
        mMemberCount = count;
        updateTitle(count);
    }

    @Override
    public void onLoading(boolean isLoading) {
        // The invite and filter buttons are disabled while a load is running and enabled again
        // when it ends.
        mIsLoading = isLoading;

        if(mIsLoading) {
            mIvAddFriend.setEnabled(false);
            mIvFilterUser.setEnabled(false);
        }else {
            mIvAddFriend.setEnabled(true);
            mIvFilterUser.setEnabled(true);
        }
    }

    /**
     * The number is shown only when show-power 1 is granted and count is above 0; otherwise "**"
     * is put in its place. For example, a count of 0 always gives "**".
     */
    private void updateTitle(int count) {
        boolean showMemberCount = GroupServiceImpl.INSTANCE.hasShowPower((long) mGroupId, 1);

        if(showMemberCount && count > 0) {
            mTitleTextView.setText(getString(R.string.cc_group_member_with_count, String.valueOf(count)));
        } else {
            mTitleTextView.setText(getString(R.string.cc_group_member_with_count,"**"));
        }
    }

    private void registerListeners() {
        // Each observer added here is removed in unregisterListeners, which onDestroy calls.
        GroupGNickChangeObservable gNickChangeObservable = ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGNickChangeObservableInstance();
        gNickChangeObservable.addObserver(this);
        CCAccountNotifyManager.getInstance().registerAccountChangedListener(accountChangeListener);
        GroupPowerObservable groupPowerObservable = ProxyFactory.getInstance().getUINotifyProxyForTGroup().getPowerObservable();
        groupPowerObservable.addObserver(this);
    }

    private void unregisterListeners() {
        GroupGNickChangeObservable gNickChangeObservable = ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGNickChangeObservableInstance();
        gNickChangeObservable.deleteObserver(this);
        CCAccountNotifyManager.getInstance().unregisterAccountChangedListener(accountChangeListener);
        GroupPowerObservable groupPowerObservable = ProxyFactory.getInstance().getUINotifyProxyForTGroup().getPowerObservable();
        groupPowerObservable.deleteObserver(this);
    }

    /**
     * Registered at the lowest priority; when the account is no longer a registered user, the
     * screen closes.
     */
    private OnAccountChangedListener accountChangeListener = new OnAccountChangedListener(ListenerPriority.LOWEST) {
        @Override
        public void onAccountChanged() {
            if (!CCAccountSDK.getInstance().isRegisterUser()) {
                finish();
            }
        }
    };

    /**
     * 检查群禁言是否开启
     *
     * @param identity
     * @return
     */
    private boolean checkGroupMuteSetting(int identity) {
        // A group missing from the provider gives false. Identity 4 depends on function bitmask 8,
        // identity 1 on bitmask 4, identity 2 is always allowed, and any other identity is
        // refused.
        GroupVo vo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mGroupId);
        if (vo == null) {
            return false;
        }
        if (identity == 4) {
            return ProxyFactory.getInstance().getTGroupProviderProxy().providerFuncUseBitmask(mGroupId, 8);
        }

        if (identity == 1) {
            return ProxyFactory.getInstance().getTGroupProviderProxy().providerFuncUseBitmask(mGroupId, 4);
        }

        if (identity == 2) {
            return identity == 2;
        }
        return false;
    }

    /**
     * Private chat is allowed only for target identities 1, 2 and 4; any other value returns
     * false.
     */
    private boolean checkPrivateMsgSetting(int identity) {
        if(identity == 4) {
            return true;
        }

        if (identity == 1) {
            return true;
        }

        if (identity == 2) {
            return true;
        }
        return false;
    }
}
