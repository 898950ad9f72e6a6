/*
 * Shows a dismissable chooser over a blurred screenshot of the previous screen, letting the user
 * start either a new topic or a new assignment for the group passed as the "business" extra.
 * initView reads the intent extras first, then processImageBackground builds the background and
 * enables or greys out both choices depending on whether the user is muted in that group. A tap on
 * a choice checks a group power through GroupServiceImpl, then either routes through
 * CCGroupZoneRouter or shows a toast. When an OK result arrives with the rich-text editor's
 * request code, the topic list is told to refresh, the created post or assignment detail may open,
 * the editor cache is cleared and the chooser closes with a fade.
 */
package com.quavivik.ralnotor.group.space.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter;
import com.quavivik.ralnotor.bridge.router.constant.CCCommentRouterConstants;
import com.quavivik.ralnotor.bridge.router.constant.CCGroupRichTextEditorRouterConstants;
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentBackResult;
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption;
import com.quavivik.ralnotor.bridge.router.model.RichTextOutputData;
import com.quavivik.ralnotor.bridge.router.model.RichTextOutputServerExtendData;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.common.utils.rsimagefilter.RSImageUtils;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.core.uitls.CaptureUtil;
import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.group.space.notify.GroupZoneUINotify;
import com.quavivik.ralnotor.group.space.remote.model.vo.ZoneNotifyVO;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.richtext.business.base.ui.RichTextEditorMemory;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;

/**
 * 选择发贴的页面
 * {@link BaseActivity}
 *
 */
