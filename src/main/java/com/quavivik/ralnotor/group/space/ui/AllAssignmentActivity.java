/*
 * Hosts AllAssignmentFragment under a title chosen from the intent's assignment type and business
 * name. The back arrow closes the screen with a slide animation.
 */
package com.quavivik.ralnotor.group.space.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;

public class AllAssignmentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_group_space_activity_all_assignment);

        TextView title = (TextView) findViewById(R.id.text_assignment_title);
        ImageView back = (ImageView) findViewById(R.id.image_assignment_back);

        // Type defaults to 1 when the extra is missing. Any other value shows the group title,
        // which a non-empty business name then replaces.
        int type = getIntent().getIntExtra("extra_assignment_type", 1);
        if (type == 1) {
            title.setText(getResources().getString(R.string.cc_group_space_all_assignment));
        } else {
            title.setText(getResources().getString(R.string.cc_group_space_all_group_assignment));
            String businessName = getIntent().getStringExtra("extra_assignment_business_name");
            if (!TextUtils.isEmpty(businessName)) {
                title.setText(businessName);
            }
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exit animation is applied right after finish so it replaces the default
                // transition.
                finish();
                AnimUtils.finishActivityFromRightAnim(AllAssignmentActivity.this);
            }
        });

        // A recreation keeps the restored fragment. commitAllowingStateLoss lets it commit even
        // after state is saved.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.assignment_container, new AllAssignmentFragment())
                    .commitAllowingStateLoss();
        }
    }

}
