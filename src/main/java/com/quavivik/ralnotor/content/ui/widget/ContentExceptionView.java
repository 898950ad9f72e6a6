/*
 * Shows one placeholder state over some content: a loading spinner, or a tip panel with an image,
 * a message and an optional action button or tappable refresh area. Callers choose a state with
 * setStatus, which stores it, hides every optional child through reset and then reveals only what
 * that state needs. Taps come back through onClick, which uses the stored status to pick the
 * OnClickActionListener callback, so the same button means join-group in one state and refresh in
 * another. setIsFromeContentActivity and setNoPermissionReason are read only while a status is
 * being drawn, so they must be called before setStatus.
 */
package com.quavivik.ralnotor.content.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.content.ui.content.remote.model.NoPermissionReason;

/**
 * 内容异常提示框
 *
 */
public class ContentExceptionView extends LinearLayout implements View.OnClickListener {
    /**
     * 加载没权限
     */
    public static final int STATUS_NO_PERMISSION = 0;
    /**
     * 加载失败并且提示内容已删除
     */
    public static final int STATUS_DELETED = 1;
    /**
     * 加载失败并且提示内容不存在
     */
    public static final int STATUS_NOT_EXIST = 2;
    /**
     * 正在加载
     */
    public static final int STATUS_LOADING = 3;
    /**
     * 加载失败显示失败提示并且显示刷新按钮
     */
    public static final int STATUS_LOADING_FAILED_REFRESH = 4;
    /**
     * 加载失败，提示文字一般是不显示刷新按钮的,点击以后刷新数据
     */
    public static final int STATUS_LOADING_FAILED_REFRESH_TEXT = 5;
    /**
     * 空数据
     */
    public static final int STATUS_EMPTY = 6;
    /**
     * 课不存在
     */
    public static final int STATUS_PROGRAMME_NOT_EXIST = 7;
    /**
     * 课已删除
     */
    public static final int STATUS_PROGRAMME_DELETE = 8;
    /**
     * 初始状态
     */
    public static final int STATUS_INITIAL = 9;
    /**
     * 服务器端返回无权限
     */
    public static final int STATUS_SERVER_NO_PERMISSION = 10;
    /**
     * Container for the tip image, text and button; in STATUS_LOADING_FAILED_REFRESH_TEXT the
     * whole container also becomes the click target.
     */
    private View mExceptionView;
    private View mTipImg;
    private TextView mTipText;
    private TextView mBtnOperation;
    private ProgressBar mLoadingView;
    private View mRefreshText;
    /**
     * Last value given to setStatus; onClick reads it to decide which callback a tap means.
     */
    private int mStatus;
    /**
     * Used only for STATUS_SERVER_NO_PERMISSION; a null object or empty reason text falls back to
     * the default no-permission string.
     */
    private NoPermissionReason noPermissionReason;
    /**
     * 标记此组件是否被ContentActivity使用，true表示被使用，false则表示没有被使用
     */
    private boolean isFromContentActivity = false;

    /**
     * May stay null; every callback call in onClick checks it first, so taps are ignored without a
     * listener.
     */
    private OnClickActionListener mOnClickActionListener;

    public ContentExceptionView(Context context) {
        this(context, null);
    }

