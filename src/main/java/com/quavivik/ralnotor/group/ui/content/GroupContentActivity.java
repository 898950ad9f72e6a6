/*
 * Hosts a GroupContentFragment for the group id taken from the intent, and keeps a rank button, a
 * bonus icon and an entrance layout above it. A new intent either switches the fragment to another
 * group or reopens the current one. updateRankView sets the rank button's visibility.
 * updateWitchStatus then reads that visibility and asynchronously fetches the entrance status and
 * score, so these two calls must run in that order. isFirst blocks the refresh in onResume until a
 * status response has arrived. updateScoreView forces a refresh and can be called from outside.
 */
package com.quavivik.ralnotor.group.ui.content;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCWXRouter;
import com.quavivik.ralnotor.bridge.service.wx.CCWXService;
import com.quavivik.ralnotor.bridge.service.wx.model.WXBindConfigModel;
import com.quavivik.ralnotor.bridge.service.wx.model.WXCustomStatusModel;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.core.evaluate.EvaluateStatusManager;
import com.quavivik.ralnotor.core.uitls.PagePathUtils;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.group.R;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.common.util.PathStorage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * 群内容展示页
 */
public class GroupContentActivity extends BaseActivity implements View.OnClickListener {

    private long mGroupId;

    private boolean mForbidAutoJoinLive;

    private ImageView mRank;

    private ImageView mBouns;

    private WXCustomStatusModel mWitchModel;

