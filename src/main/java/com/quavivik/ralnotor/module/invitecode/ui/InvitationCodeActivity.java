/*
 * Shows a full-screen panel for an invitation code received as a Serializable extra: group avatar,
 * name, show id and code, plus an enter button. The button either opens a real-name validation web
 * page or starts openGroup. openGroup requires a logged-in user and asks the group invitation
 * proxy to resolve the code. It then enters the group through enterGroup, or disables the button
 * and reports a failure status. mInvitationCodeInfoVo and mGroupVo are set once in onCreate and
 * are read by the click handlers and the proxy callbacks.
 */
package com.quavivik.ralnotor.module.invitecode.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCLiveRouter;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.ErrorCodeUtil;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.InvitationCodeGroupVo;
import com.quavivik.ralnotor.model.business.InvitationCodeInfoVo;

public class InvitationCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which callers put the InvitationCodeInfoVo that onCreate reads.
     */
    public static final String KEY_INVITATION_CODE = "invitation_code_info";

    /**
     * These codes come back from the invitation proxy. onFailure maps each one to a status string
     * for reporting, and the used-code value also triggers the "already a member" shortcut.
     */
    public static final int ERROR_CODE_GROUP_MORE_MAX_NUMBER = -44508; // 群超过了最大人数
    public static final int ERROR_CODE_GROUP_NO_EXIST = -44502;        // 邀请码对应的群不存在
    public static final int ERROR_CODE_INVITE_CODE_EXPIRED = -4000116; // 邀请码失效
    public static final int ERROR_CODE_INVITE_CODE_USED = -44501;      // 邀请码被使用

    /**
     * Null when the extra is missing. In that case onCreate leaves the views at their layout
     * defaults and mGroupVo stays null.
     */
    private InvitationCodeInfoVo mInvitationCodeInfoVo;
    private GroupVo mGroupVo;

    private TextView mInvitationCodeEnterGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_code);

        // Touching outside does not close the panel. The window is made transparent and full-size,
        // so the layout draws its own backdrop.
        setFinishOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x0));

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);

        mInvitationCodeInfoVo = (InvitationCodeInfoVo) getIntent().getSerializableExtra(KEY_INVITATION_CODE);

        ImageView invitationCodeGroupAvatar = (ImageView) findViewById(R.id.invitation_code_group_header);
        TextView invitationCodeGroupName = (TextView) findViewById(R.id.invitation_code_group_name);
        TextView invitationCodeGroupNumber = (TextView) findViewById(R.id.invitation_code_group_number);
        TextView invitationCodeNumber = (TextView) findViewById(R.id.invitation_code_number);
        mInvitationCodeEnterGroup = (TextView) findViewById(R.id.invitation_code_enter_group);
        mInvitationCodeEnterGroup.setOnClickListener(this);
        findViewById(R.id.invitation_code_close_btn).setOnClickListener(this);

        if (null != mInvitationCodeInfoVo) {
            if (!TextUtils.isEmpty(mInvitationCodeInfoVo.getGroupAvatar())) {
                CCImageViewDisplayExtKt.displayGroupAvatarImage(invitationCodeGroupAvatar, mInvitationCodeInfoVo.getGroupAvatar());
            }
            invitationCodeGroupName.setText(mInvitationCodeInfoVo.getGroupName());
            // The show id is concatenated with "" so that it is passed to the format string as
            // text.
            invitationCodeGroupNumber.setText(getResources().getString(R.string.invitation_code_group_number, "" + mInvitationCodeInfoVo.getShowId()));
            invitationCodeNumber.setText(getResources().getString(R.string.invitation_code_number, mInvitationCodeInfoVo.getInvitationCode()));
            // 状态 1 表示邀请码可用
            boolean isInvitationCodeCanUse = mInvitationCodeInfoVo.getInvitationState() == 1;
            mInvitationCodeEnterGroup.setEnabled(isInvitationCodeCanUse);
            mInvitationCodeEnterGroup.setText(isInvitationCodeCanUse ? R.string.invitation_code_enter_group : R.string.invitation_code_used);
            // The group id is narrowed to int for the provider lookup. The result may be null and
            // is used only for the membership check in onFailure.
            mGroupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerLiteGroupVo((int) mInvitationCodeInfoVo.getGroupId());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.invitation_code_close_btn) {
            BIReportHammer.create()
                    .buildEvent(this, "invite_shutdown")                                      //关闭按钮点击
                    .addExtData("information", mInvitationCodeInfoVo != null ? mInvitationCodeInfoVo.getInvitationCode() : "")    //邀请码
                    .commit();
            finish();
        } else if (v.getId() == R.id.invitation_code_enter_group) {
            // When a real-name reminder is flagged, the code is validated on a web page built from
            // the configured base URL plus the path, for example base +
            // "group/invite/validate?code=" + code; openGroup is not called on this path.
            if (mInvitationCodeInfoVo != null && mInvitationCodeInfoVo.isRemindRealNameAuth()) {
                // 显示提示实名认证的弹窗
                final String ccUrl = AppConfigContext.getInstance().getConfigValue("m_ralnotor_url");
                final String url = ccUrl + "group/invite/validate?code=" + mInvitationCodeInfoVo.getInvitationCode();
                CCBrowserSDK.getInstance().startWebActivity(this, "", url);
            } else {
                LogUtils.d("GroupInvitationCodeManager", "进群 -->  ");
                openGroup();
            }
        }
    }

    private void openGroup() {
        // A user who is not registered gets the login page with no callback and must tap the
        // button again after logging in.
        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            CCAccountSDK.getInstance().foregroundLogin(this, false, null);
            return;
        }
        if (mInvitationCodeInfoVo == null) {
            ToastUtils.showShortToast(this, R.string.invitation_code_enter_group_failed);
            return;
        }
        ProxyFactory.getInstance().getGroupInvitationCodeProxy().getInviteCodeGroupInfo(CCAccountDataManager.getInstance().getAccessToken(), mInvitationCodeInfoVo.getInvitationCode(), new ProxyCallBack<InvitationCodeGroupVo>() {
            @Override
            public void onSuccess(InvitationCodeGroupVo vo) {
                // The server's group id wins. If it is zero or negative, the id from the intent is
                // used; for example, a server id of 0 and a local id of 123 give enterGroup(123).
                // A null vo does nothing.
                if (vo != null) {
                    long groupId = vo.getGroupId();
                    if (groupId <= 0) {
                        groupId = mInvitationCodeInfoVo.getGroupId();
                    }
                    enterGroup(groupId);
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg) {
                // A null code leaves the button and the UI unchanged.
                if (errorCode == null) {
                    return;
                }

                // 邀请码已被当前用户使用且已是群成员时直接进群
                if (errorCode == ERROR_CODE_INVITE_CODE_USED && mInvitationCodeInfoVo != null &&
                        mInvitationCodeInfoVo.getUsedUserId() == CCAccountSDK.getInstance().getUserId() && mGroupVo != null && isGroupMember(mGroupVo.getUserIdentity())) {
                    // This shortcut applies only when the code was used by this same user id and
                    // the locally known identity counts as membership in isGroupMember.
                    enterGroup(mInvitationCodeInfoVo.getGroupId());
                } else {
                    // On any other failure the button is disabled. A resolved message replaces the
                    // button text and is toasted. Otherwise the raw server message is toasted and
                    // the button keeps its text.
                    String exactMsg = ErrorCodeUtil.getErrorMessage(InvitationCodeActivity.this, "ralnotor", errorCode, errorMsg);
                    mInvitationCodeEnterGroup.setEnabled(false);
                    if (!TextUtils.isEmpty(exactMsg)) {
                        mInvitationCodeEnterGroup.setText(exactMsg);
                        ToastUtils.showLongToast(InvitationCodeActivity.this, exactMsg);
                    } else {
                        ToastUtils.showLongToast(InvitationCodeActivity.this, errorMsg);
                    }

                    String status = "";
                    // For example, -44508 is reported as "full"; any code not listed is reported
                    // with an empty status.
                    switch (errorCode) {
                        case ERROR_CODE_INVITE_CODE_EXPIRED:
                            status = "expired";
                            break;
                        case ERROR_CODE_GROUP_MORE_MAX_NUMBER:
                            status = "full";
                            break;
                        case ERROR_CODE_GROUP_NO_EXIST:
                            status = "none";
                            break;
                        case ERROR_CODE_INVITE_CODE_USED:
                            status = "other_used";
                            break;
                        default:
                            status = "";
                            break;
                    }
                    biForClickInvitationButton(status);

                }
            }
        });
    }

    private void enterGroup(long groupId) {
        // A positive id reports "use", opens the group preparation screen and closes this panel.
        // Otherwise a toast is shown and the panel stays.
        if (groupId > 0) {
            biForClickInvitationButton("use");
            BridgeServiceManager.getInstance().getService(CCLiveRouter.class).gotoGroupOpenPrepareActivity(this, groupId);
            finish();
        } else {
            ToastUtils.showShortToast(this, R.string.invitation_code_enter_group_failed);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes only this panel.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Dereferences mInvitationCodeInfoVo directly. Every caller runs after openGroup has checked
     * it is not null, and nothing reassigns the field after onCreate.
     */
    private void biForClickInvitationButton(String status) {
        BIReportHammer.create()
                .buildEvent(this, "invitebutton_click")                                //点击进群
                .addExtData("information", mInvitationCodeInfoVo.getInvitationCode())    //邀请码
                .addExtData("status", status)    //进群失败的原因
                .commit();
    }

    /**
     * Any identity from 0 through 4 inclusive counts as a member; other values, such as -1 or 5,
     * do not.
     */
    private boolean isGroupMember(int identity) {
        return (identity == 2 || identity == 1
                || identity == 4 || identity == 3
                || identity == 0) ? true : false;
    }
}
