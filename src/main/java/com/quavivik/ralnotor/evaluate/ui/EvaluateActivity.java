/*
 * Hosts a rating page fragment below a title bar with a back button. onCreate inflates the layout
 * and wires the views. It then either reuses a fragment already in the content container or builds
 * a new one from the launch intent's extras. The shared evaluate-dialog-displayed flag is cleared
 * both when the screen is created and when it is destroyed.
 */
package com.quavivik.ralnotor.evaluate.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.core.evaluate.EvaluateStatusManager;
import com.quavivik.ralnotor.evaluate.R;
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils;
import com.quavivik.ralnotor.uikit.utils.ViewUsableHeightUtils;
import com.quavivik.hsrating.page.RatingPageFragment;

public class EvaluateActivity extends BaseActivity implements View.OnClickListener {
    public static final String RATING_BUSINESS_TYPE = "businessType";
    public static final String RATING_CONTENT_ID = "contentID";
    public static final String RATING_GROUP_ID = "groupID";
    public static final String RATING_IS_VISIBLE_BUTTON = "visible";
    public static final String RATING_SCORE = "rating_score";

    private RatingPageFragment mFragment;

    private ImageView mImageBack;
    private ImageView mImageRight;
    private TextView mTextTitle;
    private View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.cc_evaluate_activity_evaluate);
        initView();
        initContent();
    }

    private void initView() {
        mImageBack = (ImageView) findViewById(R.id.image_back);
        mImageRight = (ImageView) findViewById(R.id.search);
        mTextTitle = (TextView) findViewById(R.id.actionbar_title);
        rootView = findViewById(R.id.root_view);

        mTextTitle.setText(getString(R.string.cc_evaluate_title));
        mImageBack.setVisibility(View.VISIBLE);
        mImageRight.setVisibility(View.GONE);
        mImageBack.setOnClickListener(this);

        // Resets the shared flag each time the screen is created, so a true value left over from
        // an earlier screen does not carry over into this one.
        EvaluateStatusManager.getInstance().setEvaluateDialogDisplayed(false);
        if (StatusBarUtils.isSupportSetiing()) {
            ViewUsableHeightUtils.assistActivity(rootView);
        }

    }

    @Override
    protected void onDestroy() {
        EvaluateStatusManager.getInstance().setEvaluateDialogDisplayed(false);
        super.onDestroy();

    }

    private void initContent() {
        // After a recreation such as a rotation, the fragment manager has already restored the
        // earlier fragment into the container, so it is reused here instead of stacking a second
        // one on top.
        if (getSupportFragmentManager().findFragmentById(R.id.frame_evaluate_content) instanceof RatingPageFragment) {
            mFragment = (RatingPageFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.frame_evaluate_content);
            return;
        }
        if (getIntent() != null) {
            int businessType = getIntent().getIntExtra(RATING_BUSINESS_TYPE, 0);
            String contentId = getIntent().getStringExtra(RATING_CONTENT_ID);
            boolean isVisibleButton = getIntent().getBooleanExtra(RATING_IS_VISIBLE_BUTTON, false);
            int ratingScore = getIntent().getIntExtra(RATING_SCORE, 0);
            // Missing extras fall back to business type 0, group id -1, a null content id, visible
            // false and score 0.
            mFragment = RatingPageFragment.newInstance(businessType, getIntent().getLongExtra(RATING_GROUP_ID, -1L),
                    contentId, isVisibleButton, ratingScore);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.frame_evaluate_content, mFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back image registers this listener, so clicks with any other id are ignored.
        if (v.getId() == R.id.image_back) {
            finish();
        }
    }
}
