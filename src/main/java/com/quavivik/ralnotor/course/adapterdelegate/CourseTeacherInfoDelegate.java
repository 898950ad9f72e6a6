/*
 * Renders the teacher card in the course detail list and passes taps on it to a listener.
 * isForViewType claims CourseTeacherInfoVo items. onBindViewHolder hides the card container when
 * the item has no UserCardInfoVo; otherwise it hands that object to bindCourseDetailTeacherInfo,
 * which fills the name, intro, follower count, avatar and follow button and attaches two click
 * listeners. The one OnTeacherClickListener is held by the delegate and read at tap time, and each
 * callback receives the UserCardInfoVo captured when the row was bound.
 */
package com.quavivik.ralnotor.course.adapterdelegate;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.course.R;
import com.quavivik.ralnotor.course.adapter.CourseBaseGroupViewHolder;
import com.quavivik.ralnotor.business.person.object.UserCardInfoVo.SellerInfo;
import com.quavivik.ralnotor.business.person.object.UserCardInfoVo;
import com.quavivik.ralnotor.course.vo.CourseBaseGroupVo;
import com.quavivik.ralnotor.course.vo.CourseTeacherInfoVo;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;

import java.util.List;

public class CourseTeacherInfoDelegate extends CourseDetailBaseDelegate {

    /**
     * Shared by all rows; while null, taps on the card and on the follow area do nothing.
     */
    private OnTeacherClickListener mOnTeacherClickListener;

    public CourseTeacherInfoDelegate(Context context) {
        super(context);
    }

