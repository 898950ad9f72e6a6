/*
 * Lets the user edit a programme's description, starting from the text passed in the "origin_text"
 * extra. The Save action is enabled only while the text differs from that original. Back, whether
 * the key or the button, asks before discarding changes and is ignored while a save request is in
 * flight. Saving sends the "seriesDesc" field through the content proxy. On success it returns the
 * new text to the caller with result code 2; on failure it shows an error toast and stays open.
 */
package com.quavivik.ralnotor.content.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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

public class ProgrammeDescEditActivity extends BaseActivity implements View.OnClickListener, TextWatcher
{
    /**
     * Passed to TextLengthFilter to cap how much text the field accepts.
     */
    private static final int MAX_COUNT = 120;
    private View mBtnBack;
    private TextView mSave;
    private EditText mEditText;
    private View mLoadView;
    private long mProgrammeId;
    /**
     * Baseline for change detection; stays null when the extra is absent.
     */
    private String mOriginText;
    /**
     * True from sending the update until its callback runs; blocks back navigation meanwhile.
     */
    private boolean isSaving = false; 

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_content_activity_programme_desc_edit);
        Intent in = getIntent();
        if (in != null)
        {
            // A missing programme_id falls back to 0 and is sent to the server as is.
            mProgrammeId = in.getLongExtra("programme_id", 0);
            mOriginText = in.getStringExtra("origin_text");
        }
        initView();
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.btn_back)
        {
            onBackAction();
        }
        else if (id == R.id.action_text)
        {
            save();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Consumes the back key so the unsaved-changes check in onBackAction always runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
        	onBackAction();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Comparing against the original means undoing an edit disables Save again.
        if (s.toString().equals(mOriginText))
        {
            mSave.setEnabled(false);
        }
        else
        {
            mSave.setEnabled(true);
        }
    }

    private void initView()
    {
        mBtnBack = findViewById(R.id.btn_back);
        mSave = (TextView) findViewById(R.id.action_text);
        mEditText = (EditText) findViewById(R.id.multi_edit);
        mLoadView = findViewById(R.id.loading);

        mBtnBack.setOnClickListener(this);
        mSave.setOnClickListener(this);
        mSave.setEnabled(false);
        TextLengthFilter filter = new TextLengthFilter(MAX_COUNT);
        mEditText.setFilters(new InputFilter[] { filter });
        // The text is set before the watcher is added, so loading the original does not enable
        // Save.
        mEditText.setText(mOriginText);
        // Puts the cursor at the end; a null original gives position 0.
        mEditText.setSelection(mOriginText == null ? 0 : mOriginText.length());
        mEditText.addTextChangedListener(this);
        mEditText.setHorizontallyScrolling(false);
        // Raw input type with horizontal scrolling off lets the text wrap over several lines while
        // the keyboard shows a Done action label.
        mEditText.setRawInputType(InputType.TYPE_CLASS_TEXT);
        mEditText.setImeActionLabel(getString(R.string.cc_pubres_action_done), EditorInfo.IME_ACTION_DONE);
    }

    private void onBackAction()
    {
        // While a save is in flight both back paths do nothing, so the activity cannot close
        // mid-request.
        if(isSaving)
        {
            return ;
        }
        // The dialog offers save, which runs the same path as the Save button, or leave without
        // saving.
        if (isTextChanged())
        {
            DialogUtils.showCommonAlertDialog(this
            		, getString(R.string.cc_content_program_edit_save_tip)
            		, getString(R.string.cc_pubres_action_save)
            		, getString(R.string.cc_content_program_edit_do_not_save)
            		, new CommonDialogCallback()
                    {
                        @Override
                        public void doPositiveAction()
                        {
                            save();                            
                        }

                        @Override
                        public void doNegativeAction()
                        {
                        	finishWithoutSave();
                        }
                    }).show();
        }
        else
        {
        	finishWithoutSave();
        }
    }

    private void save()
    {
    	// The analytics event is sent on every call to save, including the unchanged case that
    	// just closes.
    	BIReportHammer.create()
    	.buildEvent(ProgrammeDescEditActivity.this, "menu_app_info_save")
    	.addExtData("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()))
    	.addExtData("source", "android")
    	.addExtData("menuid", String.valueOf(mProgrammeId))
    	.addExtData("type", "desc_save")
    	.commit();
    	
        String text = mEditText.getText().toString();
        // Unchanged text skips the request and closes directly.
        if (isTextChanged())
        {
            mLoadView.setVisibility(View.VISIBLE);
            mSave.setEnabled(false);
            // The loader, the disabled Save button and the flag are all reset in both callbacks.
            isSaving = true;
            String accessToken = CCAccountSDK.getInstance().isRegisterUser() ? CCAccountDataManager
                    .getInstance().getAccessToken() : "";
            // Only the description field is updated, keyed by programme id; anonymous users send
            // an empty token.
            ProxyFactory.getInstance().getContentProxy().updateSeriesInfoByField(accessToken
            		, mProgrammeId, "seriesDesc", text, ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<Boolean>()
        		{
					@Override
                    public void onSuccess(Boolean result)
					{
						mSave.setEnabled(true);
						mLoadView.setVisibility(View.GONE);
						isSaving = false;
						// A false result is treated like a network problem: a retry toast is shown
						// and the screen stays open.
						if (result)
						{
							finishAfterSave();
						}
						else
						{
							ToastUtils.makeText(ProgrammeDescEditActivity.this, getString(R.string.cc_pubres_network_retry_tip), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
                    public void onFailure(Integer errorCode, String errorDesc)
					{
						mSave.setEnabled(true);
						mLoadView.setVisibility(View.GONE);
						isSaving = false;
						// Prefers a message mapped from the error code, and falls back to the
						// generic retry tip when none exists.
						String errorText = ErrorCodeUtil.getErrorDesc(ProgrammeDescEditActivity.this, errorCode);
						if(errorText != null)
						{
							ToastUtils.makeText(ProgrammeDescEditActivity.this, errorText, Toast.LENGTH_SHORT).show();
						}
						else
						{
							ToastUtils.makeText(ProgrammeDescEditActivity.this, getString(R.string.cc_pubres_network_retry_tip), Toast.LENGTH_SHORT).show();
						}
					}
                    
                }));
        }
        else
        {
        	finishWithoutSave();
        }
    }

    private boolean isTextChanged()
    {
        String text = mEditText.getText().toString();
        // With a null original, equals always returns false, so any text, even empty, counts as
        // changed.
        return !text.equals(mOriginText);
    }

	private void finishAfterSave()
	{
		Intent in = new Intent();
		in.putExtra("result_text", mEditText.getText().toString());
		// Callers receive result code 2 and read the saved text from the "result_text" extra.
		setResult(2, in);
		finish();
		AnimUtils.finishActivityFromRightAnim(this);
	}
	
	private void finishWithoutSave()
	{
		finish();
		AnimUtils.finishActivityFromRightAnim(this);
	}
}
