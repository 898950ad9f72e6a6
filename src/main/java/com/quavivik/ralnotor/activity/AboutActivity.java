package com.quavivik.ralnotor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.core.base.SlideActivity;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;

/**
 * The about page that the settings open (MySettingActivity): the app's name and version.
 */
public class AboutActivity extends SlideActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.about_title);
        ((TextView) findViewById(R.id.about_version)).setText(
                getString(R.string.about_version, CCAccountSDK.getInstance().getVersionName()));
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                AnimUtils.finishActivityFromRightAnim(AboutActivity.this);
            }
        });
    }
}
