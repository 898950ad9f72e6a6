/*
 * Shows a grid of emoji images. The constructor copies the given entries into the adapter's own
 * list, and each cell turns its entry's code into a drawable resource id through ChatEmoUtils,
 * then sets that id as the image view's background.
 */
package com.quavivik.ralnotor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.model.ChatEmojiVO;
import com.quavivik.ralnotor.utils.ChatEmoUtils;

import java.util.ArrayList;

/**
 * RalnoTor 聊天页面表情选择器适配器
 */
public class ChatEmojiGridViewAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;

	/**
	 * Filled only once, in the constructor, so later changes to the caller's list do not reach the
	 * grid; a null list leaves the grid empty.
	 */
	private ArrayList<ChatEmojiVO> emojis = new ArrayList<ChatEmojiVO>();

	public ChatEmojiGridViewAdapter(Context context,
			ArrayList<ChatEmojiVO> list) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		if (list != null) {
			emojis.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return emojis.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			Holder holder = new Holder();
			// A view handed back for reuse already carries its Holder tag, so inflating and the
			// view lookup run only for new cells.
			convertView = mInflater.inflate(R.layout.item_chat_emoji, null);
			holder.emojiIV = (ImageView) convertView
					.findViewById(R.id.imageview_emoji_item);

			convertView.setTag(holder);
		}
		Holder viewHolder = (Holder) convertView.getTag();

		// 获取对应文字并且根据文字找表情资源
		ChatEmojiVO emojiVO = emojis.get(position);
		int resource = ChatEmoUtils.getDrawableResourceId(emojiVO.getRes_code(), context);

		if (viewHolder.emojiIV != null) {
			// Clears the recycled cell's previous background before the new one is set.
			viewHolder.emojiIV.setBackgroundResource(0);
			viewHolder.emojiIV.destroyDrawingCache();
		}

		viewHolder.emojiIV.setBackgroundResource(resource);
		return convertView;
	}

	private class Holder {
		private ImageView emojiIV;
	}

}
