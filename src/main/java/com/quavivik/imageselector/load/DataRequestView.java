/*
 * Wraps one content child in a FrameLayout and lays a status panel over it, an icon above a tip
 * text, to show loading, no-data or error states. The constructor inflates the panel detached and
 * hidden, loads its three drawables from defaults or styled attributes, and sets the idle state.
 * The first onLayout then adds the panel as the last child, so it draws over the content. Callers
 * drive the panel through updateRequestStatus, and the panel's click handler reads the same stored
 * status, so taps reach the listener only while an error is shown.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.imageselector.R;

public class DataRequestView extends FrameLayout {

    /**
     * Notified only for taps on the panel made while the status is STATUS_ERROR; may stay null.
     */
    private OnLoadingViewClickListener mOnEmptyViewClickListener;

    private ImageView mEmptyIcon;

    private TextView mEmptyTips;

    private String mNoDataTipsText;

    private AnimationDrawable mAniTipsDrawable;

    private Drawable mNoDataTipsDrawable;

    private Drawable mErrorTipsDrawable;

    /**
     * Inflated with no parent and not attached until onLayout adds it, so status changes before
     * the first layout alter a view that is not yet on screen.
     */
    private View mEmptyView;

    private LoadingStatus mRequestStatus;

    /**
     * True from the first onLayout until the view is detached; updates made while it is false set
     * mIsEmptyViewUpdateBeforeLayout.
     */
    private boolean mIsViewCreated = false;

    private boolean mIsEmptyViewUpdateBeforeLayout = false;

    private static final String TAG = "DataRequestView";

    public DataRequestView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRequestStatus = LoadingStatus.STATUS_IDLE;
        mEmptyView = LayoutInflater.from(context).inflate(R.layout.image_selector_data_request_empty_layout, null, false);
        mEmptyIcon = (ImageView) mEmptyView.findViewById(R.id.empty_icon);
        mEmptyTips = (TextView) mEmptyView.findViewById(R.id.empty_tips);
        mEmptyView.setVisibility(View.GONE);
        // Both the no-data and the error drawable default to the same resource; the styled
        // attributes below can replace each one separately.
        mNoDataTipsDrawable = context.getResources().getDrawable(R.drawable.image_selector_pic_default_no_data);
        mAniTipsDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.image_selector_loading_color_android);
        mErrorTipsDrawable = context.getResources().getDrawable(R.drawable.image_selector_pic_default_no_data);
        int[] attrsArray = R.styleable.ImageSelectorDataRequestView;
        TypedArray array = context.obtainStyledAttributes(attrs, attrsArray, defStyle, 0);
        if (array == null) {return;}
        // getIndexCount counts only the attributes actually set in the XML or style, so unset ones
        // keep the defaults above.
        final int N = array.getIndexCount();
        int index;
        for (int i = 0; i < N; i++) {
            index = array.getIndex(i);
            if (R.styleable.ImageSelectorDataRequestView_imageSelectorNoDataTipsDrawable == index) {
                // The default passed to getResourceId is used only if the attribute holds no
                // resource id.
                mNoDataTipsDrawable = context.getResources().getDrawable(array.getResourceId(index,R.drawable.image_selector_pic_default_no_data));
            } else if (R.styleable.ImageSelectorDataRequestView_imageSelectorNoDataTipsText == index ) {
                setNoDataTipsText(array.getString(index));
            } else if (R.styleable.ImageSelectorDataRequestView_imageSelectorAniTipsDrawable == index ) {
                // The cast requires the resource to be an AnimationDrawable, such as an
                // animation-list; any other drawable type makes the constructor throw
                // ClassCastException.
                mAniTipsDrawable = (AnimationDrawable) context.getResources().getDrawable(array.getResourceId(index,R.drawable.image_selector_loading_color_android));
            } else if (R.styleable.ImageSelectorDataRequestView_imageSelectorErrorTipsDrawable == index ) {
                mErrorTipsDrawable = context.getResources().getDrawable(array.getResourceId(index,R.drawable.image_selector_pic_default_no_data));
            }

        }
        array.recycle();
        // Runs before any layout, so mIsViewCreated is false and the pending-update flag ends up
        // true; the idle state also hides the panel at start.
        updateRequestStatus(LoadingStatus.STATUS_IDLE);

        mEmptyView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The status is read at tap time, so taps in the loading, no-data or idle states
                // are ignored.
                if (mRequestStatus == LoadingStatus.STATUS_ERROR) {
                    if (mOnEmptyViewClickListener != null) {
                        mOnEmptyViewClickListener.onLoadingViewClicked(mRequestStatus);
                    }
                }
            }
        });
    }

    public DataRequestView(Context context) {
        this(context, null);
    }

    public DataRequestView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setOnLoadingViewClickListener(OnLoadingViewClickListener onEmptyViewClickListener) {
        mOnEmptyViewClickListener = onEmptyViewClickListener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int childCount = getChildCount();
        // The content child plus the panel make two; once the panel is added, later layouts see
        // two children and skip adding it, while a layout with no content child still gets the
        // panel.
        if (childCount > 2) {
            throw new RuntimeException("has more than 2 Children");
        }
        // the empty view is added on top of the single content child
        if (childCount <= 1) {
            addView(mEmptyView);
        }
        // Set after the panel is in place so later updates know it exists.
        mIsViewCreated = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleared so that updates made while detached are marked as pending again.
        mIsViewCreated = false;
    }

    public void updateRequestStatus(LoadingStatus status) {
        updateRequestStatus(status,null);
    }

    public void updateRequestStatus(LoadingStatus status,CharSequence tips) {
        // Stored before the switch so the click handler sees the new status.
        mRequestStatus = status;
        switch (status) {
            case STATUS_LOADING:
            	mEmptyView.setVisibility(View.VISIBLE);
                // An empty or null tips falls back to the loading string resource.
                mEmptyTips.setText(TextUtils.isEmpty(tips) ? getContext().getString(R.string.image_selector_tips_request_loading_data) : tips);
                mEmptyIcon.setImageDrawable(mAniTipsDrawable);
                mAniTipsDrawable.start();
                break;
            case STATUS_NO_DATA:
            	mEmptyView.setVisibility(View.VISIBLE);
            	mAniTipsDrawable.stop();
            	mEmptyIcon.setImageDrawable(mNoDataTipsDrawable);
            	// Text priority is tips, then the text from setNoDataTipsText or the XML
            	// attribute, then the string resource; e.g. tips null and stored text "Nothing
            	// here" shows "Nothing here".
            	String mNoDataTips = TextUtils.isEmpty(tips) ? mNoDataTipsText : tips.toString();
            	mEmptyTips.setText(TextUtils.isEmpty(mNoDataTips) ? getContext().getString(R.string.image_selector_tips_request_no_data) : mNoDataTips);
                break;
            case STATUS_ERROR:
            	mEmptyView.setVisibility(VISIBLE);
            	// Unlike the no-data case, stop is called only while the animation is running.
            	if (mAniTipsDrawable.isRunning()) {
            		mAniTipsDrawable.stop();
				}
            	mEmptyIcon.setImageDrawable(mErrorTipsDrawable);
            	mEmptyTips.setText(TextUtils.isEmpty(tips) ? getContext().getString(R.string.image_selector_tips_request_error) : tips);
                break;
            default:
            	// Reached for STATUS_IDLE and any other status: the animation stops and the panel
            	// is removed from layout.
            	mAniTipsDrawable.stop();
            	mEmptyView.setVisibility(View.GONE);
        }
        // an update made before the first layout is re-laid out once the view exists
        if (mIsEmptyViewUpdateBeforeLayout && mIsViewCreated) {
        	mEmptyView.requestLayout();
        	mIsEmptyViewUpdateBeforeLayout = false;
        }
        // The flag equals !mIsViewCreated, so it is true exactly when this update ran before the
        // first layout or after a detach.
        mIsEmptyViewUpdateBeforeLayout = mIsViewCreated ? false : true;
        
    }

    public void setRequestBackgroundColor(int color) {
    	// Colors only the panel; the content child keeps its own background.
    	mEmptyView.setBackgroundColor(color);
    }

    public void setRequestBackgroundResource(int resid) {
    	mEmptyView.setBackgroundResource(resid);
    }

    public void setNoDataTipsText(String text) {
        // Only stored; the text appears at the next STATUS_NO_DATA update whose tips is empty.
        this.mNoDataTipsText = text;
    }
}
