/*
 * Overlay that dims its area and hosts one of three child views at a time: a two-button question
 * prompt, a text or image notice, or a study-complete view. Each show method removes all children,
 * adds the new child centred and records it in mCurrentView. It then makes the overlay visible and
 * sets whether the back key and taps on the overlay may dismiss it. The current child is scaled to
 * the screen width, except the study-complete view, which lays itself out. Children are built once
 * and reused, and the overlay's visibility changes are passed on to the study-complete view while
 * it is current.
 */
package com.quavivik.ocs.playv5.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.model.AnswerModel;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.playv5.core.OCSPlayerManager;
import com.quavivik.ocs.playv5.utils.CoordinateUtils;

public class OCSAlertView extends RelativeLayout implements View.OnClickListener {

    private OCSQuestionAlertView mOCSQuestionAlertView;

    /**
     * When true, a tap that reaches the overlay's own click listener hides it; checked in onClick.
     */
    private boolean mCancelableTouchOut;

    /**
     * Child shown now; setViewScale scales it, and setVisibility forwards to it when it is the
     * study-complete view.
     */
    private View mCurrentView;

    private OCSAlertNoteView mOCSAlertNoteView;

    private OCSStudyCompleteView mOCSStudyCompleteView;

    private float mScale = 1.7f;

    public interface OnButtonClickListener {
        void onClick(View view);
    }

    private OnButtonClickListener mOnButtonClickListener;

    /**
     * When true, onKeyBack hides the overlay.
     */
    private boolean mCancelable;

    public OCSAlertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public OCSAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OCSAlertView(Context context) {
        super(context);
        init();
    }

    private void init() {
        this.setBackgroundResource(R.color.ocs_alert_dialog_bg);
        this.setOnClickListener(this);
    }

