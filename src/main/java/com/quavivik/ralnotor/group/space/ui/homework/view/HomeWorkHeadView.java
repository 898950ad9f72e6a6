/*
 * Builds the header of a homework detail screen. It inflates one fixed layout and fills it through
 * public setters: tips, title, program, rich-text content and reply, completed-homework avatars,
 * paid content, attachments and a start/end time limit. Taps on the program row, the expand link,
 * the pay button and the completion row go to a single OnHomeWorkHeadViewListener. Collapsing runs
 * on three flags shared by resetExpandable, setExpandableVisibility, setExpandableStatus and
 * onViewLayout. The expand toggle shows only when the caller asked for it and the measured content
 * reached the threshold, and collapsed content is capped near that threshold. The host should call
 * onDestroy so the attachment click handler can release what it holds.
 */
package com.quavivik.ralnotor.group.space.ui.homework.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCCoreRouter;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.comment.remote.model.vo.ArticleShareVO;
import com.quavivik.ralnotor.comment.remote.model.vo.AttachmentInfoVo;
import com.quavivik.ralnotor.comment.remote.model.vo.CustomWorkExtendVo;
import com.quavivik.ralnotor.comment.ui.widget.BriefDisplayLayout;
import com.quavivik.ralnotor.comment.ui.widget.BriefImageDisplayLayout;
import com.quavivik.ralnotor.comment.ui.widget.GridDisplayLayout;
import com.quavivik.ralnotor.common.report.BIReportHammer;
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
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.widget.ComputeSizeLinearLayout;
import com.quavivik.ralnotor.widget.homework.AttachmentInfo;
import com.quavivik.ralnotor.widget.homework.HomeWorkAttachmentView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Pair;

import org.wordpress.aztec.AztecAttributes;
import org.wordpress.aztec.AztecText;
import org.wordpress.aztec.glideloader.GlideImageLoader;

/**
 * Registers itself as the click listener for its own child views, as the layout listener of the
 * content container, and as the image loader for the paid brief view.
 */
