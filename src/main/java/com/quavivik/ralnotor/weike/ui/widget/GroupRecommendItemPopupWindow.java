/*
 * Shows a small popup under an anchor view with one group's avatar, name and formatted id.
 * show(info, anchor) stores the GroupBaseInfoVo, binds it to the views and drops the popup below
 * the anchor; a null info leaves it hidden. A tap anywhere on the content hands the stored info to
 * the registered OnClickListener and closes the popup.
 */
package com.quavivik.ralnotor.weike.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavivik.ralnotor.course.common.remote.model.vo.GroupBaseInfoVo;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.weike.R;

public class GroupRecommendItemPopupWindow extends PopupWindow implements View.OnClickListener {

    private ImageView mGroupAvatar;
    private TextView mGroupName;
    private TextView mGroupIdTv;

    private OnClickListener mOnClickListener;

    private GroupBaseInfoVo mGroupBaseInfoVo;
    private Context mContext;

    public GroupRecommendItemPopupWindow(Context context) {
        super(context);
        mContext = context;

        View view = LayoutInflater.from(context).inflate(R.layout.cc_weike_popwindow_group, null);
        mGroupAvatar = view.findViewById(R.id.group_avatar);
        mGroupName = view.findViewById(R.id.group_name);
        mGroupIdTv = view.findViewById(R.id.group_id);

        setContentView(view);
        // ColorDrawable(0) is fully transparent. Setting a background together with
        // outside-touchable lets touches outside the popup close it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The popup only dismisses itself when a listener is set. Without one, taps on it do
        // nothing.
        if(mOnClickListener!=null){
            mOnClickListener.onClick(mGroupBaseInfoVo);
            dismiss();
        }
    }
    public void show(GroupBaseInfoVo groupBaseInfoVo,View anchor){
        if(groupBaseInfoVo!=null){
            mGroupBaseInfoVo = groupBaseInfoVo;
            CCImageViewDisplayExtKt.displayAvatarImage(mGroupAvatar,groupBaseInfoVo.getAvatar());
            mGroupName.setText(groupBaseInfoVo.getGroupName());
            mGroupIdTv.setText(mContext.getString(R.string.cc_weike_group_id_format,groupBaseInfoVo.getGroupId()));
            // The popup is placed below the anchor, aligned to its left edge by default.
            showAsDropDown(anchor);
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public interface OnClickListener{
        void onClick(GroupBaseInfoVo groupBaseInfoVo);
    }
}
