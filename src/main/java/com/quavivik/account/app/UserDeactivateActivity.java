/*
 * Hosts the request-to-deactivate screen. The submit button stays disabled and grey until the
 * agreement image view is toggled to selected, and the agreement line names the host app. Pressing
 * submit opens a confirmation dialog whose submit button sends a deactivate request with the
 * current token. Success and failure both open a result dialog built from the response. Only
 * success sets RESULT_OK with the response as an extra for the caller that used startActivity.
 * Closing the result dialog logs out when the response code is 0, then finishes the screen.
 */
package com.quavivik.account.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.account.AccountManager;
import com.quavivik.account.AccountTheme;
import com.quavivik.account.R;
import com.quavivik.account.api.AccountSDKAPI;
import com.quavivik.account.api.AccountSDKAPIRestVolleyCallback;
import com.quavivik.account.api.model.req.UserDeactivateRequest;
import com.quavivik.account.api.model.resp.UserDeactivateResponse;
import com.quavivik.account.view.CommonDialog;
import com.quavivik.framework.app.RunTimeManager;

/**
 *
 * 用户申请注销页面的承载Activity
 */
public class UserDeactivateActivity extends BaseActivity
{

    private ImageView mAgreement;

    private Button mSubmit;

    private Button mDismiss;

    private TextView mTitle;

    /**
     * Starts this screen for a result, so the caller can receive RESULT_OK and the
     * "user_deactivate_response" extra that is set after a successful request.
     */
    public static void startActivity(Activity context, int requestCode)
    {
        Intent intent = new Intent();
        intent.setClass(context, UserDeactivateActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle(R.string.hj_account_activity_userdeactivate_actiion_bar_title);
    }

    @Override protected int onLoadContentViewResId()
    {
        return R.layout.hj_account_activity_user_deactivate;
    }

    @Override protected void onInitView()
    {
        mAgreement = (ImageView)findViewById(R.id.hj_account_activity_user_deactivate_checkbox_agreement);
        // 默认不选中
        mAgreement.setSelected(false);

        mSubmit = (Button)findViewById(R.id.hj_account_activity_user_deactivate_btn_submit);
        // 默认颜色
        mSubmit.setTextColor(Color.GRAY);
        // 默认不能点击
        mSubmit.setEnabled(false);

        mDismiss = (Button)findViewById(R.id.hj_account_activity_user_deactivate_btn_dismiss);

        // Toggles the agreement selection and keeps the submit button in step with it: selected
        // means enabled with black text, and unselected means disabled with grey text. The view's
        // selected state is the only record of agreement.
        mAgreement.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                if (v.isSelected())
                {
                    mSubmit.setEnabled(false);
                    mSubmit.setTextColor(Color.GRAY);
                    v.setSelected(false);
                } else
                {
                    mSubmit.setEnabled(true);
                    mSubmit.setTextColor(Color.BLACK);
                    v.setSelected(true);
                }
            }
        });

        mTitle = (TextView)findViewById(R.id.hj_account_activity_user_deactivate_checkbox_agreement_tx);
        // The ralnotor package shows the ralnotor name in the agreement line. Every other host package
        // gets the quavivik name with the same format string.
        if ("com.quavivik.ralnotor".equals(getPackageName()))
        {
            String appellation = getString(R.string.hj_account_user_deactivate_agreement_ralnotor_name);
            mTitle.setText(getString(R.string.hj_account_activity_user_deactivate_agreement_head_title,
                    appellation));
        } else
        {
            String appellation = getString(R.string.hj_account_user_deactivate_agreement_quavivik_name);
            mTitle.setText(getString(R.string.hj_account_activity_user_deactivate_agreement_head_title,
                    appellation));
        }

    }

    @Override protected void onApplyTheme()
    {
        super.onApplyTheme();
        // mDismiss is only assigned in onInitView, so this relies on the views having been
        // initialised before the theme is applied.
        mDismiss.setBackgroundResource(AccountTheme.buttonBgId);
    }

    public void onDismissBtnClicked(View v)
    {
        finish();
    }

    public void onDeactivateBtnClicked(View v)
    {
        // Shows the confirmation only while the submit button is enabled, which by the toggle
        // above means only while the agreement is selected.
        if (v.isEnabled())
        {
            CommonDialog dialog = createHintDialog(this);
            dialog.show();
        }
    }

    public void onAgreementBtnClicked(View v)
    {
        // Opens the agreement text as a separate screen. It returns no result and leaves the
        // selection here unchanged.
        UserDeactivateAgreementActivity.startActivity(this);
    }

    /**
     * Builds the confirmation dialog. The right button, labelled with the hint_left_btn_title
     * string, only dismisses. The left button, labelled with hint_right_btn_title, dismisses and
     * then sends the request.
     */
    private CommonDialog createHintDialog(final Context context)
    {
        final CommonDialog mDialog = new CommonDialog(context);
        mDialog.setTitle(getString(R.string.hj_account_dialog_userdeactivate_hint_title));
        mDialog.setMessage(getString(R.string.hj_account_dialog_userdeactivate_hint_msg));
        mDialog.setRightButton(getString(R.string.hj_account_dialog_userdeactivate_hint_left_btn_title),
                new View.OnClickListener()
                {
                    @Override public void onClick(View v)
                    {
                        mDialog.dismiss();
                    }
                });

        mDialog.setLeftButton(getString(R.string.hj_account_dialog_userdeactivate_hint_right_btn_title),
                new View.OnClickListener()
                {
                    @Override public void onClick(View v)
                    {
                        mDialog.dismiss();
                        // The request carries the token held by RunTimeManager at the moment of
                        // the click. The callback runs later, so the confirmation dialog is
                        // already gone when the result arrives.
                        AccountSDKAPI.getInstance().userDeactivate(context,
                                UserDeactivateRequest.newInstance(RunTimeManager.instance()
                                        .getToken()),
                                new AccountSDKAPIRestVolleyCallback<UserDeactivateResponse>()
                            {
                                @Override public void doSuccess(UserDeactivateResponse response)
                                {
                                    createSubmitDialog(context, response).show(false);
                                    // The result is set only here, so a caller sees RESULT_OK only
                                    // when the request succeeded.
                                    setResult(Activity.RESULT_OK,
                                            new Intent().putExtra(
                                                    "user_deactivate_response", response
                                            ));
                                }

                                @Override
                                public boolean doFailed(int errorCode, UserDeactivateResponse response)
                                {
                                    createSubmitDialog(context, response).show(false);
                                    // Shows the result dialog with the failure response and
                                    // returns false.
                                    return false;
                                }
                            });
                    }
                });
        return mDialog;
    }

    /**
     * Builds the single-button result dialog showing the response message, with the left button
     * hidden.
     */
    private CommonDialog createSubmitDialog(final Context context, final UserDeactivateResponse data)
    {
        final CommonDialog mDialog = new CommonDialog(context);
        mDialog.setTitle(getString(R.string.hj_account_dialog_userdeactivate_submit_title_tips));
        mDialog.setMessage(data.getMessage());
        mDialog.setLeftButtonGone();
        mDialog.setRightButton(getString(R.string.hj_account_dialog_userdeactivate_hint_btn_title),
                new View.OnClickListener()
                {
                    @Override public void onClick(View v)
                    {
                        mDialog.dismiss();
                        // Code 0 logs the account out before closing. Any other code only closes.
                        // Either way the activity finishes when the button is pressed.
                        if (0 == data.getCode())
                        {
                            AccountManager.instance().logout(context);
                        }
                        finish();
                    }
                });
        return mDialog;
    }

}