public class HomeWorkHeadView extends LinearLayout implements View.OnClickListener,
        ComputeSizeLinearLayout.OnRichTextLayoutListener, BriefImageDisplayLayout.OnLoadImageListener {


    private RichTextVisualEditor mRtContent;
    private RichTextVisualEditor mRtReplyContent;
    private View mReplyLine;

    private ComputeSizeLinearLayout mContentRootView;

    private View mExpandableRootView;
    private View mExpandableShadowView;
    private TextView mExpandableTextView;

    private TextView mTvContentTitle;
    private TextView mTvTipsView;
    private View mProgramRootView;

    private TextView mTvSourceProgram;

    private View mHomeRootView;
    private GridDisplayLayout mBriefLayout;
    private TextView mTvHomeCount;

    private View mPayRootView;
    private BriefDisplayLayout mBriefPayView;
    private TextView mPayBtn;
    private HwAttachmentClickHandle mOnAttachmentClickListener;

    private OnHomeWorkHeadViewListener mOnHomeWorkHeadViewListener;


    /**
     * Holds 160 dp until onCreate converts it to pixels in place. It is then both the height at
     * which collapsing is allowed and the base of the collapsed height cap.
     */
    private int mExpandableMinHeight = 160;
    /**
     * Says whether the caller wants the expand toggle shown. It is combined with mAllowExpandable,
     * so it never shows the toggle by itself.
     */
    private boolean mIsExpandableVisibility = false;
    /**
     * True while the content is expanded. When it is true the content gets no height cap.
     */
    private boolean mIsExpandable = false;
    /**
     * Set by onViewLayout from the measured content height. It gates both the toggle's visibility
     * and any change to the height cap.
     */
    private boolean mAllowExpandable = false;
    /**
     * Created on the first non-empty call to setHomeWorkListData and reused for every later
     * adapter.
     */
    private HomeWorkListStrategy mHomeWorkListStrategy;
    private HomeWorkAttachmentView mAttachmentView;
    private View mLimitTimeLayout;
    private TextView mLimitTime;

    public HomeWorkHeadView(Context context) {
        super(context);
        onCreate(context);
    }

    public HomeWorkHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate(context);
    }

    public HomeWorkHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreate(context);
    }

    @Override
    public void onClick(View view) {
        // The fast-click guard covers every target, so a quick second tap on a different button is
        // dropped as well.
        if (FastClickLimitUtil.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.program_ll) {
            if (mOnHomeWorkHeadViewListener != null) {
                mOnHomeWorkHeadViewListener.programClick();
            }
        } else if (id == R.id.expandable_text) {
            if (mOnHomeWorkHeadViewListener != null) {
                mOnHomeWorkHeadViewListener.expandableClick();
            }
            // The "click_more" report is sent even when no listener is set.
            BIReportHammer.create().buildEvent(getContext(), "click_more").commit();
        } else if (id == R.id.pay_btn) {
            if (mOnHomeWorkHeadViewListener != null) {
                mOnHomeWorkHeadViewListener.payClick();
            }
        } else if (id == R.id.rl_home_group) {
            if (mOnHomeWorkHeadViewListener != null) {
                mOnHomeWorkHeadViewListener.homeWorkGroupClick();
            }
        }
    }

    private void onCreate(Context context) {
        // This conversion must happen before initView, because initView already applies the cap
        // built from this value. For example, on a 2x density screen 160 dp becomes about 320 px.
        mExpandableMinHeight = DensityUtil.dip2px(context, mExpandableMinHeight);
        // Inflates with attachToRoot true, so the layout's children become children of this
        // LinearLayout. That is why the findViewById calls in initView can find them.
        LayoutInflater.from(context).inflate(R.layout.cc_group_space_home_work_head_view, this, true);
        setBackgroundColor(Color.WHITE);
        setOrientation(VERTICAL);
        initView();
        setOnListener();
    }

    private void initView() {
        mTvContentTitle = (TextView) findViewById(R.id.tv_content_title);
        mTvTipsView = (TextView) findViewById(R.id.tv_tips_text);
        mProgramRootView = findViewById(R.id.program_ll);
        mTvSourceProgram = (TextView) findViewById(R.id.tv_source_program);
        mContentRootView = (ComputeSizeLinearLayout) findViewById(R.id.cz_layout);
        mRtContent = (RichTextVisualEditor) findViewById(R.id.rt_content);
        mRtReplyContent = (RichTextVisualEditor) findViewById(R.id.rt_reply_content);
        mReplyLine = findViewById(R.id.tv_reply);
        initRichTextView(mRtContent);
        initRichTextView(mRtReplyContent);
        mHomeRootView = findViewById(R.id.rl_home_group);
        mBriefLayout = (GridDisplayLayout) findViewById(R.id.brief_layout);
        mTvHomeCount = (TextView) findViewById(R.id.tv_home_count);
        mPayRootView = findViewById(R.id.rl_pay_view);
        mBriefPayView = (BriefDisplayLayout) findViewById(R.id.brief_pay_view);
        mPayBtn = (TextView) findViewById(R.id.pay_btn);
        mExpandableRootView = findViewById(R.id.expandable_view);
        mExpandableShadowView = findViewById(R.id.expandable_shadow);
        mExpandableTextView = (TextView) findViewById(R.id.expandable_text);

        // The attachment list is display-only. One click handler serves it for the view's whole
        // life, and setAttachmentInfo later gives that handler the object id.
        mAttachmentView = findViewById(R.id.hw_attachment_items);
        mAttachmentView.setInEditor(false);
        mOnAttachmentClickListener = new HwAttachmentClickHandle(getContext());
        mAttachmentView.setOnAttachmentClickListener(mOnAttachmentClickListener);

        mLimitTimeLayout = findViewById(R.id.limit_time_layout);
        mLimitTime = findViewById(R.id.limit_time);

        // mIsExpandable starts false, so the content is capped at the collapsed height before any
        // data arrives.
        updateContentRootViewDisplayMaxHeight();
    }

    private void setOnListener() {
        mProgramRootView.setOnClickListener(this);
        mContentRootView.setOnRichTextLayoutListener(this);
        mExpandableTextView.setOnClickListener(this);
        mPayBtn.setOnClickListener(this);
        mHomeRootView.setOnClickListener(this);
    }

    /**
     * Turns an editor into a read-only viewer. Image taps open the photo viewer, link taps pass
     * through the fast-click guard to gotoWeb, and TYPE_NULL input keeps the soft keyboard from
     * opening. A null editor is skipped.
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
            public void onImageTapped(AztecAttributes aztecAttributes, int naturalWidth, int naturalHeight) {
                showPhoto(aztecAttributes, richTextVisualEditor);
            }
        });
        richTextVisualEditor.setOnLinkTappedListener(new AztecText.OnLinkTappedListener() {
            @Override
            public void onLinkTapped(String s) {
                if (FastClickLimitUtil.isFastClick()) {
                    return;
                }
                gotoWeb(s);
            }
        });
        richTextVisualEditor.setRawInputType(InputType.TYPE_NULL);
        richTextVisualEditor.clearFocus();
        richTextVisualEditor.setTextModel(true);
        richTextVisualEditor.setFocusParent(false);
    }

    private void showPhoto(AztecAttributes aztecAttributes, RichTextVisualEditor richTextVisualEditor) {
        // If no router service is registered, the tap does nothing.
        CCCoreRouter router = BridgeServiceManager.getInstance().getService(CCCoreRouter.class);
        if (router != null) {
            String url = aztecAttributes.getValue("src");
            // Passes the tapped image's src together with every image URL in the same editor, so
            // the viewer opens at the tapped image within the full set.
            ArrayList<String> data = (ArrayList<String>) richTextVisualEditor.getAllImageUrl();
            router.gotoPhotoViewActivity(getContext(), url, data);
        }
    }

    private void gotoWeb(String url) {
        // The scheme SDK gets the link first. If it handles the link, the browser is not opened.
        boolean isScheme = CCSchemeSDK.getInstance().processLink(getContext(), url, false, false);
        if (isScheme) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null && uri.getHost() == null) {
                url = "http://" + url;
            }
            CCBrowserSDK.getInstance().startWebActivity(getContext(), "", url);
        }
    }

    /**
     * 设置提示条是否可以看到
     *
     * @param isVisibility
     */
    public void setTipsIsVisible(boolean isVisibility) {
        mTvTipsView.setVisibility(isVisibility ? VISIBLE : GONE);
    }

    /**
     * 设置提示条内容
     *
     * @param text
     */
    public void setTipsText(String text) {
        if (!TextUtils.isEmpty(text)) {
            mTvTipsView.setVisibility(VISIBLE);
            mTvTipsView.setText(text);
        } else {
            mTvTipsView.setVisibility(GONE);
        }
    }

    /**
     * 设置文章标题
     *
     * @param title
     */
    public void setContentTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            mTvContentTitle.setVisibility(VISIBLE);
            mTvContentTitle.setText(title);
        } else {
            mTvContentTitle.setVisibility(GONE);
            mTvContentTitle.setText("");
        }
    }

    /**
     * 设置课程
     *
     * @param programInfo
     */
    public void setProgramInfo(String programInfo) {
        if (!TextUtils.isEmpty(programInfo)) {
            mProgramRootView.setVisibility(VISIBLE);
            mTvSourceProgram.setText(programInfo);
        } else {
            mProgramRootView.setVisibility(GONE);
            mTvSourceProgram.setText("");
        }

    }

    /**
     * 设置文章内容
     *
     * @param html
     */
    public void setContent(String html) {
        // Trims the HTML before parsing. If parsing throws, the failure is only logged, and the
        // editor stays visible with whatever text it held before.
        if (!TextUtils.isEmpty(html)) {
            try {
                mRtContent.setVisibility(VISIBLE);
                mRtContent.fromHtml(html.trim());
            } catch (Exception e) {
                LogUtils.d("article detail head view html show error");
            }
        } else {
            // Empty or null HTML clears the text as well as hiding the editor, so a reused view
            // shows no stale content.
            mRtContent.setText("");
            mRtContent.setVisibility(GONE);
        }
    }

    /**
     * 设置文章回复内容
     *
     * @param html
     */
    public void setReplyContent(String html) {
        // Follows the same rules as setContent, but for the reply editor.
        if (!TextUtils.isEmpty(html)) {
            try {
                mRtReplyContent.setVisibility(VISIBLE);
                mRtReplyContent.fromHtml(html.trim());
            } catch (Exception e) {
                LogUtils.d("article detail head view html show error");
            }
        } else {
            mRtReplyContent.setText("");
            mRtReplyContent.setVisibility(GONE);
        }
    }


    public void setReplyStatus(boolean show) {
        // Toggles only the reply divider. It is independent of whether setReplyContent showed any
        // reply text.
        mReplyLine.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * 设置作业内容
     *
     * @param data
     */
    public void setHomeWorkListData(final List<ArticleShareVO.AssignmentVO> data, int count, final boolean isShowMark) {
        // count is the completed total shown in the label, while data supplies the avatars. A null
        // list or a count of zero or less hides the whole section and leaves the earlier adapter
        // in place.
        if (data == null || count <= 0) {
            mHomeRootView.setVisibility(View.GONE);
            return;
        }
        mHomeRootView.setVisibility(View.VISIBLE);
        if (mHomeWorkListStrategy == null) {
            mHomeWorkListStrategy = new HomeWorkListStrategy(getContext());
        }
        mBriefLayout.setAdapter(new GridDisplayLayout.GridDisplayLayoutAdapter() {
            @Override
            public int getCount() {
                // Caps the cells at the strategy maximum. For example, 9 entries give 6 avatars,
                // while the label still shows the full count.
                if (data.size() > mHomeWorkListStrategy.getMaxDisplayCount()) {
                    return mHomeWorkListStrategy.getMaxDisplayCount();
                }
                return data.size();
            }

            @Override
            public Pair<TextView, LinearLayout.LayoutParams> getTextView(Context context) {
                // Returning null adds no text cell, so the grid holds only avatars.
                return null;
            }

            @Override
            public Pair<GridDisplayLayout.GridImageItemView, LinearLayout.LayoutParams> getGridImageItemView(int i, Context context) {
                // data.size() is passed as the count, but the shown strategy positions cells by
                // index alone.
                return new Pair<>(mHomeWorkListStrategy.
                        createGridImageItemView(context, i), mHomeWorkListStrategy.getLayoutParams(data.size(), i));
            }

            @Override
            public void displayGridImageItemView(int i, GridDisplayLayout.GridImageItemView gridImageItemView) {
                ArticleShareVO.AssignmentVO entity = data.get(i);
                ImageView markView = gridImageItemView.getRootView().findViewById(R.id.mark_icon);
                // With marks on, positions 0, 1 and 2 get the gold, silver and copper icons.
                if (isShowMark) {
                    markView.setVisibility(View.VISIBLE);
                    int imageResource = -1;
                    if (i == 0) {
                        imageResource = R.drawable.cc_group_space_gold_icon;
                    } else if (i == 1) {
                        imageResource = R.drawable.cc_group_space_silver_icon;
                    } else if (i == 2) {
                        imageResource = R.drawable.cc_group_space_copper_icon;
                    }
                    markView.setImageResource(imageResource);
                } else {
                    // INVISIBLE rather than GONE keeps the mark's space, so avatar sizes stay the
                    // same with or without marks.
                    markView.setVisibility(View.INVISIBLE);
                }
                CCImageViewDisplayExtKt.displayImage(gridImageItemView.getImageView(),
                        entity.getCreatedUser() == null ? "" : entity.getCreatedUser().getAvatar());
            }
        });
        mTvHomeCount.setText(getResources().getString(R.string.cc_group_space_home_work_complete_count_text, count));
    }

    /**
     * 设置付费内容
     */
    public void setPayViewContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            // content is JSON for a BriefVO. If it does not parse to an object, the paid section
            // is hidden.
            BriefVO brief = JSONUtils.fromJsonString(content, BriefVO.class);
            if (brief == null) {
                mPayRootView.setVisibility(View.GONE);
                return;
            }
            mPayRootView.setVisibility(View.VISIBLE);
            // Passes this as the image listener, so images in the paid brief are drawn by onLoad.
            mBriefPayView.setDataAndShowText(brief, new PayContentStrategy(getContext()), this);
        } else {
            mPayRootView.setVisibility(View.GONE);
        }

    }

    /**
     * 重置view状态
     */
    public void resetExpandable() {
        // Clears the flags only and leaves every view as it is. The views catch up on the next
        // setExpandableVisibility, setExpandableStatus or layout callback.
        mIsExpandableVisibility = false;
        mIsExpandable = false;
        mAllowExpandable = false;
    }

    /**
     * 设置展开和收起可见状态
     *
     * @param visibility
     */
    public void setExpandableVisibility(boolean visibility) {
        mIsExpandableVisibility = visibility;
        updateExpandableRootViewVisibility();
    }

    /**
     * 设置展开状态
     *
     * @param isExpandable
     */
    public void setExpandableStatus(final boolean isExpandable) {
        // Expanded shows the collapse label with an up arrow and hides the shadow. Collapsed shows
        // the expand-all label with a down arrow and a visible shadow over the cut-off text.
        mIsExpandable = isExpandable;
        String content = isExpandable
                ? getResources().getString(R.string.cc_group_space_home_work_expandable_text)
                : getResources().getString(R.string.cc_group_space_home_work_expandable_all_text);

        int resId = isExpandable ? R.drawable.cc_group_space_arrow_up : R.drawable.cc_group_space_arrow_down;
        Drawable rightDrawable = getResources().getDrawable(resId);
        // Bounds must be set here because setCompoundDrawables draws with the drawable's own
        // bounds. Without them the arrow would not show.
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        int padding = DensityUtil.dip2px(getContext(), 2);
        mExpandableTextView.setCompoundDrawablePadding(padding);
        mExpandableTextView.setCompoundDrawables(null, null, rightDrawable, null);

        mExpandableTextView.setText(content);
        mExpandableShadowView.setVisibility(isExpandable ? View.INVISIBLE : VISIBLE);
        // Posted so the margin change runs after the current layout pass. The negative top margin
        // pulls the toggle up over the bottom of the content, by 50 dp when expanded and 80 dp
        // when collapsed.
        mExpandableShadowView.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = (LayoutParams) mExpandableRootView.getLayoutParams();
                int top = isExpandable ? DensityUtil.dip2px(mExpandableRootView.getContext(), 50)
                        : DensityUtil.dip2px(mExpandableRootView.getContext(), 80);
                layoutParams.setMargins(layoutParams.leftMargin, -top, layoutParams.rightMargin, layoutParams.bottomMargin);
                mExpandableRootView.setLayoutParams(layoutParams);
            }
        });
        // When the content is below the threshold, the height cap is left as it was.
        if (!mAllowExpandable) {
            return;
        }
        updateContentRootViewDisplayMaxHeight();
    }

    public boolean getExpandableStatus() {
        return mIsExpandable;
    }

    @Override
    public void onViewLayout(int l, int t, int r, int b) {
        if (b - t >= mExpandableMinHeight) {
            mAllowExpandable = true;
        } else {
            mAllowExpandable = false;
        }
        updateExpandableRootViewVisibility();
        if (!mAllowExpandable) {
            return;
        }
        updateContentRootViewDisplayMaxHeight();
    }

    /**
     * This offset is in raw pixels and is not converted from dp. It is added to the collapsed cap,
     * so 320 becomes 330.
     */
    private final int heightOffset = 10;

    private void updateExpandableRootViewVisibility() {
        // The toggle shows only when the caller asked for it and the content reached the
        // threshold.
        boolean visibility = mIsExpandableVisibility && mAllowExpandable;
        Log.d("HomeWorkHeadView", "updateExpandableRootViewVisibility " +
                "mIsExpandableVisibility: " + mIsExpandableVisibility + " mAllowExpandable: " + mAllowExpandable);
        mExpandableRootView.setVisibility(visibility ? VISIBLE : GONE);

    }

    private void updateContentRootViewDisplayMaxHeight() {
        Log.d("HomeWorkHeadView", "updateContentRootViewDisplayMaxHeight" + " mIsExpandable: " + mIsExpandable);
        // While expanded, -1 is passed instead of a pixel cap.
        mContentRootView.setDisplayMaxHeight(mIsExpandable ? -1 : (mExpandableMinHeight + heightOffset));
    }

    @Override
    public void onColor(GridDisplayLayout.GridImageItemView view, int width, int height) {

    }

    /**
     * A null item gets the default square placeholder. Otherwise the item's src is shown as a
     * rounded image.
     */
    @Override
    public void onLoad(GridDisplayLayout.GridImageItemView view, BriefImageItemVO item) {
        if (item != null) {
            CCImageViewDisplayExtKt.displayRoundImage(view.getImageView(), item.getSrc());

        } else {
            view.getImageView().setImageResource(R.drawable.cc_core_default_holder_square);
        }
    }

    public void setAttachmentInfo(List<AttachmentInfoVo> attachments, String objectId) {
        // attachments must not be null. An empty list clears the shown attachments but leaves the
        // handler's previous object id unchanged.
        if (attachments.isEmpty()) {
            mAttachmentView.addAttachments(Collections.<AttachmentInfo>emptyList());
            return;
        }
        mOnAttachmentClickListener.setObjectId(objectId);
        List<AttachmentInfo> attachmentInfos = new ArrayList<>(attachments.size());
        AttachmentInfo attachmentInfo;
        for (AttachmentInfoVo infoVo : attachments) {
            // The expiry argument is -1 when isHasExpire is true, and the item's last expire day
            // otherwise. The fourth argument is always an empty string.
            attachmentInfo = new AttachmentInfo(infoVo.getFileId(), infoVo.getFileName(), infoVo.getFilePath(), "", infoVo.getFileSize(),
                    infoVo.isHasExpire() ? -1 : infoVo.getLastExpireDay());
            attachmentInfos.add(attachmentInfo);
        }

        mAttachmentView.addAttachments(attachmentInfos);
    }

    public void onDestroy() {
        // Releases the shared attachment click handler. Call it when the host screen is destroyed.
        mOnAttachmentClickListener.onDestroy();
    }

    public void setOnHomeWorkHeadViewListener(OnHomeWorkHeadViewListener mOnHomeWorkHeadViewListener) {
        this.mOnHomeWorkHeadViewListener = mOnHomeWorkHeadViewListener;
    }

    public void setLimitTime(CustomWorkExtendVo customWorkExtendVo) {
        if (customWorkExtendVo != null) {
            // Before the start time, the time notice replaces the content. Once the start time has
            // passed, visibility is not touched here, so callers rely on resetContentView or an
            // earlier state to show the content.
            if (!customWorkExtendVo.arrivalStartTime()) {
                mLimitTimeLayout.setVisibility(VISIBLE);
                mContentRootView.setVisibility(GONE);
            }
            // The label is always rebuilt from the start and end times, each converted from the
            // server time zone.
            mLimitTime.setText(getContext().getString(R.string.cc_group_space_limit_time, DateTimeUtils.
                    convertServerTimeZoneToOtherStringTime(customWorkExtendVo.getStartAt()),
                    DateTimeUtils.convertServerTimeZoneToOtherStringTime(customWorkExtendVo.getEndAt())));
        } else {
            // With no time-limit data, the notice is hidden, the content is shown, and the label
            // falls back to the default text.
            mLimitTimeLayout.setVisibility(GONE);
            mContentRootView.setVisibility(VISIBLE);
            mLimitTime.setText(getContext().getString(R.string.cc_group_space_limit_time_default));
        }

    }

    public void resetContentView() {
        mContentRootView.setVisibility(VISIBLE);
        mLimitTimeLayout.setVisibility(GONE);
    }

    public void refreshText() {
        // Waits 200 ms and then refreshes both editors. Each editor is null-checked on its own.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRtContent != null) {
                    mRtContent.refreshText();
                }
                if (mRtReplyContent != null) {
                    mRtReplyContent.refreshText();
                }
            }
        }, 200);

    }

    /**
     * 作业头部组件回调
     */

    public interface OnHomeWorkHeadViewListener {
        /**
         * 关联的课程点击
         */
        void programClick();

        /**
         * 展开全文
         */
        void expandableClick();

        /**
         * 付费内容
         */
        void payClick();

        /***
         * 作业完成列表点击
         */
        void homeWorkGroupClick();
    }
}