    private FrameLayout mWitchLayout;
    private TextView mWitchTxt;
    private GroupContentFragment mContentFragment;
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_group_activity_content);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves the id at 0, and onCreate passes it on unchecked.
            mGroupId = intent.getLongExtra("extra_group_id", 0);
            mForbidAutoJoinLive = intent.getBooleanExtra("group_content_forbid_auto_join_live", false);
        }
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Reset first so an intent without the extra does not inherit the previous flag value.
        mForbidAutoJoinLive = false;
        long groupId = 0;
        if (intent != null) {
            groupId = intent.getLongExtra("extra_group_id", 0);
            mForbidAutoJoinLive = intent.getBooleanExtra("group_content_forbid_auto_join_live", false);
        }
        // Intents with no valid id are ignored after the intent and flag were already updated.
        if (groupId <= 0) {
            return;
        }
        if (groupId != mGroupId) {//切换群
            mGroupId = groupId;
            // A different group starts again in the first-load state, so onResume skips refreshes
            // until the new group's status arrives.
            isFirst = true;
            if (mContentFragment != null) {
                mContentFragment.switchGroup(groupId, mForbidAutoJoinLive);
            }
        } else {
            if (mContentFragment != null) {
                mContentFragment.reOpenGroup(mForbidAutoJoinLive);
            }
        }
    }

    private void initView() {
        mWitchLayout = (FrameLayout) findViewById(R.id.cc_group_content_witch_layout);
        mWitchTxt = (TextView) findViewById(R.id.cc_group_content_witch_txt);

        mWitchLayout.setOnClickListener(GroupContentActivity.this);

        mRank = (ImageView) findViewById(R.id.cc_group_content_rank);
        mBouns = (ImageView) findViewById(R.id.cc_group_content_bouns);
        mRank.setOnClickListener(GroupContentActivity.this);

        // Uses the id and flag read in onCreate, so initView must run after they are set.
        mContentFragment = GroupContentFragment.newInstance(mGroupId, mForbidAutoJoinLive);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.cc_group_content_container, mContentFragment, "GroupContentFragment")
                .commitAllowingStateLoss();

    }

    public void updateScoreView() {
        isFirst = true;
        updateRankView();
        updateWitchStatus();
    }

    private void updateRankView() {
        // Permission check with code 15 for this group; it alone decides whether the rank button
        // shows.
        boolean isTeacherAuthenticated = GroupServiceImpl.INSTANCE.hasShowPower(mGroupId, 15);
        if (isTeacherAuthenticated) {
            mRank.setVisibility(View.VISIBLE);

            GroupVo vo = ProxyFactory.getInstance().getTCacheProxy().getGroupCache().get(mGroupId);
            if (vo != null) {
                int otherBitmask = vo.getOtherBitmask();
                boolean showBouns = false;
                // Both bits must be set. For example, 0xC0 shows the bonus icon, while 0x40 or
                // 0x80 alone hides it. A group missing from the cache also hides it.
                if (((otherBitmask & 0x40) == 0x40) &&
                        ((otherBitmask & 0x80) == 0x80)) {
                    showBouns = true;
                }
                mBouns.setVisibility(showBouns ? View.VISIBLE : View.GONE);
            } else {
                mBouns.setVisibility(View.GONE);
            }
        } else {
            mRank.setVisibility(View.GONE);
            mBouns.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isConfigStatusBarColor() {
        return false;
    }

    @Override
    protected void onResume() {
        // Read before super.onResume so that the path re-added is the one present on entry,
        // whatever the superclass does to the storage.
        String lastPagePath = PathStorage.get().getLastPath();
        super.onResume();
        if (PagePathUtils.Companion.isValidPath(lastPagePath)) {
            PathStorage.get().addPath(lastPagePath);
        }

        // With the flag set, every resume refreshes. Without it, only resumes after the first
        // status response do.
        if (mForbidAutoJoinLive) {
            updateRankView();
            updateWitchStatus();
        } else {
            if (!isFirst) {
                updateRankView();
                updateWitchStatus();
            }
            return;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs the exit animation right after the activity is asked to finish.
        AnimUtils.finishActivityFromRightAnim(this);
    }

    /**
     * 点击排行榜按钮  埋点
     */
    private void biForRankListClick() {
        BIReportHammer.create().buildEvent(GroupContentActivity.this, "Group_RankingList_click")
                .addExtData("groupid", mGroupId)
                .commit();
    }


    private void updateWitchStatus() {

        // Teacher state comes from the rank button's visibility, so updateRankView must have run
        // before this.
        boolean isTeacher = mRank.getVisibility() == View.VISIBLE;

        CCWXService wxService = BridgeServiceManager.getInstance().getService(CCWXService.class);
        wxService.getCustomStatus(this, mGroupId, isTeacher, WXBindConfigModel.SCENE_GROUP_HOME, new Function1<WXCustomStatusModel, Unit>() {
            @Override
            public Unit invoke(WXCustomStatusModel wxCustomStatusModel) {
                // Any response, even a null or failed one, clears isFirst and allows later
                // onResume refreshes.
                GroupContentActivity.this.isFirst = false;
                GroupContentActivity.this.mWitchModel = wxCustomStatusModel;
                if (wxCustomStatusModel != null && wxCustomStatusModel.isSuccess()
                    && wxCustomStatusModel.getShowType() != null) {
                    if (wxCustomStatusModel.getShowType() == 1) {
                        // 展示
                        biForGroupZoneShow();
                        // Showing the entrance logs both a show event and the shared click event
                        // with type "show".
                        biForGroupZoneClick("show");
                        mWitchLayout.setVisibility(View.VISIBLE);
                        // Empty names and names longer than 6 characters hide the text. A
                        // 6-character name uses 9sp, and 1 to 5 characters use 10sp; for example,
                        // a 7-character name shows the layout without text.
                        if (TextUtils.isEmpty(wxCustomStatusModel.getEntranceName())
                            || wxCustomStatusModel.getEntranceName().length() > 6) {
                            mWitchTxt.setVisibility(View.GONE);
                        } else {
                            mWitchTxt.setVisibility(View.VISIBLE);
                            mWitchTxt.setText(wxCustomStatusModel.getEntranceName());
                            if (wxCustomStatusModel.getEntranceName().length() == 6) {
                                mWitchTxt.setTextSize(9F);
                            } else {
                                mWitchTxt.setTextSize(10f);
                            }
                        }
                    } else {
                        // 不展示
                        mWitchLayout.setVisibility(View.GONE);
                    }
                } else {
                    // 后端请求失败，不展示
                    mWitchLayout.setVisibility(View.GONE);
                }
                // A missing score is sent as 0.
                int newScore = 0;
                if (wxCustomStatusModel != null && wxCustomStatusModel.getScore() != null) {
                    newScore = wxCustomStatusModel.getScore();
                }
                EvaluateStatusManager.getInstance().setScore(newScore);
                return null;
            }
        }, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // The error path clears the held model, so later clicks on the entrance do
                // nothing.
                EvaluateStatusManager.getInstance().setScore(0);
                GroupContentActivity.this.isFirst = false;
                GroupContentActivity.this.mWitchModel = null;
                mWitchLayout.setVisibility(View.GONE);
                return null;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cc_group_content_witch_layout) {
            // Acts only when the last response supplied mini program info.
            if (mWitchModel != null && mWitchModel.getMiniInfo() != null) {
                biForGroupZoneClick("click");
                BridgeServiceManager.getInstance().getService(CCWXRouter.class).gotoWechatMiniProgram(this, mWitchModel.getMiniInfo().getMiniAccountId(), mWitchModel.getMiniInfo().getPagePath());
            }
        } else if (v.getId() == R.id.cc_group_content_rank) {
            // Builds the ranking page URL by appending a path and the group id to the configured
            // base URL.
            String url = AppConfigContext.getInstance().getConfigValue("m_ralnotor_url") + "group/integralranking?id=" + mGroupId;
            CCBrowserSDK.getInstance().startWebActivity(GroupContentActivity.this, "", url);
            biForRankListClick();
        }
    }

    // 群首页展示数埋点
    private void biForGroupZoneShow() {
        BIReportHammer.create().buildEvent(GroupContentActivity.this, "groupzone_show")
                .addExtData("groupid", mGroupId)
                .commit();
    }

    // 群首页点击埋点
    private void biForGroupZoneClick(String type) {
        // The same event name serves both displays and taps, told apart by the type value.
        BIReportHammer.create().buildEvent(GroupContentActivity.this, "openWXMiniPrograms")
                .addExtData("groupid", mGroupId)
                .addExtData("type", type)
                .addExtData("button_position",  "groupHomepage_AssistantButton")
                .commit();
    }
}
