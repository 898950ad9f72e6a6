package com.quavivik.ocs.playv5.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.ocs.playv5.listener.OCSNotifyCommand;
import com.quavivik.ocs.playv5.model.OCSEvaluationData;
import com.quavivik.ocs.playv5.model.OCSEvaluationResult;
import com.quavivik.ocs.playv5.observer.RecorderResultObservable;

/**
 * The result of an oral evaluation over the page: the score (when the element scores) and the
 * text read (when it shows its reference). It opens from the point of the element that was
 * evaluated; a tap closes it.
 */
public class OCSEvaluateResultView extends RelativeLayout {

    private final LinearLayout mCard;

    public OCSEvaluateResultView(Context context, OCSEvaluationResult result, OCSNotifyCommand command) {
        super(context);
        setBackgroundColor(0x80000000);
        mCard = new LinearLayout(context);
        mCard.setOrientation(LinearLayout.VERTICAL);
        mCard.setGravity(Gravity.CENTER_HORIZONTAL);
        mCard.setBackgroundColor(Color.WHITE);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        mCard.setPadding(padding, padding, padding, padding);
        OCSEvaluationData data = result.evaluationData;
        if (data != null && result.elementInfo != null && result.elementInfo.getScoreEnabled()) {
            TextView score = new TextView(context);
            score.setTextSize(32);
            score.setTextColor(Color.rgb(0xFF, 0x8A, 0x00));
            score.setText(String.valueOf((int) data.getScore()));
            mCard.addView(score);
        }
        if (data != null && data.isShowReference() && data.getText() != null) {
            TextView text = new TextView(context);
            text.setTextColor(Color.DKGRAY);
            text.setText(data.getText());
            mCard.addView(text);
        }
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(mCard, params);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                RecorderResultObservable.getInstance().notifyViewClose();
            }
        });
    }

    /**
     * Opens the result from the point (in this view) over duration milliseconds, or, when not
     * animated, lays it out at full size again and keeps it shown or closed.
     */
    public void showEvaluateResultAnim(int pointX, int pointY, int duration, boolean animate) {
        if (!animate) {
            mCard.setScaleX(1f);
            mCard.setScaleY(1f);
            return;
        }
        setVisibility(VISIBLE);
        mCard.setPivotX(pointX - mCard.getLeft());
        mCard.setPivotY(pointY - mCard.getTop());
        mCard.setScaleX(0f);
        mCard.setScaleY(0f);
        mCard.animate().scaleX(1f).scaleY(1f).setDuration(duration).start();
    }
}
