package com.quavivik.ralnotor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.base.SlideActivity;
import com.quavivik.ralnotor.preference.PreferenceHelperConstant;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.common.preference.PreferenceHelper;

/**
 * Who may send the user messages: everybody or only the people the user follows. The choice goes
 * to the server (UserProxy.setMessageReceive) and, once it accepts, into the preference
 * "ralnotor"/"message_receive_setting" (1 all, 2 my focus), which MySettingActivity reads back on
 * RESULT_SETTING_CHANGED.
 */
public class MessageSettingActivity extends SlideActivity implements View.OnClickListener {

    /** MySettingActivity.MESSAGE_SETTING_RESULT_CODE */
    public static final int RESULT_SETTING_CHANGED = 0x4;

    private View mCheckAll;
    private View mCheckFocus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_setting);
        ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.message_setting_title);
        mCheckAll = findViewById(R.id.message_setting_all_check);
        mCheckFocus = findViewById(R.id.message_setting_focus_check);
        findViewById(R.id.image_back).setOnClickListener(this);
        findViewById(R.id.message_setting_all).setOnClickListener(this);
        findViewById(R.id.message_setting_focus).setOnClickListener(this);
        showSetting(readSetting());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.image_back) {
            finish();
            AnimUtils.finishActivityFromRightAnim(this);
        } else if (id == R.id.message_setting_all) {
            changeSetting(PreferenceHelperConstant.VALUE_MESSAGE_RECEIVE_SETTING_ALL);
        } else if (id == R.id.message_setting_focus) {
            changeSetting(PreferenceHelperConstant.VALUE_MESSAGE_RECEIVE_SETTING_MY_FOCUS);
        }
    }

    private int readSetting() {
        return PreferenceHelper.instance(this).getInt(PreferenceHelperConstant.MODULE_RALNOTOR,
                PreferenceHelperConstant.KEY_MESSAGE_RECEIVE_SETTING,
                PreferenceHelperConstant.VALUE_MESSAGE_RECEIVE_SETTING_ALL);
    }

    private void showSetting(int setting) {
        boolean all = setting == PreferenceHelperConstant.VALUE_MESSAGE_RECEIVE_SETTING_ALL;
        mCheckAll.setVisibility(all ? View.VISIBLE : View.INVISIBLE);
        mCheckFocus.setVisibility(all ? View.INVISIBLE : View.VISIBLE);
    }

    private void changeSetting(int setting) {
        if (setting == readSetting()) {
            return;
        }
        ProxyFactory.getInstance().getUserProxy().setMessageReceive(
                setting == PreferenceHelperConstant.VALUE_MESSAGE_RECEIVE_SETTING_ALL,
                ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean accept) {
                        if (isFinishing()) {
                            return;
                        }
                        // The server answers with the accept value it now holds.
                        int saved = Boolean.TRUE.equals(accept) ? PreferenceHelperConstant.VALUE_MESSAGE_RECEIVE_SETTING_ALL
                                : PreferenceHelperConstant.VALUE_MESSAGE_RECEIVE_SETTING_MY_FOCUS;
                        PreferenceHelper.instance(MessageSettingActivity.this).putInt(
                                PreferenceHelperConstant.MODULE_RALNOTOR,
                                PreferenceHelperConstant.KEY_MESSAGE_RECEIVE_SETTING, saved);
                        showSetting(saved);
                        setResult(RESULT_SETTING_CHANGED);
                    }

                    @Override
                    public void onFailure(Integer errorCode, String message) {
                        if (!isFinishing()) {
                            ToastUtils.showShortToast(MessageSettingActivity.this, R.string.load_net_error);
                        }
                    }
                }));
    }
}