    /**
     * The prompt is built only on first use, so its texts reflect the answer model's state at that
     * moment and later calls reuse them. Both dismiss flags are cleared, so only its buttons close
     * it.
     */
    public void showQuestionAlertView() {
        if (mOCSQuestionAlertView == null) {
            generateQuestionAlertView();
        }
        this.removeAllViews();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(mOCSQuestionAlertView, layoutParams);
        mCurrentView = mOCSQuestionAlertView;
        setVisibility(VISIBLE);
        setViewScale();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Type 1 shows data as text and type 2 treats it as an image file path. Any other value leaves
     * the notice with its previous content. Both tap-outside and back dismiss this notice.
     */
    public void showAlertNoteView(String data, int type) {
        if (mOCSAlertNoteView == null) {
            mOCSAlertNoteView = new OCSAlertNoteView(getContext());
        }
        if (type == 1) {
            //文字
            mOCSAlertNoteView.setMessage(data);
        } else if (type == 2) {
            //图片
            mOCSAlertNoteView.setImageUrl(data);
        }
        this.removeAllViews();
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.ocs_note_margin);
        layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.ocs_note_margin);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(mOCSAlertNoteView, layoutParams);
        mCurrentView = mOCSAlertNoteView;
        setVisibility(VISIBLE);
        setViewScale();
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    public void showStudyCompleteView() {
        if (mOCSStudyCompleteView == null) {
            mOCSStudyCompleteView = new OCSStudyCompleteView(getContext());
            mOCSStudyCompleteView.setOnStudyCompleteViewListener(new OCSStudyCompleteView.OnStudyCompleteViewListener() {
                @Override
                public void onStopTime() {
                    // When the study-complete view reports its timer stopped, the whole overlay
                    // hides, which through the setVisibility override also calls hide() on that
                    // view.
                    OCSAlertView.this.setVisibility(GONE);
                }
            });
        }
        this.removeAllViews();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(mOCSStudyCompleteView, layoutParams);
        // mCurrentView must be set before setVisibility so the override forwards VISIBLE to this
        // view and calls its show().
        mCurrentView = mOCSStudyCompleteView;
        setVisibility(VISIBLE);
        // Lays itself out instead of using setViewScale; onSizeChange keeps the same split.
        mOCSStudyCompleteView.widgetLayout();
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    private void generateQuestionAlertView() {
        final String msg;
        final String confirm;
        final String cancel;
        // Seek target type 2 selects a different message and labels. In the other branch the left
        // button gets the start-answering label and the right button the continue-study label.
        if (AnswerModel.getInstance().getSeekTargetPosType() == 2) {
            msg = this.getResources().getString(R.string.ocs_widget_msg);
            confirm = this.getResources().getString(R.string.ocs_widget_left);
            cancel = this.getResources().getString(R.string.ocs_widget_right);
        } else {
            msg = this.getResources().getString(R.string.ocs_msg_start_question);
            cancel = this.getResources().getString(R.string.ocs_label_start); //开始答题
            confirm = this.getResources().getString(R.string.ocs_label_continue_study); //继续学习
        }
        AnswerModel.getInstance().setSeekTargetPosType(0);
        mOCSQuestionAlertView = new OCSQuestionAlertView(getContext());
        mOCSQuestionAlertView.setMessage(msg);
        mOCSQuestionAlertView.setMessageTextSize(15.0f);
        mOCSQuestionAlertView.setLeftButton(cancel, new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                // Playback resumes only when neither the page-level pause nor a user pause is in
                // effect, so dismissing the prompt does not override a pause the user chose.
                if (!OCSPlayerBusiness.instance().isPausePage() && !OCSPlayerManager.getInstance().isPausedByUser()) {
                    OCSPlayerManager.getInstance().start();
                }
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.onClick(v);
                }

            }
        });
        mOCSQuestionAlertView.setRightButton(confirm, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the left button, this one hides the overlay without touching playback.
                setVisibility(GONE);
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.onClick(v);
                }
            }
        });
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.mCancelableTouchOut = canceledOnTouchOutside;
    }

    /**
     * A visible study-complete view re-runs its own layout after a size change; otherwise the
     * current child is rescaled.
     */
    public void onSizeChange() {
        if (mOCSStudyCompleteView != null && mOCSStudyCompleteView.getVisibility() == VISIBLE) {
            mOCSStudyCompleteView.widgetLayout();
        } else {
            setViewScale();
        }
    }

    public void setViewScale() {
        if (mCurrentView != null) {
            CoordinateUtils.getInstance();
            // 以 1920 宽为基准缩放
            float scale = CoordinateUtils.getScreenWidth(getContext()) / 1920.0f;
            final float scaleX = scale;
            final float scaleY = scale;
            ObjectAnimator scaleXobj = ObjectAnimator.ofFloat(mCurrentView, "scaleX", 0, scaleX);
            ObjectAnimator scaleYobj = ObjectAnimator.ofFloat(mCurrentView, "scaleY", 0, scaleY);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleXobj, scaleYobj);
            // A 1 ms run from 0 to the target makes this an almost instant resize rather than a
            // visible zoom.
            animatorSet.setDuration(1);
            animatorSet.start();
        }
    }

    /**
     * 点击回调监听器
     *
     * @param onButtonClickListener
     */
    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.mOnButtonClickListener = onButtonClickListener;
    }

    public void setCancelable(boolean cancelable) {
        this.mCancelable = cancelable;
    }

    /**
     * Question prompts ignore this because they set cancelable to false.
     */
    public void onKeyBack() {
        if (mCancelable) {
            setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (mCancelableTouchOut) {
            setVisibility(GONE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (mCurrentView != null && mCurrentView instanceof OCSStudyCompleteView) {

            // Only VISIBLE and GONE are forwarded; INVISIBLE changes the overlay alone.
            if (visibility == View.VISIBLE) {
                ((OCSStudyCompleteView) mCurrentView).show();
            } else if (visibility == View.GONE) {
                ((OCSStudyCompleteView) mCurrentView).hide();
            }

        }
    }
}
