/*
 * Variant of ZoneTopicAdapter that maps each topic's type field to a view type for assignment
 * lists, passing 1 to the parent constructor.
 */
package com.quavivik.ralnotor.group.space.adapter;

import android.content.Context;

import com.quavivik.ralnotor.group.space.remote.model.vo.ZoneTopicItemVO;

import java.util.List;

public class AssignmentAdapter extends ZoneTopicAdapter{

    public AssignmentAdapter(Context context, List<ZoneTopicItemVO> list) {
        super(context, list, 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Item types 3, 2 and 4 become view types 3, 4 and 5; a null item or any other type falls
        // back to 2.
        ZoneTopicItemVO item = mList.get(position);
        if(item != null && item.getType() == 3){
            return 3;
        }else if(item != null && item.getType() == 2){
            return 4;
        }else if(item != null && item.getType() == 4){
            return 5;
        }else{
            return 2;
        }
    }
}
