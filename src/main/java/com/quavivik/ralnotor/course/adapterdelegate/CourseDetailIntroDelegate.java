/*
 * Renders the course introduction as rich HTML in an ExpandableRichTextView and folds it when it
 * is taller than 400dp. A bind that brings a new intro strips blank paragraphs after images, loads
 * the HTML asynchronously and installs a layout listener. Once the intro is laid out, one taller
 * than the limit gets a mask and a "more" tip and has its height clamped; a tap on the tip sets
 * the height back to wrap content. Height changes go through onDetailIntroExpandClick, which posts
 * them to the view and applies only the first one after each reset of the shared mIsViewLayouted
 * flag. Taps on images open a photo viewer over all images in the intro.
 */
package com.quavivik.ralnotor.course.adapterdelegate;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCCoreRouter;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.course.R;
import com.quavivik.ralnotor.course.adapter.CourseBaseGroupViewHolder;
import com.quavivik.ralnotor.course.view.ExpandableRichTextView;
import com.quavivik.ralnotor.course.vo.CourseBaseGroupVo;
import com.quavivik.ralnotor.course.vo.CourseIntroVo;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.wordpress.aztec.AztecAttributes;
import org.wordpress.aztec.AztecText;
import org.wordpress.aztec.glideloader.GlideImageLoader;

/**
 * 课程详情简介
 */

public class CourseDetailIntroDelegate extends CourseDetailBaseDelegate {

    /**
     * Matches an img tag with no '<' inside it, all on one line since '.' skips line breaks,
     * followed by optional whitespace, an empty <p><br></p> and newlines; group 2 is that trailing
     * blank part. For example "<img src=a.png>\n<p><br></p>\n" is rewritten to "<img src=a.png>".
     */
    private static final String P_BR_P_LABEL_PATTERN = "<img((?!<).)*>(\\s*\\n*<p><br></p>\\n*)";

    /**
     * Set on the first bind that loads an intro. Each holder tracks the intro it has loaded.
     */
    private boolean mIsSetSellCourseIntro;
    /**
     * Fold limit in pixels: 400dp converted with DensityUtil for this context.
     */
    private int mRichTextExpandableMaxHeight;
    /**
     * Guard shared by every holder of this delegate: false lets the next posted height change run,
     * true means one already has. It is reset on each new intro load and on each tip tap.
     */
    private boolean mIsViewLayouted;
    /**
     * One image loader, shared as the image getter of every holder's rich view.
     */
    private GlideImageLoader mGlideImageLoader;

    public CourseDetailIntroDelegate(Context context) {
        super(context);
        mRichTextExpandableMaxHeight = DensityUtil.dip2px(context, 400);
        mGlideImageLoader = new GlideImageLoader(context, true, 320);
    }

    @Override
    protected boolean isForViewType(@NonNull CourseBaseGroupVo courseBaseGroupVo, int position) {
        return (courseBaseGroupVo instanceof CourseIntroVo);
    }

