/*
 * Shows the signed-in user's avatar, nickname and user name, and lets the user replace the avatar
 * or the nickname. Locally stored values from CCAccountDataManager fill the screen first.
 * syncUserBasicInfo then fetches the server data; only when the profile is not under audit does it
 * save a changed avatar or nickname and refresh the views, and it shows or hides the review tip in
 * every case. After a successful avatar upload or nickname change, the view is refreshed by
 * calling syncUserBasicInfo again, not updated directly. On leaving, result code 2 carries the new
 * avatar URL, but only when the avatar changed during this visit.
 */
package com.quavivik.ralnotor.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.pass.CCPassHammer;
import com.quavivik.ralnotor.account.pass.PassUserBasicInfo;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.StringUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.base.SlideActivity;
import com.quavivik.ralnotor.dialog.CCEditDialog;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.model.business.UserHeadInfoVo;
import com.quavivik.ralnotor.photoselector.PhotoSelector;
import com.quavivik.ralnotor.photoselector.listener.PhotoSelectCallback;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.pb.legality.PacketLegality;

public class UserInfoSettingActivity extends SlideActivity implements View.OnClickListener{

    private final String TAG = "UserInfoSettingActivity";

    private static final int SMALL_HEAD_SIZE = 96;

    //个人资料正在审核中的提示框
    private View mItemDataReviewTip;

    protected TextView mNickName;

    private ImageView mAvatar;

    protected TextView mUserName;

    /**
     * updateAuditStatus keeps this placeholder and the review tip in opposite states: exactly one
     * of the two is visible.
     */
    private View mPlaceholder;

    @Override
    protected boolean isConfigNavigationBarColor() {
        setNavigationBarColor(getResources().getColor(R.color.cc_core_page_bg));
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first, because updateView and the sync callbacks write into the views
        // it looks up. updateView shows the stored values right away, and syncUserBasicInfo may
        // replace them when the server replies.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_setting);
        initView();
        updateView();
        syncUserBasicInfo();
    }

