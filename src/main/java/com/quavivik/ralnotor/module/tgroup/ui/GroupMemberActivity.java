/*
 * Shows a group's member list. A GroupMemberFragment holds the list, while the activity owns the
 * title bar, the search header, the filter popup, a dimming cover and the member authority
 * actions. Creation goes through PermissionAspect, whose closure runs onCreate_aroundBody0 to
 * inflate views, create the fragment and register a broadcast receiver and two observers, in that
 * order. The fragment reports search mode, member count and loading state back through listener
 * interfaces. The filter fragment and the authority popup call back into refreshGroupMemberData
 * and setGroupAuthority, and confirmation dialogs then send remove or identity requests whose
 * results are pushed into the fragment. onDestroy closes dialogs and popups and unregisters the
 * receiver and both observers.
 */
package com.quavivik.ralnotor.module.tgroup.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.aoplib.PermissionAspect;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.activity.BaseActivity;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.interfaces.CommonDialogCallback;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.module.tgroup.member.listener.OnTGroupMemberAuthoritySettingListener;
import com.quavivik.ralnotor.module.tgroup.member.listener.OnTGroupMemberModifyAuthorityListener;
import com.quavivik.ralnotor.module.tgroup.object.TGroupMyselfInfoVo;
import com.quavivik.ralnotor.module.tgroup.observer.GroupGNickChangeObservable;
import com.quavivik.ralnotor.module.tgroup.observer.GroupMySelfObservable;
import com.quavivik.ralnotor.utils.DialogUtils;
import com.quavivik.ralnotor.utils.ErrorCodeUtil;
import com.quavivik.ralnotor.utils.ThreadTransformUtils;
import com.quavivik.ralnotor.vo.GroupVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import toast.ToastHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class GroupMemberActivity extends BaseActivity implements View.OnClickListener, GroupMemberFilterFragment.OnRefreshGroupMemberListener, OnTGroupMemberAuthoritySettingListener, Observer, GroupMemberFragment.OnSearchModeListener, GroupMemberFragment.OnUserCountChangedListener, GroupMemberFragment.OnLoadingListener {

    /**
     * Static join point describing onCreate's execution. ajc$preClinit fills it once during class
     * initialisation, and each onCreate call uses it to build its JoinPoint.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    private ImageView mIvBack;
    private ImageView mIvFilterUser;
    private View mCoverLayout;
    private GroupMemberFilterFragment mGroupMemberFilterFragment;
    private View mTitleView;
    private ImageView mIvAddFriend;
    private GroupMemberFragment mGroupMemberFragment;
    /**
     * Group id read from the launching intent's extras in initView. Every proxy call and the
     * member fragment's arguments use it, so initView must run before initData.
     */
    private int mGroupId;
    private GroupAuthoritySettingPopupWindow mGroupAuthoritySettingPop;
    private Dialog mCommonDialog;
    /**
     * Created and registered at most once by setReceiverSetting; onDestroy unregisters it when it
     * is non-null.
     */
    private AnonymousReceiver anonymousReceiver = null;

    private ImageView mIvDelete;
    private TextView mTvCancel;
    private EditText mEtSearch;

    /**
     * True while the search header replaces the title bar. onClick reads it to decide whether a
     * cover tap leaves search or toggles the filter popup.
     */
    private boolean isSearchMode;
    private View mSearchHeaderView;
    private RelativeLayout mTitleBarView;

    /**
     * Filter selection handed to the filter fragment when that fragment is first created; nothing
     * in this class changes it from 0.
     */
    private int currentIndex = 0;

    private TextView mTitleTextView;
    /**
     * Holds the fragment's last onLoading report. While it is true, onKeyDown hands the back key
     * to the fragment.
     */
    private boolean mIsLoading;

    /**
     * Shared fade animations for the cover, reused on every show or hide. Their durations are set
     * just before each start.
     */
    private AlphaAnimation alphaVisibleAnimation = new AlphaAnimation(0, 1);
    private AlphaAnimation alphaDismissAnimation = new AlphaAnimation(1, 0);

    /**
     * Cover fade length in milliseconds, the unit Animation.setDuration takes.
     */
    private final int ANIMATION_DURATION_TIME = 100;

    static {
        ajc$preClinit();
    }

    // AspectJ join point for onCreate, advised by PermissionAspect
    private static void ajc$preClinit() {
        Factory factory = new Factory("GroupMemberActivity.java", GroupMemberActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.quavivik.ralnotor.module.tgroup.ui.GroupMemberActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 146);
    }

    /**
     * Finishes this screen when an "anonymous_login_notify" broadcast arrives. A null intent and
     * any other action are ignored.
     */
    class AnonymousReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (intent.getAction().equals("anonymous_login_notify")) {
                finish();
            }
        }
    }

    /**
     * Real body of onCreate, reached through the AspectJ closure. The order matters:
     * super.onCreate runs first, and the layout is set before initView looks up views. initView
     * sets mGroupId before initData builds the fragment with it. Observers are added only after
     * the fragment exists, because update calls into it.
     */
    static final void onCreate_aroundBody0(GroupMemberActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        activity.super$onCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_group_member);
        activity.initView();
        activity.initData();
        activity.setReceiverSetting();
        activity.addGroupObserver();
        activity.registerListeners();
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Setup is not run directly here. This activity, the Bundle and a fresh JoinPoint are
            // wrapped in a closure and handed to PermissionAspect's around advice, so setup
            // happens only when that advice proceeds through the closure.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            Object[] args = {this, savedInstanceState, joinPoint};
            aspect.adviceOnActivityCreate(new GroupMemberActivity$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the advice, checked or not, is rethrown as is through rethrow$,
            // so onCreate need not declare it.
            throw rethrow$(throwable);
        }
    }

    /**
     * Lets the static aroundBody method reach BaseActivity.onCreate, which only an instance method
     * can call through super.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The cast to T is erased at runtime, so the original Throwable is thrown unwrapped. The
     * RuntimeException return type only lets callers write throw rethrow$(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void initView() {
        Bundle bundle = getIntent().getExtras();
        // Expects the intent to carry extras holding "extra_group_id"; Bundle.getInt yields 0 when
        // that key is missing.
        mGroupId = bundle.getInt("extra_group_id");
        mCoverLayout = findViewById(R.id.fr_cover_layout);
        // Cover taps go to onClick, which either leaves search mode or toggles the filter popup.
        mCoverLayout.setOnClickListener(this);

        //标题组装
        mTitleView = LayoutInflater.from(this).inflate(R.layout.frag_group_member_title, null);
        mIvBack = (ImageView) mTitleView.findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);

        mIvAddFriend = (ImageView) mTitleView.findViewById(R.id.iv_addfriend);
        mIvAddFriend.setOnClickListener(this);

        mTitleTextView = (TextView) mTitleView.findViewById(R.id.header_mid_ib);
        // Runs after mIvAddFriend is assigned, because its callback may change that button's
        // visibility.
        checkShowAddFriend();
        mIvFilterUser = (ImageView) mTitleView.findViewById(R.id.iv_filter);
        mIvFilterUser.setOnClickListener(this);
        // The filter button is made visible only for open type 0 with own member info present;
        // otherwise it keeps the layout's visibility.
        if (checkGroupIsPublic()) {
            mIvFilterUser.setVisibility(View.VISIBLE);
        }

        mSearchHeaderView = LayoutInflater.from(this).inflate(R.layout.frag_group_member_search_header, null);
        mEtSearch = (EditText) mSearchHeaderView.findViewById(R.id.group_member_search_edit);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the keyboard's search action or on an Enter key event. event is null
                // for plain IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Blank or whitespace-only input only shows a toast; returning true still
                    // consumes the action.
                    if (TextUtils.isEmpty(mEtSearch.getText().toString().trim())) {
                        ToastHelper.makeText(GroupMemberActivity.this, SystemContext.getInstance().getContext().getString(R.string.input_key_words), Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    // Searches with the trimmed text, then fades out the cover and closes the
                    // keyboard while staying in search mode.
                    mGroupMemberFragment.searchGroupMember(mEtSearch.getText().toString().trim());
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

        // The title bar starts with the normal title; searchMode swaps it with mSearchHeaderView
        // and back.
        mTitleBarView = (RelativeLayout) findViewById(R.id.title_bar);

        mTitleBarView.addView(mTitleView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    private boolean checkGroupIsPublic() {
        GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mGroupId);
        // A missing group or missing own member info counts as not public.
        if (groupVo == null || groupVo.getMyselfInfoVo() == null) {
            return false;
        }
        return groupVo.getOpenType() == 0;
    }

    private void addGroupObserver() {
        // Changes to own group info reach the first branch of update; onDestroy removes this
        // observer.
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupMyselfObservable().addObserver(this);
    }

    private void setReceiverSetting() {
        // The null check keeps the receiver from being created and registered twice.
        if (anonymousReceiver == null) {
            anonymousReceiver = new AnonymousReceiver();

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("anonymous_login_notify");
            if (anonymousReceiver.getDebugUnregister()) {
                unregisterReceiver(anonymousReceiver);
            }

            registerReceiver(anonymousReceiver, intentFilter);
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog and authority popup are closed first, so no window stays attached to the
        // finishing activity.
        dismissCommonDialog();
        if (mGroupAuthoritySettingPop != null && mGroupAuthoritySettingPop.isShowing()) {
            mGroupAuthoritySettingPop.dismiss();
        }
        super.onDestroy();
        if (anonymousReceiver != null) {
            unregisterReceiver(anonymousReceiver);
        }
        // Removes both observers added during creation, matching registerListeners and
        // addGroupObserver.
        unregisterListeners();
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupMyselfObservable().deleteObserver(this);
    }

    private void initData() {
        // The fragment gets the same group id through its arguments. This activity registers
        // itself for the fragment's search-mode, member-count and loading reports.
        mGroupMemberFragment = new GroupMemberFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_group_id", mGroupId);
        mGroupMemberFragment.setArguments(bundle);
        mGroupMemberFragment.setOnSearchModeListener(this);
        mGroupMemberFragment.setOnUserCountChangedListener(this);
        mGroupMemberFragment.setOnLoadingListener(this);
        // commitAllowingStateLoss lets the transaction commit even after the activity's state has
        // been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fr_content, mGroupMemberFragment).commitAllowingStateLoss();
    }

    /**
     * 筛选弹层
     */
    private void showOrHidePopupView() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The custom animations apply to whichever of add, show or hide this transaction performs.
        ft.setCustomAnimations(R.anim.group_member_pop_in, R.anim.group_member_pop_out);

        // The first call creates and adds the filter fragment as shown. Later calls toggle it
        // between hidden and shown, with the cover following its state.
        if (mGroupMemberFilterFragment == null) {
            mGroupMemberFilterFragment = new GroupMemberFilterFragment();
            mGroupMemberFilterFragment.setCurrentIndex(currentIndex);
            ft.add(R.id.ll_popwindow, mGroupMemberFilterFragment);
            setCoverLayout(true);
        } else {
            if (mGroupMemberFilterFragment.isHidden()) {
                ft.show(mGroupMemberFilterFragment);
                setCoverLayout(true);
            } else {
                ft.hide(mGroupMemberFilterFragment);
                setCoverLayout(false);
            }
        }

        ft.commitAllowingStateLoss();
    }

    private void setCoverLayout(boolean show) {
        if (show) {
            mCoverLayout.setVisibility(View.VISIBLE);
            // The cover turns visible at once and fades in over 100 ms.
            alphaVisibleAnimation.setDuration(ANIMATION_DURATION_TIME);
            mCoverLayout.startAnimation(alphaVisibleAnimation);
        } else {
            alphaDismissAnimation.setDuration(ANIMATION_DURATION_TIME);
            // Hiding waits for the fade-out to end before setting GONE, so the fade can be seen.
            // Each call replaces the previous listener on the shared animation.
            alphaDismissAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mCoverLayout.setVisibility(View.GONE);
                }
            });
            mCoverLayout.startAnimation(alphaDismissAnimation);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.fr_cover_layout:
                // One cover serves both search mode and the filter popup, so a tap closes
                // whichever is active.
                if (isSearchMode) {
                    searchMode(false);
                } else {
                    showOrHidePopupView();
                }
                break;
            case R.id.tv_group_member_cancel:
                searchMode(false);
                break;
            case R.id.iv_group_member_search_delete:
                // Only clears the text; search mode stays on.
                mEtSearch.setText("");
                break;
            case R.id.iv_addfriend:
                // The check uses cached group counts; when the group is full, a toast replaces the
                // invite flow.
                if (checkGroupMemberFull()) {
                    //群成员满了
                    ToastHelper.makeText(this, SystemContext.getInstance().getContext().getString(R.string.invite_group_num_limit), Toast.LENGTH_SHORT).show();
                    return;
                }
                checkAddFriend();
                break;
            case R.id.iv_filter:
                showOrHidePopupView();
                break;
            default:
                break;
        }
    }

    private void checkAddFriend() {
        // When isCharge() returns 1, a confirmation dialog comes before the invite; other groups
        // go straight to inviteFans. A null result or a failure does nothing.
        ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mGroupId, new ProxyCallBack<GroupVo>() {
            @Override
            public void onSuccess(GroupVo result) {
                if (result == null) {
                    return;
                }
                if (result.isCharge() == 1) {
                    showChargeGroupAddMemberDialog();
                } else {
                    inviteFans();
                }
            }

            @Override
            public void onFailure(Integer errCode, String errMesage) {}
        });
    }

    /**
     * 邀请粉丝
     */
    private void inviteFans() {
        // Guards against a call before initData has created the fragment.
        if (mGroupMemberFragment != null) {
            mGroupMemberFragment.inviteFans();
        }
    }

    private void showChargeGroupAddMemberDialog() {
        // Only one common dialog is tracked, so any open one is closed before the new one takes
        // its place.
        dismissCommonDialog();
        mCommonDialog = DialogUtils.showCommonAlertDialog(this, getString(R.string.charge_group_add_member), getString(R.string.invite_member),
                getString(R.string.negative_cancel), new CommonDialogCallback() {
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

    private void checkShowAddFriend() {
        // Sets add-friend visibility. A charge group hides the button, and it is shown only when
        // own identity is 1, 2 or 4. Other identities and missing info leave it as it is. Runs at
        // creation and again whenever own group info changes.
        ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mGroupId, new ProxyCallBack<GroupVo>() {
            @Override
            public void onSuccess(GroupVo result) {
                if (result == null) {
                    return;
                }
                ProxyFactory.getInstance().getUserGroupProxy().findUserGroupVo(SystemContext.getInstance().getUserVo().getUserId(), mGroupId);
                if (result.isCharge() == 1) {
                    mIvAddFriend.setVisibility(View.GONE);
                } else {
                    TGroupMyselfInfoVo identityVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerMyselfInfoVo(mGroupId);
                    if (identityVo == null) {
                        return;
                    }
                    int myIdentity = identityVo.getIdentity();
                    boolean isCanManage = false;
                    switch (myIdentity) {
                        case 1:
                        case 2:
                        case 4:
                            isCanManage = true;
                            break;
                        default:
                            break;

                    }
                    if (isCanManage) {
                        mIvAddFriend.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Integer errCode, String errMesage) {}
        });
    }

    private boolean checkGroupMemberFull() {
        GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mGroupId);
        if (groupVo == null) {
            return false;
        }
        // The group is full once the member count reaches the limit: 500 members with a limit of
        // 500 is full, 499 is not. Missing group data counts as not full.
        if (groupVo.getMemberCount() >= groupVo.getUserLimit()) {
            return true;
        }
        return false;
    }

    @Override
    public void refreshGroupMemberData(int selectType) {
        // Called by the filter fragment with the chosen type. The list is filtered first, then the
        // popup is toggled.
        mGroupMemberFragment.filterGroupMemberData(selectType);
        showOrHidePopupView();
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void setGroupAuthority(final String userName, final int userId, int identity, int power) {
        // Only one authority popup exists at a time; an open one is dismissed before a new one is
        // built for this user.
        if (null != mGroupAuthoritySettingPop && mGroupAuthoritySettingPop.isShowing()) {
            mGroupAuthoritySettingPop.dismiss();
        }
        // The popup's options come from buildGroupAuthorityData for the target's identity and
        // power.
        mGroupAuthoritySettingPop = new GroupAuthoritySettingPopupWindow(this, buildGroupAuthorityData(identity, power), new OnTGroupMemberModifyAuthorityListener() {
            @Override
            public void modifyUserIdentity(int identity) {
                // Option 10 leads to the removal dialog. Any other option is mapped to a target
                // identity; options outside 15 to 18 map to 255 and are ignored. Example: option
                // 17 gives identity 4 and the tem_manager label, opening the setting dialog.
                if (identity == 10) {
                    removeUserDialog(userName, mGroupId, userId);
                } else {
                    int modifyIdentity = getIdentityByGroupPower(identity);
                    if (modifyIdentity == 255) {
                        return;
                    }
                    String modifyIdentityName = getIdentityNameByGroupPower(identity);
                    showModifyIdentityDialog(userName, modifyIdentityName, mGroupId, userId, modifyIdentity);
                }
            }
        });
        // The cover shown below fades out whenever the popup closes, however it was dismissed.
        mGroupAuthoritySettingPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setCoverLayout(false);
            }
        });
        setCoverLayout(true);
        // Anchored to the root view, bottom-centred and offset 20 pixels vertically.
        mGroupAuthoritySettingPop.showAtLocation(findViewById(R.id.root_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 20);
    }

    private void removeUserDialog(final String userName, final int groupId, final int userId) {
        dismissCommonDialog();
        String title = SystemContext.getInstance().getContext().getString(R.string.delete_user_title, userName);
        GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mGroupId);
        // For a charge group the message is the charge-group tips string; otherwise it is the
        // delete title naming the user.
        mCommonDialog = DialogUtils.showCommonAlertDialog(this, (groupVo != null && groupVo.isCharge() == 1) ?
                        SystemContext.getInstance().getContext().getString(R.string.delete_charge_group_user_tips) : title,
                getString(R.string.dialog_btn_ok), getString(R.string.dialog_btn_cancel), new CommonDialogCallback() {
                    @SuppressWarnings("rawtypes")
                    @Override
                    public void doPositiveAction() {
                        //删除用户请求
                        ProxyFactory.getInstance().getTGroupProxy().requestRemoveMember(groupId, userId, ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<Integer>() {

                            // Runs on the main thread through the wrapper. The request's result
                            // goes to removeUser unchanged, then a toast names the removed user.
                            @Override
                            public void onSuccess(Integer result) {
                                mGroupMemberFragment.removeUser(result);
                                ToastHelper.makeText(GroupMemberActivity.this, SystemContext.getInstance().getContext().getString(R.string.delete_user_toast, userName), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailure(Integer errCode, String errMesage) {
                                // Only error codes 1 to 13 are shown, each followed by a list
                                // refresh; other failures are ignored.
                                if (errCode >= 1 && errCode <= 13) {
                                    ErrorCodeUtil.handleErrorCode(GroupMemberActivity.this, errCode, null);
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

    private void showModifyIdentityDialog(final String userName, final String modifyIdentityName, final int groupId,
                                          final int userId, final int modifyIdentity) {
        dismissCommonDialog();
        String title = "";
        // The title depends on the target identity: 1 or 4 use the setting text, 0 uses the cancel
        // text, and anything else leaves it empty. Both texts name the user and the identity
        // label.
        switch (modifyIdentity) {
            case 1:
            case 4:
                title = SystemContext.getInstance().getContext().getString(R.string.setting_identity_title, userName, modifyIdentityName);
                break;
            case 0:
                title = SystemContext.getInstance().getContext().getString(R.string.cancel_identity_title, userName, modifyIdentityName);
                break;
            default:
                break;
        }
        mCommonDialog = DialogUtils.showCommonAlertDialog(this, title, getString(R.string.dialog_btn_ok), getString(R.string.dialog_btn_cancel),
                new CommonDialogCallback() {
                    @SuppressWarnings("rawtypes")
                    @Override
                    public void doPositiveAction() {
                        //设置或者取消用户身份请求
                        ProxyFactory.getInstance().getTGroupProxy().requestModifyUserIdentity(groupId, userId, modifyIdentity, ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<String>() {
                            @Override
                            public void onSuccess(String result) {
                                // Expects a comma-separated result of at least two integers; for
                                // example "37,4" ends in updateUserIdentity(37, 4). Fewer parts
                                // return with no toast or update, and a non-numeric part makes
                                // Integer.valueOf throw.
                                String[] arg = result.split(",");
                                if (arg == null || arg.length < 2) {
                                    return;
                                }
                                switch (modifyIdentity) {
                                    case 1:
                                    case 4:
                                        ToastHelper.makeText(GroupMemberActivity.this, SystemContext.getInstance().getContext().getString(R.string.setting_identity_toast, userName, modifyIdentityName), Toast.LENGTH_SHORT).show();
                                        break;
                                    case 0:
                                        ToastHelper.makeText(GroupMemberActivity.this, SystemContext.getInstance().getContext().getString(R.string.cancel_identity_toast, userName, modifyIdentityName), Toast.LENGTH_SHORT).show();
                                        break;
                                    default:
                                        break;
                                }
                                mGroupMemberFragment.updateUserIdentity(Integer.valueOf(arg[0]), Integer.valueOf(arg[1]));
                            }

                            @Override
                            public void onFailure(Integer errCode, String errMesage) {
                                // Same handling as removal: only codes 1 to 13 are reported and
                                // followed by a refresh.
                                if (errCode >= 1 && errCode <= 13) {
                                    ErrorCodeUtil.handleErrorCode(GroupMemberActivity.this, errCode, null);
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

    private void dismissCommonDialog() {
        // The reference is cleared only when the dialog was showing; a dialog that is already
        // closed stays referenced until it is replaced.
        if (mCommonDialog != null && mCommonDialog.isShowing()) {
            mCommonDialog.dismiss();
            mCommonDialog = null;
        }
    }

    /**
     * Maps an option to the identity to request: 15 to 1, 17 to 4, and both 16 and 18 to 0.
     * Anything else returns 255, which setGroupAuthority treats as no action.
     */
    private int getIdentityByGroupPower(int power) {
        int identity = 255;
        switch (power) {
            case 15:
                identity = 1;
                break;
            case 16:
                identity = 0;
                break;
            case 17:
                identity = 4;
                break;
            case 18:
                identity = 0;
                break;
            default:
                break;
        }
        return identity;
    }

    /**
     * Label for each option pair: 15 and 16 use the manager string, 17 and 18 use tem_manager, and
     * any other value gives an empty string.
     */
    private String getIdentityNameByGroupPower(int power) {
        String identityName = "";
        switch (power) {
            case 15:
            case 16:
                identityName = SystemContext.getInstance().getContext().getResources().getString(R.string.manager);
                break;
            case 17:
            case 18:
                identityName = SystemContext.getInstance().getContext().getResources().getString(R.string.tem_manager);
                break;
            default:
                break;
        }
        return identityName;
    }

    private List<Integer> buildGroupAuthorityData(int identity, int groupPower) {
        // Each option needs both checks to pass; && skips the second query when the first fails.
        boolean isManagerOpt = ProxyFactory.getInstance().getTGroupProxy().supportPower1d(mGroupId, 15)
                && ProxyFactory.getInstance().getTGroupProxy().supportPower2d(mGroupId, identity, groupPower, 15);

        boolean isCancelManagerOpt = ProxyFactory.getInstance().getTGroupProxy().supportPower1d(mGroupId, 16)
                && ProxyFactory.getInstance().getTGroupProxy().supportPower2d(mGroupId, identity, groupPower, 16);

        boolean isTeacherOpt = ProxyFactory.getInstance().getTGroupProxy().supportPower1d(mGroupId, 17)
                && ProxyFactory.getInstance().getTGroupProxy().supportPower2d(mGroupId, identity, groupPower, 17);
        boolean isCancelTeacherOpt = ProxyFactory.getInstance().getTGroupProxy().supportPower1d(mGroupId, 18)
                && ProxyFactory.getInstance().getTGroupProxy().supportPower2d(mGroupId, identity, groupPower, 18);

        boolean isRemoveOpt = ProxyFactory.getInstance().getTGroupProxy().supportPower1d(mGroupId, 10)
                && ProxyFactory.getInstance().getTGroupProxy().supportPower2d(mGroupId, identity, groupPower, 10);
        // Allowed options are added in the fixed order 15, 16, 17, 18, 10. The list is empty when
        // nothing is allowed.
        List<Integer> groupOptionData = new ArrayList<Integer>();

        if (isManagerOpt) {
            groupOptionData.add(15);
        }

        if (isCancelManagerOpt) {
            groupOptionData.add(16);
        }

        if (isTeacherOpt) {
            groupOptionData.add(17);
        }

        if (isCancelTeacherOpt) {
            groupOptionData.add(18);
        }

        if (isRemoveOpt) {
            groupOptionData.add(10);
        }
        return groupOptionData;
    }

    @Override
    public void update(Observable observable, final Object data) {
        // java.util.Observable notifies on the caller's thread, so both branches post to the UI
        // thread before touching views or the fragment.
        if (observable instanceof GroupMySelfObservable) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    checkShowAddFriend();
                    mGroupMemberFragment.notifyMySelfIdentityChange();
                }
            });
        }else if (observable instanceof GroupGNickChangeObservable) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (data == null) {
                        return;
                    }
                    // Data must split on "_" into exactly two parts, the second a user id. For
                    // example, "x_42" updates user 42 with this group's cached card name. Null
                    // data or any other shape is ignored.
                    String[] args = ((String)data).split("_");
                    if (args == null || args.length != 2) {
                        return;
                    }
                    int userId = Integer.valueOf(args[1]);
                    String newGnick = ProxyFactory.getInstance().getTGroupCardCacheProxy().getGroupCardCache(mGroupId, userId);
                    mGroupMemberFragment.updateUserGnick(userId, newGnick);
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the fragment is loading, the back key goes to it and its answer is returned;
            // otherwise normal handling applies.
            if (mGroupMemberFragment != null && mIsLoading) {
                return mGroupMemberFragment.onKeyDown(keyCode, event);//按了返回键,通知fragment
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean showSoftInput() {
        boolean result = false;
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            // Focus moves to the search field first. The return value reports whether the keyboard
            // request was accepted.
            mEtSearch.requestFocus();
            result = inputManager.showSoftInput(mEtSearch, 0);
        }
        return result;
    }

    private void hideSoftInput() {
        // Uses the focused view's window token; with nothing focused, nothing happens.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void searchMode(boolean search) {
        // Called by the fragment and by this activity. Entering swaps the title for the search
        // header, shows the cover, clears old text and opens the keyboard. Leaving reverses each
        // step and tells the fragment to cancel the search.
        isSearchMode = search;
        if (search) {
            mTitleBarView.removeAllViews();
            mTitleBarView.addView(mSearchHeaderView, new RelativeLayout.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT));
            setCoverLayout(true);
            mEtSearch.setText("");
            showSoftInput();
        } else {
            mTitleBarView.removeAllViews();
            mTitleBarView.addView(mTitleView, new RelativeLayout.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT));
            hideSoftInput();
            setCoverLayout(false);
            mGroupMemberFragment.cancelSearch();
        }
    }

    @Override
    public void onUserCountChanged(int count) {
        updateTitle(count);
    }

    @Override
    public void onLoading(boolean isLoading) {
        // The add-friend and filter buttons stay disabled while the fragment loads.
        mIsLoading = isLoading;
        if (isLoading) {
            mIvAddFriend.setEnabled(false);
            mIvFilterUser.setEnabled(false);
        } else {
            mIvAddFriend.setEnabled(true);
            mIvFilterUser.setEnabled(true);
        }
    }

    private void updateTitle(int count) {
        // A count of 0 or less leaves the current title; for example, 12 shows the with-count
        // string formatted with 12.
        if (count > 0) {
            mTitleTextView.setText(getString(R.string.group_member_with_count, count));
        }
    }

    private void registerListeners() {
        // Observes group card-name changes, handled in the second branch of update;
        // unregisterListeners removes it in onDestroy.
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGNickChangeObservableInstance().addObserver(this);
    }

    private void unregisterListeners() {
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGNickChangeObservableInstance().deleteObserver(this);
    }
}
