/*
 * Shows a dialog where the user types a barrage message for the current playback time and sends
 * it. The keyboard's send action and the send button both go through the same editor action, so
 * the blank-text check lives in one place. sendBarrage builds a BulletHell from the text, the time
 * set through setBarrageTime and fields of the current OCS item. It then submits the message,
 * notifies the control listener, clears the field and closes the dialog. A countdown appears near
 * 100 characters, and the send button is enabled only while the trimmed text is non-empty.
 */
package com.quavivik.ocs.playv5.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.quavivik.common.util.NetworkUtils;
import com.quavivik.hsview.edittext.ClearEditText;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.bullethell.BulletHellManager;
import com.quavivik.ocs.bullethell.http.LMSCallback;
import com.quavivik.ocs.bullethell.model.BulletHell;
import com.quavivik.ocs.bullethell.model.SendBulletHellResult;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.utils.DialogUtils;
import com.quavivik.ocs.playv5.listener.SimpleOCSControlListener;

/**
 * 自定义弹幕相关的发送弹幕对话框，及对对话框下方键盘的控制<br>
 */
public class OCSSendBarrageDialog extends Dialog
{

    private SimpleOCSControlListener mListener;
    private ClearEditText mEditText;
    private View mClose;
    private Button mSendBtn;
    private TextView mNumberText;
    private long mBarrageTime;
    private Context mContext;
    public OCSSendBarrageDialog(Context context, SimpleOCSControlListener listener)
    {
        super(context, R.style.ocs_barrage_dialog);
        mListener = listener;
        // initView uses the constructor's context parameter because mContext is assigned only
        // after it returns.
        initView(context);
        mContext = context;
    }

    /**
     * Used as both the appearance and creation time of the sent message; it stays 0 if never set
     * before sending.
     */
    public void setBarrageTime(long currentTime){
        mBarrageTime = currentTime;
    }

    private void initView(Context context)
    {
        View view = View.inflate(context, R.layout.ocs_send_barrage_dialog, null);
        setContentView(view);
        mEditText = (ClearEditText) view.findViewById(R.id.et_barrage);
        mClose = view.findViewById(R.id.iv_close);
        mNumberText = (TextView) view.findViewById(R.id.tv_number);

        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    OCSSendBarrageDialog.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Only SEND with non-blank text sends; the DONE action it fires re-enters this
                // listener, which ignores DONE and returns false, leaving the view's default DONE
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (!TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                        mEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
                        sendBarrage();
                    }
                }
                return false;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = mEditText.length();
                // Shows the characters left out of 100: at 95 it shows 5 in white, at 100 it shows
                // 0 in the count colour; outside 91 to 100 the counter turns INVISIBLE, keeping
                // its space.
                if (length > 90 && length <= 100) {
                    mNumberText.setVisibility(View.VISIBLE);
                    mNumberText.setText(String.valueOf(100 - length));
                    if (length == 100) {
                        mNumberText.setTextColor(getContext().getResources().getColor(R.color.ocs_text_number_count));
                    } else {
                        mNumberText.setTextColor(getContext().getResources().getColor(R.color.white));
                    }

                } else {
                    mNumberText.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // mSendBtn is assigned further down in initView; this watcher reads it only once
                // the text changes.
                mSendBtn.setEnabled(!TextUtils.isEmpty(mEditText.getText().toString().trim()));
            }
        });
        mEditText.setFocusable(true);
        mEditText.requestFocus();

        mClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
                dismiss();
            }
        });

        mSendBtn = (Button) view.findViewById(R.id.btn_send);
        mSendBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Sending through the editor action lets the button share the keyboard path's
                // blank check.
                mEditText.onEditorAction(EditorInfo.IME_ACTION_SEND);
            }
        });
        // Sets the starting enabled state from whatever text the field begins with.
        mSendBtn.setEnabled(!TextUtils.isEmpty(mEditText.getText().toString().trim()));

    }

    /**
     * 发送弹幕：提交到服务端并通知监听者
     */
    private void sendBarrage()
    {   
		// Without a network the typed text is discarded, the dialog closed and a toast shown, and
		// nothing is sent.
		if (!NetworkUtils.isNetWorkAvailable(mContext)) {
			mEditText.setText("");
			this.dismiss();
			DialogUtils.showToastShort(mContext, mContext.getResources()
					.getString(R.string.ocs_send_barrage_network_unvailable));
			return;
		}
        String content = mEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(content))
        {
            BulletHell bh = new BulletHell();
            try
            {
                // If mUserID does not parse as a long, the stack trace is printed and userId keeps
                // its default value.
                bh.userId = Long.parseLong(OCSPlayerBusiness.instance().getCurrentOCSItem().mUserID);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            bh.appearanceAt = mBarrageTime;
            bh.createAt = mBarrageTime;
            bh.content = content;
            bh.reserveId1 = OCSPlayerBusiness.instance().getCurrentOCSItem().mClassID;
            bh.reserveId2 = OCSPlayerBusiness.instance().getCurrentOCSItem().mLessonID;
            bh.userName = OCSPlayerBusiness.instance().getCurrentOCSItem().mUserName;
            bh.nickName = OCSPlayerBusiness.instance().getCurrentOCSItem().mNikeName;
            // The callback handles only failures: the one error code compared here gets the
            // sensitive-word message, and every other failure gets the generic one.
            BulletHellManager.sendBulletHell(bh, new LMSCallback<SendBulletHellResult>() {
                @Override
                public void onFailure(int errorCode, String msg) {
                    super.onFailure(errorCode, msg);
                    if (errorCode == -2127560592) {
                        DialogUtils.showToastShort(mContext, mContext
                                .getResources().getString(R.string.ocs_send_barrage_sensitive_word));
                    } else {
                        DialogUtils.showToastShort(mContext, mContext
                                .getResources().getString(R.string.ocs_send_barrage_failed));
                    }
                }
            });
            // The listener is called right after the request starts, without waiting for the
            // result, so it receives bh even if the send later fails.
            if (mListener != null)
            {
                mListener.onSendBarrage(bh);
            }
        }
        // Also reached when the content is blank, so the field is cleared and the dialog closed
        // either way.
        mEditText.setText("");
        this.dismiss();
    }
}
