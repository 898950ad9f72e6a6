/*
 * Tells the user that entry into a group is forbidden. It reads the group id and the reason from
 * the launching intent's extras and looks up the group through the provider proxy. It then shows
 * the group name as the title and a message that differs for paid and free groups. The back arrow
 * is the only handled click, and it finishes the activity.
 */
package com.quavivik.ralnotor.group.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.group.R;
import com.quavivik.ralnotor.model.business.GroupVo;

public class BlackListActivity extends BaseActivity implements View.OnClickListener
{
    private ImageView mIgbButton;
    private TextView mTvTitle;
    private TextView mTvBlacklistTips;

    private long mGroupId;

    private String reason;

    @Override
    protected boolean isConfigTransparencyBar()
    {
        // Sets the navigation bar white inside this hook, then returns false for the transparency
        // setting.
        setNavigationBarColor(Color.WHITE);
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_group_activity_black_list);
        // The views must be found before initData writes the title and tips.
        initView();
        initData();
    }

    private void initView()
    {
        mIgbButton = (ImageView)findViewById(R.id.image_back);
        mIgbButton.setOnClickListener(this);

        mTvTitle = (TextView)findViewById(R.id.actionbar_title);
        mTvBlacklistTips = (TextView)findViewById(R.id.tv_blacklist_tips);
    }

    private void initData()
    {
        mGroupId = getIntent().getExtras().getLong("extra_subject_id");
        reason = getIntent().getExtras().getString("extra_add_black_reason");
        // When the provider returns null, the title and tips keep their layout defaults.
        GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mGroupId);
        if (groupVo != null)
        {
            mTvTitle.setText(groupVo.getGroupName());
            // An isCharge() value of exactly 1 selects the paid-group text and any other value
            // gets the free-group text; both are formatted with the reason from the intent.
            if(groupVo.isCharge() == 1){
                mTvBlacklistTips.setText(getString(R.string.cc_group_blacklist_forbid_enter_charge_group, reason));
            }else{
                mTvBlacklistTips.setText(getString(R.string.cc_group_blacklist_forbid_enter_free_group, reason));
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // Only the back image registers this activity as its click listener, so other ids fall
        // through without action.
        int id = v.getId();
        if (id == R.id.image_back)
        {
            finish();
        }
    }
}
