/*
 * Renders one course page as a RelativeLayout built from a PageInfo. The constructor adds the
 * background image first, then the element or question views for the page type, then sizes the
 * layout to the scaled full page. It then wires a gesture detector and, for non-extend pages, adds
 * the watermarks, so later additions stack above earlier ones. A static notify-command listener is
 * shared by every instance and handed to element views when they are built. The pending, resumed
 * and release methods walk the child tree, and extend pages are nested BasePageViews that are
 * built on demand and cached by page id.
 */
package com.quavivik.ocs.player.ui.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.view.GestureDetectorCompat;

import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.constant.Constant;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.activity.OCSPlayerActivity;
import com.quavivik.ocs.player.djinni.AudioElementInfo;
import com.quavivik.ocs.player.djinni.EffectInfo;
import com.quavivik.ocs.player.djinni.ElementInfo;
import com.quavivik.ocs.player.djinni.ImageElementInfo;
import com.quavivik.ocs.player.djinni.LayoutAttributes;
import com.quavivik.ocs.player.djinni.PageInfo;
import com.quavivik.ocs.player.djinni.PageType;
import com.quavivik.ocs.player.djinni.QuestionElementInfo;
import com.quavivik.ocs.player.djinni.SlideLayerInfo;
import com.quavivik.ocs.player.djinni.TxtElementInfo;
import com.quavivik.ocs.player.djinni.VideoElementInfo;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.player.ui.OCSBaseView;
import com.quavivik.ocs.player.ui.ele.AudioVideoView;
import com.quavivik.ocs.player.ui.ele.EleAudioView;
import com.quavivik.ocs.player.ui.ele.EleBaseView;
import com.quavivik.ocs.player.ui.ele.ElePicView;
import com.quavivik.ocs.player.ui.ele.EleQuestionChoiceView;
import com.quavivik.ocs.player.ui.ele.EleQuestionFillView;
import com.quavivik.ocs.player.ui.ele.EleQuestionNoSupportView;
import com.quavivik.ocs.player.ui.ele.EleSummaryPageView;
import com.quavivik.ocs.player.ui.ele.EleTextAreaView;
import com.quavivik.ocs.player.ui.ele.EleTextView;
import com.quavivik.ocs.player.ui.ele.EleVideoMarkView;
import com.quavivik.ocs.player.ui.ele.EleVideoView;
import com.quavivik.ocs.player.utils.CoordinateUtils;
import com.quavivik.ocs.player.utils.CopyrightWatermarkUtils;
import com.quavivik.ocs.player.utils.ImageOptimizeUtils;
import com.quavivik.ocs.player.utils.OCSPlayerUtils;
import com.quavivik.ocs.player.utils.StringUtils;
import com.quavivik.ocs.playv5.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The same class serves both ordinary pages and extend overlays. The isExtend flag decides whether
 * a page gets watermarks or a close button and white background.
 */
public class BasePageView extends RelativeLayout {

    /**
     * This is the source model for the whole page. When it is null, no background or children are
     * built and mPageType stays null.
     */
    private PageInfo mPageInfo;

    public PageType mPageType;

    private Context mContext;

    private ImageView mBackgroundView = null;

    /**
     * The listener is static, so setting it affects every page view. Element views capture the
     * value current at their construction, while the tap handler reads it at tap time.
     */
    private static OCSBaseView.INotifyCommand sINotifyCommand;

    /**
     * This flag is true only for overlays created by showExtendPage through the three-argument
     * constructor.
     */
    public boolean isExtend = false; // 是否为延伸页

    /**
     * Holds the extend overlays already built, each tagged with its page id. showExtendPage reuses
     * them instead of rebuilding.
     */
    private List<View> extendViewList = new ArrayList<View>();

    /**
     * The two watermark image views are created at most once each. Null checks before creation
     * prevent duplicates when the setup code runs again.
     */
    private ImageView copyrightWatermarkView = null;

    private ImageView pageWatermarkView;

    /**
     * This is the horizontal strip at the top-right that holds both watermarks. It is created
     * lazily by addWatermarLinearLayout.
     */
    private LinearLayout watermarkViewlinearLayout = null;

