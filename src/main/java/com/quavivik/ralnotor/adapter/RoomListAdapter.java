/*
 * Turns a list of rooms into list rows, reusing each inflated row's child views through a holder
 * kept in the view's tag. The constructor stores the list reference, gets a layout inflater,
 * builds the shared image options and loads the course status labels. For each row, getView fills
 * in the room name and id, a description drawn from the room's event or a default text, an online
 * count, the divider lines and a cover image.
 */
package com.quavivik.ralnotor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.model.RoomVO;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.widget.HJImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RoomListAdapter extends BaseAdapter {
    protected static final String  TAG                   = "RoomListAdapter";
    private LayoutInflater         inflater              = null;
    private Context                context;
    private List<RoomVO>           data                  = null;
    private DisplayImageOptions    imageLoadOptions      = null;
    /**
     * Replaced in the constructor by the course_status string array; getView indexes it with
     * DateTimeUtils.getCurrrentStatus, so that result must fall within the array's bounds.
     */
    private List<String>           mCourseStatusList     = new ArrayList<String>();
    private boolean                isNewAPI;

    public RoomListAdapter(Context context, List<RoomVO> list_data, boolean isNewAPI) {
        this.isNewAPI = isNewAPI;
        this.context = context;
        this.data = list_data;
        // The inflater comes from the context's system service and is used only when a row has no
        // view to recycle.
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoadOptions = HJImageLoader.getInstance_v2().getDisplayImageOptionsWithCircle(R.drawable.c_default_icon_room);
        mCourseStatusList = Arrays.asList(context.getResources().getStringArray(R.array.course_status));
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public Object getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // For a recycled row, this holder is replaced by the one stored in the view's tag.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            // Lookups run only on a freshly inflated row, and the holder is then saved as the tag
            // for later reuse.
            convertView = inflater.inflate(R.layout.frag_room_list_item, null);
            holder.txt_RoomName = (TextView) convertView.findViewById(R.id.txtRoomName);
            holder.txt_Desc = (TextView) convertView.findViewById(R.id.txtDesc);
            holder.img_icon = (ImageView) convertView.findViewById(R.id.roomIcon);
            holder.txt_Online = (TextView) convertView.findViewById(R.id.txtOnline);
            holder.txt_roomID = (TextView) convertView.findViewById(R.id.txtRoomID);

            holder.line = convertView.findViewById(R.id.search_room_line);
            holder.line_no_margin = convertView.findViewById(R.id.search_room_line_no_margin);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RoomVO vo = this.data.get(position);
        holder.txt_RoomName.setText(vo.getRoomName());
        holder.txt_roomID.setText(context.getString(R.string.room_id, vo.getRoomID()));
        // The last row hides the margined divider and shows the one without margin; every other
        // row does the reverse.
        if (data.size() - 1 == position) {
            holder.line.setVisibility(View.GONE);
            holder.line_no_margin.setVisibility(View.VISIBLE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
            holder.line_no_margin.setVisibility(View.GONE);
        }
        // Without an event name, a room whose name contains the server_hall text gets that hall's
        // default description, and any other room gets "".
        if (TextUtils.isEmpty(vo.getEventName())) {
            if (vo.getRoomName().contains(context.getResources().getString(R.string.server_hall))) {
                holder.txt_Desc.setText(context.getResources().getString(R.string.server_hall_default_des));
            } else {
                holder.txt_Desc.setText("");
            }
        } else {
            // With an event and a start time, the text is the status label for that time followed
            // by the event name; without a start time, the room's own description is used.
            if (!TextUtils.isEmpty(vo.getEventStartTime())) {
                holder.txt_Desc.setText(mCourseStatusList.get(DateTimeUtils.getCurrrentStatus(vo.getEventStartTime())) + vo.getEventName());
            } else {
                holder.txt_Desc.setText(vo.getDescripton());
            }
        }
        // Zero online users shows the open_use text instead of a count.
        if (vo.getOnline() == 0) {
            holder.txt_Online.setText(context.getString(R.string.open_use));
        } else {
            holder.txt_Online.setText(context.getString(R.string.person_online, vo.getOnline()));
        }

        // The cover URL is the cover base plus the "w200" entry, or the "default" entry when
        // "w200" is empty; without a dictionary an empty URL is passed.
        if (vo.getImgCoverDic() != null) {

            if (!TextUtils.isEmpty(vo.getImgCoverDic().get("w200"))) {
                HJImageLoader.getInstance_v2().displayImage(vo.getImgCoverBase() + vo.getImgCoverDic().get("w200"), holder.img_icon,
                        imageLoadOptions);
            } else {
                HJImageLoader.getInstance_v2().displayImage(vo.getImgCoverBase() + vo.getImgCoverDic().get("default"), holder.img_icon,
                        imageLoadOptions);
            }
        } else {
            HJImageLoader.getInstance_v2().displayImage("", holder.img_icon, imageLoadOptions);
        }

        return convertView;
    }

    private class ViewHolder {
        public TextView  txt_RoomName;

        public TextView  txt_roomID;

        public TextView  txt_Desc;

        public ImageView img_icon;

        public TextView  txt_Online;

        public View line;

        public View line_no_margin;
    }
}
