/*
 * Lets the user write a join request for a group and send it. The message box starts with a prompt
 * built from the nickname, or from the user name when the nickname is empty, and is trimmed back
 * whenever its weighted length exceeds 24. Sending passes the trimmed text and the group id from
 * the launching intent to the group proxy. Success with verify type 1 shows a toast and posts a
 * Close notification for the group card; failure either shows a dialog with a blacklist reason or
 * shows a toast and posts the same notification. Each of these paths ends by finishing the
 * activity, the dialog path only after its button is pressed.
 */
package com.quavivik.ralnotor.module.tgroup.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.object.GroupNotifyInfo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupJoinRefuseVo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback;
import com.quavivik.ralnotor.core.dialog.DialogUtils;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;

public class AddGroupConfirmActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mImageBack;
    private ImageView mImageSearch;
    private TextView mTextTitle;

    private TextView mSendText;
    private EditText mEditText;

    /**
     * Read once in initData; it is stored as a long but cast to int for every proxy call.
     */
    private long mGroupId;

    /**
     * Cursor position used by the trimming loop; it moves back by one for each character deleted.
     */
    private int mEditStart;

    /**
     * Limit in calculateLength units, where two printable ASCII characters together count as one.
     */
    private static final int MAX_LENGTH = 24;

    private Dialog mCommonDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置界面布局
        setContentView(R.layout.live_activity_add_group_confirm);

        initView();
        initData();
    }

    private void initView(){
        mImageBack = findViewById(R.id.image_back);
        mImageSearch = findViewById(R.id.search);
        mTextTitle = findViewById(R.id.actionbar_title);

        mSendText = findViewById(R.id.text_header);
        mEditText = findViewById(R.id.edit_invite);

        String nickName = CCAccountDataManager.getInstance().getNickName();
        if(TextUtils.isEmpty(nickName)){
            nickName = CCAccountDataManager.getInstance().getUserName();
        }
        // Set before the watcher is attached, so the prefilled prompt is never trimmed, even when
        // it is longer than the limit.
        mEditText.setText(getString(R.string.live_add_group_confirm_text_hint, nickName));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mEditStart = mEditText.getSelectionStart();
                // The watcher is detached while editing because the setText calls below would
                // otherwise re-enter this method for every deletion.
                mEditText.removeTextChangedListener(this);
                // Deletes the character before the cursor one at a time; typing a 49th ASCII
                // character gives 24.5, which rounds to 25, so one character is removed to leave
                // 48, exactly 24.
                while (calculateLength(editable.toString()) > MAX_LENGTH) {
                    if(mEditStart >= 1){
                        editable.delete( mEditStart - 1, mEditStart);
                        mEditStart --;
                        mEditText.setText(editable);
                        mEditText.setSelection(mEditStart);
                    }else{
                        // With the cursor at 0 there is nothing before it to remove, so the loop
                        // stops and the text can stay over the limit.
                        break;
                    }
                }
                mEditText.addTextChangedListener(this);
            }
        });

        mSendText.setOnClickListener(this);
        mImageBack.setOnClickListener(this);

        mSendText.setVisibility(View.VISIBLE);
        mImageBack.setVisibility(View.VISIBLE);
        mImageSearch.setVisibility(View.GONE);
        mTextTitle.setText(getString(R.string.live_add_group_confirm));
    }

    private void initData(){
        // getLong returns 0 when the extras hold no such key.
        mGroupId = getIntent().getExtras().getLong("extra_group_id");
    }


    @Override
    protected void onDestroy() {
        dismissCommonDialog();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.image_back) {
            finish();
            AnimUtils.finishActivityFromRightAnim(this);
        } else if (id == R.id.text_header) {
            // Leading and trailing spaces are dropped before sending; an empty message is still
            // sent.
            requestAddGroup(mEditText.getText().toString().trim());
        }
    }

    /**
     * Returns -1 when the provider has no GroupVo for the id, so onSuccess then skips the toast
     * and the notification.
     */
    private int getGroupVerifyType(int id) {
        GroupVo vo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(id);
        if (vo == null) {
            return -1;
        }
        return vo.getVerifyType();
    }

    private void requestAddGroup(String invite){
        try {
            ProxyFactory.getInstance().getTGroupProxy()
                    .requestGroupJoin((int)mGroupId, invite, true, ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            // Only verify type 1 gets the success toast and Close notification;
                            // any other type just finishes.
                            if (getGroupVerifyType((int) mGroupId) == 1) {
                                ToastUtils.makeText(AddGroupConfirmActivity.this, R.string.live_apply_join_group_success, Toast.LENGTH_LONG).show();
                                GroupNotifyInfo notifyInfo = new GroupNotifyInfo();
                                notifyInfo.setGroupId(mGroupId);
                                notifyInfo.setNotifyType(GroupNotifyInfo.NotifyType.Close);
                                ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyGroupCard(notifyInfo);
                            }
                            finish();
                        }

                        @Override
                        public void onFailure(Integer integer, String s) {
                            // Only code 32813 has its body parsed as TGroupJoinRefuseVo, and a
                            // message is built only when that parse yields black-list info, whose
                            // reason goes into the text.
                            if(integer == 32813){
                                String message = "";
                                if(!TextUtils.isEmpty(s)) {
                                    TGroupJoinRefuseVo vo = JSONUtils.fromJsonString(s, TGroupJoinRefuseVo.class);
                                    if (vo != null) {
                                        if (null != vo.getGroupBlackInfo()) {
                                            message = getString(R.string.live_blacklist_forbid_enter_free_group, vo.getGroupBlackInfo().getReason());
                                        }
                                    }
                                }

                                // With a reason, the activity stays open behind the dialog;
                                // otherwise it reports failure, notifies and finishes exactly like
                                // any other error code.
                                if(!TextUtils.isEmpty(message)){
                                    showDialog(message);
                                }else{
                                    ToastUtils.makeText(AddGroupConfirmActivity.this, R.string.live_apply_join_group_fail, Toast.LENGTH_LONG).show();
                                    notifyGroupCard();
                                    finish();
                                }
                            }else{
                                ToastUtils.makeText(AddGroupConfirmActivity.this, R.string.live_apply_join_group_fail, Toast.LENGTH_LONG).show();
                                notifyGroupCard();
                                finish();
                            }
                        }
                    }));
        } catch (Exception e) {
            // An exception thrown while issuing the request is only printed, and the activity
            // stays open.
            e.printStackTrace();
        }
    }


    private void notifyGroupCard(){
        GroupNotifyInfo notifyInfo = new GroupNotifyInfo();
        notifyInfo.setGroupId(mGroupId);
        notifyInfo.setNotifyType(GroupNotifyInfo.NotifyType.Close);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyGroupCard(notifyInfo);
    }

    private void showDialog(String message){

        // A finishing activity gets no dialog, so that failure then ends with nothing shown and no
        // notification posted.
        if(this.isFinishing()){
            return;
        }

        // Any earlier dialog is closed first, so mCommonDialog holds at most one.
        dismissCommonDialog();

        mCommonDialog = DialogUtils.showCommonSingleDialog(this,
                message, getString(R.string.common_known),
                new CommonDialogCallback() {

                    @Override
                    public void doPositiveAction() {
                        // The positive button ends the same way as the toast path: the dialog is
                        // dismissed, a Close notification is posted and the activity finishes.
                        dismissCommonDialog();
                        notifyGroupCard();
                        finish();
                    }

                    @Override
                    public void doNegativeAction() {

                    }
                });
    }

    private void dismissCommonDialog(){
        // The reference is cleared only while the dialog is still showing; onDestroy calls this so
        // that no dialog window outlives the activity.
        if(null != mCommonDialog && mCommonDialog.isShowing()){
            mCommonDialog.dismiss();
            mCommonDialog = null;
        }
    }

    /**
     * 计算内容的长度 一个汉字、全角字符算一个长，ASCII 字符算半个
     */
    private long calculateLength(CharSequence c) {
        // Codes 1 to 126 add 0.5 and every other char adds 1, then Math.round rounds halves up:
        // "ab" plus one Chinese character gives 0.5 + 0.5 + 1 = 2, and three ASCII characters give
        // 1.5, returned as 2.
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int tmp = (int) c.charAt(i);
            if (tmp > 0 && tmp < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }
        return Math.round(len);
    }
}
