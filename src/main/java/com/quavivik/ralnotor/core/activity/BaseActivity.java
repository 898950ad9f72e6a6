/*
 * Base activity that calls answerLogin on the account SDK with the application each time an
 * activity resumes, before the superclass resume logic runs.
 */
package com.quavivik.ralnotor.core.activity;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.uikit.AbstractActivity;

public class BaseActivity extends AbstractActivity {
    private static final String TAG = "BaseActivity";

    @Override
    protected void onResume() {
        CCAccountSDK.getInstance().answerLogin(getApplication());
        LogUtils.d(TAG, "OnResume: execute");
        super.onResume();
    }

}
