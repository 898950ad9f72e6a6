/*
 * Hosts DiscussGroupListFragment and passes it the subject domain and title from the launching
 * intent. The header title is first set from the intent's title extra and then replaced by a
 * domain-based string. While the screen exists, LogicStatusManager marks the group list as opened.
 * The screen finishes on the back button or when the account is no longer a registered user.
 */
package com.quavivik.ralnotor.module.message.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager;
import com.quavivik.ralnotor.account.notify.ListenerPriority;
import com.quavivik.ralnotor.account.notify.OnAccountChangedListener;
import com.quavivik.ralnotor.business.LogicStatusManager;
import com.quavivik.ralnotor.core.base.SlideActivity;
import com.quavivik.ralnotor.model.business.MessageVo;

public class GroupDiscussListActivity extends SlideActivity implements
        View.OnClickListener {

    private ImageView mImageButtonBack;
    private TextView mTvTitle;
    private DiscussGroupListFragment mGroupDiscussListFragment;
    private int mSubjectDomain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_discussgroup_list);
        // initView has to run first, because initData overwrites the title view it looks up.
        initView();
        initData();
        CCAccountNotifyManager.getInstance().registerAccountChangedListener(accountChangedListener);
        // Set here and cleared in onDestroy, so the flag tracks this screen's lifetime.
        LogicStatusManager.getInstance().setGroupListOpened(true);
    }

    private void initView() {
        mImageButtonBack = (ImageView) findViewById(R.id.image_back);
        mImageButtonBack.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.actionbar_title);
        // initData replaces this text right after, based on the domain.
        mTvTitle.setText(getIntent().getExtras().getString("extra_title"));
    }

    private void initData() {
        mGroupDiscussListFragment = new DiscussGroupListFragment();
        Bundle bundle = new Bundle();
        mSubjectDomain = getIntent().getExtras().getInt("extra_subject_domain");
        // Discuss gets the discuss title; any other value, including the 0 that getInt returns for
        // a missing key, gets the group title.
        if (mSubjectDomain == MessageVo.DOMAIN.Discuss.getValue()) {
            mTvTitle.setText(getResources().getString(R.string.address_book_discuss));
        } else {
            mTvTitle.setText(getResources().getString(R.string.address_book_group));
        }
        bundle.putInt("extra_subject_domain", mSubjectDomain);
        bundle.putString("extra_title", getIntent().getExtras().getString("extra_title"));
        mGroupDiscussListFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the fragment be added even after state has been saved, at
        // the cost of losing it on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fr_content, mGroupDiscussListFragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back://返回
                finish();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CCAccountNotifyManager.getInstance().unregisterAccountChangedListener(accountChangedListener);
        // Cleared here to match the true set in onCreate.
        LogicStatusManager.getInstance().setGroupListOpened(false);
    }

    /**
     * Registered at LOWEST priority; on any account change, the screen closes if the user is no
     * longer registered.
     */
    private OnAccountChangedListener accountChangedListener = new OnAccountChangedListener(ListenerPriority.LOWEST) {

        @Override
        public void onAccountChanged() {
            if (!CCAccountSDK.getInstance().isRegisterUser()) {
                GroupDiscussListActivity.this.finish();
            }
        }
    };
}
