/*
 * The header shown above a homework reply list. It inflates its layout, turns a rich-text editor
 * into a read-only viewer whose image taps open a photo viewer and whose link taps open a scheme
 * handler or browser, and exposes setters that fill each section and mostly hide it when the data
 * is empty. Paid content arrives as JSON, is parsed into a BriefVO and drawn by a
 * BriefDisplayLayout using PayContentStrategy, with this view loading its images. Attachments are
 * converted to AttachmentInfo and their clicks go to an HwAttachmentClickHandle, which the host
 * releases through onDestroy. Other clicks pass a fast-click throttle and go to
 * OnHeadViewListener.
 */
package com.quavivik.ralnotor.group.space.ui.homework.view;

import android.content.Context;
import android.net.Uri;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCCoreRouter;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.comment.remote.model.vo.AttachmentInfoVo;
import com.quavivik.ralnotor.comment.ui.widget.BriefDisplayLayout;
import com.quavivik.ralnotor.comment.ui.widget.BriefImageDisplayLayout;
import com.quavivik.ralnotor.comment.ui.widget.GridDisplayLayout;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.richtext.business.base.vo.BriefImageItemVO;
import com.quavivik.ralnotor.richtext.business.base.vo.BriefVO;
import com.quavivik.ralnotor.richtexteditor.RichTextVisualEditor;
import com.quavivik.ralnotor.richtexteditor.SimpleAudioTappedImpl;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.widget.homework.AttachmentInfo;
import com.quavivik.ralnotor.widget.homework.HomeWorkAttachmentView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.wordpress.aztec.AztecAttributes;
import org.wordpress.aztec.AztecText;
import org.wordpress.aztec.glideloader.GlideImageLoader;

/**
 * 作业回复列表head view
 */

public class ReplyHWHeadView extends LinearLayout implements View.OnClickListener, BriefImageDisplayLayout.OnLoadImageListener {

    private TextView mTvContentTitle;
    private RichTextVisualEditor mRtContent;
    private View mPayRootView;
    private BriefDisplayLayout mBriefPayView;
    private TextView mPayBtn;
    private View mLookRootView;
    private ImageView mImageAvatar;
    private ImageView mImageMedal;
    private TextView mTvReplyAuthor;
    private TextView mTvReplyTime;
    private View mExcellentView;
    private TextView mReplyAndVisibileView;
    private View mTestPaperRootView;
    private TextView mTvTestPaperRight;
    private TextView mTvTestPaperTime;
    private OnHeadViewListener mOnHeadViewListener;
    private TextView mTvReplyCountView;
    private View mLookLine;
    private HomeWorkAttachmentView mAttachmentView;
    /**
     * Created once in initView and reused; setAttachmentInfo only updates its homework and reply
     * ids.
     */
    HwAttachmentClickHandle mOnAttachmentClickListener;
    private View mStarLayout;
    private RatingBar mRbStarView;
    private TextView mTvTipsView;