    @Override
    public void onClick(View v) {
        // Only the back button, the avatar row and the nickname row are registered with this
        // listener in initView.
        switch (v.getId()) {
            case R.id.image_back:
                onBackAction();
                break;
            case R.id.item_avatar:
                modifyAvatar();
                break;
            case R.id.item_nick_name:
                showRenameDialog();
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set and finish() is called on key-down; the event is still passed to super
        // afterwards.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            onBackAction();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onBackAction(){
        // The result is set only if updateHeadSuccess ran during this visit. Otherwise the
        // activity finishes with the default result.
        if(isHeadChanged){
            Intent intent = new Intent();
            intent.putExtra("avatar_url", mAvatarUrl);
            setResult(2, intent);
        }
        finish();
        AnimUtils.finishActivityFromRightAnim(this);
    }


    private void initView() {

        View backButton = findViewById(R.id.image_back);
        backButton.setVisibility(View.VISIBLE);
        TextView actionbarTitle = (TextView) findViewById(R.id.actionbar_title);
        actionbarTitle.setText(getString(R.string.my_setting_person_info));
        findViewById(R.id.search).setVisibility(View.GONE);

        View headView = findViewById(R.id.item_avatar);
        mAvatar = (ImageView) findViewById(R.id.avatar);

        View nickView = findViewById(R.id.item_nick_name);
        mNickName = (TextView) findViewById(R.id.nick_name);
        mUserName = (TextView) findViewById(R.id.user_name);


        mItemDataReviewTip = findViewById(R.id.item_data_review_tip);
        // Both views start as if the profile is not under audit; syncUserBasicInfo switches them
        // once the server reports the audit state.
        mItemDataReviewTip.setVisibility(View.GONE);

        mPlaceholder = findViewById(R.id.placeholder);
        mPlaceholder.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(this);
        headView.setOnClickListener(this);
        nickView.setOnClickListener(this);
    }

    private void updateView() {
        mNickName.setText(CCAccountDataManager.getInstance().getNickName());
        mUserName.setText(CCAccountDataManager.getInstance().getUserName());

        // The head cache proxy returns the avatar URL through a callback. A null result leaves the
        // current image in place, and a failure is only logged.
        ProxyFactory.getInstance().getUserHeadCacheProxy().getSmallUserHeadInfo(CCAccountSDK.getInstance().getUserId(), false, new ProxyCallBack<UserHeadInfoVo>() {
            @Override
            public void onSuccess(UserHeadInfoVo result) {
                if (result != null) {
                    CCImageViewDisplayExtKt.displayAvatarImage(mAvatar, result.getAvatarUrl());
                }
            }

            @Override
            public void onFailure(Integer result, String resultMsg) {
                LogUtils.d(TAG, "getSmallUserHeadInfo failed >> result: " + result + "; resultMsg: " + resultMsg);
            }
        });
    }


    /**
     * 修改头像的地方
     */
    private void modifyAvatar() {
        // On success the chosen file path goes to uploadUserAvatar. On failure only an analytics
        // event is recorded.
        PhotoSelector.getInstance().selectPhoto(this, true, 1, 1, new PhotoSelectCallback() {
            @Override
            public void onSuccess(String imagePath) {
                uploadUserAvatar(imagePath);
            }

            @Override
            public void onFailure(String error) {
                BIReportUtils.onEvent(UserInfoSettingActivity.this, "click_edit_altar", null);
            }
        });
    }


    private void uploadUserAvatar(String avatar){
        final String userId = String.valueOf(CCAccountSDK.getInstance().getUserId());
        // A non-empty returned URL counts as success. The view is then refreshed through
        // syncUserBasicInfo rather than from newAvatar, so the new image appears only if the
        // server reports it and the profile is not under audit. An empty URL and a failure both
        // show a toast, and the failure path prefers the server's message.
        CCPassHammer.getInstance().uploadAvatar(userId, avatar, new ServiceCallBack<String>() {
            @Override
            public void onSuccess(String newAvatar) {
                LogUtils.d(TAG, newAvatar);
                if(!TextUtils.isEmpty(newAvatar)){
                    ToastUtils.makeText(getApplicationContext(), R.string.msg_modify_avatar_success, Toast.LENGTH_SHORT).show();
                    syncUserBasicInfo();
                }else{
                    ToastUtils.makeText(getApplicationContext(), R.string.uploaduseravatar_fail, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Integer result, String resultMsg) {
                if(TextUtils.isEmpty(resultMsg)){
                    ToastUtils.makeText(getApplicationContext(), getResources().getString(R.string.uploaduseravatar_fail), Toast.LENGTH_SHORT).show();
                }else{
                    ToastUtils.makeText(getApplicationContext(), resultMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }



    /**
     * Kept so that dismissDialog can close the rename dialog after a successful rename or when the
     * name is unchanged. It is set back to null once dismissed.
     */
    private Dialog mNickModifyDialog;

    private void showRenameDialog() {
        final String originName = CCAccountDataManager.getInstance().getNickName();
        CCEditDialog.Builder builder = new CCEditDialog.Builder();
        builder.setTitle(getString(R.string.cc_core_rename_nick_name_title))
                .setContent(originName)
                .setInputFilter(new InputFilter() {

                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        CharSequence content = source;
                        String rawText = dest.toString() + content.toString();
                        while(StringUtils.calculateLength(rawText) > 10){
                            // If every incoming character has been removed but dest alone still
                            // measures over 10, the loop stops here and returns an empty
                            // replacement, so the edit inserts nothing.
                            if(content.length() == 0){
                                content = "";
                                break;
                            }
                            content = content.subSequence(0, content.length() - 1);
                            rawText = dest.toString() + content.toString();
                        }
                        return content;
                    }
                })
                .setSureText(getString(R.string.dialog_btn_ok))
                .setCancelText(getString(R.string.dialog_btn_cancel))
                .setDialogListener(new CCEditDialog.OnDialogListener() {
                    @Override
                    public void onPositive(DialogInterface dialog, String content) {
                        // Empty input shows a toast and keeps the dialog open. An unchanged name
                        // closes the dialog without sending a request. Any other name goes to the
                        // sensitive-word check, and the dialog stays open until the rename
                        // succeeds.
                        if (!TextUtils.isEmpty(content)) {
                            if(content.equals(originName)){
                                dismissDialog();
                            }else{
                                checkSensitiveWordsForUserNickName(content);
                            }
                        } else {
                            ToastUtils.makeText(getApplicationContext(), R.string.dialog_rename_sub, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {
                        if (mNickModifyDialog != null) {
                            mNickModifyDialog = null;
                        }
                        dialog.dismiss();
                    }
                })
        ;
        // Exceptions from creating or showing the dialog are printed and not rethrown.
        try {
            mNickModifyDialog = builder.create(this);
            mNickModifyDialog.show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 修改昵称的敏感性校验
     */
    private void checkSensitiveWordsForUserNickName(final String textContent) {
        // Without a network connection the check is not attempted: only a toast is shown, and the
        // dialog stays open for another try.
        if (!DeviceUtils.isNetwork(SystemContext.getInstance().getContext())) {
            ToastUtils.makeText(SystemContext.getInstance().getContext(),
                    SystemContext.getInstance().getContext().getString(R.string.load_net_error),
                    Toast.LENGTH_SHORT).show();
            return;
        } else {
            final long l = CCAccountSDK.getInstance().getUserId();
            // The long user id is cast to int for this call, and the callback is wrapped by
            // ThreadTransformUtils.CurrentThread2MainThread before it is passed in.
            ProxyFactory.getInstance().getTextLegalityProxy().checkSensitiveWords(
                    (int)l,
                    textContent,
                    PacketLegality.BussinessType.BUSSINESS_TYPE_ALTER_NICKNAME,
                    ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<Integer>() {
                        @Override
                        public void onSuccess(Integer result) {
                            LogUtils.d("checkSensitiveWordsForUserNickName pass");
                            // Only a passing check leads to the rename request.
                            requestChangeUserNickName(textContent);
                        }

                        @Override
                        public void onFailure(Integer result, String resultMsg) {
                            LogUtils.d("checkSensitiveWordsForUserNickName failure");
                            // The failure codes -200, -10002 and 1 each map to their own string
                            // resource. Any other code is formatted into the cc_core_unknown_scope
                            // message, so the user sees the number.
                            if (result == -200) {
                                ToastUtils.makeText(SystemContext.getInstance().getContext(), R.string.cc_core_network_warning, Toast.LENGTH_SHORT).show();

                            } else if (result == -10002) {
                                ToastUtils.makeText(SystemContext.getInstance().getContext(), R.string.errorCode_10002, Toast.LENGTH_SHORT).show();

                            } else if (result == 1) {
                                // 敏感词
                                ToastUtils.makeText(SystemContext.getInstance().getContext(), R.string.text_has_sensitive_word, Toast.LENGTH_SHORT).show();

                            } else {
                                String unknownErrorMsg = getString(R.string.cc_core_unknown_scope, result);
                                ToastUtils.makeText(SystemContext.getInstance().getContext(), unknownErrorMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
            );
        }
    }


    private void requestChangeUserNickName(final String nickName) {
        String token = CCAccountDataManager.getInstance().getAccessToken();
        // On success the dialog closes and the nickname is refreshed from the server through
        // syncUserBasicInfo, not set from nickName directly. On failure the dialog stays open, the
        // server's message is shown if there is one, and an analytics event is recorded.
        CCPassHammer.getInstance().modifyNickName(token, nickName, new ServiceCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean atLeastOneFollowed) {
                LogUtils.d(TAG, "modify user nickName success");
                dismissDialog();
                ToastUtils.makeText(SystemContext.getInstance().getContext(), R.string.msg_modify_nickname_success, Toast.LENGTH_SHORT).show();
                syncUserBasicInfo();
            }

            @Override
            public void onFailure(Integer result, String resultMsg) {
                LogUtils.d(TAG, "modify user nickName fail");
                if (!TextUtils.isEmpty(resultMsg)) {
                    ToastUtils.makeText(SystemContext.getInstance().getContext(), resultMsg, Toast.LENGTH_SHORT).show();
                }
                BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "nickname_edit_failed", null);
            }
        });
    }

    /**
     * Both fields are set together in updateHeadSuccess and read in onBackAction to build the
     * activity result.
     */
    private String mAvatarUrl;
    private boolean isHeadChanged = false;


    /**
     * 向服务器请求当前用户的最新信息，如果当前审核已经通过，则更新信息，如果当前用户资料尚在审核中，则增加审核中的提醒
     */
    private void syncUserBasicInfo() {
        String token = CCAccountDataManager.getInstance().getAccessToken();
        // Stored data is overwritten only when the profile is not under audit and the server value
        // is non-empty and differs from the stored one. For example, an unchanged avatar URL skips
        // saveAvatar and the head cache writes. The audit state is applied for every non-null
        // response. A null response or a failure changes nothing.
        CCPassHammer.getInstance().requestBasicInfo(token, new ServiceCallBack<PassUserBasicInfo>() {
            @Override
            public void onSuccess(PassUserBasicInfo userBasicInfo) {
                if (null != userBasicInfo) {
                    if (!userBasicInfo.isAuditing()) {//没有处于审核状态，需要更新用户头像和用户昵称信息
                        if (!TextUtils.isEmpty(userBasicInfo.getAvatar()) && !userBasicInfo.getAvatar().equals(CCAccountDataManager.getInstance().getAvatar())) {
                            CCAccountDataManager.getInstance().saveAvatar(userBasicInfo.getAvatar());
                            updateHeadSuccess(userBasicInfo.getAvatar());
                        }
                        if (!TextUtils.isEmpty(userBasicInfo.getNickName()) && !userBasicInfo.getNickName().equals(CCAccountDataManager.getInstance().getNickName())) {
                            CCAccountDataManager.getInstance().saveNickName(userBasicInfo.getNickName());
                            updateNickNameSuccess(userBasicInfo.getNickName());
                        }
                    }
                    updateAuditStatus(userBasicInfo.isAuditing());
                    LogUtils.e("AUDITING", "接口请求成功，isAuditing=" + userBasicInfo.isAuditing());
                } else {
                    LogUtils.e("AUDITING", "接口请求数据为空");
                }
            }

            @Override
            public void onFailure(Integer result, String resultMsg) {
                LogUtils.e("AUDITING", "接口请求失败");
            }
        });
    }

    /**
     * 根据数据审核状态更新view
     */
    private void updateAuditStatus(boolean isAuditing) {
        // The server reply can arrive after the activity has started finishing, so view updates
        // are skipped in that case.
        if (this.isFinishing() || isDestroyed()) {
            return;
        }
        if (isAuditing) {
            mItemDataReviewTip.setVisibility(View.VISIBLE);
            mPlaceholder.setVisibility(View.GONE);
        } else {
            mItemDataReviewTip.setVisibility(View.GONE);
            mPlaceholder.setVisibility(View.VISIBLE);
        }
    }


    private void updateHeadSuccess(String avatarUrl) {
        // The result flag and URL are set, and both cache entries written, before the lifecycle
        // check, so the head cache holds the new URL even when the view is no longer updated.
        isHeadChanged = true;
        mAvatarUrl = avatarUrl;
        int userId = CCAccountSDK.getInstance().getUserId();
        UserHeadInfoVo userHeadInfoVo = new UserHeadInfoVo();
        userHeadInfoVo.setAvatarUrl(avatarUrl);
        userHeadInfoVo.setUserId(userId);
        // The same UserHeadInfoVo is stored under size argument 0 and under SMALL_HEAD_SIZE.
        ProxyFactory.getInstance().getUserHeadCacheProxy().setUserHeadInfo(userId, 0, userHeadInfoVo);
        ProxyFactory.getInstance().getUserHeadCacheProxy().setUserHeadInfo(userId, SMALL_HEAD_SIZE, userHeadInfoVo);
        if (this.isFinishing() || isDestroyed()) {
            return;
        }
        CCImageViewDisplayExtKt.displayAvatarImage(mAvatar, avatarUrl);
    }

    private void updateNickNameSuccess(String nickName) {
        if (this.isFinishing() || isDestroyed()) {
            return;
        }
        mNickName.setText(nickName);
    }

    /**
     * Does nothing when no dialog is tracked, so it can be called from both the unchanged-name
     * path and the rename success callback.
     */
    private void dismissDialog() {
        if (mNickModifyDialog != null) {
            mNickModifyDialog.dismiss();
            mNickModifyDialog = null;
        }
    }

}