    @Override
    protected boolean isForViewType(CourseBaseGroupVo item, int position) {
        return item instanceof CourseTeacherInfoVo;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new CourseDetailTeacherInfoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cc_course_item_teacher_info, parent, false));
    }

    @Override
    protected void onBindViewHolder(CourseBaseGroupVo item, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        CourseTeacherInfoVo vo = (CourseTeacherInfoVo) item;
        CourseDetailTeacherInfoHolder viewHolder = (CourseDetailTeacherInfoHolder) holder;
        // Visibility is set in both branches because holders are recycled and an earlier bind may
        // have hidden the container.
        if (vo.getTeacherInfoVo() == null) {
            viewHolder.mTeacherInfoContainer.setVisibility(View.GONE);
        } else {
            viewHolder.mTeacherInfoContainer.setVisibility(View.VISIBLE);
            bindCourseDetailTeacherInfo(vo.getTeacherInfoVo(), viewHolder);
        }
    }

    private void bindCourseDetailTeacherInfo(final UserCardInfoVo vo, CourseDetailTeacherInfoHolder holder) {
        // LogicVoConvertUtils.getUserShowName picks the display name from the user id narrowed to
        // int, the user name and the nickname, with empty strings as the last two arguments.
        String name = LogicVoConvertUtils.getUserShowName((int) vo.getUserId(), vo.getUserName(), vo.getNickName(), "", "");
        holder.mTeacherName.setText(name);

        SellerInfo sellerInfo = vo.getSellerInfo();
        // Without seller info the intro is hidden and also emptied, so no earlier row's summary
        // stays in the view.
        holder.mTeacherIntro.setVisibility(sellerInfo == null ? View.GONE : View.VISIBLE);
        holder.mTeacherIntro.setText(sellerInfo != null ? sellerInfo.getSummary() : "");

        holder.mTeacherFollow.setText(getResources().getString(R.string.cc_course_teacher_follow, vo.getFollowedMeCount() + ""));

        CCImageViewDisplayExtKt.displayAvatarImage(holder.mTeacherAvatar, vo.getAvatar());

        // Relation status -1 hides the follow button, 0 and 2 show the unselected follow state
        // with an icon, and 1 and 3 show the selected followed state without an icon; any other
        // value leaves the button as the last bind set it.
        switch (vo.getRelationStatus()) {
            case -1: {
                // 关注按钮隐藏
                holder.mTeacherBtnFollow.setVisibility(View.GONE);
            }
            break;
            case 0:
            case 2: {
                // 关注
                holder.mTeacherBtnFollow.setVisibility(View.VISIBLE);
                holder.mTeacherBtnFollow.setSelected(false);
                holder.mTeacherBtnFollow.setText(context.getString(R.string.cc_course_btn_follow));
                holder.mTeacherBtnFollow.setBackgroundResource(R.drawable.cc_course_btn_bg_follow);

                // setCompoundDrawables draws with the drawable's current bounds, so the bounds are
                // first set to its minimum size, or the icon would have zero size.
                Drawable drawable= ContextCompat.getDrawable(context,R.drawable.cc_course_follow);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.mTeacherBtnFollow.setCompoundDrawables(drawable,null,null,null);
            }
            break;
            case 1:
            case 3: {
                // 已关注
                holder.mTeacherBtnFollow.setVisibility(View.VISIBLE);
                holder.mTeacherBtnFollow.setSelected(true);
                holder.mTeacherBtnFollow.setText(context.getString(R.string.cc_course_btn_followed));
                holder.mTeacherBtnFollow.setBackgroundResource(R.drawable.cc_course_btn_bg_un_follow);
                // The icon is removed explicitly because a recycled button may still hold it from
                // the follow state.
                holder.mTeacherBtnFollow.setCompoundDrawables(null,null,null,null);
            }
            break;
        }

        // Listeners are replaced on every bind and capture this bind's vo, so a tap reports the
        // teacher the row is currently showing.
        holder.mTeacherInfoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTeacherClickListener != null){
                    mOnTeacherClickListener.onTeacherClicked(vo);
                }
            }
        });
        // Taps on the follow layout go to the separate follow callback with the same captured vo.
        holder.mTeacherFollowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTeacherClickListener != null){
                    mOnTeacherClickListener.onTeacherFollowClicked(vo);
                }
            }
        });
    }

    public void setOnTeacherClickListener(OnTeacherClickListener listener){
        this.mOnTeacherClickListener = listener;
    }

    /**
     * Callbacks for taps on the card and on its follow area; both receive the bound UserCardInfoVo.
     */
    public interface OnTeacherClickListener {
        void onTeacherClicked(UserCardInfoVo teacherInfoVo);
        void onTeacherFollowClicked(UserCardInfoVo teacherInfoVo);
    }

    /**
     * Looks up the card's views once for each inflated row; the casts assume the layout uses these
     * view types.
     */
    private class CourseDetailTeacherInfoHolder extends CourseBaseGroupViewHolder {
        LinearLayout mTeacherInfoContainer;
        ImageView mTeacherAvatar;
        TextView mTeacherName;
        TextView mTeacherBtnFollow;
        TextView mTeacherIntro;
        TextView mTeacherFollow;
        View mTeacherFollowLayout;

        public CourseDetailTeacherInfoHolder(View itemView) {
            super(itemView);

            mTeacherInfoContainer = (LinearLayout) itemView.findViewById(R.id.cc_course_detail_intro_teacher_info_container);

            mTeacherAvatar = (ImageView) itemView.findViewById(R.id.cc_course_detail_intro_teacher_avatar);

            mTeacherName = (TextView) itemView.findViewById(R.id.cc_course_detail_intro_teacher_name);

            mTeacherBtnFollow = (TextView) itemView.findViewById(R.id.cc_course_detail_intro_btn_follow);

            mTeacherIntro = (TextView) itemView.findViewById(R.id.cc_course_detail_intro_teacher_intro);

            mTeacherFollow = (TextView) itemView.findViewById(R.id.cc_course_detail_intro_teacher_follow);
            //老师信息中的关注布局
            mTeacherFollowLayout = itemView.findViewById(R.id.cc_course_detail_intro_follow_layout);
        }

    }
}