@Deprecated
public class TopicSelectedActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Root layout: it receives the blurred background and, when tapped, closes the chooser just
     * like the cancel button.
     */
    private RelativeLayout mContainer;
    private ImageView mImageTopic;
    private ImageView mImageAssignment;
    private LinearLayout mPostTopic;
    private LinearLayout mPostAssignment;
    protected long mBusinessId;

    /**
     * Scale factor handed to buildBlurImage, 1f/8f = 0.125, while BLURRED_VALUE is the strength
     * passed alongside it.
     */
    private static final float SCALED_VALUE = 1f / 8f; // 缩放值

    private static final float BLURRED_VALUE = 25.f; // 模糊值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_group_space_activity_topic_selected);
        initView();
    }

    private void initView() {
        // get the view
        mContainer = (RelativeLayout) findViewById(R.id.topic_selected_relative_container);
        mImageTopic = (ImageView) findViewById(R.id.topic_selected_image_topic);
        mImageAssignment = (ImageView) findViewById(R.id.topic_selected_image_assignment);
        mPostTopic = (LinearLayout) findViewById(R.id.topic_selected_linear_topic);
        mPostAssignment = (LinearLayout) findViewById(R.id.topic_selected_linear_assignment);
        ImageView mCancel = (ImageView) findViewById(R.id.topic_selected_image_cancel);
        // Must be read before processImageBackground runs, because its mute check uses this id; it
        // is -1 when the extra is absent.
        mBusinessId = getIntent().getLongExtra("business", -1);

        String capturePath = getIntent().getStringExtra("capture_path");
        processImageBackground(capturePath);
        // set listener
        mContainer.setOnClickListener(this);
        mPostTopic.setOnClickListener(this);
        mPostAssignment.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    private void processImageBackground(String capturePath) {
        // With no capture path the container keeps its layout background, but the mute check below
        // still runs.
        if (!TextUtils.isEmpty(capturePath)) {
            Bitmap bitmap = CaptureUtil.getCaptureScreenBitmap(capturePath);
            if (bitmap != null) {
                Bitmap newBitmap = RSImageUtils.buildBlurImage(this, BLURRED_VALUE, bitmap, SCALED_VALUE);
                if (newBitmap != null) {
                    mContainer.setBackground(new BitmapDrawable(getResources(), newBitmap));
                    // The original screenshot is recycled only after the blurred copy is set as
                    // background; if blurring returns null it is left to the garbage collector.
                    bitmap.recycle();
                }
            }

            // The capture file is deleted whenever a path was given, even if decoding or blurring
            // failed, so each capture is read at most once.
            CaptureUtil.deleteCaptureScreenBitmap(capturePath);
        }

        // 被禁言时不可发布贴子和作业
        if (GroupStatusManager.getInstance().isMuteMyself(mBusinessId)) {
            // Disabled layouts do not deliver clicks, so onClick is never reached for them, and
            // the icons switch to the grey variants.
            mPostTopic.setEnabled(false);
            mPostAssignment.setEnabled(false);
            mImageTopic.setImageResource(R.drawable.cc_group_space_group_add_topic_disable);
            mImageAssignment.setImageResource(R.drawable.cc_group_space_group_add_assignment_disable);
        } else {
            mPostTopic.setEnabled(true);
            mPostAssignment.setEnabled(true);
            mImageTopic.setImageResource(R.drawable.cc_group_space_group_add_topic_selector);
            mImageAssignment.setImageResource(R.drawable.cc_group_space_group_assignment_selector);
        }
    }

    /**
     * Maps the group's open type to the business info type handed to gotoCreateTopic. An openType
     * of 1 gives private, 2 gives charge, and any other value, or a group the provider cannot
     * supply, stays public; e.g. openType 2 sets status to the charge constant.
     */
    private int getStatus(long groupId) {
        int status = CCCommentRouterConstants.Companion.getBUSINESS_INFO_TYPE_GROUP_PUBLIC();

        GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(groupId);
        if (groupVo != null) {
            switch (groupVo.getOpenType()) {
                case 1:
                    status = CCCommentRouterConstants.Companion.getBUSINESS_INFO_TYPE_GROUP_PRIVATE();
                    break;
                case 2:
                    status = CCCommentRouterConstants.Companion.getBUSINESS_INFO_TYPE_GROUP_CHARGE();
                    break;
            }
        }

        return status;
    }

    /**
     * Only a user holding power 114 in the group reaches the topic-creation route; the chooser
     * stays open either way, and closes later through onActivityResult or a cancel.
     */
    private void processTopicClick(final long businessId) {
        // 添加权限验证
        GroupServiceImpl groupService = GroupServiceImpl.INSTANCE;

        if (groupService.hasPower(businessId, 114)) { // 有发帖权限
            BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class).gotoCreateTopic(this, businessId, "1", getStatus(businessId));
        } else { // 不能发帖
            ToastUtils.makeText(TopicSelectedActivity.this, getString(R.string.cc_group_space_not_support_article), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only a user holding power 118 reaches the assignment-creation route; as with topics, the
     * chooser stays open after this call.
     */
    private void processAssignmentClick(final long businessId) {
        // 添加权限验证
        GroupServiceImpl groupService = GroupServiceImpl.INSTANCE;

        if (groupService.hasPower(mBusinessId, 118)) { // 有发作业的权限
            BridgeServiceManager.getInstance()
                    .getService(CCGroupZoneRouter.class)
                    .gotoAssignmentCreateActivity(TopicSelectedActivity.this, businessId);
        } else { // 不能发作业
            ToastUtils.makeText(TopicSelectedActivity.this, getString(R.string.cc_group_space_not_support_assignment), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * super pops the activity, then the same fade transition used by every other close path here
     * is applied.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimUtils.finishActivityFadeinFadeout(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.topic_selected_linear_topic) { // 发贴

            processTopicClick(mBusinessId);

        } else if (v.getId() == R.id.topic_selected_linear_assignment) { // 发作业
            processAssignmentClick(mBusinessId);
        } else if (v.getId() == R.id.topic_selected_image_cancel || v.getId() == R.id.topic_selected_relative_container) { // 取消
            finish();
            AnimUtils.finishActivityFadeinFadeout(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here on the first press only; returning true consumes it, while repeats
        // from a held key fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            AnimUtils.finishActivityFadeinFadeout(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
            Intent data) {

        // Only the editor's successful result is handled; other request codes or cancelled results
        // leave the chooser open.
        if (resultCode == Activity.RESULT_OK
                && requestCode == CCGroupRichTextEditorRouterConstants.Companion.getKEY_INTENT_REQUEST_CODE()) {

            ZoneNotifyVO zoneNotifyVO = new ZoneNotifyVO();
            // Type 7 is posted before the result is inspected, so the topic list refreshes even
            // when no detail page opens.
            zoneNotifyVO.setType(7);

            GroupZoneUINotify.getInstance().notifyTopicRefresh(zoneNotifyVO);

            String uniqueId = data.getStringExtra(CCGroupRichTextEditorRouterConstants.Companion.getKEY_INTENT_RESULT_DATA_UNIQUE_ID());
            RichTextEditorIntentBackResult backResult = (RichTextEditorIntentBackResult)
                    data.getSerializableExtra(CCGroupRichTextEditorRouterConstants.Companion.getKEY_INTENT_RESULT_DATA());

            // Without a back result the chooser closes at once, returning before the editor cache
            // cleanup further down.
            if (null == backResult) {
                finish();
                AnimUtils.finishActivityFadeinFadeout(this);
                return;
            }

            RichTextOutputData outputData = RichTextEditorMemory.Companion.getEditorOutputData(uniqueId);
            // A detail page opens only when the editor's output for this unique id carries server
            // extend data, whose server result id is turned into a string for the router.
            if (null != outputData
                    && null != outputData.getExtendData()
                    && outputData.getExtendData() instanceof RichTextOutputServerExtendData) {
                CCGroupZoneRouter service = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class);
                if (null != service) {
                    // component2() of the back result is its editor category: CREATE_ASSIGNMENT
                    // opens the assignment detail, and any other category opens the post detail.
                    if (backResult.component2() == RichTextEditorIntentOption.RichTextEditorIntentCategory.CREATE_ASSIGNMENT) {
                        service.gotoAssignmentPostDetailActivity(
                                this, String.valueOf(
                                        ((RichTextOutputServerExtendData) (outputData.getExtendData()))
                                                .getServerResultId()));
                    } else {
                        service.gotoPostDetailActivity(
                            this, String.valueOf(
                                ((RichTextOutputServerExtendData) (outputData.getExtendData()))
                                    .getServerResultId()));
                    }
                }
            }

            // cleanCaches
            RichTextEditorMemory.Companion.cleanEditorCachesBy(uniqueId);

            // Cache cleanup and closing happen whether or not a detail page was opened.
            finish();
            AnimUtils.finishActivityFadeinFadeout(this);
        }
    }
}
