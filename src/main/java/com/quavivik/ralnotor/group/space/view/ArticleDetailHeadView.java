/*
 * Displays the header of an article or post detail page as a vertical LinearLayout and exposes
 * setters that a host screen calls to fill it in: author, dates and counts, rich-text body and
 * reply, a paid-content brief, assignment avatars, a quoted original, a program link and a
 * mini-program card. Every constructor funnels into onCreate, which inflates the layout, looks up
 * and configures the children in initView, and then wires clicks in setOnListener. Most clickable
 * children and the group-name span report to the one listener stored by setOnSelfClickListener, so
 * a host must tell click sources apart by the view it receives. Each setter works on its own and
 * shows, hides or clears its region depending on whether its input is empty, null or non-positive.
 */
package com.quavivik.ralnotor.group.space.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCCoreRouter;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.comment.remote.model.vo.ArticleShareVO;
import com.quavivik.ralnotor.comment.ui.widget.BriefDisplayLayout;
import com.quavivik.ralnotor.comment.ui.widget.BriefImageDisplayLayout;
import com.quavivik.ralnotor.comment.ui.widget.GridDisplayLayout;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.core.uitls.NumberUtils;
import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.group.space.remote.model.vo.MiniProgramVo;
import com.quavivik.ralnotor.group.space.utils.Utils;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.richtext.business.base.vo.BriefImageItemVO;
import com.quavivik.ralnotor.richtext.business.base.vo.BriefVO;
import com.quavivik.ralnotor.richtexteditor.RichTextVisualEditor;
import com.quavivik.ralnotor.richtexteditor.SimpleAudioTappedImpl;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.widget.span.CenterAlignImageSpan;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import org.wordpress.aztec.AztecAttributes;
import org.wordpress.aztec.AztecText;
import org.wordpress.aztec.glideloader.GlideImageLoader;

/**
 * Implements OnLoadImageListener because setPayView passes this view into mBrifPayView, so images
 * in the paid brief are loaded through onLoad below.
 */
