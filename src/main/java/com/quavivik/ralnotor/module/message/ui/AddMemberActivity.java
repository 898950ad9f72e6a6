/*
 * Hosts AddMemberFragment: it reads the subject domain, subject id, add type, title and discuss
 * member id list from the launching intent, passes them to the fragment as arguments, and picks
 * the header title from the domain. The back button finishes the screen, and an account listener
 * registered in onCreate and removed in onDestroy finishes it when the account is no longer a
 * registered user.
 */
package com.quavivik.ralnotor.module.message.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager;
import com.quavivik.ralnotor.account.notify.ListenerPriority;
import com.quavivik.ralnotor.account.notify.OnAccountChangedListener;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.model.business.MessageVo;

public class AddMemberActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvButtonBack;
    private TextView mTvTitle;
    private AddMemberFragment mAddMemberFragment;
    private int mAddType;
    private int mSubjectDomain;
    private long mSubjectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member);
        // initView has to run before initData, because initData writes the title into mTvTitle.
        initView();
        initData();
        // Paired with the unregister call in onDestroy, so the listener does not outlive the
        // screen.
        CCAccountNotifyManager.getInstance().registerAccountChangedListener(accountChangedListener);
    }

    private void initView() {
        mTvButtonBack = (TextView) findViewById(R.id.tv_back);
        mTvButtonBack.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.header_mid_ib);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        CCAccountNotifyManager.getInstance().unregisterAccountChangedListener(accountChangedListener);
    }

    private void initData() {
        mAddMemberFragment = new AddMemberFragment();
        Bundle bundle = new Bundle();
        // Requires the launching intent to carry extras; the same keys are copied unchanged into
        // the fragment's arguments.
        mSubjectDomain = getIntent().getExtras().getInt("extra_subject_domain");
        mSubjectId = getIntent().getExtras().getLong("extra_subject_id");
        mAddType = getIntent().getExtras().getInt("extra_add_member");
        bundle.putInt("extra_subject_domain", mSubjectDomain);
        bundle.putLong("extra_subject_id", mSubjectId);
        bundle.putString("extra_title", getIntent().getExtras().getString("extra_title"));
        bundle.putInt("extra_add_member", mAddType);
        bundle.putString("extra_discuss_member_id_list", getIntent().getExtras().getString(
                "extra_discuss_member_id_list"));

        mAddMemberFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the transaction run even after the activity's state has
        // been saved, at the cost of losing it on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.fr_content, mAddMemberFragment)
                .commitAllowingStateLoss();

        // Only the Discuss and Group domains set a title; any other domain keeps the layout's
        // default text.
        if (mSubjectDomain == MessageVo.DOMAIN.Discuss.getValue()) {
            mTvTitle.setText(getResources().getString(R.string.add_discuss_member));
        } else if (mSubjectDomain == MessageVo.DOMAIN.Group.getValue()) {
            mTvTitle.setText(getResources().getString(R.string.add_group_member));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back://返回
                finish();
                break;
            default:
                break;

        }
    }

    /**
     * Registered at LOWEST priority; on any account change, the screen closes if the user is no
     * longer registered.
     */
    private OnAccountChangedListener accountChangedListener = new OnAccountChangedListener(ListenerPriority.LOWEST) {

        @Override
        public void onAccountChanged() {
            if (!CCAccountSDK.getInstance().isRegisterUser()) {
                AddMemberActivity.this.finish();
            }
        }
    };
}