    @NonNull
    @Override
    protected CourseBaseGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new CourseIntroViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cc_course_item_intro, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull CourseBaseGroupVo courseBaseGroupVo, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        final CourseIntroVo introVo = (CourseIntroVo) courseBaseGroupVo;
        final CourseIntroViewHolder courseDetailIntroViewHolder = (CourseIntroViewHolder) holder;
        // An intro that is null or empty hides the whole rich-text area instead of loading
        // anything.
        if (TextUtils.isEmpty(introVo.getCourseIntro())) {
            courseDetailIntroViewHolder.mIntroRichTextLayout.setVisibility(View.GONE);
        } else {
            courseDetailIntroViewHolder.mIntroRichTextLayout.setVisibility(View.VISIBLE);
            bindCourseDetailRichIntro(introVo, courseDetailIntroViewHolder);
        }
    }

    private void bindCourseDetailRichIntro(final CourseIntroVo courseIntroVo, final CourseIntroViewHolder courseDetailIntroViewHolder) {
        // Only a bind whose intro differs from the one the holder has loaded loads the text and
        // installs the listeners. Other binds only detach the layout listener.
        if (!TextUtils.equals(courseDetailIntroViewHolder.mBoundIntro, courseIntroVo.getCourseIntro())) {

            mIsSetSellCourseIntro = true;
            courseDetailIntroViewHolder.mBoundIntro = courseIntroVo.getCourseIntro();
            mIsViewLayouted = false;
            // The height goes back to wrap content before loading, so a recycled holder that was
            // clamped is measured at full height and the fold test below sees the real size.
            ViewGroup.LayoutParams introParams = courseDetailIntroViewHolder.mIntroRichView.getLayoutParams();
            introParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            courseDetailIntroViewHolder.mIntroRichView.setLayoutParams(introParams);
            Pattern pattern = null;
            String content = courseIntroVo.getCourseIntro().trim();
            String replacePEmpty = "";
            StringBuffer sb = new StringBuffer();
            // appendReplacement copies the text between matches and appendTail copies the rest, so
            // sb ends up as the whole intro minus the blank paragraphs; with no match, sb is just
            // the trimmed intro.
            try {
                String match = P_BR_P_LABEL_PATTERN;
                pattern = Pattern.compile(match);
                Matcher matcher = pattern.matcher(content);
                while (matcher.find()) {
                    String s = matcher.group();
                    String p = matcher.group(2);
                    if (s.contains(p)) {
                        s = s.replace(p, replacePEmpty);
                        matcher.appendReplacement(sb, Matcher.quoteReplacement(s));
                    }
                }
                matcher.appendTail(sb);
                //sb为匹配后的文本
            } catch (Exception e) {
                LogUtils.e("CourseDetailIntroDelegate", "bindCourseDetailRichIntro --> regex intro exception :: " + e.getMessage());
            }

            // sb stays empty when the trimmed intro is empty or the rewrite throws before any
            // append, and in that case the trimmed intro is loaded as is.
            if (!TextUtils.isEmpty(sb.toString())) {
                courseDetailIntroViewHolder.mIntroRichView.fromHtmlAsync(sb.toString());
            } else {
                courseDetailIntroViewHolder.mIntroRichView.fromHtmlAsync(content);
            }


            // Decides folding after the async HTML has been laid out; bottom minus top is the
            // rendered height in pixels.
            courseDetailIntroViewHolder.mIntroRichView.setOnRichTextLayoutListener(new ExpandableRichTextView.OnRichTextLayoutListener() {
                @Override
                public void onViewLayout(int l, int t, int r, int b) {

                    if ((b - t) > mRichTextExpandableMaxHeight) {
                        // Detached first because after clamping, the next layout would report
                        // exactly the limit, fail the > test and hide the tip and mask again.
                        courseDetailIntroViewHolder.mIntroRichView.setOnRichTextLayoutListener(null);
                        courseDetailIntroViewHolder.mExpandableTip.setVisibility(View.VISIBLE);
                        courseDetailIntroViewHolder.mIntroRichMask.setVisibility(View.VISIBLE);

                        // 文字闭合
                        courseDetailIntroViewHolder.mExpandableTipArrow.setSelected(false);
                        courseDetailIntroViewHolder.mExpandableTip.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BIReportHammer.create()
                                        .buildEvent(context, "Course_Intro_MoreIntroduction")
                                        .addExtData("userid", CCAccountSDK.getInstance().getUserId())
                                        .addExtData("courseid", courseIntroVo.getCourseId())
                                        .commit();

                                // Clearing the guard lets the expand request below run even though
                                // the collapse already set it.
                                mIsViewLayouted = false;
                                courseDetailIntroViewHolder.mExpandableTip.setVisibility(View.GONE);
                                courseDetailIntroViewHolder.mIntroRichMask.setVisibility(View.GONE);
                                onDetailIntroExpandClick(true, courseDetailIntroViewHolder);
                            }
                        });
                        // Collapses to the limit; the posted change runs only if no other height
                        // change has run since the last reset.
                        onDetailIntroExpandClick(false, courseDetailIntroViewHolder);

                    } else {
                        // Short intro: no tip or mask, and any tip click listener left from an
                        // earlier, longer intro is removed.
                        courseDetailIntroViewHolder.mExpandableTip.setVisibility(View.GONE);
                        courseDetailIntroViewHolder.mIntroRichMask.setVisibility(View.GONE);
                        courseDetailIntroViewHolder.mExpandableTip.setOnClickListener(null);
                    }
                }
            });

            courseDetailIntroViewHolder.mIntroRichView.setOnImageTappedListener(new AztecText.OnImageTappedListener() {
                @Override
                public void onImageTapped(AztecAttributes attributes, int naturalWidth, int naturalHeight) {
                    // Does nothing when no CCCoreRouter service is registered; otherwise it opens
                    // the tapped image's src together with the list of all intro images.
                    CCCoreRouter router = BridgeServiceManager.getInstance().getService(CCCoreRouter.class);
                    if (router != null) {
                        String src = attributes.getValue("src");
                        ArrayList<String> imageList = (ArrayList<String>) courseDetailIntroViewHolder.mIntroRichView.getAllImageUrl();
                        router.gotoPhotoViewActivity(context, src, imageList, false);
                    }
                }
            });
        } else {
            // Same intro as already loaded: nothing is reloaded, and detaching the listener leaves
            // the current folded or expanded height as it is.
            courseDetailIntroViewHolder.mIntroRichView.setOnRichTextLayoutListener(null);
        }
    }

    /**
     * 在下一帧将富文本高度设为自适应(展开)或最大折叠高度(收起)
     */
    synchronized private void onDetailIntroExpandClick(final boolean isExpand, final CourseIntroViewHolder courseDetailIntroViewHolder) {
        // Posted to the view so the new height is applied after the current layout pass. The
        // synchronized modifier covers only the posting, while the flag is read inside run() on
        // the UI thread.
        courseDetailIntroViewHolder.mIntroRichView.post(new Runnable() {
            @Override
            public void run() {
                if (mIsViewLayouted) {
                    return;
                }
                LogUtils.d("ExpandableRichTextView", "onDetailIntroExpandClick --> mIntroRichView post run --> isExpand :: " + isExpand);
                mIsViewLayouted = true;
                // The cast requires the rich view's parent to be a RelativeLayout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) courseDetailIntroViewHolder.mIntroRichView.getLayoutParams();
                params.height = isExpand ? ViewGroup.LayoutParams.WRAP_CONTENT : mRichTextExpandableMaxHeight;
                courseDetailIntroViewHolder.mIntroRichView.setLayoutParams(params);
            }
        });
    }


    class CourseIntroViewHolder extends CourseBaseGroupViewHolder {
        RelativeLayout mIntroRichTextLayout;
        ExpandableRichTextView mIntroRichView;
        ImageView mIntroRichMask;
        LinearLayout mExpandableTip;
        TextView mExpandableTipText;
        ImageView mExpandableTipArrow;
        /**
         * HTML of the intro this holder last loaded; it is null until the first load, so the first
         * bind always loads.
         */
        String mBoundIntro;


        CourseIntroViewHolder(View v) {
            super(v);
            mIntroRichTextLayout = v.findViewById(R.id.cc_course_detail_intro_rich_text_layout);
            mIntroRichView = v.findViewById(R.id.cc_course_detail_intro_rich_view);
            mIntroRichMask = v.findViewById(R.id.cc_course_detail_intro_rich_mask);
            mExpandableTip = v.findViewById(R.id.cc_course_detail_expandable_tip);
            mExpandableTipText = v.findViewById(R.id.cc_course_detail_expandable_tip_text);
            mExpandableTipArrow = v.findViewById(R.id.cc_course_detail_expandable_tip_arrow);
            mIntroRichView.setCalypsoMode(false);
            mIntroRichView.setImageGetter(mGlideImageLoader);
            // TYPE_NULL as the raw input type means the editor view offers no text input type to
            // the keyboard.
            mIntroRichView.setRawInputType(InputType.TYPE_NULL);
        }
    }
}
