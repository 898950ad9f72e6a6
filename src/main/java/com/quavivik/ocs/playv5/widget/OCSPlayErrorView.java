/*
 * A full-size error overlay for the player that shows an error text and a retry button and
 * forwards clicks on its back icon and retry button to an optional listener. The show overloads
 * stop any loading spinner, set the texts, then make the view visible, which also requests focus;
 * hide stops the spinner and sets the view to GONE. updateOrientation sizes the texts, padding,
 * icons and buttons for landscape or portrait. It runs at construction and on each configuration
 * change. The spinner's running state lives in mLoadingAnimation, which showLoading, hideLoading
 * and updateOrientation read or reset.
 */
package com.quavivik.ocs.playv5.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.ocs.player.R;

public class OCSPlayErrorView extends AbstractOCSPlayerErrorView implements View.OnClickListener {
    private ImageView mBackBtn;
    private ImageView mLoading;
    private Button mRefreshBtn;
    private TextView mErrorMsgTv;
    /**
     * Set while the loading spinner runs and set back to null by showLoading before it restarts
     * and by hideLoading when it stops.
     */
    private Animation mLoadingAnimation;
    /**
     * Optional; clicks are ignored while this is null.
     */
    private OCSPlayErrorListener mListener;
    
    public OCSPlayErrorView(Context context) {
        this(context, null);
    }
    
