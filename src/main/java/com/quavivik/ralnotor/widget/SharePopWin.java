/*
 * Shows a share dialog anchored to the bottom of the screen, built around a SharePanelView with an
 * extra copy-link button, and reports share clicks and results as analytics events. The
 * constructor inflates the layout, builds the Dialog, wires the cancel and dismiss listeners, and
 * registers this object as the share listener on ShareManager.instance. Callers then pick a fixed
 * title or two-tab mode with setFlag, fill the panel with one of the setShareModel methods, and
 * call show. The current ShareVO, ShareModel and detail text (the mCur fields) are shared state.
 * Tab clicks and the setters swap them, the copy button reads the detail, and biMethod reads the
 * VO when reporting.
 */
package com.quavivik.ralnotor.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.model.ShareVO;
import com.quavivik.share.ShareChannel;
import com.quavivik.share.ShareManager;
import com.quavivik.share.SharePanelView;
import com.quavivik.share.model.ShareModel;

import java.util.HashMap;

import toast.ToastHelper;

/**
 * 分享页面
 */

public class SharePopWin implements ShareManager.OnShareListener {
    private Activity mContext;
    private View contentView;
    private Dialog mDialog;
    private SharePanelView mSharePanelView;
    private View viewCopy;
    /**
     * Left-tab ("course") data set, stored so a left-tab click can restore it into the mCur
     * fields.
     */
    private ShareVO mCourseShareVO;
    private String mCourseDetail;
    /**
     * Right-tab ("class") data set, restored into the mCur fields by a right-tab click.
     */
    private ShareVO mClassShareVO;
    /**
     * ShareVO in use now; biMethod copies its fields into every reported event.
     */
    private ShareVO mCurShareVO;
    private String mClassDetail;
    /**
     * Text put on the clipboard by the copy button, with tracking parameters added when it holds a
     * URL.
     */
    private String mCurDetail;
    private TextView mText;
    private TextView mRightTabText;
    private TextView mLeftTabText;
    private RelativeLayout mTabRelativeLayout;
    private ShareModel mCourseModel;
    private ShareModel mClassModel;
    private ShareModel mCurModel;
    private OnTabClickListener mTabClickListener;
    private OnDialogDismissListener mDialogDismissListener;
    /**
     * Values for textType in setFlag; SHARE_DOUBLE shows the two tabs, and every other listed
     * value shows one fixed title.
     */
    public final static int SHARE_COURSE_SINGLE = 0;  // 课程分享
    public final static int SHARE_CLASS_SINGLE = 1;   // 班级分享
    public final static int SHARE_GROUP_SINGLE = 2;   // 小组分享
    /**
     * Tab ids passed to onTabClick and setShareModelForTab; their numbering is separate from the
     * textType values, even though 1 and 2 also appear there.
     */
    public final static int SHARE_TAB_RIGHT = 1;
    public final static int SHARE_TAB_LEFT = 2;
    public final static int SHARE_DISCUSS_SINGLE = 3;  // 讨论课分享
    public final static int SHARE_DOUBLE = 4; // 两种类型分享
    public final static int SHARE_SINGLE = 5;  // 固定title 的分享
    public final static int SHARE_LIVE = 6;  // 直播分享
    public final static int SHARE_PROGRAM = 7;  // 点播分享

    /**
     * setFlag runs after initLayout because it changes views that initLayout looks up.
     */
    public SharePopWin(Activity context, int textType) {
        this.mContext = context;
        initLayout();
        setFlag(textType);
    }

    /**
     * Without setFlag, title and tab visibility stay as the layout file defines them.
     */
    public SharePopWin(Activity context) {
        this.mContext = context;
        initLayout();
    }

