/*
 * Shows a screen holding a single MyAssignmentFragment in R.id.assignment_container. A back button
 * closes it with a right slide animation.
 */
package com.quavivik.ralnotor.group.space.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;

public class MyAssignmentActivity extends BaseActivity implements View.OnClickListener {

    private MyAssignmentFragment mAssignmentFragment;
    private FragmentManager mFragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_group_space_activity_my_assignment);
        initView();
    }

    private void initView() {
        mFragmentManager = getSupportFragmentManager();
        ImageView imageBack = (ImageView) findViewById(R.id.assignment_image_back);
        imageBack.setOnClickListener(this);
        // After the activity is recreated, the fragment manager may already have a fragment in the
        // container. That fragment is reused so no second copy is stacked on it.
        if (mFragmentManager.findFragmentById(R.id.assignment_container) instanceof MyAssignmentFragment) {
            mAssignmentFragment = (MyAssignmentFragment) mFragmentManager.findFragmentById(R.id.assignment_container);
            return;
        }
        mAssignmentFragment = getNativeFragment();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.add(R.id.assignment_container, mAssignmentFragment);
        // commitAllowingStateLoss lets the add go through even if state has already been saved, at
        // the cost of losing it from that saved state.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.assignment_image_back) {
            finish();
            AnimUtils.finishActivityFromRightAnim(this);
        }
    }

    /**
     * Creates the fragment only on first call and returns the same instance afterwards.
     */
    private MyAssignmentFragment getNativeFragment() {
        if (mAssignmentFragment == null) {
            mAssignmentFragment = new MyAssignmentFragment();
        }
        return mAssignmentFragment;
    }
}
