/*
 * Lets the user edit their card name in one group and returns it to the caller. The group id, user
 * id and current card come from intent extras, and the field is cut to USER_CARD_NAME_MAX_LENGTH
 * as the user types. Done checks the network, trims the text and runs a sensitive-word check. Only
 * then does it ask the group proxy to save, finishing with RESULT_OK and the new name under
 * groupNickName. Back asks before discarding changes. The screen also closes on a group Close
 * notification or when the account stops being a registered user.
 */
package com.quavivik.ralnotor.group.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager;
import com.quavivik.ralnotor.account.notify.ListenerPriority;
import com.quavivik.ralnotor.account.notify.OnAccountChangedListener;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.object.GroupNotifyInfo;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.PinYin4JUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback;
import com.quavivik.ralnotor.core.dialog.DialogUtils;
import com.quavivik.ralnotor.group.R;
import com.quavivik.pb.legality.PacketLegality;

public class GroupUserCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Limit passed to PinYin4JUtils.substringZh, which returns the index where the text is cut.
     */
    public static final int USER_CARD_NAME_MAX_LENGTH = 16;
    private long mGroupId;
    private long mUserId;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvDone;
    private EditText mEtContent;
    /**
     * The one confirmation dialog; dismissCommonDialog runs before a new one is shown, and
     * onDestroy dismisses whatever is still held.
     */
    private Dialog dialog = null;
    /**
     * Card text as passed in, possibly null; confirmBackAction compares the trimmed input against
     * it to detect changes.
     */
    private String mUserCardInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.quavivik.ralnotor.group.R.layout.cc_group_activity_user_card);
        initView();
        // initData must precede registerListener, because the group notification callback is
        // registered under mGroupId.
        initData();
        registerListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterListener();
        // Dismissing here keeps a dialog that is still showing from outliving the activity window.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(com.quavivik.ralnotor.group.R.id.image_back);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(com.quavivik.ralnotor.group.R.id.actionbar_title);

        mTvDone = (TextView) findViewById(com.quavivik.ralnotor.group.R.id.text_header);
        mTvDone.setText(com.quavivik.ralnotor.group.R.string.cc_pubres_action_done);
        mTvDone.setVisibility(View.VISIBLE);
        mTvDone.setOnClickListener(this);

        ImageView manageEntry = (ImageView) findViewById(com.quavivik.ralnotor.group.R.id.search);
        manageEntry.setVisibility(View.GONE);

        mEtContent = (EditText) findViewById(com.quavivik.ralnotor.group.R.id.et_card_content);
        mEtContent.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // setText below would fire this watcher again; detaching it first and
                        // re-adding it at the end stops that recursion.
                        mEtContent.removeTextChangedListener(this);
                        // PinYin4JUtils.substringZh picks the cut-off index for
                        // USER_CARD_NAME_MAX_LENGTH. Only an over-long text is reset, with the
                        // cursor moved to its end.
                        int end = PinYin4JUtils.substringZh(s.toString(), USER_CARD_NAME_MAX_LENGTH);
                        if (end < s.length()) {
                            mEtContent.setText(s.subSequence(0, end));
                            mEtContent.setSelection(end);
                        }
                        mEtContent.addTextChangedListener(this);
                    }
                }
        );
    }

    private void initData() {
        // The intent must carry extras; a missing long reads as 0 and a missing card as null.
        mGroupId = getIntent().getExtras().getLong("extra_group_id");
        mUserCardInfo = getIntent().getExtras().getString("extra_group_user_card");
        mUserId = getIntent().getExtras().getLong("extra_user_id");
        mEtContent.setText(mUserCardInfo);
        if (!TextUtils.isEmpty(mUserCardInfo)) {
            // Cursor starts after the existing text so typing appends.
            mEtContent.setSelection(mUserCardInfo.length());
        }
        mTvTitle.setText(com.quavivik.ralnotor.group.R.string.cc_group_edit_user_group_card_text);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.quavivik.ralnotor.group.R.id.image_back) {
            confirmBackAction();
        } else if (id == com.quavivik.ralnotor.group.R.id.text_header) {
            postEditUserCardInfo();
        }
    }

    private void postEditUserCardInfo() {
        // Offline, nothing is sent and a toast explains why.
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.makeText(GroupUserCardActivity.this, getString(com.quavivik.ralnotor.group.R.string.cc_pubres_load_net_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // Leading and trailing spaces are dropped before both the check and the save, so the saved
        // name is the trimmed text.
        String text = mEtContent.getText().toString().trim();
        checkSensitiveWordsForGroupNickName(text);
    }

    private void checkSensitiveWordsForGroupNickName(final String text) {
        // The check is made for the signed-in account, not for mUserId.
        int userId = CCAccountSDK.getInstance().getUserId();
        ProxyFactory.getInstance().getTextLegalityProxy().checkSensitiveWords(
                userId, text, PacketLegality.BussinessType.BUSSINESS_TYPE_GROUP_CARD,
                ThreadTransformUtils.CurrentThread2MainThread(
                        new ProxyCallBack<Integer>() {
                            @Override
                            public void onSuccess(Integer result) {
                                LogUtils.d("checkSensitiveWordsForGroupNickName pass");
                                // Saves only after the check passes, with the same trimmed text.
                                requestChangeUserGroupNickName(text);
                            }

                            @Override
                            public void onFailure(Integer errorCode, String errorMessage) {
                                LogUtils.d("checkSensitiveWordsForGroupNickName failure");
                                // -200: network error, -10002: network timeout, 1: sensitive word found
                                if (errorCode == -200) {
                                    ToastUtils.makeText(GroupUserCardActivity.this, R.string.cc_core_network_warning, Toast.LENGTH_SHORT).show();
                                } else if (errorCode == -10002) {
                                    ToastUtils.makeText(GroupUserCardActivity.this, R.string.errorCode_10002, Toast.LENGTH_SHORT).show();
                                } else if (errorCode == 1) {
                                    ToastUtils.makeText(GroupUserCardActivity.this, R.string.cc_group_sensitive_word, Toast.LENGTH_SHORT).show();
                                } else {
                                    // Any other code is shown through a format string with the
                                    // code filled in.
                                    String errMsg = getString(R.string.cc_core_unknown_scope, errorCode);
                                    ToastUtils.makeText(GroupUserCardActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                                }

                            }
                        }));
    }

    private void requestChangeUserGroupNickName(final String text) {
        // Updates the card for mUserId in mGroupId; like the check, the callback is wrapped by
        // CurrentThread2MainThread since it shows toasts and finishes the activity.
        ProxyFactory.getInstance().getTGroupProxy().setGroupUserGnick(
                mGroupId, mUserId, text, ThreadTransformUtils.CurrentThread2MainThread(
                        new ProxyCallBack<Integer>() {
                            @Override
                            public void onSuccess(Integer data) {
                                LogUtils.d("setGroupUserGnick success");
                                Intent intent = new Intent();
                                // The result is the sent text, so it matches what the server saved.
                                intent.putExtra("groupNickName", text);
                                setResult(Activity.RESULT_OK, intent);
                                GroupUserCardActivity.this.finish();
                                ToastUtils.makeText(GroupUserCardActivity.this, getResources()
                                        .getString(R.string.cc_group_user_card_change_success), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailure(Integer result, String errorMsg) {
                                LogUtils.d("setGroupUserGnick failure");
                                // A numeric code gets a specific message for 3 or a generic one
                                // carrying the code; with no code, the server message is shown or,
                                // if that is empty, a general server error.
                                if (result != null) {
                                    if (result == 3) {
                                        ToastUtils.makeText(GroupUserCardActivity.this, getResources()
                                                .getString(R.string.cc_group_edit_group_card_error), Toast.LENGTH_SHORT).show();
                                    } else {
                                        ToastUtils.makeText(GroupUserCardActivity.this, getResources()
                                                .getString(R.string.cc_group_user_card_change_fail, String.valueOf(result)), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if (TextUtils.isEmpty(errorMsg)) {
                                        ToastUtils.makeText(GroupUserCardActivity.this, getResources().getString(R.string.common_error_server), Toast.LENGTH_SHORT).show();
                                    } else {
                                        ToastUtils.makeText(GroupUserCardActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                                    }
                                }

                            }
                        })
        );
    }

    private void confirmBackAction() {
        // Asks only when the trimmed text differs from the original and the change is not just
        // empty to empty. Original null with an empty field finishes at once, original abc with
        // field abc finishes at once, and original abc with field ab shows the dialog.
        if (!mEtContent.getText().toString().trim().equals(mUserCardInfo)
                && (!TextUtils.isEmpty(mEtContent.getText().toString().trim()) || mUserCardInfo != null)) {
            dismissCommonDialog();
            dialog = DialogUtils.showCommonAlertDialog(
                    GroupUserCardActivity.this,
                    getString(com.quavivik.ralnotor.group.R.string.cc_group_cancel_user_card_info),
                    getString(com.quavivik.ralnotor.group.R.string.cc_group_keep_edit_action),
                    getString(com.quavivik.ralnotor.group.R.string.cc_group_abandon_action),
                    new CommonDialogCallback() {

                        @Override
                        public void doPositiveAction() {
                            // The positive button keeps editing, so it only closes the dialog; the
                            // negative one discards by finishing without setting a result.
                            dismissCommonDialog();
                        }

                        @Override
                        public void doNegativeAction() {
                            finish();
                        }

                    });
        } else {
            finish();
        }
    }

    private void dismissCommonDialog() {
        // Only a showing dialog is dismissed and cleared here; onDestroy dismisses whatever is
        // still referenced.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void registerListener() {
        ProxyFactory.getInstance().getUINotifyProxy().registerGroupChatNotifyCallBack(
                mGroupId, new NotifyCallBack<GroupNotifyInfo>() {
                    @Override
                    public void onNotify(GroupNotifyInfo data) {
                        // Only a Close notification for this group ends the screen, with no result
                        // set.
                        if (data.getNotifyType() == GroupNotifyInfo.NotifyType.Close) {
                            GroupUserCardActivity.this.finish();
                        }
                    }
                }
        );
        CCAccountNotifyManager.getInstance().registerAccountChangedListener(accountChangeListener);
    }

    private void unregisterListener() {
        // Unregisters by the same group id used at registration.
        ProxyFactory.getInstance().getUINotifyProxy().unregisterGroupChatNotifyCallBack(mGroupId);
        CCAccountNotifyManager.getInstance().unregisterAccountChangedListener(accountChangeListener);
    }

    private OnAccountChangedListener accountChangeListener = new OnAccountChangedListener(ListenerPriority.LOWEST) {

        @Override
        public void onAccountChanged() {
            // Only a switch to a non-registered account closes the screen, returning result code 3
            // with an empty intent to the caller.
            if (!CCAccountSDK.getInstance().isRegisterUser()) {
                Intent intent = new Intent();
                setResult(3, intent);
                finish();
            }
        }
    };

}