    public BasePageView(Context context, AttributeSet attrs, int defStyleAttr, PageInfo pageInfo, boolean isExtend) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mPageInfo = pageInfo;
        this.isExtend = isExtend;
        // The background is added before the element views so that it is drawn beneath them,
        // because children draw in the order they are added.
        iniBackground();
        initChildView();
        // The page spans the full original design size starting at origin (0,0). widgetLayout
        // converts this to screen coordinates and scaled pixels.
        widgetLayout(0, 0, CoordinateUtils.getInstance(getContext()).getOriginalFullWidth(),
                CoordinateUtils.getInstance(getContext()).getOriginalFullHeight());
        mGestureDetector = new GestureDetectorCompat(getContext(), new
                InternalGestureListener());
        // Watermarks are added last so they sit above the page content. addWatermark also skips
        // pages whose type is EXTEND.
        if (!isExtend) {
            addWatermark();
        }
    }

    /**
     * Delegates through the AttributeSet constructor, so the page is built as a non-extend page.
     */
    public BasePageView(Context context, PageInfo pageInfo) {
        this(context, null, pageInfo);
    }

    public BasePageView(Context context, PageInfo pageInfo, boolean isExtend) {
        this(context, null, 0, pageInfo, isExtend);
    }

    public BasePageView(Context context, AttributeSet attrs, PageInfo pageInfo) {
        this(context, attrs, 0, pageInfo, false);
    }

    private void addWatermark() {
        final OCSItemEntity itemEntity = OCSPlayerBusiness.instance().getCurrentOCSItem();
        if (itemEntity == null) {
            return;
        }
        String lessionId = String.valueOf(itemEntity.mLessonID);

        // A page of type EXTEND gets no watermark even when it was built with isExtend false.
        if (mPageInfo != null && PageType.EXTEND == mPageInfo.getType()) {
            return;
        }

        int pageResourcId = itemEntity.mPageWatermark;
        // Only a positive resource id counts as a configured page watermark.
        if (pageResourcId > 0) {
            addWatermarLinearLayout();
            int width2 = getResources().getDimensionPixelSize(R.dimen.ocs_watermark_width2);
            if (pageWatermarkView == null) {
                pageWatermarkView = getWatermarkView(width2);
                pageWatermarkView.setImageResource(pageResourcId);
                watermarkViewlinearLayout.addView(pageWatermarkView);
            }
        }

        CopyrightWatermarkUtils.getCopyrightWatermark(mContext, lessionId, new CopyrightWatermarkUtils.CopyrightWatermarkListener() {
            @Override
            public void onSuccess(String copyrightUrl) {
                addWatermarLinearLayout();

                if (!TextUtils.isEmpty(copyrightUrl) && null == copyrightWatermarkView) {
                    copyrightWatermarkView = getWatermarkView(ViewGroup.LayoutParams.WRAP_CONTENT);
                    //版权图片原图显示
                    ImageUtils.displayImageWithOriginal(copyrightUrl, copyrightWatermarkView);
                    watermarkViewlinearLayout.addView(copyrightWatermarkView, 0);
                }
            }

            @Override
            public void onFail(int errorCode, String msg) {

            }
        });
    }

    /**
     * Idempotent: both watermark paths call this, and only the first call creates the strip and
     * attaches it aligned to the top-right of the page.
     */
    private void addWatermarLinearLayout() {
        if (null != watermarkViewlinearLayout) {
            return;
        }

        watermarkViewlinearLayout = new LinearLayout(getContext());
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(params);
        // 添加右对齐
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        watermarkViewlinearLayout.setLayoutParams(lp);
        watermarkViewlinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(watermarkViewlinearLayout);
    }

    private ImageView getWatermarkView(int width) {
        ImageView view = new ImageView(getContext());
        int padding = getResources().getDimensionPixelSize(R.dimen.ocs_watermark_paddding);
        int height = getResources().getDimensionPixelSize(R.dimen.ocs_watermark_width2);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(width, height);
        params.setMargins(0, padding, padding, 0);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(params);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setLayoutParams(lp);
        view.setAdjustViewBounds(true);
        return view;
    }

    /**
     * Positions a child absolutely by its left and top margins. No alignment rules are added, so
     * the offsets are measured from the parent's top-left corner.
     */
    public static RelativeLayout.LayoutParams getLayoutParams(int lefMargin, int topMargin, int viewWidth,
                                                              int viewHeight) {

        RelativeLayout.LayoutParams objParams = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
        objParams.leftMargin = lefMargin;
        objParams.topMargin = topMargin;

        return objParams;
    }

    /**
     * Only views built after this call receive the new listener in their element views. Views
     * built earlier keep the old one, except for the tap handler, which reads the static field
     * each time.
     */
    public static void setNotifyCommandListener(OCSBaseView.INotifyCommand l) {
        sINotifyCommand = l;
    }

    /**
     * Returns false when there is no page info or the URL is blank. Otherwise it returns true,
     * including the case where a local background is skipped because no media path exists. The
     * view is sized to the full page scaled to the screen, for example
     * getScaledX(originalFullWidth) by getScaledY(originalFullHeight).
     */
    private boolean iniBackground() {
        if (null == mPageInfo) {
            return false;
        }

        String mBackground = null;
        if (mPageInfo.getBackground() != null) {
            mBackground = mPageInfo.getBackground().getUrl();
        }
        if (StringUtils.isBlank(mBackground)) {
            return false;
        }
        int baseWidth = CoordinateUtils.getInstance(mContext).getOriginalFullWidth();
        int baseHeight = CoordinateUtils.getInstance(mContext).getOriginalFullHeight();

        int tempW = CoordinateUtils.getInstance(mContext).getScaledX(baseWidth);
        int tempH = CoordinateUtils.getInstance(mContext).getScaledY(baseHeight);
        if (mBackgroundView == null) {
            mBackgroundView = new ImageView(getContext());
            RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(tempW, tempH);
            // A value of -1 is RelativeLayout.TRUE, so the background is centred horizontally
            // within the page.
            lParams.addRule(CENTER_HORIZONTAL, -1);
            mBackgroundView.setLayoutParams(lParams);
            mBackgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        // The lower-cased prefix test sends both http and https URLs to the remote image loader.
        // Any other value is treated as a path relative to the current item's media folder.
        if (mBackground.toLowerCase(Locale.getDefault()).startsWith("http")) {
            OCSPlayerUtils.displayImageByImageLoader(mBackground, mBackgroundView);
            addView(mBackgroundView);
        } else {

            OCSItemEntity itemEntity = OCSPlayerBusiness.instance().getCurrentOCSItem();

            String mediaPath = "";
            if (itemEntity != null) {
                mediaPath = itemEntity.mMediaPath;
            }
            if (!TextUtils.isEmpty(mediaPath)) {
                // The bitmap is decoded to the scaled page size tempW x tempH. For a local
                // background, the view is attached only when a media path exists.
                Bitmap bitmap = ImageOptimizeUtils.getOptimizedBmp(mediaPath + "/" + mBackground, tempW,
                        tempH);
                mBackgroundView.setImageBitmap(bitmap);
                addView(mBackgroundView);
            }
        }

        return true;
    }

    /**
     * Only the first slide layer is rendered. Each element becomes a view chosen by its type
     * string, and the list order sets the drawing order, so later elements overlap earlier ones.
     * The close button for extend pages is added last, so it stays on top.
     */
    private void initNormalChildView() {
        // 普通页
        SlideLayerInfo slideLayerInfo = null;
        ArrayList<SlideLayerInfo> mSlideListInfo = mPageInfo.getSlideListInfo();
        if (mSlideListInfo != null && mSlideListInfo.size() > 0) {
            slideLayerInfo = mSlideListInfo.get(0);
        }
        if (slideLayerInfo != null) {
            ArrayList<ElementInfo> elementListInfo = slideLayerInfo.getElementListInfo();
            if (elementListInfo != null) {
                for (int i = 0; i < elementListInfo.size(); i++) {
                    ElementInfo elementInfo = elementListInfo.get(i);
                    if (elementInfo != null) {
                        LayoutAttributes style = elementInfo.getStyle();
                        ArrayList<EffectInfo> effectList = null;
                        if (style != null) {
                            effectList = style.getEffects();
                        }
                        String eleType = elementInfo.getElementType();
                        switch (eleType) {
                            case "video":
                                VideoElementInfo videoInfo = elementInfo.getVideo();
                                // Video views receive the shared notify listener at construction.
                                // They are registered in the page view model's shared list
                                // alongside the audio views.
                                EleVideoView videoView = new EleVideoView(mContext, videoInfo, style, effectList, sINotifyCommand);
                                videoView.setOnVideoDoubleTouchListener(new EleVideoView.onVideoDoubleTouchListener() {

                                    @Override
                                    public void onDoubleTouchToNormal() {
                                        int childCount = getChildCount();
                                        for (int i = 0; i < childCount; i++) {
                                            View eleView = getChildAt(i);
                                            if (!(eleView instanceof EleVideoView) && eleView.getVisibility() != View.GONE) {
                                                eleView.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onDoubleTouchToFull() {
                                        int childCount = getChildCount();
                                        for (int i = 0; i < childCount; i++) {
                                            View eleView = getChildAt(i);
                                            if (!(eleView instanceof EleVideoView) && eleView.getVisibility() != View.GONE) {
                                                eleView.setVisibility(View.INVISIBLE);
                                            }
                                        }
                                    }
                                });
                                OCSPlayerBusiness.instance().getPageViewModel().getEleAudioViews().add(videoView);
                                addView(videoView);
                                break;
                            case "audio":
                                AudioElementInfo audioInfo = elementInfo.getAudio();
                                EleAudioView audioView = new EleAudioView(mContext, audioInfo, style, effectList);
                                addView(audioView);
                                audioView.setOnAudioViewListener(new AudioVideoView.OnAudioViewListener() {
                                    @Override
                                    public void onCompletion() {
                                    }

                                    @Override
                                    public void onPause() {
                                    }

                                    // Starting an element audio pauses the activity-level audio.
                                    // This requires the context to be an OCSPlayerActivity, or the
                                    // cast throws.
                                    @Override
                                    public void onStart() {
                                        ((OCSPlayerActivity) mContext).pauseAudio();
                                    }
                                });
                                // Registering the audio view in the shared list lets code outside
                                // this page reach every element audio and video view.
                                OCSPlayerBusiness.instance().getPageViewModel().getEleAudioViews().add(audioView);
                                break;
                            case "pic":
                                ImageElementInfo image = elementInfo.getImage();
                                ElePicView elePicView = new ElePicView(mContext, image, style, effectList);
                                addView(elePicView);
                                break;
                            case "text":
                            // The type strings "text" and "txt" map to the same text view.
                            case "txt":
                                TxtElementInfo textElement = elementInfo.getTxt();
                                EleTextView eleTextView = new EleTextView(mContext, textElement, style, effectList);
                                addView(eleTextView);
                                break;
                            case "textarea":
                                TxtElementInfo textareaInfo = elementInfo.getTxt();
                                EleTextAreaView eleTextAreaView = new EleTextAreaView(mContext, textareaInfo, style, effectList);
                                addView(eleTextAreaView);
                                break;
                            // The types timer and swf produce no view at all.
                            case "timer":
                                break;
                            case "wordart":
                                ImageElementInfo wordArtImage = elementInfo.getImage();
                                ElePicView wordArtView = new ElePicView(mContext, wordArtImage, style, effectList);
                                addView(wordArtView);
                                break;
                            case "swf":
                                break;
                            case "videoSurface":
                                VideoElementInfo videoMarkElement = elementInfo.getVideo();
                                EleVideoMarkView videoMarkView = new EleVideoMarkView(mContext, videoMarkElement,
                                        style, effectList, sINotifyCommand);
                                addView(videoMarkView);
                                break;
                            // An unrecognised element type is rendered as a picture only when it
                            // carries image info. Otherwise it is skipped.
                            default:
                                ImageElementInfo defaultImage = elementInfo.getImage();
                                if (defaultImage != null) {
                                    ElePicView defaultPicView = new ElePicView(mContext, defaultImage, style,
                                            effectList);
                                    addView(defaultPicView);
                                }
                                break;
                        }
                    }
                }
            }
        }
        initExtendUI();
    }


    /**
     * Applies only to extend pages. A square close button of size ocs_watermark_width is placed at
     * the top-right with a 20-pixel right margin. The opaque white background hides the host page
     * underneath.
     */
    private void initExtendUI() {
        if (isExtend) {
            ImageView mCloseView = new ImageView(mContext);
            int width = getResources().getDimensionPixelSize(R.dimen.ocs_watermark_width);
            int padding = getResources().getDimensionPixelSize(R.dimen.ocs_watermark_paddding);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(width, width);
            params.setMargins(0, padding, 20, 0);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(params);
            // 添加右对齐
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            mCloseView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mCloseView.setLayoutParams(lp);
            mCloseView.setImageResource(R.drawable.ocs_btn_close_expand_selector);
            mCloseView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The overlay is hidden with GONE, not removed, so it stays in the host's
                    // extendViewList and showExtendPage can show it again.
                    setVisibility(GONE);
                    ((OCSPlayerActivity) mContext).stopAllMinAudio();
                }
            });
            addView(mCloseView);

            setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Reads the question info from the first slide layer only, and adds nothing when it is
     * missing. The mode picks the view: 1 and 3 use the choice view, 2 uses the fill view, and 9,
     * 0 and any other value use the unsupported view.
     */
    private void initQuestionChildView() {
        // 添加习题页
        SlideLayerInfo slideLayerInfo = null;
        ArrayList<SlideLayerInfo> mSlideListInfo = mPageInfo.getSlideListInfo();
        if (mSlideListInfo != null && mSlideListInfo.size() > 0) {
            slideLayerInfo = mSlideListInfo.get(0);
        }
        QuestionElementInfo questionInfo = null;
        if (slideLayerInfo != null && slideLayerInfo.getQuestionInfo() != null) {
            questionInfo = slideLayerInfo.getQuestionInfo().getOcs3Info();
        }
        if (questionInfo != null) {
            short mode = questionInfo.getMode();
            switch (mode) {
                case 9:
                    EleQuestionNoSupportView eleQuestionNoSupportView = new EleQuestionNoSupportView(mContext,
                            questionInfo,
                            sINotifyCommand);
                    addView(eleQuestionNoSupportView);
                    break;
                case 1:
                case 3:
                    EleQuestionChoiceView eleQuestionChoiceView = new EleQuestionChoiceView(mContext, questionInfo,
                            sINotifyCommand);
                    addView(eleQuestionChoiceView);
                    break;
                case 2:
                    EleQuestionFillView eleQuestionFillView = new EleQuestionFillView(mContext, questionInfo,
                            sINotifyCommand);
                    addView(eleQuestionFillView);
                    break;
                case 0:
                default:
                    EleQuestionNoSupportView defaultView = new EleQuestionNoSupportView(mContext, questionInfo,
                            sINotifyCommand);
                    addView(defaultView);
                    break;
            }
        }
    }

    /**
     * Dispatches on page type. EXTEND pages reuse the normal renderer, SUMMARY adds a single
     * summary view, and INTRO and UNKNOWN produce no children.
     */
    private void initChildView() {
        if (mPageInfo == null) {
            return;
        }

        mPageType = mPageInfo.getType();
        if (mPageInfo.getType() == PageType.NORMAL) {
            initNormalChildView();
        } else if (mPageInfo.getType() == PageType.QUESTION) {
            initQuestionChildView();
        } else if (mPageInfo.getType() == PageType.SUMMARY) {
            EleSummaryPageView mSummaryPageView = new EleSummaryPageView(mContext, sINotifyCommand);
            addView(mSummaryPageView);
        } else if (mPageInfo.getType() == PageType.INTRO) {
        } else if (mPageInfo.getType() == PageType.EXTEND) {
            initNormalChildView();
        } else if (mPageInfo.getType() == PageType.UNKNOWN) {
        }
    }

    /**
     * Only direct children that implement IAnim are animated, each receiving the same delay.
     * Nested views inside child groups are not reached here.
     */
    public void execAnimation(int delay) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View tChildView = getChildAt(i);
            if (tChildView instanceof EleBaseView.IAnim) {
                ((EleBaseView.IAnim) tChildView).execAnimation(delay);
            }
        }
    }

    /**
     * Walks the children from last to first. Audio and picture views are released, and every child
     * ViewGroup, including nested extend pages, is passed to pending.
     */
    public void release() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View v = getChildAt(i);
            if (v instanceof EleAudioView) {
                ((EleAudioView) v).release();
            }
            if (v instanceof ElePicView) {
                ((ElePicView) v).release();
            }
            if (v instanceof ViewGroup) {
                pending((ViewGroup) v);
            }
        }
    }

    public void pending() {
        pending(this);
    }

    /**
     * Audio views are released rather than paused, so resumed does not restart them. An IAnim view
     * gets pending and its children are not walked. Any other ViewGroup is walked recursively.
     */
    private void pending(ViewGroup vg) {
        if (vg != null) {
            for (int i = vg.getChildCount() - 1; i >= 0; i--) {
                View v = vg.getChildAt(i);
                //停止音频
                if (v instanceof EleAudioView) {
                    ((EleAudioView) v).release();
                }
                if (v instanceof EleBaseView.IAnim) {
                    ((EleBaseView.IAnim) v).pending();
                } else if (v instanceof ViewGroup) {
                    pending((ViewGroup) v);
                }
            }
        }
    }

    public void resumed() {
        resumed(this);
    }

    /**
     * Video mark views are resumed without descending into them. For other groups, the children
     * are resumed first, and then the group is resumed itself if it is a summary page.
     */
    private void resumed(ViewGroup vg) {
        if (vg != null) {
            for (int i = vg.getChildCount() - 1; i >= 0; i--) {
                View v = vg.getChildAt(i);
                if (v instanceof EleVideoMarkView) {
                    ((EleVideoMarkView) v).resumed();
                } else {
                    if (v instanceof ViewGroup) {
                        resumed((ViewGroup) v);
                    }
                    if (v instanceof EleSummaryPageView) {
                        ((EleSummaryPageView) v).resumed();
                    }
                }
            }
        }
    }

    /**
     * The position goes through the converted-coordinate mapping, while the size goes through the
     * scaled mapping. An origin of (0,0) can therefore still map to a non-zero offset.
     */
    private void widgetLayout(int pointX, int pointY, int baseW, int baseH) {
        RelativeLayout.LayoutParams slt = getLayoutParams(CoordinateUtils.getInstance(getContext())
                .getConvertedX(pointX), CoordinateUtils.getInstance(getContext()).getConvertedY(pointY),
                CoordinateUtils.getInstance(getContext()).getScaledX(baseW),
                CoordinateUtils.getInstance(getContext()).getScaledY(baseH));
        setLayoutParams(slt);
    }

    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {

        return super.onInterceptHoverEvent(event);
    }

    /**
     * Created in the constructor, so onTouchEvent can use it for every event.
     */
    private GestureDetectorCompat mGestureDetector;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch that reaches the page goes to the detector. Returning true from onDown keeps
        // the rest of the gesture coming to this view, which tap detection needs.
        return mGestureDetector.onTouchEvent(event);
    }

    class InternalGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // The tap is reported only when a listener is set. The return value of super is false,
            // so the tap itself is not marked as handled.
            if (sINotifyCommand != null) {
                // 1000: single tap command
                sINotifyCommand.notifyCommand(Constant.COMMAND_CONTROL_PANE_TOGGLE, null, null);
            }
            return super.onSingleTapUp(e);
        }

    }

    /**
     * Checks direct children only. A video mark inside a nested extend page is not found.
     */
    public boolean hasVideoMark() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof EleVideoMarkView) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cached overlays stay attached and keep their state; they are only hidden.
     */
    public void hideExtendPage() {
        for (View view : extendViewList) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null when the page was built without page info.
     */
    public PageType getPageType() {
        return mPageType;
    }

    // 扩展页
    public void showExtendPage(final String pageId) {
        // Activity audio is paused first, and any failure, such as a context that is not an
        // OCSPlayerActivity, is only printed. Cached overlays whose tag matches pageId are shown.
        // Only when none match is a new overlay built from the first PageInfo listed for that id.
        // If the map has no list for the id, the resulting exception is caught and nothing is
        // shown.
        try {
            ((OCSPlayerActivity) mContext).pauseAudio();
            ((OCSPlayerActivity) mContext).stopAllMinAudio();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        boolean isExtendExist = false;
        for (View view : extendViewList) {
            // Tags are always the page id string, set when each overlay is built.
            if (pageId.equals(view.getTag().toString())) {
                view.setVisibility(View.VISIBLE);
                isExtendExist = true;
            }
        }
        try {
            if (!isExtendExist) {
                if (mPageInfo.getExtendPageMapInfo() == null) {
                    return;
                }
                ArrayList<PageInfo> extendArrayList = mPageInfo.getExtendPageMapInfo().get(pageId);
                PageInfo extendPage = extendArrayList.get(0);
                if (extendPage != null) {
                    // Built with isExtend true, so the overlay gets a close button and white
                    // background and no watermark.
                    BasePageView extendView = new BasePageView(getContext(), extendPage, true);
                    extendView.setTag(pageId);
                    // The no-argument getLayoutParams() here is View's own method, not the static
                    // helper. The overlay takes this page's layout params, replacing those it set
                    // in its constructor.
                    addView(extendView, getLayoutParams());
                    extendView.setVisibility(View.VISIBLE);
                    // Caching the overlay means the next call with the same pageId only toggles
                    // its visibility.
                    extendViewList.add(extendView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