    public OCSPlayErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public OCSPlayErrorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every constructor path ends in initView, so the child-view fields are set before any
        // public method can run.
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OCSPlayErrorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context c) {
        // Inflating with this view as root makes the layout's views its children, so the id
        // lookups below search this view's own subtree.
        View view = LayoutInflater.from(c).inflate(R.layout.ocs_decrypt_error_view, this);
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(getResources().getColor(R.color.ocs_error_view_bg));
        // A clickable overlay consumes touches, so taps on empty areas do not reach the player
        // views beneath it.
        setClickable(true);
        mBackBtn = (ImageView) view.findViewById(R.id.iv_back);
        mLoading = (ImageView) view.findViewById(R.id.iv_loading);
        mRefreshBtn = (Button) view.findViewById(R.id.btn_refresh);
        mErrorMsgTv = (TextView) view.findViewById(R.id.tv_error_message);
        mBackBtn.setOnClickListener(this);
        mRefreshBtn.setOnClickListener(this);
        Configuration configuration = getResources().getConfiguration();
        // Applies the current orientation's sizes at once, because onConfigurationChanged only
        // fires on later changes.
        updateOrientation(configuration.orientation);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only becoming visible requests focus; hiding leaves focus as it is.
        if (visibility == View.VISIBLE) {
            requestFocus();
        }
    }

    public void setErrorMessage(String msg) {
        this.mErrorMsgTv.setText(msg);
    }
    
    public void setErrorMessage(SpannableStringBuilder msg) {
        this.mErrorMsgTv.setText(msg);
    }
    
    public void setErrorMessage(int msgId) {
        this.mErrorMsgTv.setText(getResources().getString(msgId));
    }
    
    public void setRetryMessage(String msg) {
        this.mRefreshBtn.setText(msg);
    }
    
    public void setRetryMessage(int msgId) {
        this.mRefreshBtn.setText(getResources().getString(msgId));
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateOrientation(newConfig.orientation);
    }

    public void updateOrientation(int orientation) {
        // Any value other than landscape, including portrait or undefined, selects the portrait
        // dimensions.
        boolean landscape = (orientation == Configuration.ORIENTATION_LANDSCAPE);
        mErrorMsgTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, landscape ? getResources().getDimension(R.dimen.ocs_text_size_16) : getResources().getDimension(R.dimen.ocs_text_size_14));
        mRefreshBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, landscape ? getResources().getDimension(R.dimen.ocs_text_size_16) : getResources().getDimension(R.dimen.ocs_text_size_14));
        Drawable drawable = landscape ? getResources().getDrawable(R.drawable.ocs_f5_landscape) : getResources().getDrawable(R.drawable.ocs_f5_vertical);
        mRefreshBtn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        mRefreshBtn.setCompoundDrawablePadding(0);
        // The float dimensions are truncated by the int cast, so 12.7px becomes 12, while the
        // getDimensionPixelSize calls below round instead.
        int padding = (int) (landscape ? getResources().getDimension(R.dimen.ocs_decrypt_refresh_btn_left_padding_land) : getResources().getDimension(R.dimen.ocs_decrypt_refresh_btn_left_padding));
        int paddingTB = (int) (landscape ? getResources().getDimension(R.dimen.ocs_decrypt_refresh_btn_top_padding_land) : getResources().getDimension(R.dimen.ocs_decrypt_refresh_btn_top_padding));
        mRefreshBtn.setPadding(padding, paddingTB, padding, paddingTB);
        mBackBtn.getLayoutParams().width =
                landscape ? getResources().getDimensionPixelSize(R.dimen.ocs_control_exit_size_land) : getResources().getDimensionPixelSize(R.dimen.ocs_control_exit_size_port);
        mBackBtn.getLayoutParams().height =
                landscape ? getResources().getDimensionPixelSize(R.dimen.ocs_control_exit_size_land) : getResources().getDimensionPixelSize(R.dimen.ocs_control_exit_size_port);
        mLoading.getLayoutParams().width = landscape ? 
                getResources().getDimensionPixelSize(R.dimen.ocs_error_loading_view_size_land) : getResources().getDimensionPixelSize(R.dimen.ocs_error_loading_view_size_port);
        mLoading.getLayoutParams().height = landscape ? 
                getResources().getDimensionPixelSize(R.dimen.ocs_error_loading_view_size_land) : getResources().getDimensionPixelSize(R.dimen.ocs_error_loading_view_size_port);
        mLoading.setImageResource(R.drawable.ocs_loading);
        // A spinner that is mid-run is cancelled and restarted through showLoading. A stopped
        // spinner stays stopped even though its image was just reset.
        if (mLoadingAnimation != null && mLoadingAnimation.hasStarted() && !mLoadingAnimation.hasEnded()) {
            // reset
            showLoading();
        }
        //  按钮大小
        int w = (int) (landscape ? getResources().getDimension(R.dimen.ocs_decrypt_refresh_btn_width_land) : getResources().getDimension(R.dimen.ocs_decrypt_refresh_btn_width));
        int h = (int) (landscape ? getResources().getDimension(R.dimen.ocs_decrypt_refresh_btn_height_land) : getResources().getDimension(R.dimen.ocs_decrypt_refresh_btn_height));
        ViewGroup.LayoutParams lp = mRefreshBtn.getLayoutParams();
        lp.width = w;
        lp.height = h;
        // Setting the params back makes the button re-layout with the new width and height.
        mRefreshBtn.setLayoutParams(lp);
    }

    public void show(int errorMsgId, int retryMsgId) {
        // Resolves both string ids and delegates to the two-string overload. That overload leaves
        // the retry button's visibility unchanged.
        show(getContext().getResources().getString(errorMsgId), getContext().getResources().getString(retryMsgId));
    }

    @Override
    public void show(String errorMsg, String retryMsg, boolean showRetryBtn) {
        show(errorMsg, retryMsg);
        // Runs after show, so the flag has the final say. Later calls without the flag keep
        // whatever visibility this left, for example GONE after a false.
        mRefreshBtn.setVisibility(showRetryBtn ? View.VISIBLE : View.GONE);
    }

    public void show(SpannableStringBuilder errorMsg, String retryMsg) {
        // Stopping the spinner first keeps it from running alongside the error message.
        hideLoading();
        setErrorMessage(errorMsg);
        setRetryMessage(retryMsg);
        setVisibility(View.VISIBLE);
    }

    public void show(String errorMsg, String retryMsg) {
        hideLoading();
        setErrorMessage(errorMsg);
        setRetryMessage(retryMsg);
        setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        // Cancelling and nulling the current animation means playLoadingAnim always finds no
        // running animation and starts a new one.
        if (mLoadingAnimation != null) {
            mLoadingAnimation.cancel();
            mLoadingAnimation = null;
        }
        
        // The icon may be INVISIBLE after hideLoading; it must be visible for the rotation to
        // show.
        if (mLoading.getVisibility() != VISIBLE) {
            mLoading.setVisibility(VISIBLE);
        }
        
        playLoadingAnim();
    }

    private void playLoadingAnim() {
        if (mLoadingAnimation != null && mLoadingAnimation.hasStarted() && !mLoadingAnimation.hasEnded()) {
            return;
        }
        // Clears any animation still attached to the icon before attaching a freshly loaded
        // rotation. The linear interpolator keeps the rotation speed constant.
        mLoading.clearAnimation();
        mLoadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ocs_player_anim_loading_rotate);
        mLoadingAnimation.setInterpolator(new LinearInterpolator());
        // 开始动画
        mLoading.startAnimation(mLoadingAnimation);
    }

    @Override
    public void hide() {
        // Stops the spinner before hiding, so no animation stays attached to the icon while the
        // overlay is GONE.
        hideLoading();
        // As with the icon, this view's own visibility is checked, so it is hidden even while an
        // ancestor is hidden.
        if (getVisibility() != View.GONE) {
            setVisibility(View.GONE);
        }
    }

    public void hideLoading() {
        // Cancels and forgets the animation even when the icon is not visible, so
        // updateOrientation will not restart it.
        if (mLoadingAnimation != null) {
            mLoadingAnimation.cancel();
            mLoadingAnimation = null;
        }
        
        // The icon's own visibility is checked, so it is hidden and its animation cleared even
        // while this view or a parent is hidden.
        if (mLoading.getVisibility() == View.VISIBLE) {
            mLoading.clearAnimation();
            mLoading.setVisibility(View.INVISIBLE);
        }
    }
    
    @Override
    public void onClick(View v) {
        // Dispatches by view id, so only the back icon and retry button reach the listener; clicks
        // on other views are ignored.
        int id = v.getId();
        if (id == R.id.iv_back) {
            if (mListener != null) {
                mListener.onBackClick(v);
            }
        } else if (id == R.id.btn_refresh) {
            if (mListener != null) {
                mListener.onRefreshClick(v);
            }
        }
    }

    @Override
    public void setOCSPlayErrorListener(OCSPlayErrorListener listener) {
        // Replaces any earlier listener; passing null stops the click forwarding.
        this.mListener = listener;
    }
    
    @Override
    public void hideBackView() {
        // The back icon is GONE from now on; nothing in this class makes it visible again.
        if (mBackBtn != null) {
            mBackBtn.setVisibility(View.GONE);
        }
    }
}
