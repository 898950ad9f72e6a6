/*
 * Shows the group zone's assignment list in a fragment built on GroupZoneFragment, which owns the
 * shared views, item list and load flow. onCreate reads the business id from the hosting
 * activity's intent and registers two observers with GroupZoneUINotify, and onDestroy removes
 * them. Topic edit and delete notifications are passed to the inherited updateByChange and
 * updateByDelete. The create button in the empty state depends on the user's power and manager
 * role. onError picks the error image and text, and sets the flag the base class reads through
 * shouldRetry().
 */
package com.quavivik.ralnotor.group.space.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.common.rxjava.ConcurrentPublisher;
import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.group.space.adapter.AssignmentAdapter;
import com.quavivik.ralnotor.group.space.notify.GroupZoneUINotify;
import com.quavivik.ralnotor.group.space.remote.model.vo.ZoneNotifyVO;
import com.quavivik.ralnotor.group.space.utils.Utils;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;

public class AssignmentFragment extends GroupZoneFragment {
    /**
     * Set only by onError: false for the two permission codes, true for any other code. It stays
     * false until the first error.
     */
    private boolean shouldRetry;

    private ConcurrentPublisher.Observer<ZoneNotifyVO> mTopicEditObserver = new ConcurrentPublisher.Observer<ZoneNotifyVO>() {
        @Override
        public void onNotify(ZoneNotifyVO zoneNotifyVO) {
            // An edit whose content is null or empty is dropped, so a notification carrying only a
            // new title leaves the list unchanged.
            if (zoneNotifyVO != null && !TextUtils.isEmpty(zoneNotifyVO.getContent())) {
                updateByChange(zoneNotifyVO.getTopicId(), zoneNotifyVO.getTitle(), zoneNotifyVO.getContent());
            }
        }
    };

    private ConcurrentPublisher.Observer<ZoneNotifyVO> mTopicDeleteObserver = new ConcurrentPublisher.Observer<ZoneNotifyVO>() {
        @Override
        public void onNotify(ZoneNotifyVO zoneNotifyVO) {
            if (zoneNotifyVO != null) {
                updateByDelete(zoneNotifyVO.getTopicId());
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to -1 when the intent has no "business" extra. The power check, mute check
        // and create navigation all use this id.
        mBusinessId = getActivity().getIntent().getLongExtra("business", -1l);
        GroupZoneUINotify.getInstance().registerTopicEditNotify(mTopicEditObserver);
        GroupZoneUINotify.getInstance().registerTopicDeleteNotify(mTopicDeleteObserver);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.cc_group_space_fragment_common_assignment;
    }

    @Override
    public void onDestroy() {
        // Undoes the two registrations made in onCreate, so the singleton notifier holds no
        // observer from a destroyed fragment.
        GroupZoneUINotify.getInstance().unregisterTopicEditNotify(mTopicEditObserver);
        GroupZoneUINotify.getInstance().unregisterTopicDeleteNotify(mTopicDeleteObserver);
        super.onDestroy();
    }

    @Override
    protected void initializeView() {
        super.initializeView();
        mSortTextView.setVisibility(View.GONE);
        // Sets up the create button in the empty view once the base view setup has run.
        emptyStateProcess();
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // The adapter gets the same mItems list reference the base class fills. It is also stored
        // in mAdapter before being returned.
        mAdapter = new AssignmentAdapter(getActivity(), mItems);
        ((AssignmentAdapter)mAdapter).setOnRecyclerClickListener(this);
        return mAdapter;
    }

    @Override
    protected void updateTitleCount(long typeResourceCount) {
        // A count of 0 or less shows the plain title. A count of 5, for example, is formatted by
        // Utils.getConvertedNumber and put into the counted title string.
        if (typeResourceCount > 0) {
            mTitleTextView.setText(getString(R.string.cc_group_space_assignment_title_count, Utils.getConvertedNumber(getApplicationContext(), typeResourceCount)));
        } else {
            mTitleTextView.setText(getString(R.string.cc_group_space_assignment_title));
        }
    }

    private void emptyStateProcess(){
        GroupServiceImpl groupServiceImpl = GroupServiceImpl.INSTANCE;
        // 118: permission to create assignments
        boolean isCreatePower = groupServiceImpl.hasPower(mBusinessId, 118);
        // The create entry appears only when the user has power 118 and is also a manager. A muted
        // user sees the button disabled with no click listener attached.
        if (isCreatePower && isMySelfManager(mBusinessId)) {
            setEmptyViewVisible(R.id.assignment_text_create, View.VISIBLE);
            if (GroupStatusManager.getInstance().isMuteMyself(mBusinessId)) {
                setEmptyViewEnable(R.id.assignment_text_create, false);
            } else {
                setEmptyViewEnable(R.id.assignment_text_create, true);
                setOnEmptyViewClickListener(R.id.assignment_text_create, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CCGroupZoneRouter groupZoneRouter = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class);
                        // The router service may be absent, in which case the click does nothing.
                        if (groupZoneRouter != null) {
                            groupZoneRouter.setCreateAssignmentSource("space");
                            groupZoneRouter.gotoAssignmentCreateActivity(getActivity(), mBusinessId);
                        }
                    }
                });
            }
        } else {
            setEmptyViewVisible(R.id.assignment_text_create, View.GONE);
        }
    }

    @Override
    protected boolean shouldRetry() {
        return shouldRetry;
    }

    @Override
    protected void onError(int errorCode, String message) {
        // Returns early when the host activity is finishing, since the steps below call
        // getActivity().getString.
        if (isActivityFinished()) {
            return;
        }

        int imgId = 0;
        int textId = 0;
        int clickTextVisibility;
        switch (errorCode) {
            // Both of these codes show the permission error with the retry text hidden and
            // retrying off. Any other code shows the generic failure image and text with retry
            // visible.
            case -3310049:
            case -3310050:
                shouldRetry = false;
                imgId = R.drawable.cc_pubres_vacant_12;
                textId = R.string.cc_group_space_post_error_permission;
                clickTextVisibility = View.GONE;
                break;
            default:
                shouldRetry = true;
                imgId = R.drawable.cc_pubres_vacant_04;
                textId = R.string.cc_uikit_fail;
                clickTextVisibility = View.VISIBLE;
                break;
        }
        setErrorImage(R.id.image_error_group_zone, imgId);
        setErrorText(R.id.text_error_group_zone, getActivity().getString(textId));
        setErrorViewVisible(R.id.text_click_error_group_zone, clickTextVisibility);
    }

    //2是作业
    @Override
    protected int getInstanceType() {
        return 2;
    }

    @Override
    protected String getPath() {
        return "https://www.groupspace.example/fake_url/jump_from_app?source=4.5.2";
    }


}
