/*
 * Lets the user edit the remark shown for another user and saves it through the person proxy.
 * onCreate reads the target user id and original text from the intent, and initView fills the edit
 * box, keeps Save disabled until the text differs from the original and opens the keyboard after
 * 300 ms. afterTextChanged cuts input at the limit computed with MAX_COUNT. save records an event,
 * then sends an empty remark directly or runs a sensitive-word check whose success sends the
 * trimmed text. A successful save returns result code 2 with the trimmed text and broadcasts the
 * change to web pages. Back with unsaved changes asks whether to save.
 */
package com.quavivik.ralnotor.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.browser.X5HJWebBrowserSDK;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.PinYin4JUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback;
import com.quavivik.ralnotor.core.dialog.DialogUtils;
import com.quavivik.ralnotor.personal.R;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.js.JSONUtil;
import com.quavivik.pb.legality.PacketLegality;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 修改备注页面
 */
public class RemarkEditActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * Intent extra keys read in onCreate; a missing origin text leaves mOriginText null, so any
     * text, even empty, counts as changed.
     */
    public static final String KEY_TARGET_USER_ID = "target_user_id";
    public static final String KEY_ORIGIN_TEXT = "origin_text";
    /** 改变备注 */
    private static final String KEY_REMARK = "remark";
    private static final String KEY_USER_ID = "userId";
    private static final String METHOD_UPDATE_REMARK = "updateRemark";
    /**
     * Passed to PinYin4JUtils.substringZh, whose returned index is where over-long text is cut.
     */
    private static final int MAX_COUNT = 12;
    private View mBtnBack;
    private View mLoadView;
    private TextView mSave;
    private TextView mTitleTv;
    private EditText mEditText;
    private View mBtnClean;
    private int mUserId;
    private String mOriginText;
    /**
     * Set when a request starts and cleared in every callback that ends it, so back is ignored
     * while a save is in flight.
     */
    private boolean isSaving = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_personal_activity_remark_edit);
        Intent intent = getIntent();
        // A missing target id leaves mUserId at 0, and that value is still sent to both proxies.
        mUserId = intent.getIntExtra(KEY_TARGET_USER_ID, 0);
        mOriginText = intent.getStringExtra(KEY_ORIGIN_TEXT);
        initView();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.btn_back) {
            onBackAction();
        } else if (id == R.id.btn_clean) {
            // Clearing goes through setText, so afterTextChanged runs and Save becomes enabled
            // whenever the original was non-empty.
            mEditText.setText("");
        } else if (id == R.id.action_text) {
            save();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down event is handled, so one back press triggers onBackAction once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackAction();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

    }

    @Override
    public void afterTextChanged(final Editable s) {
        final String content = s.toString();
        // Save is enabled only when the text differs from the original; for example with original
        // "Tom", typing back to exactly "Tom" disables it. The check uses the text before any cut
        // below.
        if (!content.equals(mOriginText)) {
            mSave.setEnabled(true);
        } else {
            mSave.setEnabled(false);
        }
        // The watcher is removed around the cut because setText would otherwise call
        // afterTextChanged again from inside itself.
        mEditText.removeTextChangedListener(this);
        int substr = PinYin4JUtils.substringZh(s.toString(), MAX_COUNT);
        // Only text over the limit is rewritten, and then the cursor moves to the end of the kept
        // text; any other edit leaves the text and the cursor where they are.
        if (substr < content.length()) {
            mEditText.setText(content.substring(0, substr));
            mEditText.setSelection(substr);
        }
        mEditText.addTextChangedListener(this);
    }

    /**
     * 返回逻辑
     */
    private void onBackAction() {
        // While a save is in flight, back does nothing and the activity stays open.
        if (isSaving) {
            return;
        }
        // With unsaved changes a dialog offers save or discard; without them the activity closes
        // at once.
        if (isTextChanged()) {
            DialogUtils.showCommonAlertDialog(this, getString(R.string.cc_personal_edit_save_tip),
                getString(R.string.cc_pubres_action_save), getString(R.string.cc_personal_edit_do_not_save),
                new CommonDialogCallback() {
                    @Override
                    public void doPositiveAction() {
                        save();
                    }

                    @Override
                    public void doNegativeAction() {
                        finishWithoutSave();
                    }
                }).show();
        } else {
            finishWithoutSave();
        }
    }

    /**
     * initView
     */
    private void initView() {
        mBtnBack = findViewById(R.id.btn_back);
        mSave = findViewById(R.id.action_text);
        mTitleTv = findViewById(R.id.title);
        mTitleTv.setText(getString(R.string.cc_personal_title_activity_set_remark));
        mEditText = findViewById(R.id.single_edit_text);
        mBtnClean = findViewById(R.id.btn_clean);
        mLoadView = findViewById(R.id.loading);
        mBtnBack.setOnClickListener(this);
        mBtnClean.setOnClickListener(this);
        mSave.setOnClickListener(this);
        mSave.setEnabled(false);
        mEditText.setText(mOriginText);
        // The cursor starts at the end of the original text, or at 0 when there is none.
        mEditText.setSelection(mOriginText != null ? mOriginText.length() : 0);
        // The watcher is added after the initial setText, so filling in the original does not run
        // afterTextChanged and Save stays disabled.
        mEditText.addTextChangedListener(this);
        // The keyboard is requested 300 ms after the views are set up rather than straight away in
        // onCreate.
        Observable.timer(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(final Long aLong) throws Exception {
                //展开键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEditText, 0);
            }
        });
    }

    /**
     * 保存操作
     */
    private void save() {
        // The event is reported on every save call, including when nothing changed and the
        // activity simply closes.
        BIReportHammer.create().buildEvent(this, "memosave")
                .addExtData("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()))
                .commit();
        final String rawContent = mEditText.getText().toString();
        if (isTextChanged()) {
            mLoadView.setVisibility(View.VISIBLE);
            mSave.setEnabled(false);
            isSaving = true;
            // An empty remark skips the sensitive-word check and is sent as is; any other text is
            // checked first.
            if (TextUtils.isEmpty(rawContent)) {
                requestSetRemarkName(rawContent);
            } else {
                checkBeforeSave(rawContent);
            }
        } else {
            finishWithoutSave();
        }
    }

    private void checkBeforeSave(final String markName) {
        // The check runs on the untrimmed text with the nickname business type, and its callbacks
        // are moved to the main thread.
        ProxyFactory.getInstance().getTextLegalityProxy().checkSensitiveWords(mUserId, markName,
            PacketLegality.BussinessType.BUSSINESS_TYPE_ALTER_NICKNAME,
            ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<Integer>() {
                @Override
                public void onSuccess(final Integer result) {
                    // Trimming happens only after the check passes; for example "  Tom " is
                    // checked as typed and saved as "Tom".
                    String finalMarkName = markName;
                    if (!TextUtils.isEmpty(markName)) {
                        finalMarkName = markName.trim();
                    }
                    requestSetRemarkName(finalMarkName);
                }

                @Override
                public void onFailure(final Integer code, final String message) {
                    // Every failure restores Save and clears isSaving so the user can retry; the
                    // toast is picked by code: a network warning for -200, the errorCode_10002
                    // string for -10002, a sensitive-word message for 1, and otherwise a message
                    // formatted with the code.
                    mLoadView.setVisibility(View.GONE);
                    mSave.setEnabled(true);
                    isSaving = false;
                    if (code == -200) {
                        ToastUtils.makeText(RemarkEditActivity.this, R.string.cc_core_network_warning,
                            Toast.LENGTH_SHORT).show();
                    } else if (code == -10002) {
                        ToastUtils.makeText(RemarkEditActivity.this, R.string.errorCode_10002,
                            Toast.LENGTH_SHORT).show();
                    } else if (code == 1) {
                        ToastUtils.makeText(RemarkEditActivity.this, R.string.cc_core_sensitive_word,
                            Toast.LENGTH_SHORT).show();
                    } else {
                        final String errStr = getString(R.string.cc_core_unknown_scope, code);
                        ToastUtils.makeText(RemarkEditActivity.this, errStr, Toast.LENGTH_SHORT).show();
                    }
                }
            }));
    }

    /**
     * 请求设置备注信息
     *
     * @param remarkName 新的备注
     */
    private void requestSetRemarkName(final String remarkName) {
        // Registered users send their access token; others send an empty token.
        String token = CCAccountSDK.getInstance().isRegisterUser() ?
            CCAccountDataManager.getInstance().getAccessToken() : "";
        ProxyFactory.getInstance().getPersonProxy().setUserRemark(token, mUserId, remarkName,
            ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<Boolean>() {
                @Override
                public void onSuccess(final Boolean aBoolean) {
                    mLoadView.setVisibility(View.GONE);
                    mSave.setEnabled(true);
                    isSaving = false;
                    // On true the activity finishes and the web pages are told; on false a retry
                    // toast is shown and the user stays on the page.
                    if (aBoolean) {
                        finishAfterSave();
                        // The broadcast uses the trimmed edit text, the same value put into
                        // result_text.
                        notifyH5RemarkUpdate(mEditText.getText().toString().trim());
                    } else {
                        ToastUtils.makeText(RemarkEditActivity.this, getString(R.string.cc_pubres_network_retry_tip), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(final Integer code, final String message) {
                    mLoadView.setVisibility(View.GONE);
                    mSave.setEnabled(true);
                    isSaving = false;
                    ToastUtils.makeText(RemarkEditActivity.this, getString(R.string.cc_pubres_network_retry_tip), Toast.LENGTH_SHORT).show();
                }
            }));
    }

    /**
     * 是否改变
     *
     * @return 是否
     */
    private boolean isTextChanged() {
        String currentText = mEditText.getText().toString();
        // Compares against the original as read from the intent; a null original never equals, so
        // the text always counts as changed.
        return !currentText.equals(mOriginText);
    }

    /**
     * finish Activity
     */
    private void finishAfterSave() {
        String content = mEditText.getText().toString().trim();
        final Intent data = new Intent();
        data.putExtra("result_text", content);
        // Result code 2 and the trimmed text under "result_text" tell the caller the remark was
        // saved.
        setResult(2, data);
        finish();
        AnimUtils.finishActivityFromRightAnim(this);
    }

    /**
     * 通知webview 备注修改
     *
     * @param content 新的备注
     */
    private void notifyH5RemarkUpdate(String content) {
        // Builds JSON with the new remark under "remark" and the target id under "userId", then
        // broadcasts it to the JavaScript side as "updateRemark".
        String data = JSONUtil.getInstance().addExtraData(KEY_REMARK, content)
            .addExtraData(KEY_USER_ID, Integer.valueOf(mUserId)).build();
        X5HJWebBrowserSDK.getInstance()
            .broadcastToJS(METHOD_UPDATE_REMARK, data);
    }

    /**
     * finishActivity
     */
    private void finishWithoutSave() {
        // No result is set here, so the caller receives the default canceled result.
        finish();
        AnimUtils.finishActivityFromRightAnim(this);
    }

}
