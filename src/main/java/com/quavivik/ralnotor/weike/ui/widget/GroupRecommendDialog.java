/*
 * Shows a centered, title-less dialog that recommends one group to the user. show(teacherInfo, vo,
 * completeLessonCount) stores its arguments, fills the group name, member count, recommendation
 * reason and, for charged groups, the price and charge tip, then displays the dialog. The avatar
 * is loaded only in onShow, once the dialog is on screen. The click handler and onShow both read
 * the group and lesson count stored by the last show(...) call. The "later" button reports to the
 * ActionListener and closes. The positive button first opens a group screen through a
 * BridgeServiceManager router, then reports onActionNow and closes.
 */
package com.quavivik.ralnotor.weike.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCGroupRouter;
import com.quavivik.ralnotor.bridge.router.CCLiveRouter;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.core.uitls.NumberUtils;
import com.quavivik.ralnotor.course.common.remote.model.vo.GroupRecommendVo;
import com.quavivik.ralnotor.business.person.object.UserCardInfoVo;
import com.quavivik.ralnotor.weike.R;

/**
 * @Description: 公开群的推荐弹层
 *
 */
public class GroupRecommendDialog extends Dialog implements View.OnClickListener,
        DialogInterface.OnShowListener {

    private Context mContext;

    private View   mChargeTip;
    private TextView mGroupName;
    private TextView mGroupPrice;
    private TextView mGroupMember;
    private TextView mGroupRecommendReason;
    private View     mBtnLater;
    private TextView mBtnGo;
    private ImageView    mGroupAvarta;

    /**
     * Kept only so show(...) can build the teacher-name prefix of the recommendation reason.
     */
    private UserCardInfoVo mTeacherInfoVo;
    private GroupRecommendVo mGroupRecommendVo;
    /**
     * Not displayed; it is only passed back through both ActionListener callbacks.
     */
    private int mCompleteLessonCount;

    private ActionListener mActionListener;

    public GroupRecommendDialog(Context context, ActionListener listener) {
        super(context);
        mContext = context;
        mActionListener = listener;

        initView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_negative) {
            if (mActionListener != null) {
                // Relies on show(UserCardInfoVo, GroupRecommendVo, int) having set
                // mGroupRecommendVo; the listener gets the group id and the lesson count passed to
                // that call.
                mActionListener.onLater(mGroupRecommendVo.getGroupId(), mCompleteLessonCount);
            }
            dismiss();
        } else if (id == R.id.btn_positive) {
            // This branch tests for 0, while show(...) tests isCharge for 1. Any other value gets
            // the free layout in show(...) but the material-page route here. The router lookups
            // can return null, and then no screen opens, but the listener is still notified and
            // the dialog still closes.
            if (mGroupRecommendVo.getIsCharge() == 0) {
                // 免费的去入群
                CCLiveRouter cCLiveRouter = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);

                if (cCLiveRouter != null) {
                    cCLiveRouter.gotoGroupOpenPrepareActivity(mContext, mGroupRecommendVo.getGroupId());
                }
            } else {

                CCGroupRouter cCGroupRouter = BridgeServiceManager.getInstance().getService(CCGroupRouter.class);

                if (cCGroupRouter != null) {
                    cCGroupRouter.gotoGroupMaterialWebActivity(mContext, mGroupRecommendVo.getGroupId());
                }
            }
            if (mActionListener != null) {
                mActionListener.onActionNow(mGroupRecommendVo.getGroupId(), mCompleteLessonCount);
            }
            dismiss();
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Runs on every show, so re-showing the dialog for another group reloads the avatar for
        // that group. Glide is tied to the dialog's context and circle-crops the image into the
        // avatar view.
        Glide.with(mContext)
                .load(mGroupRecommendVo.getAvatar())
                .apply(new RequestOptions().circleCrop())
                .into(mGroupAvarta);
    }

    public void show(UserCardInfoVo teacherInfoVo, GroupRecommendVo vo, int completeLessonCount) {
        // With a null vo nothing is stored or shown, so the fields from any earlier call stay as
        // they were.
        if (vo != null) {
            mTeacherInfoVo = teacherInfoVo;
            mGroupRecommendVo = vo;
            mCompleteLessonCount = completeLessonCount;
            mGroupName.setText(vo.getGroupName());

            // Only a value of 1 reveals the charge tip and price and relabels the button as "see
            // detail". Every other value hides both and uses the "enter group" label.
            if (vo.getIsCharge() == 1) {
                mChargeTip.setVisibility(View.VISIBLE);
                mGroupPrice.setVisibility(View.VISIBLE);
                // The raw price goes through NumberUtils.formatPrice before it is inserted into
                // the price format string.
                mGroupPrice.setText(mContext.getString(R.string.cc_weike_group_price_format,NumberUtils.formatPrice(vo.getPrice())));
                mBtnGo.setText(mContext.getString(R.string.cc_weike_see_detail));
            } else {
                mChargeTip.setVisibility(View.GONE);
                mGroupPrice.setVisibility(View.GONE);
                mBtnGo.setText(mContext.getString(R.string.cc_weike_dialog_enter_group));
            }
            mGroupMember.setText(mContext.getString(R.string.cc_weike_group_member_count_format,vo.getMemberCount()));

            // The name stays empty when no teacher info was given. In that case no colon is added
            // and the format receives an empty prefix.
            String teacherName = "";

            if (mTeacherInfoVo != null) {
                teacherName = LogicVoConvertUtils.getUserShowName((int) mTeacherInfoVo.getUserId(), mTeacherInfoVo.getUserName(), mTeacherInfoVo.getNickName(), "", "");
            }

            // The colon separates the teacher's name from the reason. For a teacher shown as "Li",
            // the format receives "Li:" followed by the reason text.
            if (!TextUtils.isEmpty(teacherName)) {
                teacherName += ":";
            }

            mGroupRecommendReason.setText(mContext.getString(R.string.cc_weike_dialog_recommend_reason_format,teacherName,vo.getRecommendReason()));

            show();
        }
    }

    private void initView() {
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cc_weike_dialog_group_recommend);
        Window window = getWindow();

        window.setGravity(Gravity.CENTER);
        // The transparent window background lets the layout's own drawable show. WRAP_CONTENT
        // sizes the window to the layout instead of the default dialog width.
        window.setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(layoutParams);

        mGroupAvarta = (ImageView) findViewById(R.id.group_avatar);
        mChargeTip = findViewById(R.id.charge_tip);
        mGroupName = (TextView) findViewById(R.id.group_name);
        mGroupPrice = (TextView) findViewById(R.id.group_price);
        mGroupMember = (TextView) findViewById(R.id.group_member_count);
        mGroupRecommendReason = (TextView) findViewById(R.id.group_recommend_reason);
        mBtnLater = findViewById(R.id.btn_negative);
        mBtnGo = (TextView) findViewById(R.id.btn_positive);

        mBtnLater.setOnClickListener(this);
        mBtnGo.setOnClickListener(this);
        // Registering this dialog as its own show listener is what triggers the avatar load in
        // onShow.
        setOnShowListener(this);
    }

    /**
     * Both callbacks receive the group id and lesson count from the most recent show(...) call.
     */
    public interface ActionListener {
        //稍后再说
        void onLater(int groupId,int completeLessonCount);

        //立刻入群
        void onActionNow(int groupId,int completeLessonCount);

    }
}
