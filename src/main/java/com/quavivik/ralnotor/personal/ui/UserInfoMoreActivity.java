/*
 * Shows a details page for another user: account name, nickname, an optional remark row, a report
 * entry and a class reminder switch. onCreate binds the views first, then starts the profile load,
 * registers the account-change listener and requests the reminder status from the person card;
 * each callback writes into those views. The reminder flags mIsShowLiveAlert and mIsOpenLiveAlert
 * are the shared state: the card response sets both, and the switch flips only the second after a
 * successful server reply. Each successful flip is broadcast through the class remind observable
 * so other observers can follow it. Reporting builds a bottom dialog from the saved report types
 * and posts the chosen type with the group id that opened the screen.
 */
package com.quavivik.ralnotor.personal.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager;
import com.quavivik.ralnotor.account.notify.ListenerPriority;
import com.quavivik.ralnotor.account.notify.OnAccountChangedListener;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.person.object.PersonCardVo;
import com.quavivik.ralnotor.business.person.object.ReportTypeItem;
import com.quavivik.ralnotor.business.person.object.ReportTypeVo;
import com.quavivik.ralnotor.business.person.observer.ClassRemindObserver;
import com.quavivik.ralnotor.business.tgroup.object.UserRemindNotify;
import com.quavivik.ralnotor.business.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.base.SlideActivity;
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback;
import com.quavivik.ralnotor.core.dialog.DialogUtils;
import com.quavivik.ralnotor.model.business.FollowUserInfo;
import com.quavivik.ralnotor.model.personal.ClassToRemindVo;
import com.quavivik.ralnotor.personal.R;
import com.quavivik.ralnotor.personal.constant.Constants;
import com.quavivik.ralnotor.sharedpreferences.SPUserContext;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.ralnotor.widget.BottomItemDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class UserInfoMoreActivity extends SlideActivity
        implements View.OnClickListener, Observer {
    /**
     * When a failure carries this code, getRemindStatus shows the server message as it is; any
     * other code falls back to the generic network error text.
     */
    private static final int ERROR_CODE = -40402;
    private final String TAG = UserInfoMoreActivity.class.getSimpleName();
    /**
     * 被查看的用户id
     */
    private int mTargetUserId;

    /**
     * Opens this screen from any context, and ids of zero or below start nothing. fromGroupId is
     * read later to tag reports and BI events as "group_chat" (above zero) or "private_chat". The
     * slide-in animation is applied only when the caller is an Activity, because the animation
     * helper takes one.
     */
    public static void start(Context context, int targetUserId, int fromGroupId) {
        if (targetUserId > 0) {
            Intent intent = new Intent(context, UserInfoMoreActivity.class);
            intent.putExtra("target_user_id", targetUserId);
            intent.putExtra(Constants.KEY_GROUP_ID, fromGroupId);
            context.startActivity(intent);
            if (context instanceof Activity) {
                AnimUtils.startActivityFromRightAnim((Activity) context);
            }
        }
    }

    private View mBtnBack;
    private View mActionIcon;
    private TextView mTitle;
    private TextView mUserName;
    private TextView mNickName;
    private View mItemRemark;
    private TextView mRemarkName;
    private boolean mRemarkEnable = false;

    /**
     * Request code passed to the remark editor and matched in onActivityResult together with
     * result code 2.
     */
    private final int REQUEST_CODE_EDIT_REMARK = 1;

    private View mItemReportView;
    /**
     * Profile of the target user. It is set only when getUserInfo gets a non-empty list and stays
     * null before that; updateView and the account listener both accept null.
     */
    private FollowUserInfo mUserInfoVo;
    private int mFromGroupId;

    /**
     * Report menu labels, built once from the saved report configuration with a cancel label
     * appended at the end; mReportTypeItems holds the matching report types by index.
     */
    private String[] mReportTypeName;
    private List<ReportTypeItem> mReportTypeItems;

    private BottomItemDialog mAccuseDialog;

    private Dialog mCommonDialog;

    private View mRlRemind;
    private ImageView mIvSwitchRemind;
    private boolean mIsShowLiveAlert; // 是否显示上课提醒
    private boolean mIsOpenLiveAlert; // 上课提醒是否已打开

    /**
     * Relation codes from the person card; only FOLLOWED and FOLLOWED_MUTUAL count as following in
     * isFollowed.
     */
    private final int RELATION_STATUS_NONE = 0;
    private final int RELATION_STATUS_FOLLOWED = 1;
    private final int RELATION_STATUS_FOLLOWED_ME = 2;
    private final int RELATION_STATUS_FOLLOWED_MUTUAL = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_personal_activity_user_info_more);
        // Missing extras fall back to -1 for the user and 0 for the group, so a missing group id
        // is reported as a private chat source.
        mTargetUserId = getIntent().getIntExtra("target_user_id", -1);
        mFromGroupId = getIntent().getIntExtra(Constants.KEY_GROUP_ID, 0);

        // Views are bound before the requests below are started, because their callbacks write
        // into mUserName, mRlRemind and the other view fields.
        initView();

        getUserInfo(mTargetUserId);
        registerListener();
        getRemindStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The account listener and the remind observer are both removed so neither calls into a
        // destroyed activity. The observer is present only if a reminder toggle succeeded while
        // the screen was open.
        unregisterListener();
        ProxyFactory.getInstance().getUINotifyProxy().getClassRemindObserver().deleteObserver(UserInfoMoreActivity.this);
    }

    /**
     * 获取用户的上课提醒状态
     */
    private void getRemindStatus() {
        // Guests send an empty token; only registered users attach their access token.
        String token = "";
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            token = CCAccountDataManager.getInstance().getAccessToken();
        }
        // The callback is wrapped to run on the main thread, so handleRemindInfo can change views
        // directly.
        ProxyFactory.getInstance().getPersonProxy().getPersonCardInfo(token,
                mTargetUserId, ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<PersonCardVo>() {
                    @Override
                    public void onSuccess(PersonCardVo result) {
                        // A null card leaves the reminder row in its layout default state.
                        if (result != null) {
                            handleRemindInfo(result);
                        }
                    }

                    @Override
                    public void onFailure(Integer result, String resultMsg) {
                        if (result == ERROR_CODE) {
                            ToastUtils.makeText(UserInfoMoreActivity.this, resultMsg, Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtils.makeText(UserInfoMoreActivity.this,
                                    getString(R.string.cc_pubres_network_error_tip),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    /**
     * Turns the viewer's relation to the target into the two reminder flags. Example: relation 3
     * with the alert open gives show=true and open=true, so the row is visible with the "on"
     * image; relation 2 gives show=false and open=false, so the row is hidden. A null result skips
     * the flag update but still redraws with the current flags.
     */
    private void handleRemindInfo(PersonCardVo result) {
        if (result != null) {
            if (isFollowed(result.getRelationStatus())) {
                mIsShowLiveAlert = true;
                if (result.isOpenLiveAlert()) {
                    // 显示，切换状态为打开状态
                    mIsOpenLiveAlert = true;
                } else {
                    mIsOpenLiveAlert = false;
                }
            } else {
                // 未关注，不显示
                mIsShowLiveAlert = false;
                mIsOpenLiveAlert = false;
            }
        }
        updateRemindView(mIsShowLiveAlert, mIsOpenLiveAlert);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; any other id is ignored.
        int id = v.getId();
        if (id == R.id.image_back) {
            onBackAction();
        } else if (id == R.id.item_remark_name) {
            // The BI event records the viewer's id, not the target's.
            BIReportHammer.create().buildEvent(this, "memoname")
                    .addExtData("userid", String.valueOf(CCAccountSDK.getInstance().getUserId())).commit();
            editRemark();
        } else if (id == R.id.item_report) {
            // Reporting needs a registered account. Guests are sent to the login flow instead, and
            // no menu or BI event is produced.
            if (CCAccountSDK.getInstance().isRegisterUser()) {
                showAccusePopWindow();
                String source = mFromGroupId > 0 ?
                        "group_chat" : "private_chat";
                sendBITipOffClick(CCAccountSDK.getInstance().getUserId(), mTargetUserId, source);
            } else {
                // 这里需要登录
                CCAccountSDK.getInstance().foregroundLogin(this, false, null);
            }
        } else if (id == R.id.ivSwitchRemind) {
            clickRemindButton();
        }

    }

    /**
     * 开通或关闭上课提醒
     */
    private void clickRemindButton() {
        // Connectivity is checked before anything is sent, so an offline tap only shows a toast
        // and changes nothing.
        if (!DeviceUtils.isNetwork(UserInfoMoreActivity.this)) {
            ToastUtils.makeText(UserInfoMoreActivity.this,
                    getString(R.string.cc_pubres_load_net_error),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        int userId = CCAccountSDK.getInstance().getUserId();
        // The current local flag decides the direction. The BI event is sent right away, before
        // the server answers, so it records the attempt rather than the outcome.
        if (mIsOpenLiveAlert) {
            closeRemind();
            bIRemind("off", userId, mTargetUserId);
        } else {
            openRemind();
            bIRemind("on", userId, mTargetUserId);
        }
    }

    /**
     * 开启上课提醒
     */
    private void openRemind() {
        String token = "";
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            token = CCAccountDataManager.getInstance().getAccessToken();
        }
        ProxyFactory.getInstance().getPersonProxy().openRemind(token, mTargetUserId,
                ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<ClassToRemindVo>() {
                    @Override
                    public void onSuccess(ClassToRemindVo result) {
                        // The flag flips only when the server reports success; the switch is then
                        // redrawn and the new state broadcast to the other observers.
                        if (result.isSuccess()) {
                            mIsOpenLiveAlert = true;
                            updateRemindView(mIsShowLiveAlert, mIsOpenLiveAlert);
                            updateRemindObserver();
                        }
                    }

                    @Override
                    public void onFailure(Integer result, String resultMsg) {
                        // A failure with an empty message shows nothing, and the switch keeps its
                        // state.
                        if (!TextUtils.isEmpty(resultMsg)) {
                            ToastUtils.makeText(UserInfoMoreActivity.this, resultMsg, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }));
    }

    /**
     * 关闭上课提醒
     */
    private void closeRemind() {
        String token = "";
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            token = CCAccountDataManager.getInstance().getAccessToken();
        }
        ProxyFactory.getInstance().getPersonProxy().closeRemind(token, mTargetUserId,
                ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<ClassToRemindVo>() {
                    @Override
                    public void onSuccess(ClassToRemindVo result) {
                        // Mirrors openRemind, but sets the flag to false.
                        if (result.isSuccess()) {
                            mIsOpenLiveAlert = false;
                            updateRemindView(mIsShowLiveAlert, mIsOpenLiveAlert);
                            updateRemindObserver();
                        }
                    }

                    @Override
                    public void onFailure(Integer result, String resultMsg) {
                        if (!TextUtils.isEmpty(resultMsg)) {
                            ToastUtils.makeText(UserInfoMoreActivity.this, resultMsg, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }));
    }

    /**
     * 处理上课提醒开关样式
     *
     * @param isShowLiveAlert 上课提醒是否显示
     * @param isOpenLiveAlert 上课提醒是否打开
     */
    private void updateRemindView(boolean isShowLiveAlert, boolean isOpenLiveAlert) {
        // When the row is hidden the switch image is left as it was; every caller passes both
        // flags, so the image is correct again once the row is shown.
        if (isShowLiveAlert) {
            mRlRemind.setVisibility(View.VISIBLE);
            if (isOpenLiveAlert) {
                mIvSwitchRemind.setImageResource(R.drawable.cc_pubres_switch_on);
            } else {
                mIvSwitchRemind.setImageResource(R.drawable.cc_pubres_switch_off);
            }
        } else {
            mRlRemind.setVisibility(View.GONE);
        }
    }

    /**
     * 更新上课提醒的数据
     */
    private void updateRemindObserver() {
        // This activity is removed before notifying so it does not receive its own broadcast, then
        // added back so that later changes from other screens reach update. This is the only place
        // in this class where the activity registers, so it listens only after its first
        // successful toggle.
        ProxyFactory.getInstance().getUINotifyProxy().getClassRemindObserver().deleteObserver(UserInfoMoreActivity.this);
        UserRemindNotify notify = new UserRemindNotify();
        notify.setUserId(mTargetUserId);
        notify.setOpenLiveAlert(mIsOpenLiveAlert);
        ProxyFactory.getInstance().getUINotifyProxy().getClassRemindObserver().notifyObservers(notify);
        ProxyFactory.getInstance().getUINotifyProxy().getClassRemindObserver().addObserver(UserInfoMoreActivity.this);
    }

    /**
     * followid is sent under the key "followerid"; action is "on" or "off" as chosen in
     * clickRemindButton.
     */
    private void bIRemind(String action, int userId, int followid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("action", action);
        map.put("userid", userId);
        map.put("followerid", followid);
        map.put("source", "android");
        BIReportUtils.onEvent(this, "ralnotor_playon_notice_setting", map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 from the remark editor carries a new remark in "result_text"; the
        // remark then updates both the cached profile and the visible row.
        if (requestCode == REQUEST_CODE_EDIT_REMARK && resultCode == 2) {
            String remark = data.getStringExtra("result_text");
            if (mUserInfoVo != null) {
                mUserInfoVo.setRemark(remark);
            }
            mRemarkName.setText(remark);
        }
    }

    private void initView() {
        mBtnBack = findViewById(R.id.image_back);
        // The shared action bar layout is reused here: the back button is shown and the search
        // icon hidden.
        mBtnBack.setVisibility(View.VISIBLE);
        mActionIcon = findViewById(R.id.search);
        mTitle = findViewById(R.id.actionbar_title);
        mActionIcon.setVisibility(View.GONE);
        mTitle.setText(getString(R.string.cc_personal_title_activity_user_info_more));

        mUserName = findViewById(R.id.user_name);
        mNickName = findViewById(R.id.nick_name);
        mItemRemark = findViewById(R.id.item_remark_name);
        mRemarkName = findViewById(R.id.remark_name);
        mItemReportView = findViewById(R.id.item_report);

        mBtnBack.setOnClickListener(this);
        mItemRemark.setOnClickListener(this);
        mItemReportView.setOnClickListener(this);

        mIvSwitchRemind = findViewById(R.id.ivSwitchRemind);
        mIvSwitchRemind.setOnClickListener(this);
        // The reminder row keeps its layout state until handleRemindInfo sets its visibility.
        mRlRemind = findViewById(R.id.rlSwitchRemind);
    }

    /**
     * 获取用户的信息，进行信息的展示
     */
    private void getUserInfo(int userId) {
        // The buddy service takes a list, so the single id is wrapped, and only the first returned
        // entry is used.
        List<Integer> userIds = new ArrayList<>();
        userIds.add(userId);
        ProxyFactory.getInstance().getBuddyProxy().getUserInfoList(userIds,
                ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<List<FollowUserInfo>>() {
                    @Override
                    public void onSuccess(List<FollowUserInfo> result) {
                        if (result != null && result.size() != 0) {
                            mUserInfoVo = result.get(0);
                            // The remark comes from the local remark cache and replaces whatever
                            // the fetched profile carried.
                            String remark = ProxyFactory.getInstance().getBuddyRemarkCacheProxy()
                                    .getBuddyRemark(userId);
                            mUserInfoVo.setRemark(remark);
                            updateView(mUserInfoVo);
                        }
                    }

                    @Override
                    public void onFailure(Integer result, String resultMsg) {
                        // Failures are only logged, and the name fields stay as the layout left
                        // them.
                        LogUtils.d(TAG, "result : " + result + "; resultMsg : " + resultMsg);
                    }
                }));
    }

    /**
     * Redraws the identity rows. It also runs on every account change, when login state or follow
     * data may have changed.
     */
    private void updateView(FollowUserInfo userInfo) {
        if (userInfo != null) {
            mUserName.setText(userInfo.getAccount());
            mNickName.setText(userInfo.getNickname());

            // A follow state of -1 from the local follow table means not followed. The remark row
            // appears only when the target is followed, is not the viewer and the viewer is
            // registered; a guest viewer, for example, never sees it.
            boolean isFollowed = DaoFactoryUtils.getFollowDao().queryFollowState(userInfo
                    .getUserId()) != -1;
            boolean isSelf = mTargetUserId == CCAccountSDK.getInstance().getUserId();
            if (isFollowed && !isSelf && CCAccountSDK.getInstance().isRegisterUser()) {
                mItemRemark.setVisibility(View.VISIBLE);
                mRemarkName.setText(userInfo.getRemark());
            } else {
                mItemRemark.setVisibility(View.GONE);
            }

            // 自己不能举报自己
            if (isSelf) {
                mItemReportView.setVisibility(View.GONE);
            } else {
                mItemReportView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void registerListener() {
        CCAccountNotifyManager.getInstance().registerAccountChangedListener(accountChangedListener);
    }

    private void unregisterListener() {
        CCAccountNotifyManager.getInstance().unregisterAccountChangedListener(accountChangedListener);
    }

    /**
     * Registered at the lowest priority. The redraw is posted with runOnUiThread so it runs on the
     * UI thread whatever thread delivers the change.
     */
    private OnAccountChangedListener accountChangedListener = new OnAccountChangedListener(
            ListenerPriority.LOWEST) {
        @Override
        public void onAccountChanged() {
            super.onAccountChanged();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateView(mUserInfoVo);
                }
            });
        }
    };

    /**
     * 返回
     */
    private void onBackAction() {
        finish();
        // The exit animation is applied after finish so the slide-out mirrors the slide-in used by
        // start.
        AnimUtils.finishActivityFromRightAnim(this);
    }

    /**
     * 进行备注
     */
    private void editRemark() {
        // If the router service is absent the tap does nothing. Otherwise the current remark goes
        // to the editor, and the edited text comes back through onActivityResult.
        CCPersonalRouter router = BridgeServiceManager.getInstance().getService(CCPersonalRouter.class);
        if (router != null) {
            router.gotoRemarkEditActivityForResult(this, mTargetUserId, mUserInfoVo.getRemark(),
                    REQUEST_CODE_EDIT_REMARK);
        }
    }

    /**
     * 显示举报菜单
     */
    private void showAccusePopWindow() {
        // Labels are built on the first call, or again while they are still empty, and then kept
        // in fields for later taps.
        if (mReportTypeName == null || mReportTypeName.length == 0) {
            ReportTypeVo reportTypeVo = LogicVoConvertUtils.convertJson2ReportType(SPUserContext.getInstance().getUserReportInfo());
            List<String> names = LogicVoConvertUtils.getChineseReportTypeName(reportTypeVo);
            if (names != null && names.size() > 0) {
                // Cancel is appended as the last label, so there is one more label than report
                // types.
                names.add(getString(R.string.cc_pubres_action_cancel));
                mReportTypeName = new String[names.size()];
                mReportTypeName = names.toArray(mReportTypeName);
            }
            if (reportTypeVo != null) {
                mReportTypeItems = reportTypeVo.getChineseReportTypeList();
            }
        }

        BottomItemDialog.Builder builder = new BottomItemDialog.Builder();
        builder.setContext(this).setTitle(getString(R.string.cc_core_select_accuse_type))
                .setItems(mReportTypeName).setLineHeight(8)
                .setLineColor(getResources().getColor(R.color.cc_core_dialog_fengexin_color))
                .setOnItemClickListener(new BottomItemDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Positions map by index into mReportTypeItems, and the extra cancel
                        // position falls outside it. Example: three types give four labels;
                        // tapping position 3 fails the test 3 > 3, so no report and no BI event is
                        // sent.
                        if (mReportTypeItems != null && mReportTypeItems.size() > position) {
                            ReportTypeItem reportTypeItem = mReportTypeItems.get(position);
                            userReport(reportTypeItem.getReportType(), mFromGroupId);

                            String source = mFromGroupId > 0 ?
                                    "group_chat" : "private_chat";
                            sendBITipOffTypeClick(CCAccountSDK.getInstance().getUserId(), mTargetUserId, reportTypeItem.getReportType(), source);
                        }
                    }
                });
        mAccuseDialog = builder.build();
        // The field is cleared on dismissal, so it points only at the dialog that is open.
        mAccuseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mAccuseDialog = null;
            }
        });
        mAccuseDialog.show();
    }

    /**
     * 提交举报信息
     */
    private void userReport(int reportType, int groupId) {
        // The report carries the group id that opened the screen, which is 0 when no group id was
        // passed.
        String token = "";
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            token = CCAccountDataManager.getInstance().getAccessToken();
        }
        ProxyFactory.getInstance().getPersonProxy().userReport(token, groupId, "", "",
                reportType, mTargetUserId, new ProxyCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        // A false result shows nothing; only a true result is confirmed with a
                        // dialog.
                        if (result) {
                            showDialog(getString(R.string.cc_core_accuse_submit_success));
                        }
                    }

                    @Override
                    public void onFailure(Integer result, String resultMsg) {
                        ToastUtils.makeText(UserInfoMoreActivity.this,
                                getString(R.string.cc_core_accuse_fail), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 关闭弹窗
     */
    private void dismissCommonDialog() {
        // The field is cleared only when the dialog was showing; a dialog the user already closed
        // stays referenced until the next showDialog replaces it.
        if (mCommonDialog != null && mCommonDialog.isShowing()) {
            mCommonDialog.dismiss();
            mCommonDialog = null;
        }
    }

    /**
     * 展示Dialog
     */
    private void showDialog(String content) {
        // Skips the dialog when the activity is finishing, so no dialog is attached to a closing
        // window.
        if (isFinishing()) {
            return;
        }

        // Any earlier dialog is closed first, so only one is on screen.
        dismissCommonDialog();

        mCommonDialog = DialogUtils.showCommonSingleDialog(
                UserInfoMoreActivity.this,
                content,
                getString(R.string.common_known),
                new CommonDialogCallback() {
                    // Both actions are empty; the dialog only carries the confirmation text.
                    @Override
                    public void doPositiveAction() {
                    }

                    @Override
                    public void doNegativeAction() {
                    }
                });
    }

    /**
     * Sent when the report menu is opened: the reporter is the viewer and the reported user is the
     * target.
     */
    private void sendBITipOffClick(int userId, int targetUserId, String source) {
        BIReportHammer.create().buildEvent(this, "Tip_Off_Click")
                .addExtData("dev_type", "android")
                .addExtData("source", source)
                .addExtData("tip_off_userid", String.valueOf(userId))
                .addExtData("tiped_off_userid", String.valueOf(targetUserId))
                .commit();
    }

    /**
     * Sent when a report type is chosen, with the numeric type written as text.
     */
    private void sendBITipOffTypeClick(int userId, int targetUserId, int tipOffType, String source) {
        BIReportHammer.create().buildEvent(this, "Tip_Off_Type_Click")
                .addExtData("dev_type", "android")
                .addExtData("source", source)
                .addExtData("tip_off_userid", String.valueOf(userId))
                .addExtData("tiped_off_userid", String.valueOf(targetUserId))
                .addExtData("tip_off_type", String.valueOf(tipOffType))
                .commit();
    }

    @Override
    public void update(Observable o, final Object arg) {
        // Only notifications from the class remind observable are handled, and arg is cast to
        // UserRemindNotify on that basis.
        if (o instanceof ClassRemindObserver) {
            UserRemindNotify userRemindNotify = (UserRemindNotify) arg;
            // Notifications for other users are ignored. The show flag is kept, so a change for a
            // hidden row updates the open flag without showing the row.
            if (userRemindNotify.getUserId() == mTargetUserId) {
                mIsOpenLiveAlert = userRemindNotify.isOpenLiveAlert();
                updateRemindView(mIsShowLiveAlert, mIsOpenLiveAlert);
            }
        }
    }

    /**
     * 判断是否是当前正在关注的用户
     *
     * @param type 关注类型
     * @return true 用户正在被关注中
     */
    private boolean isFollowed(int type) {
        // Codes 1 and 3 count as following; 0 and 2 (only followed by the target) do not.
        return type == RELATION_STATUS_FOLLOWED || type == RELATION_STATUS_FOLLOWED_MUTUAL;
    }
}
