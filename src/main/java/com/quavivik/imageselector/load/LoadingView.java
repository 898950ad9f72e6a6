/*
 * Shows the same loading, no-data and error states as DataRequestView, but as a standalone
 * LinearLayout. The inflated icon and tip text are its own children, and the visibility of the
 * whole view follows the status. The constructor reads the same styled attributes to pick the
 * three drawables, then sets the idle state, which hides the view until updateStatus is called
 * with another status. A click anywhere on the view reaches the listener only while the stored
 * status is STATUS_ERROR.
 */
package com.quavivik.imageselector.load;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.imageselector.R;

public class LoadingView extends LinearLayout {

    private OnLoadingViewClickListener mOnEmptyViewClickListener;

    private ImageView mEmptyIcon;

    private TextView mEmptyTips;

    private String mNoDataTipsText;

    private AnimationDrawable mAniTipsDrawable;

    private Drawable mNoDataTipsDrawable;

    private Drawable mErrorTipsDrawable;

    /**
     * Written by updateStatus and read by the click handler.
     */
    private LoadingStatus mRequestStatus;

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRequestStatus = LoadingStatus.STATUS_IDLE;
        LayoutInflater inflater = LayoutInflater.from(context);
		// attachToRoot is true, so the layout's views become children of this view and the
		// returned view, where the ids are looked up, is this view itself.
		View view = inflater.inflate(R.layout.image_selector_data_loading_view, this, true);
        mEmptyIcon = (ImageView) view.findViewById(R.id.loading_icon);
        mEmptyTips = (TextView) view.findViewById(R.id.loading_tips);
        mNoDataTipsDrawable = context.getResources().getDrawable(R.drawable.image_selector_pic_default_no_data);
        mAniTipsDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.image_selector_loading_color_android);
        mErrorTipsDrawable = context.getResources().getDrawable(R.drawable.image_selector_pic_default_no_data);
        // Reuses the ImageSelectorDataRequestView attribute set, so the same XML attributes
        // configure both views.
        int[] attrsArray = R.styleable.ImageSelectorDataRequestView;
        TypedArray array = context.obtainStyledAttributes(attrs, attrsArray, defStyle, 0);
        if (array == null) {return;}
        // Only attributes set in XML or a style are visited; the rest keep the defaults above.
        final int N = array.getIndexCount();
        int index;
        for (int i = 0; i < N; i++) {
            index = array.getIndex(i);
            if (R.styleable.ImageSelectorDataRequestView_imageSelectorNoDataTipsDrawable == index) {
                mNoDataTipsDrawable = context.getResources().getDrawable(array.getResourceId(index,R.drawable.image_selector_pic_default_no_data));
            } else if (R.styleable.ImageSelectorDataRequestView_imageSelectorNoDataTipsText == index ) {
                setNoDataTipsText(array.getString(index));
            } else if (R.styleable.ImageSelectorDataRequestView_imageSelectorAniTipsDrawable == index ) {
                // The resource must be an AnimationDrawable, or the cast throws
                // ClassCastException.
                mAniTipsDrawable = (AnimationDrawable) context.getResources().getDrawable(array.getResourceId(index,R.drawable.image_selector_loading_color_android));
            } else if (R.styleable.ImageSelectorDataRequestView_imageSelectorErrorTipsDrawable == index ) {
                mErrorTipsDrawable = context.getResources().getDrawable(array.getResourceId(index,R.drawable.image_selector_pic_default_no_data));
            }

        }
        array.recycle();
        // The idle state sets this view to GONE, so it starts hidden.
        updateStatus(LoadingStatus.STATUS_IDLE);

        // The listener is set on the whole view; the status check inside it filters out taps
        // outside the error state.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mRequestStatus == LoadingStatus.STATUS_ERROR) {
                    if (mOnEmptyViewClickListener != null) {
                        mOnEmptyViewClickListener.onLoadingViewClicked(mRequestStatus);
                    }
                }
            }
        });
    }

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setOnLoadingViewClickListener(OnLoadingViewClickListener onEmptyViewClickListener) {
        mOnEmptyViewClickListener = onEmptyViewClickListener;
    }

    public void updateStatus(LoadingStatus status) {
        updateStatus(status,null);
    }

    public void updateStatus(LoadingStatus status,CharSequence tips) {
        // Saved first so a later click reads the latest status.
        mRequestStatus = status;
        switch (status) {
            case STATUS_LOADING:
                // The visibility of the whole view, not of a child, shows or hides the status.
                setVisibility(View.VISIBLE);
                mEmptyTips.setText(TextUtils.isEmpty(tips) ? getContext().getString(R.string.image_selector_tips_request_loading_data) : tips);
                mEmptyIcon.setImageDrawable(mAniTipsDrawable);
                mAniTipsDrawable.start();
                break;
            case STATUS_NO_DATA:
            	setVisibility(View.VISIBLE);
            	mAniTipsDrawable.stop();
            	mEmptyIcon.setImageDrawable(mNoDataTipsDrawable);
            	// Tips wins when non-empty, else the stored no-data text, else the default string;
            	// e.g. with both empty, the no-data string resource is shown.
            	String mNoDataTips = TextUtils.isEmpty(tips) ? mNoDataTipsText : tips.toString();
            	mEmptyTips.setText(TextUtils.isEmpty(mNoDataTips) ? getContext().getString(R.string.image_selector_tips_request_no_data) : mNoDataTips);
                break;
            case STATUS_ERROR:
            	setVisibility(VISIBLE);
            	// Called even if the animation is not running.
            	mAniTipsDrawable.stop();
            	mEmptyIcon.setImageDrawable(mErrorTipsDrawable);
            	mEmptyTips.setText(TextUtils.isEmpty(tips) ? getContext().getString(R.string.image_selector_tips_request_error) : tips);
                break;
            default:
            	// STATUS_IDLE and any other status stop the animation and hide the view.
            	mAniTipsDrawable.stop();
            	setVisibility(View.GONE);
        }
    }

    public void setRequestBackgroundColor(int color) {
    	// Sets this view's own background, since the view is itself the status panel.
    	setBackgroundColor(color);
    }

    public void setRequestBackgroundResource(int resid) {
    	setBackgroundResource(resid);
    }

    public void setNoDataTipsText(String text) {
        // Only stored; the text is shown on the next STATUS_NO_DATA update with empty tips.
        this.mNoDataTipsText = text;
    }
}
