/*
 * Hosts an InviteFansFragment in fl_content and passes it the group id and entrance from the
 * launching intent. Selected fans returned by a search screen are handed on to that fragment. The
 * action bar shows only a back button, which finishes the activity.
 */
package com.quavivik.ralnotor.module.person.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.activity.BaseActivity;

import java.util.List;

/**
 * @help:邀请列表页面.
 */
public class InviteFansActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code and result code that onActivityResult checks together; both are public so the
     * search screen can use the same values.
     */
    public static final int REQUEST_CODE_SEARCH_FANS = 1;
    public static final int SEARCH_DONE = 2;

    private long mGroupId;
    /** 从哪里进入这个页面*/
    private String entrance;
    private InviteFansFragment mFragment;
    private TextView mTextTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_fans);
        initView();
        initData();
    }

    /**
     * 初始化界面.
     */
    private void initView() {
        mTextTitle = (TextView) findViewById(R.id.actionbar_title);
        mTextTitle.setText(getResources().getString(R.string.invite_fans));

        ImageView back = (ImageView) findViewById(R.id.image_back);
        ImageView search = (ImageView) findViewById(R.id.search);

        back.setVisibility(View.VISIBLE);
        search.setVisibility(View.GONE);

        back.setOnClickListener(this);
    }

    /**
     * 初始化数据.
     */
    private void initData() {
        // Read from the extras on every creation, even when an existing fragment is reused below.
        mGroupId = getIntent().getExtras().getLong("extra_group_id");
        entrance = getIntent().getExtras().getString("entrance");
        // After recreation the fragment manager has already restored the fragment, so it is reused
        // with its earlier arguments rather than replaced by a second one.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof InviteFansFragment) {
            mFragment = (InviteFansFragment) getSupportFragmentManager().findFragmentById(R.id.fl_content);
            return;
        }
        mFragment = new InviteFansFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("extra_group_id", mGroupId);
        bundle.putString("entrance", entrance);
        mFragment.setArguments(bundle);
        // replace drops whatever fragment is in fl_content.
        // commitAllowingStateLoss does not throw if the state has already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, mFragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes must match; a missing bundle, list or fragment means the result is ignored,
        // and the list is passed on without a type check.
        if (requestCode == REQUEST_CODE_SEARCH_FANS &&
                resultCode == SEARCH_DONE) {
            Bundle bundle = data.getExtras();
            if (null != bundle) {
                List list = (List) bundle.getSerializable("selected_fans_list");
                if (null != list) {
                    if (null != mFragment) {
                        mFragment.refreshSelectedFansList(list);
                    }
                }
            }
        }
    }

}