public class ArticleDetailHeadView extends LinearLayout
        implements View.OnClickListener, BriefImageDisplayLayout.OnLoadImageListener {

    /**
     * Shown by setAvatar when no avatar URL is given.
     */
    private static final int PLACEHOLDER_RESOURCE = R.drawable.cc_core_avatar_default_icon;
    /**
     * Shown by onLoad when the brief supplies no image item for a grid cell.
     */
    private static final int PLACEHOLDER_IMAGE_RESOURCE = R.drawable.cc_core_default_holder_square;
    //关注按钮
    private ImageView mImageFollow;
    //文章标题
    private TextView mTvContentTitle;

    /**
     * Context kept from the constructor for resources, dp conversion and starting the web page in
     * gotoWeb.
     */
    private Context mContext;
    //回复区域
    private View mRlReply;
    /**
     * Header row above the reply; setReplyHeadStatus toggles it separately from mRlReply, so
     * either can be shown alone.
     */
    private View mRlHeadReply;
    private TextView mTvHeadReply;
    //作者姓名
    private TextView mTvAuthor;
    //创建时间
    private TextView mTvDateTime;
    //来源圈子
    private TextView mTvSourceGroup;
    //查看人数
    private TextView mTvViewCount;
    //编辑时间
    private TextView mTvEditDate;
    //回复数量
    private TextView mTvReplyCount;
    /**
     * Filled by the setSort(boolean, String) overload, while mTvSort is filled by setSort(boolean,
     * boolean) with an arrow drawable.
     */
    private TextView mTvArticleSort;
    private TextView mTvSort;
    //删除文章
    private TextView mTvDelete;

    //引用文章区域
    private View mOriginalView;
    //原文标题
    private TextView mTvOriginaTitle;
    //查看原文
    private TextView mTvOriginaGoto;
    //点击事件监听器
    private OnClickListener mOnClickListener;
    //头像
    private ImageView mImageAvatar;
    //勋章
    private ImageView mImageMedal;
    //内容
    private RichTextVisualEditor mRtContent;
    /**
     * Second read-only editor for the reply body, configured in initView exactly like mRtContent.
     */
    private RichTextVisualEditor mRtReplyContent;
    //购买区域
    private View mRlPayView;
    /**
     * Clickable part of the pay area; touches blocked by mBrifPayView are turned into clicks on
     * this view.
     */
    private View mRlPaySplitArea;
    private BriefDisplayLayout mBrifPayView;

    private View mRlAssignmentView;
    private GridDisplayLayout mBriefAssignment;
    private TextView mTvAssignment;
    /**
     * Created lazily on the first non-empty setAssignmentViewData call and reused afterwards,
     * because the adapters read its display limit and layout params.
     */
    private AssignmentListStrategy mAssignmentListStrategy;
    /**
     * Row holding the program name; setmProgramName shows it and the divider in opposite states.
     */
    private View mProgramRootView;
    private TextView mProgramName;
    private View mProgramDivider;
    private TextView mProgramPublishTips;
    /**
     * Hidden in initView and shown only by updateMiniProgram or setMiniProgramVisible.
     */
    private RelativeLayout mRlMiniProgramContainer;
    private RelativeLayout mRlMiniProgramCardContainer;
    private ImageView mImageMiniProgramCover;
    private ImageView mImageMiniProgramLogo;
    private TextView mTextMiniProgramTitle;
    private TextView mTextMiniProgramDesc;

    /**
     * All three constructors defer to onCreate, so the view works the same whether built in code
     * or inflated from XML.
     */
    public ArticleDetailHeadView(Context context) {
        super(context);
        onCreate(context);
    }

    public ArticleDetailHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate(context);
    }

    public ArticleDetailHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreate(context);
    }

    private void onCreate(Context context) {
        this.mContext = context;
        // attachToRoot is true, so the layout's children become direct children of this
        // LinearLayout and findViewById in initView can reach them.
        LayoutInflater.from(context).inflate(R.layout.cc_group_space_article_detail_head_view, this, true);
        setOrientation(LinearLayout.VERTICAL);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // initView must run before setOnListener, because setOnListener calls methods on the
        // fields that initView assigns; swapping them would throw a NullPointerException.
        initView();
        setOnListener();
    }

    private void initView() {
        //获取头像
        mImageAvatar = findViewById(R.id.image_avatar_icon);
        //获取勋章
        mImageMedal = findViewById(R.id.image_avatar_medal);
        //获取关注按钮
        mImageFollow = findViewById(R.id.iv_follow);
        //获取文章标题
        mTvContentTitle = findViewById(R.id.tv_content_title);
        //回复区域
        mRlReply = findViewById(R.id.rl_reply);
        //回复区域头部
        mRlHeadReply = findViewById(R.id.rl_reply_head);
        //回复区域头部的文字
        mTvHeadReply = findViewById(R.id.tv_reply_head_text);
        //获取作者昵称
        mTvAuthor = findViewById(R.id.tv_author);
        //获取创建时间
        mTvDateTime = findViewById(R.id.tv_date_time);
        //获取圈子来源
        mTvSourceGroup = findViewById(R.id.tv_source_group);
        //获取查看人数
        mTvViewCount = findViewById(R.id.tv_view_count);
        //获取编辑时间
        mTvEditDate = findViewById(R.id.tv_edit_date);
        //回复数量
        mTvReplyCount = findViewById(R.id.tv_reply_count);
        //排序
        mTvSort = findViewById(R.id.tv_sort);
        //文章排序
        mTvArticleSort = findViewById(R.id.tv_article_sort);
        // Delete notice, shown by setDeleteView and worded by setDeleteViewText.
        mTvDelete = findViewById(R.id.tv_delete_text);
        //被引用的文章
        mOriginalView = findViewById(R.id.ll_original);
        //被引用文章的题目
        mTvOriginaTitle = findViewById(R.id.tv_original_title);
        //跳转到被引用文章
        mTvOriginaGoto = findViewById(R.id.tv_original_goto);

        //购买信息区域的摘要view
        mBrifPayView = findViewById(R.id.brief_pay_view);
        //购买区域
        mRlPayView = findViewById(R.id.rl_pay_view);
        //购买区域的 split view
        mRlPaySplitArea = findViewById(R.id.rl_pay_split_area);

        //作业提交功能区域
        mRlAssignmentView = findViewById(R.id.rl_assignment_group);
        //作业提交内容区域
        mBriefAssignment = findViewById(R.id.brief_assignment_layout);
        // Label next to the avatar grid; setAssignmentViewData writes either the empty text or the
        // formatted count here.
        mTvAssignment = findViewById(R.id.tv_assignment_count);

        mProgramRootView = findViewById(R.id.program_ll);
        mProgramName = findViewById(R.id.name);
        // Divider that setmProgramName shows only while the program row is hidden.
        mProgramDivider = findViewById(R.id.assignment_divider);
        mProgramPublishTips = findViewById(R.id.tv_publish_text);

        mRlMiniProgramContainer = findViewById(R.id.rl_mini_program_container);
        mRlMiniProgramCardContainer = findViewById(R.id.rl_mini_program_card_container);
        mImageMiniProgramCover = findViewById(R.id.image_mini_program_cover);
        mImageMiniProgramLogo = findViewById(R.id.image_mini_program_logo);
        mTextMiniProgramTitle = findViewById(R.id.text_mini_program_title);
        mTextMiniProgramDesc = findViewById(R.id.text_mini_program_author);

        // The editor is used only to render HTML; the settings below turn off editing while
        // keeping image, audio and link taps working.
        mRtContent = findViewById(R.id.rt_content);
        mRtContent.setCalypsoMode(false);
        // Images inside the HTML are fetched through GlideImageLoader.
        mRtContent.setImageGetter(new GlideImageLoader(getContext(), true));
        mRtContent.setOnAudioTappedListener(new SimpleAudioTappedImpl(mRtContent));
        // A tapped image opens the photo viewer through showPhoto with the image's attributes.
        mRtContent.setOnImageTappedListener(new AztecText.OnImageTappedListener() {
            @Override
            public void onImageTapped(AztecAttributes attrs, int naturalWidth, int naturalHeight) {
                showPhoto(attrs);
            }
        });
        mRtContent.setOnLinkTappedListener(new AztecText.OnLinkTappedListener() {
            @Override
            public void onLinkTapped(String link) {
                // When FastClickLimitUtil.isFastClick() reports true the tap is dropped, so rapid
                // repeated taps do not open the same link several times.
                if (FastClickLimitUtil.isFastClick()) {
                    return;
                }
                gotoWeb(link);
            }
        });

        // TYPE_NULL gives the editor no text input type, so it does not bring up a soft keyboard
        // when the reader touches the content.
        mRtContent.setRawInputType(InputType.TYPE_NULL);
        mRtContent.clearFocus();
        mRtContent.setTextModel(true);
        mRtContent.setFocusParent(false);
        mRtReplyContent = findViewById(R.id.rt_reply_content);
        mRtReplyContent.setCalypsoMode(false);
        mRtReplyContent.setImageGetter(new GlideImageLoader(getContext(), true));
        mRtReplyContent.setOnAudioTappedListener(new SimpleAudioTappedImpl(mRtReplyContent));
        // Reply images go through the same showPhoto, which builds its gallery list from
        // mRtContent's images.
        mRtReplyContent.setOnImageTappedListener(new AztecText.OnImageTappedListener() {
            @Override
            public void onImageTapped(AztecAttributes attrs, int naturalWidth, int naturalHeight) {
                showPhoto(attrs);
            }
        });
        mRtReplyContent.setOnLinkTappedListener(new AztecText.OnLinkTappedListener() {
            @Override
            public void onLinkTapped(String link) {
                if (FastClickLimitUtil.isFastClick()) {
                    return;
                }
                gotoWeb(link);
            }
        });

        mRtReplyContent.setRawInputType(InputType.TYPE_NULL);
        mRtReplyContent.clearFocus();
        mRtReplyContent.setTextModel(true);
        mRtReplyContent.setFocusParent(false);

        // Kept hidden until mini-program data arrives.
        mRlMiniProgramContainer.setVisibility(View.GONE);

        // The card uses this view as its listener, so a tap on it reaches the host through
        // onClick.
        mRlMiniProgramCardContainer.setOnClickListener(this);
    }

    /**
     * Routes each interactive child to onClick, which forwards to the host's listener.
     */
    private void setOnListener() {
        //头像的点击事件监听
        mImageAvatar.setOnClickListener(this);
        //关注
        mImageFollow.setOnClickListener(this);
        //name点击事件监听
        mTvAuthor.setOnClickListener(this);
        mTvSourceGroup.setOnClickListener(this);
        mTvSort.setOnClickListener(this);
        mTvArticleSort.setOnClickListener(this);
        mRlPaySplitArea.setOnClickListener(this);
        mTvOriginaGoto.setOnClickListener(this);
        mBriefAssignment.setOnClickListener(this);
        mTvAssignment.setOnClickListener(this);
        mProgramRootView.setOnClickListener(this);

        // The lambda returns null because the callback expects a value; performClick fires
        // mRlPaySplitArea's listener, so a touch on the brief reaches the host as a click on the
        // split area.
        mBrifPayView.setBlockTouchListener(() -> {
            mRlPaySplitArea.performClick();
            return null;
        });
    }


    /**
     * Offers the link to CCSchemeSDK first; only when processLink returns false does it fall back
     * to an in-app browser page, and an empty link then does nothing.
     */
    private void gotoWeb(String link) {
        if (!CCSchemeSDK.getInstance().processLink(getContext(), link, false, false)) {
            if (!TextUtils.isEmpty(link)) {
                Uri uri = Uri.parse(link);
                if (uri != null) {
                    if (uri.getHost() == null) {
                        link = "http://" + link;
                    }
                }
                // The page is started with an empty title string.
                CCBrowserSDK.getInstance().startWebActivity(mContext, "", link);
            }
        }
    }

    /**
     * A non-empty name shows the program row and hides the divider; null or "" hides the row and
     * shows the divider instead.
     */
    public void setmProgramName(String programName) {
        boolean hasName = !TextUtils.isEmpty(programName);
        mProgramDivider.setVisibility(hasName ? GONE : VISIBLE);
        mProgramRootView.setVisibility(hasName ? VISIBLE : GONE);
        mProgramName.setText(programName);
    }

    public void setProgramTipsIsVisible(boolean flag) {
        mProgramPublishTips.setVisibility(flag ? VISIBLE : GONE);
    }

    public void setProgramTipsText(String text) {
        mProgramPublishTips.setText(text);
    }

    public void setAssignmentViewIsVisible(boolean flag) {
        mRlAssignmentView.setVisibility(flag ? VISIBLE : GONE);
    }

    /**
     * Fills the avatar grid of people who submitted; null data or a count of zero or less clears
     * the adapter and shows the empty text, even when data still holds items.
     */
    public void setAssignmentViewData(List<ArticleShareVO.AssignmentVO> data, int assignmentCount) {
        if (data == null || assignmentCount <= 0) {
            mBriefAssignment.setAdapter(null);
            mTvAssignment.setText(
                    getResources().getString(R.string.cc_group_space_assignment_commit_empty_text));
            return;
        }
        // The strategy must exist before the adapter below asks it for limits and item views.
        if (mAssignmentListStrategy == null) {
            mAssignmentListStrategy = new AssignmentListStrategy(mContext);
        }
        mBriefAssignment.setAdapter(new GridDisplayLayout.GridDisplayLayoutAdapter() {
            @Override
            public int getCount() {
                // Caps the cells at the strategy's maximum; with 12 items and a limit of 5 only
                // indexes 0 to 4 are built and displayed.
                if (data.size() > mAssignmentListStrategy.getMaxDisplayCount()) {
                    return mAssignmentListStrategy.getMaxDisplayCount();
                }
                return data.size();
            }

            @Override
            public Pair<GridDisplayLayout.GridImageItemView, LinearLayout.LayoutParams>
            getGridImageItemView(int index, Context context) {
                // Layout params depend on the full list size as well as the index, so spacing can
                // change with how many items exist beyond the limit.
                return new Pair<>(
                        mAssignmentListStrategy.createGridImageItemView(context, index),
                        mAssignmentListStrategy.getLayoutParams(data.size(), index));
            }

            @Override
            public void displayGridImageItemView(int index, GridDisplayLayout.GridImageItemView view) {
                // index is always below getCount, so data.get stays within the list.
                ArticleShareVO.AssignmentVO item = data.get(index);
                CCImageViewDisplayExtKt.displayAvatarImage(view.getImageView(),
                        item.getCreatedUser().getAvatar());
            }

            @Override
            public Pair<TextView, LinearLayout.LayoutParams> getTextView(Context context) {
                // No trailing text view is added to the grid.
                return null;
            }
        });
        // The label uses assignmentCount, not data.size(), so it can show a total larger than the
        // number of avatars drawn, formatted by NumberUtils.processCountNumber.
        mTvAssignment.setText(getResources().getString(R.string.cc_group_space_assignment_commit_count_text,
                NumberUtils.processCountNumber(mContext, assignmentCount)));
    }

    /**
     * Looks up the router through BridgeServiceManager; if no service is registered the tap is
     * ignored.
     */
    private void showPhoto(AztecAttributes attrs) {
        CCCoreRouter routerService =
                BridgeServiceManager.getInstance().getService(CCCoreRouter.class);
        if (routerService != null) {
            // The tapped image's src selects the starting photo, and the list of all URLs comes
            // from mRtContent.
            String imageSourceUrl = attrs.getValue("src");
            List<String> mImageUrls = mRtContent.getAllImageUrl();
            routerService.gotoPhotoViewActivity(getContext(), imageSourceUrl, (ArrayList<String>) mImageUrls);
        }
    }

    /**
     * An empty URL makes the medal INVISIBLE rather than GONE, so the avatar keeps its position.
     */
    public void setAvatarMedal(String url) {
        if (!TextUtils.isEmpty(url)) {
            mImageMedal.setVisibility(View.VISIBLE);
            CCImageViewDisplayExtKt.displayAvatarImage(mImageMedal, url);
        } else {
            mImageMedal.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * An empty URL shows the default avatar instead of leaving a previous image in place.
     */
    public void setAvatar(String url) {
        if (!TextUtils.isEmpty(url)) {
            CCImageViewDisplayExtKt.displayAvatarImage(mImageAvatar, url);
        } else {
            mImageAvatar.setImageResource(PLACEHOLDER_RESOURCE);
        }
    }

    /**
     * An empty title removes the view from the layout and also clears old text.
     */
    public void setContentTitle(String contentTitle) {
        if (!TextUtils.isEmpty(contentTitle)) {
            mTvContentTitle.setVisibility(View.VISIBLE);
            mTvContentTitle.setText(contentTitle);
        } else {
            mTvContentTitle.setVisibility(View.GONE);
            mTvContentTitle.setText("");
        }
    }

    /**
     * When visible, the icon shows the followed or follow state and the Boolean tag records the
     * same state; when hidden the view is INVISIBLE and its tag keeps its last value.
     */
    public void setFollowStatus(boolean visible, boolean isFollowed) {
        if (visible) {
            mImageFollow.setVisibility(View.VISIBLE);
            if (isFollowed) {
                mImageFollow.setImageResource(R.drawable.cc_btn_followed);
            } else {
                mImageFollow.setImageResource(R.drawable.cc_btn_follow);
            }
            mImageFollow.setTag(isFollowed);
        } else {
            mImageFollow.setVisibility(View.INVISIBLE);
        }

    }

    public void setFollowEnabled(boolean enable) {
        mImageFollow.setEnabled(enable);
    }

    public void setReplyStatus(boolean visible) {
        mRlReply.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setReplyHeadStatus(boolean visible) {
        mRlHeadReply.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setReplyHeadText(String text) {
        mTvHeadReply.setText(text);
    }

    /**
     * Null or empty names both end up as "".
     */
    public void setAuthorName(String authorName) {
        if (!TextUtils.isEmpty(authorName)) {
            mTvAuthor.setText(authorName);
        } else {
            mTvAuthor.setText("");
        }
    }

    /**
     * The server time string is converted by Utils before display; an empty input clears the
     * field.
     */
    public void setCratedDateTime(String dateTimeStr) {
        if (!TextUtils.isEmpty(dateTimeStr)) {
            String convertTime = Utils.convertServerTimeZoneToOtherStringTime(dateTimeStr);
            mTvDateTime.setText(convertTime);
        } else {
            mTvDateTime.setText("");
        }
    }

    /**
     * Both a time and a floor above zero are needed; with floor 3 the text becomes "3楼 " followed
     * by the converted time, otherwise the field is cleared.
     */
    public void setCratedDateTime(String dateTimeStr, long floor) {
        if (!TextUtils.isEmpty(dateTimeStr) && floor > 0) {
            String convertTime = Utils.convertServerTimeZoneToOtherStringTime(dateTimeStr);
            mTvDateTime.setText(floor + "楼 " + convertTime);
        } else {
            mTvDateTime.setText("");
        }
    }

    /**
     * Formats the source-group text from a string resource and makes only the group name inside it
     * clickable through GroupNameClick.
     */
    public void setSourceName(String sourceName) {
        if (!TextUtils.isEmpty(sourceName)) {
            String sourceText = getContext().getString(R.string.cc_group_space_detail_head_view_soure_group, sourceName);
            SpannableStringBuilder spanBuidler = new SpannableStringBuilder(sourceText);
            // indexOf finds the first occurrence of the name; if the formatted text is "from Abc",
            // the span covers indexes 5 to 8.
            int sourceStartLocation = sourceText.indexOf(sourceName);
            spanBuidler.setSpan(new GroupNameClick(), sourceStartLocation, sourceName.length() + sourceStartLocation, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A transparent highlight stops the TextView from painting a coloured block over the
            // span while it is pressed.
            mTvSourceGroup.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
            mTvSourceGroup.setText(spanBuidler);
            // LinkMovementMethod is what delivers touches to the ClickableSpan; without it
            // GroupNameClick would never fire.
            mTvSourceGroup.setMovementMethod(LinkMovementMethod.getInstance());
            mTvSourceGroup.setVisibility(View.VISIBLE);
        } else {
            mTvSourceGroup.setText("");
            mTvSourceGroup.setVisibility(View.GONE);
        }

    }

    /**
     * Counts of zero or less hide the label; positive counts are formatted through
     * NumberUtils.processCountNumber.
     */
    public void setViewCount(int viewCount) {
        if (viewCount > 0) {
            mTvViewCount.setVisibility(VISIBLE);
            mTvViewCount.setText(mContext.getResources().getString(R.string.cc_group_space_detail_head_view_view_count_text, NumberUtils.processCountNumber(mContext, viewCount)));
        } else {
            mTvViewCount.setText("");
            mTvViewCount.setVisibility(GONE);
        }
    }

    /**
     * The edit time is converted like the created time and placed into its string resource; an
     * empty value hides the label.
     */
    public void setEditDate(String editDate) {
        if (!TextUtils.isEmpty(editDate)) {
            String convertTime = Utils.convertServerTimeZoneToOtherStringTime(editDate);
            mTvEditDate.setVisibility(VISIBLE);
            mTvEditDate.setText(mContext.getResources().getString(R.string.cc_group_space_detail_head_view_edit_time_text, convertTime));
        } else {
            mTvEditDate.setVisibility(GONE);
            mTvEditDate.setText("");
        }
    }

    /**
     * groupType 1 and 2 pick between two sets of strings; any other type leaves desc empty, so the
     * label is cleared, and a pageCount of zero or less picks the wording without a number.
     */
    public void setReplyCount(int pageCount, int groupType) {
        String desc = "";
        if (pageCount > 0) {
            if (groupType == 1) {
                desc = getResources().getString(R.string.cc_group_space_detail_head_view_reply_number, pageCount);
            } else if (groupType == 2) {
                desc = getResources().getString(R.string.cc_group_space_assignment_detail_head_view_reply_number, pageCount);
            }
        } else {
            if (groupType == 1) {
                desc = getResources().getString(R.string.cc_group_space_post_detail_navigation_reply_title_text);
            } else if (groupType == 2) {
                desc = getResources().getString(R.string.cc_group_space_assignment_detail_head_view_reply);
            }
        }
        mTvReplyCount.setText(desc);
    }

    /**
     * Hiding uses INVISIBLE, so the row keeps its layout space.
     */
    public void setSort(boolean visible, boolean isAsc) {
        if (visible) {
            mTvSort.setVisibility(VISIBLE);
            String sortText = "";
            int drawableId = 0;
            if (isAsc) {
                sortText = getResources().getString(R.string.cc_group_space_post_detail_date_sort_asc);
                drawableId = R.drawable.cc_group_space_post_detail_list_asc;
            } else {
                sortText = getResources().getString(R.string.cc_group_space_post_detail_date_sort_desc);
                drawableId = R.drawable.cc_group_space_post_detail_list_desc;
            }
            Drawable sortDrawable = getResources().getDrawable(drawableId);
            // setCompoundDrawables draws nothing without bounds, so they are set from the
            // drawable's minimum size.
            sortDrawable.setBounds(0, 0, sortDrawable.getMinimumWidth(), sortDrawable.getMinimumHeight());
            // 6dp gap between the arrow and the text.
            int padding = DensityUtil.dip2px(mContext, 6);
            mTvSort.setCompoundDrawablePadding(padding);
            mTvSort.setCompoundDrawables(sortDrawable, null, null, null);
            mTvSort.setText(sortText);
        } else {
            mTvSort.setVisibility(INVISIBLE);
        }
    }

    /**
     * Same visibility rule as the other overload, but for mTvArticleSort with a caller-supplied
     * text.
     */
    public void setSort(boolean visible, String sortText) {
        if (visible) {
            mTvArticleSort.setVisibility(VISIBLE);
            mTvArticleSort.setText(sortText);
        } else {
            mTvArticleSort.setVisibility(INVISIBLE);
        }
    }

    public void setDeleteView(boolean show) {
        if (show) {
            mTvDelete.setVisibility(View.VISIBLE);
        } else {
            mTvDelete.setVisibility(View.GONE);
        }
    }

    /**
     * ARTICLE_DELETE and ARTICLE_REMOVE choose different strings; null sets an empty text.
     */
    public void setDeleteViewText(ArticleStatus articleStatus) {
        String deleteTextString = "";
        if (articleStatus == ArticleStatus.ARTICLE_DELETE) {
            deleteTextString = getResources().getString(R.string.cc_group_space_detail_delete_nolmal);
        } else if (articleStatus == ArticleStatus.ARTICLE_REMOVE) {
            deleteTextString = getResources().getString(R.string.cc_group_space_detail_delete_text);
        }
        mTvDelete.setText(deleteTextString);
    }

    /**
     * Renders trimmed HTML into the main editor; a parse exception is only logged and the editor
     * is left visible with whatever it already shows.
     */
    public void setContent(String html) {
        if (!TextUtils.isEmpty(html)) {
            try {
                mRtContent.setVisibility(VISIBLE);
                mRtContent.fromHtml(html.trim());
            } catch (Exception e) {
                LogUtils.d("article detail head view html show error");
            }
        } else {
            // Empty HTML clears the editor before hiding it, so stale content does not return if
            // it is shown again.
            mRtContent.setText("");
            mRtContent.setVisibility(GONE);
        }

    }

    /**
     * Same rules as setContent, applied to the reply editor.
     */
    public void setReplyContent(String html) {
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

    /**
     * Parses the JSON into a BriefVO; an empty string or a null parse result hides the pay area,
     * otherwise the brief is shown with a new BriefDetailStrategy and this view loading its
     * images.
     */
    public void setPayView(String content) {
        if (!TextUtils.isEmpty(content)) {
            BriefVO data = JSONUtils.fromJsonString(content, BriefVO.class);
            if (data == null) {
                mRlPayView.setVisibility(GONE);
                return;
            }
            mRlPayView.setVisibility(View.VISIBLE);
            mBrifPayView.setDataAndShowText(data, new BriefDetailStrategy(mContext), this);
        } else {
            mRlPayView.setVisibility(GONE);
        }
    }

    /**
     * Type 1 and type 2 choose the link wording; any other type leaves the current text unchanged.
     */
    public void setOriginaCheckText(int type) {
        if (type == 1) {
            mTvOriginaGoto.setText(getResources().getString(R.string.cc_group_space_detail_head_view_original_text));
        } else if (type == 2) {
            mTvOriginaGoto.setText(getResources().getString(R.string.cc_group_space_assignment_check_text));
        }
    }

    /**
     * The goto link is enabled only while there is a title to show, and disabled when the area is
     * hidden.
     */
    public void setOriginaTitle(String originalTitle) {
        if (!TextUtils.isEmpty(originalTitle)) {
            mOriginalView.setVisibility(View.VISIBLE);
            mTvOriginaTitle.setText(originalTitle);
            mTvOriginaGoto.setEnabled(true);
        } else {
            mTvOriginaTitle.setText("");
            mOriginalView.setVisibility(GONE);
            mTvOriginaGoto.setEnabled(false);
        }
    }

    /**
     * Like setOriginaTitle, but puts the assignment image span in front and appends the title
     * through a format string.
     */
    public void setOriginaTitleAndAssignmentDrawable(String originalTitle) {
        if (!TextUtils.isEmpty(originalTitle)) {
            mOriginalView.setVisibility(View.VISIBLE);
            mTvOriginaTitle.setText(getImageSpan());
            mTvOriginaTitle.append(mContext.getString(R.string.cc_group_space_zone_span, originalTitle));
            mTvOriginaGoto.setEnabled(true);
        } else {
            mTvOriginaTitle.setText("");
            mOriginalView.setVisibility(GONE);
            mTvOriginaGoto.setEnabled(false);
        }
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE directly.
     */
    public void setMiniProgramVisible(int visibility) {
        mRlMiniProgramContainer.setVisibility(visibility);
    }

    /**
     * Null data returns early and leaves the container in its current state; otherwise the
     * container is shown and both images get the same placeholder and error drawable.
     */
    public void updateMiniProgram(MiniProgramVo miniProgramVo) {
        if (miniProgramVo == null) {
            return;
        }

        setMiniProgramVisible(View.VISIBLE);
        mTextMiniProgramTitle.setText(miniProgramVo.getBookName());
        mTextMiniProgramDesc.setText(miniProgramVo.getBookAuthor());
        CCImageViewDisplayExtKt.displayCircleImage(mImageMiniProgramLogo, miniProgramVo.getLogoUrl(),
                R.drawable.cc_core_avatar_default_icon, R.drawable.cc_core_avatar_default_icon);
        CCImageViewDisplayExtKt.displayImage(mImageMiniProgramCover, miniProgramVo.getCoverUrl(),
                R.drawable.cc_group_space_book_default, R.drawable.cc_group_space_book_default);
    }

    /**
     * Returns a one-character string whose "." is drawn as the assignment badge, 31dp by 18dp and
     * centred on the text line.
     */
    private SpannableString getImageSpan() {
        int width = DensityUtil.dip2px(mContext, 31);
        int height = DensityUtil.dip2px(mContext, 18);
        SpannableString spannableString = new SpannableString(".");
        Drawable d = mContext.getResources().getDrawable(R.drawable.cc_group_space_topic_assignment);
        d.setBounds(0, 0, width, height);// 这里一定要设置，否则图片有可能会显示不出来
        CenterAlignImageSpan span = new CenterAlignImageSpan(d);
        // The span covers only index 0, the single placeholder character.
        spannableString.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * set click listener
     */
    public void setOnSelfClickListener(OnClickListener listener) {
        // A single listener; a later call replaces the earlier one, and null turns forwarding off.
        this.mOnClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Forwards the original child view, so the host sees which element was tapped.
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        }
    }

    @Override
    public void onLoad(GridDisplayLayout.GridImageItemView view, BriefImageItemVO item) {
        if (item != null) {
            CCImageViewDisplayExtKt.displayImage(view.getImageView(), item.getSrc());
        } else {
            view.getImageView().setImageResource(PLACEHOLDER_IMAGE_RESOURCE);
        }
    }

    @Override
    public void onColor(GridDisplayLayout.GridImageItemView view, int position, int color) {
    }

    /**
     * Selects the wording of the delete notice in setDeleteViewText.
     */
    public static enum ArticleStatus {
        ARTICLE_REMOVE,
        ARTICLE_DELETE;
    }

    /**
     * Waits 200 ms before calling refreshText on both editors; each is null-checked before use.
     */
    public void resetContent() {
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
     * Forwards a tap on the group name to the host listener, passing the TextView that holds the
     * span.
     */
    private class GroupNameClick extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            if (mOnClickListener != null) {
                mOnClickListener.onClick(widget);
            }
        }

        /**
         * super is not called, so the default link colour and underline are not applied and the
         * name is drawn only in the app colour.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            //覆盖父类绘制
            ds.setColor(getContext().getResources().getColor(R.color.cc_richtext_business_base_app_color));
        }
    }
}