    public ContentExceptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentExceptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with a null root, so the layout's own root parameters are dropped and replaced
        // by the MATCH_PARENT parameters given to addView below.
        View inflate = LayoutInflater.from(context).inflate(R.layout.cc_content_exception_view, null);
        mExceptionView = inflate.findViewById(R.id.exceptionView);
        mTipImg = inflate.findViewById(R.id.tipImg);
        mTipText = inflate.findViewById(R.id.tipText);
        // This single button is reused: its text and meaning change with the status, for example
        // join-group for STATUS_NO_PERMISSION and refresh for STATUS_LOADING_FAILED_REFRESH.
        mBtnOperation = inflate.findViewById(R.id.btn_join_group);
        mBtnOperation.setOnClickListener(this);
        mLoadingView = inflate.findViewById(R.id.loading);
        mRefreshText = inflate.findViewById(R.id.refresh_text);
        addView(inflate, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * reset must run before updateView so children from the previous state do not stay visible;
     * going from STATUS_LOADING_FAILED_REFRESH to STATUS_EMPTY leaves the refresh button hidden
     * only because reset hid it.
     */
    public void setStatus(int status) {
        mStatus = status;
        reset();
        updateView(status);
    }

    public void setOnClickActionListener(OnClickActionListener actionListener) {
        mOnClickActionListener = actionListener;
    }

    /**
     * 设置此组件是在ContentActivity中使用
     */
    public void setIsFromeContentActivity() {
        // One-way flag with no setter to clear it; it only changes how STATUS_NO_PERMISSION shows
        // its button.
        isFromContentActivity = true;
    }

    /**
     * Any status not matched below, as well as STATUS_INITIAL, leaves every optional child hidden
     * as reset left it. Tip images are applied as backgrounds rather than image sources.
     */
    private void updateView(int status) {
        if (status == STATUS_INITIAL) {
            return;
        } else if (status == STATUS_LOADING) {
            mLoadingView.setVisibility(View.VISIBLE);
        } else if (status == STATUS_NO_PERMISSION) {
            mExceptionView.setVisibility(View.VISIBLE);
            // INVISIBLE still keeps the button's space in the layout, unlike GONE, so the tip
            // keeps the same position.
            if (isFromContentActivity) {
                mBtnOperation.setVisibility(View.INVISIBLE);
            } else {
                mBtnOperation.setVisibility(View.VISIBLE);
            }
            mBtnOperation.setText(R.string.cc_content_btn_join_group);
            mTipImg.setBackgroundResource(R.drawable.cc_content_no_permission);
            mTipText.setText(R.string.cc_content_program_no_permission);
        } else if (status == STATUS_NOT_EXIST) {
            mExceptionView.setVisibility(View.VISIBLE);
            mTipText.setText(R.string.cc_content_program_null_tip);
            mTipImg.setBackgroundResource(R.drawable.cc_core_icon_not_exist);
        } else if (status == STATUS_DELETED) {
            mExceptionView.setVisibility(View.VISIBLE);
            mTipText.setText(R.string.cc_content_program_deleted_tip);
            mTipImg.setBackgroundResource(R.drawable.cc_core_icon_not_exist);
        } else if (status == STATUS_LOADING_FAILED_REFRESH) {
            mExceptionView.setVisibility(View.VISIBLE);
            mTipText.setText(R.string.cc_content_program_tip_fail);
            mBtnOperation.setVisibility(View.VISIBLE);
            mBtnOperation.setText(R.string.cc_content_program_tip_refresh);
            mTipImg.setBackgroundResource(R.drawable.cc_core_icon_not_exist);
        } else if (status == STATUS_LOADING_FAILED_REFRESH_TEXT) {
            mExceptionView.setVisibility(View.VISIBLE);
            mRefreshText.setVisibility(View.VISIBLE);
            mTipText.setText(R.string.cc_content_tip_loading_fail_prefix);
            mTipImg.setBackgroundResource(R.drawable.cc_core_icon_refresh);
            // This is the only state that makes the container clickable; reset removes the
            // listener again, so other states ignore taps on the panel.
            mExceptionView.setOnClickListener(this);
        } else if (status == STATUS_EMPTY) {
            mExceptionView.setVisibility(View.VISIBLE);
            mTipText.setText(R.string.cc_content_program_list_empty_text);
            mTipImg.setBackgroundResource(R.drawable.cc_core_list_empty);
        } else if (status == STATUS_PROGRAMME_NOT_EXIST) {
            mExceptionView.setVisibility(View.VISIBLE);
            mTipText.setText(R.string.cc_content_programme_null_tip);
            mTipImg.setBackgroundResource(R.drawable.cc_core_icon_not_exist);
        } else if (status == STATUS_PROGRAMME_DELETE) {
            mExceptionView.setVisibility(View.VISIBLE);
            mTipText.setText(R.string.cc_content_programme_delete);
            mTipImg.setBackgroundResource(R.drawable.cc_core_icon_list_none);
        } else if (status == STATUS_SERVER_NO_PERMISSION) {
            mExceptionView.setVisibility(View.VISIBLE);
            mTipImg.setBackgroundResource(R.drawable.cc_content_no_permission);
            // A server-supplied reason wins over the built-in message only when it is non-empty.
            if (noPermissionReason != null && !TextUtils.isEmpty(noPermissionReason.getReason())) {
                mTipText.setText(this.noPermissionReason.getReason());
            } else {
                mTipText.setText(R.string.cc_content_program_no_permission);
            }
        }
    }

    /**
     * Taps arrive from the button and, in the refresh-text state, from the container. The button's
     * meaning depends on mStatus, and a button tap in any other status does nothing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_join_group) {
            if (mStatus == STATUS_LOADING_FAILED_REFRESH) {
                if (mOnClickActionListener != null) {
                    mOnClickActionListener.onRefresh();
                }
            } else if (mStatus == STATUS_NO_PERMISSION) {
                if (mOnClickActionListener != null) {
                    mOnClickActionListener.onJoinGroup();
                }
            }
        } else if (id == R.id.btn_charge_join_group) {
            if (mOnClickActionListener != null) {
                mOnClickActionListener.onChargeAction();
            }
        } else if (id == R.id.exceptionView) {
            if (mStatus == STATUS_LOADING_FAILED_REFRESH_TEXT) {
                if (mOnClickActionListener != null) {
                    mOnClickActionListener.onRefresh();
                }
            }
        }
    }

    /**
     * Only stores the reason and does not redraw; call setStatus(STATUS_SERVER_NO_PERMISSION)
     * afterwards for the text to appear.
     */
    public void setNoPermissionReason(NoPermissionReason reason) {
        this.noPermissionReason = reason;
    }

    /**
     * Hides the container but leaves its old text and image in place, because each state sets its
     * own text and image when it shows the container again.
     */
    private void reset() {
        mExceptionView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mBtnOperation.setVisibility(View.GONE);
        mRefreshText.setVisibility(View.GONE);
        mExceptionView.setOnClickListener(null);
    }

    /**
     * Callbacks fired from onClick according to the current status.
     */
    public interface OnClickActionListener {
        /**
         * 作为观察者提供重新查询接口
         */
        void onRefresh();

        void onJoinGroup();

        void onChargeAction();
    }

    /**
     * No-op implementation, so callers can override only the callbacks they need.
     */
    public static class SimpleOnClickActionListener implements OnClickActionListener {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onJoinGroup() {
        }

        @Override
        public void onChargeAction() {
        }
    }
}
