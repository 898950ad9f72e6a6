/*
 * Hosts a single GroupFileFragment in the layout's container; it replaces whatever is there on
 * each creation and commits even after state has been saved.
 */
package com.quavivik.ralnotor.groupfile.ui;

import android.os.Bundle;

import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.groupfile.R;

public class GroupFileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_group_file_activity_group_file);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.group_file_container, new GroupFileFragment())
                .commitAllowingStateLoss();
    }

}
