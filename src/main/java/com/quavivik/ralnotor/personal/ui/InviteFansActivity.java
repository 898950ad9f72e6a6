/*
 * Hosts an InviteFansFragment under a title bar with a back button, and passes the group id and
 * entrance from the launching intent to it as arguments. It also forwards the list of selected
 * fans returned by a child activity to that same fragment.
 */
package com.quavivik.ralnotor.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.personal.R;

import java.util.List;

/**
 * 邀请粉丝
 **/
public class InviteFansActivity extends BaseActivity implements View.OnClickListener {

    // 群组id
    private long mGroupId;

    private TextView mTextTitle;

    private InviteFansFragment mFragment;

    private String entrance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_personal_activity_invite_fans);
        initView();
        initData();
    }

    private void initView() {
        mTextTitle = (TextView) findViewById(R.id.actionbar_title);
        mTextTitle.setText(getResources().getString(R.string.cc_personal_invite_fans));
        TextView textBack = (TextView) findViewById(R.id.image_back);
        textBack.setVisibility(View.VISIBLE);
        textBack.setOnClickListener(this);
    }

    private void initData() {
        // The intent must carry extras; a missing group id reads as 0 and a missing entrance as
        // null.
        mGroupId = getIntent().getExtras().getLong("extra_group_id");
        entrance = getIntent().getExtras().getString("entrance");
        mFragment = new InviteFansFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("extra_group_id", mGroupId);
        bundle.putString("entrance", entrance);
        mFragment.setArguments(bundle);
        // The fragment is placed into fl_content, and commitAllowingStateLoss lets the commit go
        // through even after state has been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, mFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_back) {
            finish();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with result code 2 is handled, and the list under
        // "selected_fans_list" is passed on unchanged.
        if (requestCode == 1 && resultCode == 2) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                List list = (List) bundle.getSerializable("selected_fans_list");
                if (list != null && mFragment != null) {
                    // 更新选择结果
                    mFragment.refreshSelectedFansList(list);
                }
            }
        }
    }
}