    /**
     * Order matters: contentView must be inflated before getDialog sets it as the dialog content,
     * and mDialog must exist before its dismiss listener is attached.
     */
    private void initLayout() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.activity_share_to, null);
        viewCopy = LayoutInflater.from(mContext).inflate(R.layout.share_item_view_for_copy, null);
        mDialog = getDialog();
        mTabRelativeLayout = (RelativeLayout) contentView.findViewById(R.id.rl_tab_share);
        mRightTabText = (TextView) contentView.findViewById(R.id.tv_class_share);
        mLeftTabText = (TextView) contentView.findViewById(R.id.tv_course_share);
        mText = (TextView) contentView.findViewById(R.id.tv_share);
        mSharePanelView = (SharePanelView) contentView.findViewById(R.id.share_panel_dialog);
        // Cancelling from the panel closes the dialog, which also fires the dismiss listener
        // below.
        mSharePanelView.setOnCancelListener(new SharePanelView.OnCancelListener() {

            @Override
            public void onCancel() {
                mDialog.dismiss();
            }
        });

        // Forwards every way the dialog closes (panel cancel, outside touch, the copy button,
        // dismiss()) to the optional listener.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mDialogDismissListener != null) {
                    mDialogDismissListener.onDialogDismiss();
                }
            }
        });
        setExtraView();

        // Share progress, success and failure arrive through onShare, onShareSuccess and
        // onShareFail, which report them through biMethod.
        ShareManager.instance(SystemContext.getInstance().getContext()).setOnShareListener(this);

    }

    public void setExtraView() {
        mSharePanelView.setExtraView(viewCopy, new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                String copyText = mCurDetail;
                if (!TextUtils.isEmpty(mCurDetail) && mCurDetail.contains("http")) {
                    int index = mCurDetail.indexOf("http");
                    String url = mCurDetail.substring(index);
                    if (url.contains("?")) {
                        copyText = mCurDetail + "&channel=copy" + "&platform=android";
                    } else {
                        copyText = mCurDetail + "?channel=copy" + "&platform=android";
                    }
                }

                // Below API 11 only the legacy android.text ClipboardManager exists; newer
                // versions store a plain-text ClipData with no label.
                if (Build.VERSION.SDK_INT < 11) {
                    ClipboardManager clip = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    clip.setText(copyText);
                } else {
                    android.content.ClipboardManager clip = (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    clip.setPrimaryClip(ClipData.newPlainText(null, copyText));
                }
                ToastHelper.makeText(mContext, R.string.share_by_copy, Toast.LENGTH_SHORT).show();
                dismiss();
                // Reported with isCopy true, so biMethod skips the channel switch and the null
                // channel is never read.
                biMethod(mCurModel, null, true, ShareStatus.STATUS_SHARING);
            }
        });
    }

    /**
     * Each single-type value hides the tab bar and shows one fixed title. SHARE_DOUBLE shows the
     * tabs, hides the title and marks the left tab selected, to match setShareModelForTab(4 args),
     * which makes the left data current. Any other value changes nothing.
     */
    public void setFlag(int textType) {
        if (textType == SHARE_COURSE_SINGLE) {
            mTabRelativeLayout.setVisibility(View.GONE);
            mText.setVisibility(View.VISIBLE);
            mText.setText(R.string.share_course_to);
        } else if (textType == SHARE_CLASS_SINGLE) {
            mTabRelativeLayout.setVisibility(View.GONE);
            mText.setVisibility(View.VISIBLE);
            mText.setText(R.string.share_class_to);
        } else if (textType == SHARE_GROUP_SINGLE) {
            mTabRelativeLayout.setVisibility(View.GONE);
            mText.setVisibility(View.VISIBLE);
            mText.setText(R.string.share_group_to);
        } else if (textType == SHARE_LIVE) {
            mTabRelativeLayout.setVisibility(View.GONE);
            mText.setVisibility(View.VISIBLE);
            mText.setText(R.string.share_live);
        } else if (textType == SHARE_PROGRAM) {
            mTabRelativeLayout.setVisibility(View.GONE);
            mText.setVisibility(View.VISIBLE);
            mText.setText(R.string.share_program);
        } else if (textType == SHARE_DISCUSS_SINGLE) {
            mTabRelativeLayout.setVisibility(View.GONE);
            mText.setVisibility(View.VISIBLE);
            mText.setText(R.string.share_discuss_to);
        } else if (textType == SHARE_SINGLE) {
            mTabRelativeLayout.setVisibility(View.GONE);
            mText.setVisibility(View.VISIBLE);
            mText.setText(R.string.share_to);
        } else if (textType == SHARE_DOUBLE) {
            mTabRelativeLayout.setVisibility(View.VISIBLE);
            mText.setVisibility(View.GONE);
            mLeftTabText.setBackgroundResource(R.drawable.xml_share_left_tab_selected);
            mLeftTabText.setTextColor(mContext.getResources().getColor(R.color.white));
            mRightTabText.setBackgroundResource(R.drawable.xml_share_right_tab_normal);
            mRightTabText.setTextColor(mContext.getResources().getColor(R.color.share_tab_text_normal));
            mLeftTabText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLeftTabText.setBackgroundResource(R.drawable.xml_share_left_tab_selected);
                    mLeftTabText.setTextColor(mContext.getResources().getColor(R.color.white));
                    mRightTabText.setBackgroundResource(R.drawable.xml_share_right_tab_normal);
                    mRightTabText.setTextColor(mContext.getResources().getColor(R.color.share_tab_text_normal));
                    mCurShareVO = mCourseShareVO;
                    mCurModel = mCourseModel;
                    mCurDetail = mCourseDetail;
                    mSharePanelView.setShareModel(mContext, mCourseModel);
                    if (mTabClickListener != null) {
                        mTabClickListener.onTabClick(SHARE_TAB_LEFT);
                    }
                }
            });

            mRightTabText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mLeftTabText.setBackgroundResource(R.drawable.xml_share_left_tab_normal);
                    mLeftTabText.setTextColor(mContext.getResources().getColor(R.color.share_tab_text_normal));
                    mRightTabText.setBackgroundResource(R.drawable.xml_share_right_tab_selected);
                    mRightTabText.setTextColor(mContext.getResources().getColor(R.color.white));
                    mCurShareVO = mClassShareVO;
                    mCurModel = mClassModel;
                    mCurDetail = mClassDetail;
                    mSharePanelView.setShareModel(mContext, mClassModel);
                    if (mTabClickListener != null) {
                        mTabClickListener.onTabClick(SHARE_TAB_RIGHT);
                    }
                }
            });
        }

    }

    /**
     * Single-share mode: replaces only the mCur fields and leaves the stored tab data alone.
     * shareVO must be non-null because getShareModel is called on it.
     */
    public void setShareModel(ShareVO shareVO, String detail) {

        mCurShareVO = shareVO;
        mCurModel = shareVO.getShareModel();

        mCurDetail = detail;
        mSharePanelView.setShareModel(mContext, mCurModel);
    }

    /**
     * Stores both tab data sets and makes the left (course) set current. Both VOs must be
     * non-null.
     */
    public void setShareModelForTab(ShareVO courseShare, String coureseDetail, ShareVO classShare, String classDetail) {
        mCourseShareVO = courseShare;
        mCourseModel = courseShare.getShareModel();

        mCourseDetail = coureseDetail;
        mClassShareVO = classShare;
        mClassModel = classShare.getShareModel();
        mClassDetail = classDetail;
        mCurShareVO = courseShare;
        mCurModel = courseShare.getShareModel();
        mCurDetail = coureseDetail;
        mSharePanelView.setShareModel(mContext, mCurModel);
    }

    /**
     * 设置两个tab的分享对象
     * 单独设置，当单独点击分享tab的时候，重新设置两个tab的分享对象
     *
     * @param shareModel
     * @param detail
     * @param type
     */
    public void setShareModelForTab(ShareVO shareModel, String detail, int type) {
        // Replaces the model and detail of one tab and makes them current, but mCurShareVO and the
        // stored tab VOs keep their earlier values. A type other than SHARE_TAB_LEFT or
        // SHARE_TAB_RIGHT updates only the current model and detail.
        mCurModel = shareModel.getShareModel();
        mCurDetail = detail;
        if (type == SHARE_TAB_LEFT) {
            // 左边的tab
            mCourseModel = shareModel.getShareModel();
            mCourseDetail = detail;
        } else if (type == SHARE_TAB_RIGHT) {
            // 右边的tab
            mClassModel = shareModel.getShareModel();
            mClassDetail = detail;
        }
        mSharePanelView.setShareModel(mContext, mCurModel);
    }

    /**
     * Returns false when no dialog was built.
     */
    public boolean isShowing() {
        boolean result = false;
        if (mDialog != null) {
            result = mDialog.isShowing();
        }
        return result;
    }

    /**
     * Returns null when there is no Activity. Otherwise the window sits at the bottom, spans the
     * full width, wraps its height and closes on an outside touch.
     */
    public Dialog getDialog() {
        Dialog dialog = null;
        if (mContext != null) {
            dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(contentView);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.hjPopUpWindowAnim);
            // 透明背景，避免黑屏
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // Width and height are set through the attributes because the dialog window would not
            // otherwise span the full screen width.
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            dialog.setCanceledOnTouchOutside(true);
        }

        return dialog;
    }

    /**
     * isDestroyed exists only from API 17, so older versions check just isFinishing. The dialog is
     * not shown on a finishing or destroyed Activity.
     */
    public void show() {
        if (mContext != null
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !mContext.isDestroyed())
                && !mContext.isFinishing() && mDialog != null) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public interface OnTabClickListener {
        /**
         * 点击左右tab的监听器
         *
         * @param type 1是右边的tab,2是左边的tab
         */
        void onTabClick(int type);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        mTabClickListener = listener;
    }

    /**
     * The listener is called once for each dismissal of the dialog, however it was closed.
     */
    public void setDialogDismissListner(OnDialogDismissListener DialogDismissListener) {
        mDialogDismissListener = DialogDismissListener;
    }

    public interface OnDialogDismissListener {
        void onDialogDismiss();
    }

    /**
     * Share callbacks from ShareManager; each one is mapped to a ShareStatus and reported with
     * isCopy false.
     */
    @Override
    public void onShare(ShareModel model, ShareChannel channel) {
        biMethod(model, channel, false, ShareStatus.STATUS_SHARING);
    }

    @Override
    public void onShareSuccess(ShareModel model, ShareChannel channel) {
        biMethod(model, channel, false, ShareStatus.STATUS_SHARE_SUCCESS);
    }

    @Override
    public void onShareFail(ShareModel model, ShareChannel channel) {
        biMethod(model, channel, false, ShareStatus.STATUS_SHARE_FAIL);
    }

    @SuppressWarnings("boxing")
    private void biMethod(ShareModel shareModel, ShareChannel channel, boolean isCopy, ShareStatus status) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        String platform = "";
        if (!isCopy) {
            switch (channel) {
                case CHANNEL_WX_CIRCLE:
                    platform = "weixinpengyou";
                    break;
                case CHANNEL_WX_FRIEND:
                    platform = "weixin";
                    break;
                case CHANNEL_QQ_FRIEND:
                    platform = "qq";
                    break;
                case CHANNEL_QQ_ZONE:
                    platform = "qzone";
                    break;
                case CHANNEL_SINA_WEIBO:
                    platform = "weibo";
                    break;
                default:
                    break;
            }
        } else {
            platform = "copylink";
        }
        map.put("platform", platform);
        // The link comes from the model passed in, while the fields below come from the current
        // VO. With tabs, they reflect whichever tab is selected when the event fires.
        if (shareModel != null) {
            map.put("link", shareModel.link);
        }
        if (mCurShareVO != null) {
            map.put("teacherid", mCurShareVO.getTeacherid());
            map.put("texttype", mCurShareVO.getTexttype());
            map.put("classname", mCurShareVO.getClassname());
            map.put("classid", mCurShareVO.getClassid());
            map.put("roomname", mCurShareVO.getRoomname());
            map.put("roomid", mCurShareVO.getRoomid());
            map.put("groupname", mCurShareVO.getGroupname());
            map.put("groupnumber", mCurShareVO.getGroupnumber());
            map.put("itemid", mCurShareVO.getItemid());
            map.put("webviewtitle", mCurShareVO.getWebviewtitle());
            map.put("UI", mCurShareVO.getUI());
        }

        // A sharing status is logged as a click event; success and failure go under one shared id
        // pair with different sub-ids.
        if (status == ShareStatus.STATUS_SHARING) {
            BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "click_sharechannel", map);
        } else if (status == ShareStatus.STATUS_SHARE_SUCCESS) {
            BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "3000", "300001", map);
        } else if (status == ShareStatus.STATUS_SHARE_FAIL) {
            BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "3000", "300002", map);
        }
    }

    /**
     * 分享状态
     */
    enum ShareStatus {
        /**
         * The three reported stages of one share: started, succeeded, failed.
         */
        STATUS_SHARING, STATUS_SHARE_SUCCESS, STATUS_SHARE_FAIL
    }
}
