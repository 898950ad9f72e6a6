/*
 * Shows the deactivation agreement. The greeting line, the agreement body and the title are all
 * filled from format strings, using the app name and appellation chosen by package name. The body
 * format receives the name four times. The only action is the dismiss handler, which closes the
 * screen.
 */
package com.quavivik.account.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavivik.account.R;

/**
 *
 * 展示用户注销协议的Activity
 */
public class UserDeactivateAgreementActivity extends BaseActivity
{

    private TextView mAppellation;

    private TextView mContext;

    /**
     * Uses plain startActivity with no result and sets no new-task flag on the intent, so the
     * context is expected to be an Activity.
     */
    public static void startActivity(Context context)
    {
        Intent intent = new Intent();
        intent.setClass(context, UserDeactivateAgreementActivity.class);
        context.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override protected int onLoadContentViewResId()
    {
        return R.layout.hj_account_activity_user_deactivate_agreement;
    }

    @Override protected void onInitView()
    {
        mAppellation = (TextView)findViewById(R.id.hj_account_activity_user_deactivate_agreement_appellation);
        mContext = (TextView)findViewById(R.id.hj_account_activity_user_deactivate_agreement_content);

        // Same branch rule as the deactivate page: the ralnotor package uses the ralnotor name and
        // appellation, and any other package uses the quavivik ones.
        if ("com.quavivik.ralnotor".equals(getPackageName()))
        {
            String name = getString(R.string.hj_account_user_deactivate_agreement_ralnotor_name);
            String appellation = getString(R.string.hj_account_user_deactivate_agreement_ralnotor_appellation);
            mAppellation.setText(getString(
                    R.string.hj_account_activity_user_deactivate_agreement_appellation_title,
                    appellation));
            mContext.setText(getString(R.string.hj_account_activity_user_deactivate_agreement_content,
                    name, name, name, name));
            // The title uses the same head_title format string that the deactivate page uses for
            // its agreement line, so both show the same wording for a given name.
            setTitle(getString(R.string.hj_account_activity_user_deactivate_agreement_head_title, name));
        } else
        {
            String name = getString(R.string.hj_account_user_deactivate_agreement_quavivik_name);
            String appellation = getString(R.string.hj_account_user_deactivate_agreement_quavivik_appellation);
            mAppellation.setText(getString(
                    R.string.hj_account_activity_user_deactivate_agreement_appellation_title,
                    appellation));
            mContext.setText(getString(R.string.hj_account_activity_user_deactivate_agreement_content,
                    name, name, name, name));
            setTitle(getString(R.string.hj_account_activity_user_deactivate_agreement_head_title, name));
        }

    }

    /**
     * Only finishes the screen; no result is set.
     */
    public void onDimissBtnClicked(View v)
    {
        finish();
    }

}
