/*
 * Fills the placeholder row shown when a group has no courses, with one layout for group managers
 * and another for other members, chosen on each bind through isManager from the base delegate. The
 * row's height is set so that it takes up most of the screen below the content above it. For
 * managers, bindCourseEmptyViewForTeacher turns a phrase inside each of two resource strings into
 * a tappable link. Each link opens a page whose address is the browser base URL from app config
 * plus a fixed path. It also makes the example block open a video in the in-app browser. TextClick
 * is the shared link style used by both spans.
 */
package com.quavivik.ralnotor.group.ui.content.delegate;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.group.R;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentBaseItemDelegate;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentBaseViewHolder;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentGroupBaseVo;
import com.quavivik.ralnotor.group.ui.content.delegate.model.GroupContentItemCourseEmptyVo;
import com.quavivik.ralnotor.imageloader.utils.ScreenUtils;

import java.util.List;

public class GroupContentItemCourseEmptyDelegate extends GroupContentBaseItemDelegate {

    public GroupContentItemCourseEmptyDelegate(Context context) {
        super(context);
    }

    @Override
    protected boolean isForViewType(GroupContentGroupBaseVo item, int position) {
        return item instanceof GroupContentItemCourseEmptyVo;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new GroupContentCourseEmptyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cc_group_item_content_course_empty, parent, false));
    }

    @Override
    protected void onBindViewHolder(GroupContentGroupBaseVo item, int position, RecyclerView.ViewHolder viewHolder, List<Object> payloads) {
        GroupContentCourseEmptyViewHolder holder = (GroupContentCourseEmptyViewHolder) viewHolder;
        GroupContentItemCourseEmptyVo itemVo = (GroupContentItemCourseEmptyVo) item;

        // Managers get a fixed allowance of 270 dp above the row. Other members get 122 dp, or a
        // measured offset when a tag view is supplied.
        if (isManager(itemVo.getGroupId())) {
            // If dp2px converts 270 dp to 810 px, a 2340 px tall screen gives a row 1530 px high.
            holder.mEmptyLayout.getLayoutParams().height = ScreenUtils.getScreenSize(mContext).y
                    - ScreenUtils.dp2px(mContext, 270);
            holder.mEmptyTeacherLayout.setVisibility(View.VISIBLE);
            // Exactly one of the two layouts is visible after each bind, so a reused holder never
            // shows both.
            holder.mEmptyStudentLayout.setVisibility(View.GONE);
            // The spans and listeners are rebuilt on every manager bind.
            bindCourseEmptyViewForTeacher(holder);
        } else {
            View tagView = itemVo.getTagView();
            if (tagView != null) {
                int[] location = new int[2];
                // location[1] is the tag view's top edge in screen pixels. With a 2000 px screen,
                // a top of 600 and a height of 100, the row is 1300 px tall and reaches the bottom
                // of the screen. The tag view must already be laid out for its position and
                // measured height to be meaningful.
                tagView.getLocationOnScreen(location);
                holder.mEmptyLayout.getLayoutParams().height = ScreenUtils.getScreenSize(mContext).y
                        - location[1]
                        - tagView.getMeasuredHeight();
            } else {
                // Without a tag view, the fixed 122 dp allowance is used instead.
                holder.mEmptyLayout.getLayoutParams().height = ScreenUtils.getScreenSize(mContext).y
                        - ScreenUtils.dp2px(mContext, 122);
            }
            holder.mEmptyStudentLayout.setVisibility(View.VISIBLE);
            holder.mEmptyTeacherLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Holds both the manager and the member layouts. The example views are used only on the
     * manager path.
     */
    private class GroupContentCourseEmptyViewHolder extends GroupContentBaseViewHolder {

        private LinearLayout mEmptyLayout;

        private RelativeLayout mEmptyStudentLayout;

        private LinearLayout mEmptyTeacherLayout;

        private TextView mExampleExposure;

        private TextView mExampleMarketing;

        private RelativeLayout mExampleLayout;

        GroupContentCourseEmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyLayout = itemView.findViewById(R.id.cc_group_content_empty_layout);
            mExampleLayout = itemView.findViewById(R.id.cc_group_content_course_example_layout);
            mExampleExposure = itemView.findViewById(R.id.cc_group_content_course_example_exposure);
            mExampleMarketing = itemView.findViewById(R.id.cc_group_content_course_example_marketing);
            mEmptyStudentLayout = itemView.findViewById(R.id.cc_group_content_course_empty_student_layout);
            mEmptyTeacherLayout = itemView.findViewById(R.id.cc_group_content_course_empty_teacher_layout);
        }
    }

    private void bindCourseEmptyViewForTeacher(GroupContentCourseEmptyViewHolder holder) {
        String expression = getResource().getString(R.string.cc_group_content_course_empty_exposure);
        String exposureHighLight = getResource().getString(R.string.cc_group_content_course_empty_know_more);
        // The span is applied only when the highlight text occurs inside the full sentence.
        // Otherwise plain text is shown, so wording where the phrase is absent still displays,
        // just without a link.
        if (expression.contains(exposureHighLight)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(expression);
            // indexOf finds only the first occurrence, and the span covers exactly the highlight's
            // length from there.
            int startIndex = expression.indexOf(exposureHighLight);
            builder.setSpan(new TextClick() {
                @Override
                public void onClick(View widget) {
                    // The page address is read from config on each tap, and a fixed path is
                    // appended to it.
                    String faqUrl = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6") + "faq/100207";
                    CCBrowserSDK.getInstance().startWebActivity(mContext, "", faqUrl, false);
                }
            }, startIndex, startIndex + exposureHighLight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A transparent highlight colour stops the text from flashing a background when the
            // link is pressed.
            holder.mExampleExposure.setHighlightColor(getResource().getColor(android.R.color.transparent));
            holder.mExampleExposure.setText(builder);
            // LinkMovementMethod is needed for taps on a ClickableSpan to reach its onClick.
            holder.mExampleExposure.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            holder.mExampleExposure.setText(expression);
        }

        String marketing = getResource().getString(R.string.cc_group_content_course_empty_marketing);
        String seeHighLight = getResource().getString(R.string.cc_group_content_course_empty_see);
        // Follows the same pattern as the exposure text, with its own highlight phrase and page
        // path.
        if (marketing.contains(seeHighLight)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(marketing);
            int startIndex = marketing.indexOf(seeHighLight);
            builder.setSpan(new TextClick() {
                @Override
                public void onClick(View widget) {
                    String tmp = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6") + "faq/100212";
                    CCBrowserSDK.getInstance().startWebActivity(mContext, "", tmp, false);
                }
            }, startIndex, startIndex + seeHighLight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mExampleMarketing.setHighlightColor(getResource().getColor(android.R.color.transparent));
            holder.mExampleMarketing.setText(builder);
            holder.mExampleMarketing.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            holder.mExampleMarketing.setText(marketing);
        }

        // A tap anywhere on the example block opens a fixed video address in the in-app web
        // activity.
        holder.mExampleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CCBrowserSDK.getInstance().startWebActivity(mContext, "", "https://media.example/video/example.mp4", false);
            }
        });
    }

    /**
     * Sets only the text colour. super.updateDrawState is not called, so the default link
     * underline and link colour are not applied.
     */
    private abstract class TextClick extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResource().getColor(R.color.cc_group_content_empty_hight_light_color));
        }
    }
}
