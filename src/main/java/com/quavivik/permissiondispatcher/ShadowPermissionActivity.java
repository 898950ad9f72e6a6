package com.quavivik.permissiondispatcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.quavivik.ralnotor.R;

/** A see-through screen that asks for a check's permissions and reports the answer. */
public class ShadowPermissionActivity extends Activity {

    static final String EXTRA_ITEM = "permission_item";
    static final String EXTRA_REQUEST = "permission_request";

    private PermissionItem mItem;
    private int mRequest;
    private boolean mReported;
    private int mDialog;

    private static final String STATE_DIALOG = "permission_dialog";
    private static final int DIALOG_RATIONALE = 1;
    private static final int DIALOG_DENIED = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mItem = (PermissionItem) getIntent().getSerializableExtra(EXTRA_ITEM);
        mRequest = getIntent().getIntExtra(EXTRA_REQUEST, 0);
        if (mItem == null) {
            finish();
            return;
        }
        if (savedInstanceState != null) {
            int shown = savedInstanceState.getInt(STATE_DIALOG, 0);
            if (shown == DIALOG_DENIED) {
                showDenied();
            }
            if (shown != DIALOG_RATIONALE) {
                return;
            }
        }
        if (!TextUtils.isEmpty(mItem.rationalMessage)) {
            mDialog = DIALOG_RATIONALE;
            new AlertDialog.Builder(this)
                    .setMessage(mItem.rationalMessage)
                    .setCancelable(false)
                    .setPositiveButton(buttonText(mItem.rationalButton, android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mDialog = 0;
                            request();
                        }
                    }).show();
        } else {
            request();
        }
    }

    private void request() {
        requestPermissions(mItem.permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PermissionUtils.hasSelfPermissions(this, mItem.permissions)) {
            report(true);
        } else if (mItem.needGotoSetting || !TextUtils.isEmpty(mItem.deniedMessage)) {
            showDenied();
        } else {
            report(false);
        }
    }

    private void showDenied() {
        mDialog = DIALOG_DENIED;
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(mItem.deniedMessage)
                .setCancelable(false)
                .setNegativeButton(buttonText(mItem.deniedButton, R.string.permission_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        report(false);
                    }
                });
        if (mItem.needGotoSetting) {
            builder.setPositiveButton(buttonText(mItem.settingText, R.string.permission_go_setting), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getPackageName(), null)));
                    report(false);
                }
            });
        }
        builder.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_DIALOG, mDialog);
    }

    private String buttonText(String text, int defaultRes) {
        return TextUtils.isEmpty(text) ? getString(defaultRes) : text;
    }

    private void report(boolean granted) {
        if (!mReported) {
            mReported = true;
            CheckPermission.onResult(mRequest, granted);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isChangingConfigurations() && !mReported && mItem != null) {
            mReported = true;
            CheckPermission.onResult(mRequest, false);
        }
    }
}
