/*
 * Edits a course's group recommendation, meaning which group to recommend and a reason of limited
 * length, and returns it to the caller with result code 4. onCreate reads "course_id" and an
 * optional "group_recommendation" extra, builds the views and shows either the stored group or an
 * empty group-ID field. A group can come from GroupListDialog, from the popup window, or from a
 * typed ID that checkGroupId looks up on the server, and each path ends in an onGroupSelected
 * overload that fills mGroupRecommendVo. onClickDone checks the reason and, if an ID is still
 * typed, confirms it before onComplete stores the reason and finishes.
 */
package com.quavivik.ralnotor.weike.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCCoreRouter;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.PinYin4JUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.course.common.remote.model.vo.GroupBaseInfoVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.GroupListItemVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.GroupRecommendVo;
import com.quavivik.ralnotor.course.common.remote.rxjava.exception.BusinessException;
import com.quavivik.ralnotor.course.common.remote.rxjava.function.RemoteResultFilter;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.ralnotor.weike.R;
import com.quavivik.ralnotor.weike.WeikeBaseActivity;
import com.quavivik.ralnotor.weike.ui.widget.GroupListDialog;
import com.quavivik.ralnotor.weike.ui.widget.GroupRecommendItemPopupWindow;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class WeikeRecommendSettingActivity extends WeikeBaseActivity implements View.OnClickListener
{

    private GroupRecommendItemPopupWindow mGroupRecommendItemPopupWindow;

    private View mBtnBack;

    private View mBtnDone;

    private View mShowExample;

    /**
     * Null means no group is recommended; it is read from the intent, created on the first
     * selection and set back to null by onGroupClear, and onComplete returns it as is.
     */
    private GroupRecommendVo mGroupRecommendVo;

    private View mGroupIdInvalidTip;

    private EditText mGroupIdEdit;

    private View mGroupIdInputPart;

    private View mChooseMyGroup;

    private View mGroupInfoPart;

    private ImageView mGroupAvatar;

    private TextView mGroupName;

    private TextView mGroupIdTv;

    private View mBtnClear;

    private View mBtnReasonClear;

    private EditText mRecommendEdit;

    private TextView mRecommendReasonTip;

    /**
     * Limit passed to PinYin4JUtils.substringZh and shown in the limit tip text.
     */
    private final int RECOMMEND_REASON_MAX_LENTH = 40;

    private GroupListDialog mGroupListDialog;

    /**
     * Defaults to 0 when the extra is missing; used only as the weikeid field of BI events.
     */
    private long mCourseId;

    /**
     * Holds the one example image path added in initView; the example button opens the photo
     * viewer at its first entry.
     */
    private ArrayList<String> mExamplePicUrl = new ArrayList<>();

    private TextWatcher mRecommendEditWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count)
        {

        }

        // The watcher removes itself before setText and adds itself back after, because setText
        // fires afterTextChanged again and would otherwise recurse.
        @Override
        public void afterTextChanged(Editable editable)
        {
            mRecommendEdit.removeTextChangedListener(mRecommendEditWatcher);
            String inputString = editable.toString();
            // The returned value is used as the cut index; when it differs from the text length
            // the text is cut to that prefix and the limit tip shown, e.g. a return of 40 for a
            // 43-char input keeps only the first 40 chars.
            int sizeLimit = PinYin4JUtils.substringZh(inputString,RECOMMEND_REASON_MAX_LENTH);
            boolean changed = sizeLimit != editable.length();
            // setText runs on every edit, even when nothing is cut, and that resets the cursor;
            // setSelection below moves it back to the end of the kept text.
            mRecommendEdit.setText(editable.subSequence(0,sizeLimit));
            if (changed) {
                mRecommendReasonTip.setText(getString(R.string.cc_weike_text_size_limit_format, RECOMMEND_REASON_MAX_LENTH));
                mRecommendReasonTip.setVisibility(View.VISIBLE);
            }
            else
            {
                mRecommendReasonTip.setVisibility(View.GONE);
            }
            mRecommendEdit.setSelection(sizeLimit);
            mRecommendEdit.addTextChangedListener(mRecommendEditWatcher);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_weike_activity_group_recommendation);
        mCourseId = getIntent().getLongExtra("course_id", 0);
        mGroupRecommendVo = (GroupRecommendVo) getIntent().getSerializableExtra("group_recommendation");
        initView();
        // bindView runs after initView has attached the watcher, so a stored reason over the limit
        // is cut on display and the limit tip appears.
        bindView(mGroupRecommendVo);
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.image_back)
        {
            finish();
        }
        else if (id == R.id.btn_done)
        {
            onClickDone();
        }
        else if (id == R.id.show_example)
        {
            CCCoreRouter coreRouter = BridgeServiceManager.getInstance().getService(CCCoreRouter.class);
            if (coreRouter != null) {
                // Opens the viewer at the first example path with the whole list; nothing opens
                // when the router service is unavailable, but the BI event below is still sent.
                coreRouter.gotoPhotoViewActivity(WeikeRecommendSettingActivity.this, mExamplePicUrl.get(0), mExamplePicUrl, false);
            }
            BIReportHammer.create().buildEvent(this, "WeikeMake_GroupRecommend_Sample")
                    .addExtData("weikeid", mCourseId).commit();
        }
        else if (id == R.id.choose_my_group)
        {
            showGroupList();
            BIReportHammer.create().buildEvent(this, "WeikeMake_GroupRecommend_ChooseGroup")
                    .addExtData("weikeid", mCourseId).commit();
        }
        else if (id == R.id.btn_clear)
        {
            onGroupClear();
        }
        else if (id == R.id.btn_reason_clear)
        {
            mRecommendEdit.setText("");
        }
    }

    private void initView()
    {
        mBtnBack = findViewById(R.id.image_back);
        mBtnDone = findViewById(R.id.btn_done);
        mBtnBack.setOnClickListener(this);
        mBtnDone.setOnClickListener(this);

        mShowExample = findViewById(R.id.show_example);
        mShowExample.setOnClickListener(this);

        mGroupIdInvalidTip = findViewById(R.id.group_id_invalid_tip);
        mGroupIdInputPart = findViewById(R.id.group_input);
        mGroupIdEdit = (EditText) findViewById(R.id.group_id_edit);

        mChooseMyGroup = findViewById(R.id.choose_my_group);
        mChooseMyGroup.setOnClickListener(this);

        mGroupInfoPart = findViewById(R.id.group_info);
        mGroupAvatar = (ImageView) findViewById(R.id.group_avatar);
        mGroupName = (TextView) findViewById(R.id.group_name);
        mGroupIdTv = (TextView) findViewById(R.id.group_id);
        mBtnClear = findViewById(R.id.btn_clear);
        mBtnClear.setOnClickListener(this);
        mRecommendEdit = (EditText) findViewById(R.id.group_recommendation_edit);
        mRecommendEdit.addTextChangedListener(mRecommendEditWatcher);
        mRecommendReasonTip = (TextView) findViewById(R.id.group_recommendation_tip);
        // Preset to the limit message; onClickDone can replace it with the empty-reason message,
        // and the watcher sets the limit text again whenever it cuts input.
        mRecommendReasonTip.setText(getString(R.string.cc_weike_text_size_limit_format, RECOMMEND_REASON_MAX_LENTH));
        mBtnReasonClear = findViewById(R.id.btn_reason_clear);
        mBtnReasonClear.setOnClickListener(this);

        mRecommendEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean hasFocus)
            {
                // The reason clear button shows only while the reason field has focus.
                mBtnReasonClear.setVisibility(hasFocus? View.VISIBLE: View.GONE);
            }
        });

        mGroupIdEdit.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
            {
                // Either the IME done action or a hardware Enter key confirms the typed ID;
                // needFinish is false, so a valid ID only fills the group display and the screen
                // stays open.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                {
                    checkGroupIdNum(false);
                    return true;
                }
                return false;
            }
        });
        mGroupIdEdit.setImeActionLabel(getString(R.string.cc_pubres_action_done), EditorInfo.IME_ACTION_DONE);
        mGroupIdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    // Leaving the ID field also checks it, so a typed ID is looked up even when
                    // the user never presses done.
                    checkGroupIdNum(false);
                }
            }
        });

        mGroupListDialog = new GroupListDialog(this);
        // The dialog loads its data here, and onInitialDataFinish then hides the choose-my-group
        // button when the count is zero.
        mGroupListDialog.initData();
        mGroupListDialog.setGroupListActionListener(new GroupListDialog.GroupListActionListener() {
            @Override
            public void onItemSelected(GroupListItemVo groupListItemVo) {
                onGroupSelected(groupListItemVo);
            }

            @Override
            public void onInitialDataFinish(int totalCount)
            {
                mChooseMyGroup.setVisibility(totalCount > 0? View.VISIBLE:View.GONE);
                if (totalCount > 0)
                {
                    // The show event is reported only when there is at least one group to choose.
                    BIReportHammer.create().buildEvent(WeikeRecommendSettingActivity.this, "WeikeMake_GroupRecommend_ChooseGroup_Show")
                            .addExtData("weikeid",mCourseId).commit();
                }
            }
        });

        mGroupRecommendItemPopupWindow = new GroupRecommendItemPopupWindow(WeikeRecommendSettingActivity.this);
        mGroupRecommendItemPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mGroupRecommendItemPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A group picked in the popup takes the same GroupBaseInfoVo path as a typed ID that the
        // server confirmed.
        mGroupRecommendItemPopupWindow.setOnClickListener(new GroupRecommendItemPopupWindow.OnClickListener() {
            @Override
            public void onClick(GroupBaseInfoVo groupBaseInfoVo) {
                onGroupSelected(groupBaseInfoVo);
            }
        });

        String exampleImagePath = "drawable://" + R.drawable.cc_weike_recommend_example;
        mExamplePicUrl.add(exampleImagePath);
    }

    private void showGroupList()
    {
        // Checking isShowing keeps repeated taps from showing the dialog again.
        if (!mGroupListDialog.isShowing()) {
            mGroupListDialog.show();
        }
    }

    private void bindView(GroupRecommendVo groupRecommendVo)
    {
        // With no stored recommendation the ID input is shown empty and the reason gets the
        // default text; with one, the group card is shown and an empty stored reason also falls
        // back to the default.
        if (groupRecommendVo == null)
        {
            mGroupInfoPart.setVisibility(View.GONE);
            mGroupIdInputPart.setVisibility(View.VISIBLE);
            mGroupIdEdit.setText("");
            mRecommendEdit.setText(getString(R.string.cc_weike_recommendation_reason_default));
        }
        else
        {
            mGroupInfoPart.setVisibility(View.VISIBLE);
            mGroupIdInputPart.setVisibility(View.GONE);
            CCImageViewDisplayExtKt.displayAvatarImage(mGroupAvatar, groupRecommendVo.getAvatar());
            mGroupName.setText(groupRecommendVo.getGroupName());
            mGroupIdTv.setText(getString(R.string.cc_weike_group_id_format, groupRecommendVo.getGroupId()));
            if (TextUtils.isEmpty(groupRecommendVo.getRecommendReason()))
            {
                mRecommendEdit.setText(getString(R.string.cc_weike_recommendation_reason_default));
            }
            else
            {
                mRecommendEdit.setText(groupRecommendVo.getRecommendReason());
            }
        }
    }

    private void showTargetGroupPopupWindow(GroupBaseInfoVo groupBaseInfoVo)
    {
        mGroupRecommendItemPopupWindow.show(groupBaseInfoVo, mGroupIdEdit);
    }

    /**
     * Both overloads do the same work for the two group types: switch to the group card, hide the
     * invalid-ID tip, and copy id, avatar and name into mGroupRecommendVo, creating it if needed;
     * any existing reason is kept until onComplete overwrites it. This one reads the name from
     * getName.
     */
    private void onGroupSelected(GroupListItemVo groupInfo)
    {
        if (groupInfo == null)
        {
            return;
        }
        mGroupInfoPart.setVisibility(View.VISIBLE);
        mGroupIdInputPart.setVisibility(View.GONE);
        mGroupIdInvalidTip.setVisibility(View.GONE);
        CCImageViewDisplayExtKt.displayAvatarImage(mGroupAvatar, groupInfo.getAvatar());
        mGroupName.setText(groupInfo.getName());
        mGroupIdTv.setText(getString(R.string.cc_weike_group_id_format, groupInfo.getGroupId()));
        if (mGroupRecommendVo == null)
        {
            mGroupRecommendVo = new GroupRecommendVo();
        }
        mGroupRecommendVo.setGroupId(groupInfo.getGroupId());
        mGroupRecommendVo.setAvatar(groupInfo.getAvatar());
        mGroupRecommendVo.setGroupName(groupInfo.getName());
    }

    /**
     * Used for server-confirmed IDs and popup picks; the name comes from getGroupName.
     */
    private void onGroupSelected(GroupBaseInfoVo groupInfo)
    {
        if (groupInfo == null)
        {
            return;
        }
        mGroupInfoPart.setVisibility(View.VISIBLE);
        mGroupIdInputPart.setVisibility(View.GONE);
        mGroupIdInvalidTip.setVisibility(View.GONE);
        CCImageViewDisplayExtKt.displayAvatarImage(mGroupAvatar, groupInfo.getAvatar());
        mGroupName.setText(groupInfo.getGroupName());
        mGroupIdTv.setText(getString(R.string.cc_weike_group_id_format, groupInfo.getGroupId()));
        if (mGroupRecommendVo == null)
        {
            mGroupRecommendVo = new GroupRecommendVo();
        }
        mGroupRecommendVo.setGroupId(groupInfo.getGroupId());
        mGroupRecommendVo.setAvatar(groupInfo.getAvatar());
        mGroupRecommendVo.setGroupName(groupInfo.getGroupName());
    }

    private void onGroupClear()
    {
        mGroupInfoPart.setVisibility(View.GONE);
        mGroupIdInputPart.setVisibility(View.VISIBLE);
        mGroupIdInvalidTip.setVisibility(View.GONE);
        mGroupIdEdit.setText("");
        mGroupName.setText("");
        mGroupIdTv.setText("");
        // With the vo null, a done tap with an empty ID field returns no recommendation.
        mGroupRecommendVo = null;
    }

    private void checkGroupId(int groupId, final boolean needFinish)
    {
        // The lookup runs on the executor scheduler, its result is handled on the main thread, and
        // the disposable is added to mCompositeDisposable.
        mCompositeDisposable.add(mCourseApi.getGroupBaseInfo(groupId)
                .subscribeOn(HJExecutorManager.executeScheduler())
                .map(new RemoteResultFilter<GroupBaseInfoVo>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GroupBaseInfoVo>() {
                    @Override
                    public void accept(GroupBaseInfoVo result) throws Exception {
                        if (result != null) {
                            mGroupIdInvalidTip.setVisibility(View.GONE);
                            onGroupSelected(result);
                            // Only a check started from done finishes the screen, and only after
                            // the ID resolved to a group.
                            if (needFinish) {
                                onComplete();
                            }
                        } else{
                            mGroupIdInvalidTip.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A BusinessException is shown as an invalid ID; any other error gets the
                        // retry toast and leaves the tip as it was.
                        if (throwable instanceof BusinessException) {
                            mGroupIdInvalidTip.setVisibility(View.VISIBLE);
                        } else {
                            showFailToast();
                        }
                    }
                }));
    }

    private void showFailToast()
    {
        ToastUtils.showShortToast(WeikeRecommendSettingActivity.this, R.string.cc_pubres_network_retry_tip);
    }

    private void onClickDone()
    {
        // A reason that is empty or only spaces blocks completion and reuses the tip view for the
        // empty-reason message.
        if (TextUtils.isEmpty(mRecommendEdit.getText().toString().trim()))
        {
            mRecommendReasonTip.setText(R.string.cc_weike_group_recommend_empty_tip);
            mRecommendReasonTip.setVisibility(View.VISIBLE);
            return;
        }
        // isShown is false while the group card replaces the input row, so an already chosen group
        // completes directly. With the input row visible, bindView or onGroupClear left the vo
        // null, so an empty ID completes with no recommendation; a typed ID must first pass
        // checkGroupIdNum(true).
        if (!mGroupIdEdit.isShown() || TextUtils.isEmpty(mGroupIdEdit.getText().toString().trim()))
        {
            onComplete();
        }
        else
        {
            checkGroupIdNum(true);
        }
    }

    private void onComplete()
    {
        if (mGroupRecommendVo != null) {
            final String recommendReason = mRecommendEdit.getText().toString();
            String recommendReasonDb = recommendReason;
            // onComplete can run after an asynchronous lookup, so the reason is checked again and
            // an empty one is saved as the default text.
            if (TextUtils.isEmpty(recommendReason)) {
                recommendReasonDb = getString(R.string.cc_weike_recommendation_reason_default);
            }
            mGroupRecommendVo.setRecommendReason(recommendReasonDb);
        }

        Intent intent = new Intent();
        // The extra is null when no group is set; result code 4 is returned either way.
        intent.putExtra("group_recommendation",mGroupRecommendVo);
        setResult(4,intent);

        finish();
        AnimUtils.finishActivityFromRightAnim(WeikeRecommendSettingActivity.this);
    }

    private void checkGroupIdNum(boolean needFinish)
    {
        String groupId = mGroupIdEdit.getText().toString();
        // An empty field does nothing, so leaving a blank ID field shows no tip.
        if (!TextUtils.isEmpty(groupId))
        {
            try
            {
                // The text is not trimmed, so Integer.valueOf rejects spaces, non-digit text and
                // values beyond int range such as "3000000000"; these land in the catch and show
                // the invalid-ID tip without any request.
                checkGroupId(Integer.valueOf(groupId), needFinish);
            }
            catch (NumberFormatException e)
            {
                mGroupIdInvalidTip.setVisibility(View.VISIBLE);
                e.printStackTrace();
            }
        }
    }
}
