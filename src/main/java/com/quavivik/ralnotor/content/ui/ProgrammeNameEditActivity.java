/*
 * Edits a programme's name in a single-line field capped by a length filter, enabling save only
 * when the text is non-empty and differs from the original. Saving sends the new text as the
 * seriesName field. On a true response the activity finishes with result code 2 and the text under
 * result_text, which is what ProgrammeEditActivity reads. Back with unsaved non-empty changes asks
 * whether to save first, and back is ignored while a save is in flight.
 */
package com.quavivik.ralnotor.content.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.ErrorCodeUtil;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback;
import com.quavivik.ralnotor.core.dialog.DialogUtils;
import com.quavivik.ralnotor.core.uitls.inputfilter.TextLengthFilter;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;

public class ProgrammeNameEditActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
	/**
	 * For these two server codes, the server's own message is shown instead of a mapped
	 * description.
	 */
	private static final int PROGRAMME_SENSITIVE = -3500051;// 节目名称/描述包含敏感词
	private static final int PROGRAMME_OFFICIAL_RESERVE = -3150109;// 官方保留帐号
	private View mLoadView;
	private View mBtnBack;
	private View mBtnClean;
	private TextView mSave;
	private EditText mEditText;
	private String mOriginText;
    /**
     * Maximum input length handed to TextLengthFilter.
     */
    private static final int MAX_COUNT = 36;

    private long mProgrammeId;
	/**
	 * Blocks onBackAction while the update request is pending.
	 */
	private boolean isSaving = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		setContentView(R.layout.cc_content_activity_programme_name_edit);

		Intent intent = getIntent();
		mProgrammeId = intent.getLongExtra("programme_id", 0);
		// May be null when the caller passes no text; isTextChanged then treats any content as
		// changed.
		mOriginText = intent.getStringExtra("origin_text");

        initView();
    }

	@Override
	public void onClick(View v) {
    	int id = v.getId();
		if (id == R.id.btn_back) {
			onBackAction();

		} else if (id == R.id.btn_clean) {
			// Clearing the text fires afterTextChanged, which disables save because the field is
			// empty.
			mEditText.setText("");

		} else if (id == R.id.action_text) {
			save();

        }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			onBackAction();
			return true;
		}
		return super.onKeyDown(keyCode, event);
    }

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();

		// Example: with the original "Morning", typing "Morning!" enables save, while restoring
		// "Morning" or clearing the field disables it.
		if (text.length() > 0 && !text.equals(mOriginText)) {
			mSave.setEnabled(true);
		} else {
			mSave.setEnabled(false);
		}
    }

	private void onBackAction() {
		if(isSaving){
			return ;
		}

		String newDynName = mEditText.getText().toString();
		// Emptied text is never offered for saving; back then discards it and finishes.
		if (isTextChanged() && !TextUtils.isEmpty(newDynName)) {
			DialogUtils.showCommonAlertDialog(this,
                    getString(R.string.cc_content_program_edit_save_tip),
                    getString(R.string.cc_pubres_action_save),
                    getString(R.string.cc_content_program_edit_do_not_save),new CommonDialogCallback(){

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

    private void initView() {
        mBtnBack = findViewById(R.id.btn_back);
        mSave = (TextView) findViewById(R.id.action_text);
        mEditText = (EditText) findViewById(R.id.single_edit_text);
		mBtnClean = findViewById(R.id.btn_clean);
		mLoadView = findViewById(R.id.loading);

		mBtnBack.setOnClickListener(this);
		mBtnClean.setOnClickListener(this);
        mSave.setOnClickListener(this);
		// Save starts disabled, and the listener is added only after setText below, so pre-filling
		// the original text does not enable it.
		mSave.setEnabled(false);

        InputFilter textLengthFilter = new TextLengthFilter(MAX_COUNT);
        mEditText.setFilters(new InputFilter[] { textLengthFilter });
        mEditText.setText(mOriginText);
        // Places the cursor at the end of the pre-filled text, or at 0 when there is none.
        mEditText.setSelection(mOriginText != null ? mOriginText.length() : 0);
        mEditText.addTextChangedListener(this);
    }


	private void save() {
		// The event is reported even when the checks below end the screen without a request.
		BIReportHammer.create().buildEvent(this, "menu_app_info_save")
				.addExtData("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()))
				.addExtData("source", "android")
				.addExtData("menuid", String.valueOf(mProgrammeId))
				.addExtData("type", "title_save")
				.commit();

		String newDynName = mEditText.getText().toString();
		// Covers the case where save is reached from the dialog or the button without a usable
		// change.
		if (!isTextChanged() || TextUtils.isEmpty(newDynName)) {// 没有改变或者内容为空，直接退出
			finishWithoutSave();
			return;
		}

		mLoadView.setVisibility(View.VISIBLE);
		// Disabling save and setting isSaving stops a second request and back navigation until a
		// callback runs.
		mSave.setEnabled(false);
		isSaving = true;
		String accessToken = CCAccountSDK.getInstance().isRegisterUser() ? CCAccountDataManager.getInstance().getAccessToken() : "";
		ProxyFactory.getInstance().getContentProxy().updateSeriesInfoByField(accessToken, mProgrammeId, "seriesName", newDynName,
				ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean obj) {
                        mLoadView.setVisibility(View.GONE);
                        mSave.setEnabled(true);
                        isSaving = false;

                        if(obj){
                            finishAfterSave();
                        }else{
                            ToastUtils.makeText(ProgrammeNameEditActivity.this,getString(R.string.cc_pubres_network_retry_tip),Toast.LENGTH_SHORT).show();


                        }
                    }

                    @Override
                    public void onFailure(Integer code, String msg) {
                        mLoadView.setVisibility(View.GONE);
                        mSave.setEnabled(true);
                        isSaving = false;

                        // If the code is one of the two constants, the server message is shown;
                        // otherwise the mapped description or the generic retry text is shown.
                        if (code == PROGRAMME_SENSITIVE || code == PROGRAMME_OFFICIAL_RESERVE) {
                            ToastUtils.makeText(ProgrammeNameEditActivity.this, msg, Toast.LENGTH_SHORT).show();
                        } else {
                            String errorMsg = ErrorCodeUtil.getErrorDesc(ProgrammeNameEditActivity.this, code);
                            if (errorMsg != null) {
                                ToastUtils.makeText(ProgrammeNameEditActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                            } else {
                                ToastUtils.makeText(ProgrammeNameEditActivity.this, getString(R.string.cc_pubres_network_retry_tip), Toast.LENGTH_SHORT).show();
                            }
                        }


                    }
				}));
	}

	private boolean isTextChanged() {
		// Compares the current field text to the original with equals, so a null original always
		// counts as changed.
		return !mEditText.getText().toString().equals(mOriginText);
	}

	private void finishAfterSave() {
		Intent intent = new Intent();
        // Returns the text as entered; the caller shows it and broadcasts it as the new name.
        intent.putExtra("result_text", mEditText.getText().toString());
		setResult(2, intent);

		finish();
		AnimUtils.finishActivityFromRightAnim(this);
    }

	private void finishWithoutSave() {
		finish();
		AnimUtils.finishActivityFromRightAnim(this);
	}
}