    public ReplyHWHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        onCreate(context);
    }

    public ReplyHWHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate(context);
    }

    public ReplyHWHeadView(Context context) {
        super(context);
        onCreate(context);
    }

    private void onCreate(Context context) {
        // attachToRoot is true, so the inflated children become children of this view and
        // findViewById in initView can reach them.
        LayoutInflater.from(context).inflate(R.layout.cc_group_space_reply_hw_head_view, this, true);
        setOrientation(LinearLayout.VERTICAL);
        initView();
        setOnListener();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mTvContentTitle = findViewById(R.id.tv_look);
        mTvTipsView = findViewById(R.id.tv_tips_text);
        mRtContent = findViewById(R.id.rt_content);
        initRichTextView(mRtContent);
        mPayRootView = findViewById(R.id.rl_pay_view);
        mBriefPayView = findViewById(R.id.brief_pay_view);
        mPayBtn = findViewById(R.id.pay_btn);
        mLookRootView = findViewById(R.id.look_root);
        mImageAvatar = findViewById(R.id.image_avatar_icon);
        mImageMedal = findViewById(R.id.image_avatar_medal);
        mTvReplyAuthor = findViewById(R.id.tv_reply_author);
        mTvReplyTime = findViewById(R.id.tv_date_time);
        mExcellentView = findViewById(R.id.excellent_view);

        mReplyAndVisibileView = findViewById(R.id.tv_line_reply);
        mTestPaperRootView = findViewById(R.id.test_paper_root_view);
        mTvTestPaperRight = findViewById(R.id.tv_test_paper_right);
        mTvTestPaperTime = findViewById(R.id.tv_test_paper_time);
        mTvReplyCountView = findViewById(R.id.tv_reply_count);
        mLookLine = findViewById(R.id.line);
        mAttachmentView = findViewById(R.id.reply_hw_attachment_items);
        //HomeWorkAttachmentView设置不可编辑
        mAttachmentView.setInEditor(false);
        // Starts the attachment view with an empty list, so it shows no items until
        // setAttachmentInfo supplies some.
        mAttachmentView.addAttachments(Collections.<AttachmentInfo>emptyList());
        mOnAttachmentClickListener = new HwAttachmentClickHandle(getContext());
        mAttachmentView.setOnAttachmentClickListener(mOnAttachmentClickListener);
        mStarLayout = findViewById(R.id.rl_star_view);
        mRbStarView = findViewById(R.id.rb_star_view);

    }

    private void setOnListener() {
        mPayBtn.setOnClickListener(this);
        mLookRootView.setOnClickListener(this);
        mImageAvatar.setOnClickListener(this);
        mTvReplyAuthor.setOnClickListener(this);
        mTestPaperRootView.setOnClickListener(this);
    }

    /**
     * Skips setup when the editor is null. Otherwise it loads images through Glide, routes audio,
     * image and link taps, and disables input and focus so the editor acts only as a display.
     */
    private void initRichTextView(final RichTextVisualEditor richTextVisualEditor) {
        if (richTextVisualEditor == null) {
            return;
        }
        richTextVisualEditor.setCalypsoMode(false);
        richTextVisualEditor.setImageGetter(new GlideImageLoader(getContext(), true));
        richTextVisualEditor.setOnAudioTappedListener(new SimpleAudioTappedImpl(richTextVisualEditor));
        richTextVisualEditor.setOnImageTappedListener(new AztecText.OnImageTappedListener() {
            @Override
            public void onImageTapped(AztecAttributes attributes, int naturalWidth, int naturalHeight) {
                showPhoto(attributes, richTextVisualEditor);
            }
        });
        richTextVisualEditor.setOnLinkTappedListener(new AztecText.OnLinkTappedListener() {

            @Override
            public void onLinkTapped(String url) {
                // Throttles link taps the same way as the other clicks, so a double tap does not
                // open two pages.
                if (FastClickLimitUtil.isFastClick()) {
                    return;
                }
                gotoWeb(url);
            }
        });
        richTextVisualEditor.setRawInputType(InputType.TYPE_NULL);
        richTextVisualEditor.clearFocus();
        richTextVisualEditor.setTextModel(true);
        richTextVisualEditor.setFocusParent(false);
    }

    private void showPhoto(AztecAttributes attributes, RichTextVisualEditor richTextVisualEditor) {
        // When the bridge returns no router, the image tap does nothing.
        CCCoreRouter router = BridgeServiceManager.getInstance().getService(CCCoreRouter.class);
        if (router != null) {
            String imageSrc = attributes.getValue("src");
            List<String> imageSrcAll = richTextVisualEditor.getAllImageUrl();
            // Sends the tapped image's src together with every image URL in the content, so the
            // viewer opens on that image within the full set.
            router.gotoPhotoViewActivity(getContext(), imageSrc, (ArrayList<String>) imageSrcAll);
        }
    }

    private void gotoWeb(String url) {
        // The scheme SDK gets the first chance at the link; the browser is used only when it does
        // not handle a non-empty URL.
        boolean isDo = CCSchemeSDK.getInstance().processLink(getContext(), url, false, false);
        if (!isDo && !TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null && uri.getHost() == null) {
                url = "http://" + url;
            }
            CCBrowserSDK.getInstance().startWebActivity(getContext(), "", url);
        }
    }

    /**
     * 回复提示语是否展示
     */
    public void setTipsIsVisible(boolean isVisible) {
        mTvTipsView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 回复提示语
     */
    public void setTipsText(String tips) {
        // This overrides any visibility set earlier through setTipsIsVisible: empty tips always
        // hide the view.
        if (!TextUtils.isEmpty(tips)) {
            mTvTipsView.setVisibility(View.VISIBLE);
            mTvTipsView.setText(tips);
        } else {
            mTvTipsView.setVisibility(View.GONE);
        }
    }

    /**
     * 查看作业的文本
     */
    public void setContentTitle(String title) {
        // The title controls both the look row and its divider line, so they appear and disappear
        // together.
        if (!TextUtils.isEmpty(title)) {
            mLookRootView.setVisibility(View.VISIBLE);
            mLookLine.setVisibility(View.VISIBLE);
            mTvContentTitle.setText(title);
        } else {
            mLookRootView.setVisibility(View.GONE);
            mLookLine.setVisibility(View.GONE);
            mTvContentTitle.setText("");
        }
    }

    /**
     * 内容的文本
     */
    public void setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                // The view is made visible before parsing, so if fromHtml throws, the error is
                // only logged and the view stays visible.
                mRtContent.setVisibility(View.VISIBLE);
                mRtContent.fromHtml(content.trim());
            } catch (Exception e) {
                LogUtils.d("article detail head view html show error");
            }
        } else {
            mRtContent.setText("");
            mRtContent.setVisibility(View.GONE);
        }
    }

    /**
     * 付费内容 简要样式
     */
    public void setPayViewContent(String payData) {
        if (!TextUtils.isEmpty(payData)) {
            // A payload that parses to null hides the whole paid section rather than showing an
            // empty layout.
            BriefVO briefVO = JSONUtils.fromJsonString(payData, BriefVO.class);
            if (briefVO == null) {
                mPayRootView.setVisibility(View.GONE);
                return;
            }
            mPayRootView.setVisibility(View.VISIBLE);
            // A new strategy is built on each call, and this view is passed as the image listener,
            // so onLoad draws the preview images.
            mBriefPayView.setDataAndShowText(briefVO, new PayContentStrategy(getContext()), this);
        } else {
            mPayRootView.setVisibility(View.GONE);
        }
    }

    /**
     * 作者头像
     */
    public void setAvatar(String avatarPath) {
        if (!TextUtils.isEmpty(avatarPath)) {
            CCImageViewDisplayExtKt.displayAvatarImage(mImageAvatar, avatarPath);
        } else {
            // An empty path shows the default avatar resource instead of leaving the previous
            // image.
            mImageAvatar.setImageResource(R.drawable.cc_core_avatar_default_icon);
        }
    }

    /**
     * 徽章图标
     */
    public void setAvatarMedal(String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            mImageMedal.setVisibility(View.VISIBLE);
            CCImageViewDisplayExtKt.displayImage(mImageMedal, imagePath);
        } else {
            mImageMedal.setVisibility(View.GONE);
        }
    }

    /**
     * 作者名称
     */
    public void setAuthorName(String name) {
        if (!TextUtils.isEmpty(name)) {
            mTvReplyAuthor.setText(name);
        } else {
            mTvReplyAuthor.setText("");
        }
    }

    /**
     * 创建时间
     */
    public void setCratedDateTime(String serverDateTime) {
        if (!TextUtils.isEmpty(serverDateTime)) {
            // The current device time corrected by the stored server offset is paired with the
            // reply time converted from the server time zone, so the label is worked out against
            // server time.
            long curServerTime = SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset();
            mTvReplyTime.setText(DateTimeUtils.dateFormatV6(curServerTime,
                    DateTimeUtils.convertServerTimeZoneToOtherLongTime(serverDateTime)));
        } else {
            mTvReplyTime.setText("");
        }
    }

    /**
     * 显示是否是优秀回复
     */
    public void setIsTopSet(boolean isTopSet) {
        mExcellentView.setVisibility(isTopSet ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示学生回复可见
     */
    public void setReplyHeadStatus(boolean isVisibility) {
        mReplyAndVisibileView.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    public void setReplyHeadText(String text) {
        // Empty text hides the line but the text is still set; non-empty text does not make it
        // visible, which is left to setReplyHeadStatus.
        if (TextUtils.isEmpty(text)) {
            mReplyAndVisibileView.setVisibility(View.GONE);
        }
        mReplyAndVisibileView.setText(text);
    }

    /**
     * 测试卷是否显示
     */
    public void setTsetPaperIsVisibility(boolean visible) {
        mTestPaperRootView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 正确率
     */
    public void setTestPaperRightText(String rightText) {
        if (TextUtils.isEmpty(rightText)) {
            mTvTestPaperRight.setText("0%");
            return;
        }

        // The rate is parsed as a float and rounded to the nearest whole number, so "66.6" shows
        // "67%" and "12.5" shows "13%".
        StringBuffer buffer = new StringBuffer(Math.round(Float.parseFloat(rightText)) + "%");
        mTvTestPaperRight.setText(buffer.toString());
    }

    /**
     * 测试卷时间
     */
    public void setTestPaperTimeText(long times) {
        // Zero and negative durations are both shown as a zero duration.
        if (times <= 0) {
            mTvTestPaperTime.setText(DateTimeUtils.formatTimeDuration(0));
            return;
        }
        mTvTestPaperTime.setText(DateTimeUtils.formatTimeDuration(times));
    }

    /**
     * 回复的数量
     */
    public void setReplyCount(int count) {
        String text = getResources().getString(R.string.cc_group_space_post_detail_navigation_reply_title_text);
        // A count of 0 or below keeps the plain reply title; a positive count is formatted into
        // the numbered string.
        if (count > 0) {
            text = getResources().getString(R.string.cc_group_space_detail_head_view_reply_number, count);
        }
        mTvReplyCountView.setText(text);
    }


    @Override
    public void onClick(View v) {
        // Taps inside the throttle window are ignored; the avatar and the author name both lead to
        // the same callback.
        if (FastClickLimitUtil.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.pay_btn) {
            if (mOnHeadViewListener != null) {
                mOnHeadViewListener.payClick();
            }
        } else if (id == R.id.look_root) {
            if (mOnHeadViewListener != null) {
                mOnHeadViewListener.lookClick();
            }
        } else if (id == R.id.image_avatar_icon) {
            if (mOnHeadViewListener != null) {
                mOnHeadViewListener.avatarAndReplyNameClick();
            }
        } else if (id == R.id.tv_reply_author) {
            if (mOnHeadViewListener != null) {
                mOnHeadViewListener.avatarAndReplyNameClick();
            }
        } else if (id == R.id.test_paper_root_view) {
            if (mOnHeadViewListener != null) {
                mOnHeadViewListener.testPaperViewClicl();
            }
        }
    }

    @Override
    public void onColor(GridDisplayLayout.GridImageItemView itemView, int color, int color2) {

    }

    @Override
    public void onLoad(GridDisplayLayout.GridImageItemView itemView, BriefImageItemVO data) {
        // A null item gets the square placeholder; otherwise the image at its src is shown with
        // rounded corners.
        if (data != null) {
            CCImageViewDisplayExtKt.displayRoundImage(itemView.getImageView(), data.getSrc());
        } else {
            itemView.getImageView().setImageResource(R.drawable.cc_core_default_holder_square);
        }
    }

    /**
     * 作业附件显示（是否仅老师可见）
     */
    public void setAttachmentVisible(boolean onlyTeacherVisible) {
        // The flag is passed straight to the attachment view, which decides how teacher-only
        // attachments are shown.
        mAttachmentView.setTeacherOnly(onlyTeacherVisible);
    }

    /**
     * 设置作业附件信息
     */
    public void setAttachmentInfo(List<AttachmentInfoVo> attachmentInfoList, String homeworkId, String replyId) {
        List<AttachmentInfo> attachmentList = new ArrayList<>(attachmentInfoList.size());
        // An empty list clears the attachment view and leaves the click handler's ids as they
        // were.
        if (attachmentInfoList.isEmpty()) {
            mAttachmentView.addAttachments(Collections.<AttachmentInfo>emptyList());
            return;
        }
        // The ids are set before the new items are added, so clicks on these attachments carry
        // this homework and reply.
        mOnAttachmentClickListener.setObjectId(homeworkId);
        mOnAttachmentClickListener.setCommentId(replyId);
        for (AttachmentInfoVo attachmentInfoVo : attachmentInfoList) {
            // Each value object maps field by field to an AttachmentInfo, with an empty string as
            // the fourth argument.
            AttachmentInfo attachmentInfo = new AttachmentInfo(attachmentInfoVo.getFileId(),
                    attachmentInfoVo.getFileName(), attachmentInfoVo.getFilePath(), "",
                    attachmentInfoVo.getFileSize(), attachmentInfoVo.getLastExpireDay());
            attachmentList.add(attachmentInfo);
        }
        mAttachmentView.addAttachments(attachmentList);
    }

    public void setOnHeadViewListener(OnHeadViewListener onHeadViewListener) {
        mOnHeadViewListener = onHeadViewListener;
    }

    public interface OnHeadViewListener {

        void payClick();

        void lookClick();

        void avatarAndReplyNameClick();

        void testPaperViewClicl();
    }

    public void setStarView(int score) {
        // A score of 0 or below hides the star row; a positive score is used directly as the
        // rating, so 3 shows three stars.
        if (score > 0) {
            mStarLayout.setVisibility(View.VISIBLE);
            mRbStarView.setRating(score);
        } else {
            mStarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Releases the attachment click handler; call this when the host screen is destroyed.
     */
    public void onDestroy() {
        mOnAttachmentClickListener.onDestroy();
    }

    public void refreshText() {
        // Posting on this view runs the refresh on the main thread 200 ms later, and the null
        // check guards the content view at that point.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRtContent != null) {
                    mRtContent.refreshText();
                }
            }
        }, 200);

    }
}
