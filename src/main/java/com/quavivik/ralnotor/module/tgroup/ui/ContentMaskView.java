/*
 * A mask laid over content that is not yet shown, offering one of three tip panels: a charge
 * prompt with a join button, a no-review tip, or a review-being-generated tip. setStatus picks the
 * panel to show and reset hides all three. Clicks on the join button and on the generating tip go
 * to an OnClickActionListener as onChargeAction and onRefresh.
 */
package com.quavivik.ralnotor.module.tgroup.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.R;

/**
 * 在内容未显示出来的时候的遮罩插件view
 * 这个view包含多个状态
 */
public class ContentMaskView extends LinearLayout implements View.OnClickListener {

    /**
     * setStatus compares against these three values; any other value leaves every panel hidden.
     */
    public static final int STATUS_CHARGE = 2;

    public static final int STATUS_NO_REVIEW = 0;

    public static final int STATUS_REVIEW_GENERATING = 1;

    private View mChargeTipView;

    private TextView mChargeGroupTip;

    private View mBtnJoinGroupInCharge;

    private View mNoReviewTipView;

    private View mReviewGeneratingTipView;

    /**
     * May be null. Clicks are then ignored, because each callback is guarded by a null check.
     */
    private OnClickActionListener mOnClickActionListener;

    public ContentMaskView(Context context) {
        this(context,null);
    }

    public ContentMaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated without a parent and then added with MATCH_PARENT params, so it
        // fills this LinearLayout whatever the layout's own root params are.
        View rootView = LayoutInflater.from(context).inflate(R.layout.content_mask_view, null);
        mChargeTipView = rootView.findViewById(R.id.charge_tip);
        mChargeGroupTip = (TextView)rootView.findViewById(R.id.charge_tip_text);
        mBtnJoinGroupInCharge = rootView.findViewById(R.id.btn_charge);
        // The charge button is one of only two click targets; the no-review tip gets no listener
        // and so never triggers a callback.
        mBtnJoinGroupInCharge.setOnClickListener(this);
        mNoReviewTipView = rootView.findViewById(R.id.no_review_tip);
        mReviewGeneratingTipView = rootView.findViewById(R.id.content_generating_tip);
        // A tap anywhere on the generating tip becomes onRefresh.
        mReviewGeneratingTipView.setOnClickListener(this);
        addView(rootView,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setStatus(int status) {
        updateView(status);
    }
    
    private void updateView(int status)
    {
        // Every panel is hidden first, so that at most one panel is visible after each call.
        mChargeTipView.setVisibility(GONE);
        mNoReviewTipView.setVisibility(GONE);
        mReviewGeneratingTipView.setVisibility(GONE);

        if (status == STATUS_CHARGE)
        {
            mChargeTipView.setVisibility(VISIBLE);
        }
        else if (status == STATUS_NO_REVIEW)
        {
            mNoReviewTipView.setVisibility(VISIBLE);
        }
        else if (status == STATUS_REVIEW_GENERATING)
        {
            mReviewGeneratingTipView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_charge:
                if (mOnClickActionListener != null) {
                    mOnClickActionListener.onChargeAction();
                }
                break;
            case R.id.content_generating_tip:
                if (mOnClickActionListener != null) {
                    mOnClickActionListener.onRefresh();
                }
                break;
                default:
                    break;
        }
    }

    public void setOnClickActionListener(OnClickActionListener listener) {
        mOnClickActionListener = listener;
    }

    /**
     * Null or empty text clears the tip; otherwise the name is put into the
     * content_charge_group_tip format string.
     */
    public void setGroupName(String groupName) {
        if (TextUtils.isEmpty(groupName))
        {
            mChargeGroupTip.setText("");
        }
        else
        {
            mChargeGroupTip.setText(String.format(getResources().getString(R.string.content_charge_group_tip), groupName));
        }
    }

    /**
     * Unlike setStatus, this also clears the charge tip text, so a group name set earlier does not
     * carry over.
     */
    public void reset() {
        mChargeTipView.setVisibility(GONE);
        mNoReviewTipView.setVisibility(GONE);
        mReviewGeneratingTipView.setVisibility(GONE);
        mChargeGroupTip.setText("");
    }

    /**
     * Implemented by the host. onChargeAction comes from the charge button and onRefresh from the
     * generating tip.
     */
    public interface OnClickActionListener {
        void onChargeAction();
        void onRefresh();
    }
}
