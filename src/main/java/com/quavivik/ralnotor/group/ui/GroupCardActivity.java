/*
 * Hosts a single GroupCardFragment in a plain action-bar page and offers two static launchers that
 * put the card mode and subject id into the starting intent. startForSubject opens the card for
 * display and startForInvite opens it to record an invitation, also passing the inviter's domain
 * and id. The activity itself passes no arguments to the fragment; the values stay as extras on
 * its intent. The only action handled here is the back arrow, which finishes the page.
 */
package com.quavivik.ralnotor.group.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.group.R;
import com.quavivik.ralnotor.uikit.AbstractActivity;

import common.ActivityAnimUtils;

/**
 * 学员名片界面
 */
public class GroupCardActivity extends AbstractActivity implements View.OnClickListener {
    private static final String TAG = GroupCardActivity.class.getSimpleName();

    /**
     * Key for the mode value, WHAT_INVITE or WHAT_SUBJECT; GroupInfoFragment writes the same
     * literal key into its host's intent.
     */
    private static final String EXTRA_FOR_WHAT = "extra_for_what";
    /**
     * 扩展字段key，从哪个学员邀请进来的
     */
    public static final String EXTRA_INVITE_FROM_DOMAIN = "extra_invite_from_domain";

    /**
     * 扩展字段key，从哪个学员邀请进来的
     */
    public static final String EXTRA_INVITE_FROM_ID = "extra_invite_from_id";

    /**
     * 当用于添加邀请关系时
     */
    public static final int WHAT_INVITE = 1;

    /**
     * 当用于展示名片的时候
     */
    public static final int WHAT_SUBJECT = 2;

    /**
     * A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity, so the flag is
     * added only then; the enter animation can only be applied to an Activity caller.
     */
    public static void startForSubject(Context context, long subjectId) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_FOR_WHAT, WHAT_SUBJECT);
        intent.putExtra("extra_subject_id", subjectId);
        intent.setClass(context, GroupCardActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

        if (context instanceof Activity) {
            ActivityAnimUtils.overrideEnterAnimation((Activity) context);
        }
    }

    public static void startForInvite(Context context, long subjectId, int inviteDomain, long inviteId) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_FOR_WHAT, WHAT_INVITE);
        intent.putExtra("extra_subject_id", subjectId);
        intent.putExtra(EXTRA_INVITE_FROM_DOMAIN, inviteDomain);
        intent.putExtra(EXTRA_INVITE_FROM_ID, inviteId);
        intent.setClass(context, GroupCardActivity.class);
        // setFlags always uses a new task here, even when the caller is an Activity, replacing any
        // flags on the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        if (context instanceof Activity) {
            ActivityAnimUtils.overrideEnterAnimation((Activity) context);
        }
    }

    private View actionBar;
    private ImageView backImage;
    private TextView titleText;
    private ImageView addBuddyImage;

    private GroupCardFragment cardFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_group_activity_card);

        initViews();

        showCardFragment();
    }

    /**
     * commitAllowingStateLoss lets the card be attached even if the activity state has already
     * been saved, at the cost of that transaction not being restored.
     */
    private void showCardFragment() {
        cardFragment = new GroupCardFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fr_content, cardFragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_back) {
            finish();
        }
    }

    private void initViews() {
        actionBar = findViewById(R.id.action_bar);
        actionBar.setBackgroundColor(getResources().getColor(R.color.cc_group_title_bg_color));
        backImage = (ImageView) findViewById(R.id.image_back);
        backImage.setImageResource(R.drawable.cc_core_back_icon);
        titleText = (TextView) findViewById(R.id.actionbar_title);
        titleText.setText(R.string.cc_group_detail_title);
        titleText.setTextColor(getResources().getColor(R.color.cc_core_deep_gray));

        backImage.setVisibility(View.VISIBLE);
        backImage.setOnClickListener(this);

        // The add-buddy control from the shared action bar layout is hidden on this page.
        addBuddyImage = (ImageView) findViewById(R.id.text_addbuddy);
        addBuddyImage.setVisibility(View.GONE);
    }
}
