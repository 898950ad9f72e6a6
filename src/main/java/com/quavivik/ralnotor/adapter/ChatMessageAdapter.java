/*
 * Binds chat messages to list rows that show an avatar, a nickname, an optional time and the
 * message text. getView reuses rows through a ViewHolder tag and fills them in initLeftHolder. It
 * tags each avatar with its row's message, so the shared click handler (this adapter's onClick)
 * and the asynchronous avatar lookup can tell which message a view currently shows. Links in
 * message text open SchemeActivity when SchemeUtils yields a scheme for the URL, and otherwise
 * open the URL in the in-app web browser. destroy empties mList, which is the caller's own list
 * object, and drops the context.
 */
package com.quavivik.ralnotor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.activity.SchemeActivity;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.logic.utils.SchemeUtils;
import com.quavivik.ralnotor.manager.CCWebBrowserManager;
import com.quavivik.ralnotor.model.ChatMessageVO;
import com.quavivik.ralnotor.module.person.ui.PersonCardActivity;
import com.quavivik.ralnotor.module.scheme.SchemeAction;
import com.quavivik.ralnotor.module.scheme.SchemeActionCommonCallback;
import com.quavivik.ralnotor.utils.ChatEmoUtils;
import com.quavivik.ralnotor.utils.DateTimeUtils;
import com.quavivik.ralnotor.utils.DeviceUtils;
import com.quavivik.ralnotor.vo.UserHeadInfoVo;
import com.quavivik.ralnotor.widget.CircleImageViewV2;
import com.quavivik.ralnotor.widget.CustomTextView;
import com.quavivik.ralnotor.widget.HJImageLoader;
import com.quavivik.ralnotor.widget.OnURLSpanClickListener;
import com.quavivik.ralnotor.widget.URLSpanClickable;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

import toast.ToastHelper;

public class ChatMessageAdapter extends BaseAdapter implements View.OnClickListener  {

    private long startTimeStamp = 0;
    private long endTimeStamp = 0;

	private final List<ChatMessageVO> mList;
	private final LayoutInflater mInflater;

	private DisplayImageOptions imageLoadOptions = null;

	private Context mContext = null;
	private URLSpanClickable urlSpanClickable = new URLSpanClickable();

	/**
	 * Points at the holder of the row bound most recently, so destroy clears only that one row's
	 * views.
	 */
	ViewHolder holder = null;

	public ChatMessageAdapter(Context context, List<ChatMessageVO> list, int modifyState) {
		mList = list;
		mInflater = LayoutInflater.from(context);
		imageLoadOptions = HJImageLoader.getInstance_v1().getDefaultImageOptions();
		mContext = context;
		mSchemeAction = new SchemeAction(new SchemeActionCommonCallback(context));
	}

	/**
	 * Because mList is the same object passed to the constructor, clearing it also empties the
	 * caller's list. After mContext is nulled, any code that reads it gets null.
	 */
	public void destroy() {
		mList.clear();
		mContext = null;
		if(holder != null && holder.imageView != null){
			holder.imageView.setImageBitmap(null);
			holder.leftTextMessage = null;
		}
		holder = null;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private SchemeAction mSchemeAction;
	private static final String GROUP_SCHEME_PREFIX = "appscheme://chat.example/groupchat?id=";
	private static final String GROUP_SCHEME_GROUP_ID_PARAM = "livegroup";

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_chat_list, null);

			holder.imageView = (CircleImageViewV2) convertView
					.findViewById(R.id.iv_userhead);
			holder.leftNickName = (TextView) convertView
					.findViewById(R.id.tv_username);
			holder.leftTextMessage = (CustomTextView) convertView
					.findViewById(R.id.tv_chatcontent);
			holder.timeStamp = (TextView) convertView
					.findViewById(R.id.tv_sendtime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// -----------------------------------------------------------------------------------------//
		// 初始化左侧Item
		// -----------------------------------------------------------------------------------------
		ChatMessageVO chatMessage = mList.get(position);
		initLeftHolder(holder, chatMessage);
		// One listener, the adapter itself, serves every avatar and tells rows apart by the tag
		// set on the view.
		holder.imageView.setOnClickListener(this);

		holder.leftTextMessage.setLinkClickIntercept(
				urlSpanClickable, new OnURLSpanClickListener() {
			@Override
			public void onClick(String url) {
				// A non-empty scheme from SchemeUtils keeps navigation inside the app. Anything
				// else goes to the web browser manager with an empty string and the raw URL.
				String scheme = SchemeUtils.getSchemeByUrl(url);
				// 如果是群聊跳转，直接原APP内跳转
				if (!TextUtils.isEmpty(scheme)) {
					Uri uri = Uri.parse(scheme);
					Intent intent = new Intent(mContext, SchemeActivity.class);
					intent.setData(uri);
					mContext.startActivity(intent);
				} else {
					CCWebBrowserManager.getInstance().startCommonWebActivity(mContext,
							"", url);
				}
			}
		});

		holder.imageView.setTag(chatMessage);
		return convertView;
	}

	private void initLeftHolder(final ViewHolder holder, final ChatMessageVO chatMessage) {
		holder.leftNickName.setText(chatMessage.getNickName() + "：");
		// Only a value of exactly 1 shows the time. Any other value hides the time view, which
		// also undoes the visibility a reused row had.
		if (chatMessage.getShowTime() == 1) {
			holder.timeStamp.setVisibility(View.VISIBLE);
			holder.timeStamp.setText(DateTimeUtils.getCurrentChatTimeStamp(chatMessage.getDatetime()));
		} else {
			holder.timeStamp.setVisibility(View.GONE);
		}
		// Only type 0 sets the text, the touch handler and the avatar. Other types leave those
		// views as the reused row had them.
		switch (chatMessage.getMessageType()) {
			case 0:
				holder.leftTextMessage.setText(ChatEmoUtils.getShowString(chatMessage, mContext, holder.leftTextMessage));
				// Maps a touch on the text to a character offset and fires the ClickableSpan found
				// there, so link spans respond to taps.
				holder.leftTextMessage.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						boolean ret = false;
						CharSequence text = ((TextView) v).getText();
						Spannable stext = Spannable.Factory.getInstance().newSpannable(text);
						TextView widget = (TextView) v;
						int action = event.getAction();

						// When DOWN lands on a span it is claimed by returning true, so the view
						// keeps getting the gesture, but the span's onClick runs only on UP. Other
						// actions, and touches that hit no span, return false.
						if (action == MotionEvent.ACTION_UP ||
								action == MotionEvent.ACTION_DOWN) {
							int x = (int) event.getX();
							int y = (int) event.getY();

							// Converts view coordinates to layout coordinates. For example, a
							// touch at x=50 with 10 px of total left padding and no scroll gives
							// x=40, which getOffsetForHorizontal turns into a character index on
							// the touched line.
							x -= widget.getTotalPaddingLeft();
							y -= widget.getTotalPaddingTop();

							x += widget.getScrollX();
							y += widget.getScrollY();

							Layout layout = widget.getLayout();
							int line = layout.getLineForVertical(y);
							int off = layout.getOffsetForHorizontal(line, x);

							// A zero-length range at off returns the spans touching that
							// character; when several match, only the first is clicked.
							ClickableSpan[] link = stext.getSpans(off, off, ClickableSpan.class);

							if (link.length != 0) {
								if (action == MotionEvent.ACTION_UP) {
									link[0].onClick(widget);
								}
								ret = true;
							}
						}
						return ret;
					}
				});


				// Set again here because the callback below compares the tag by identity. If the
				// row has been rebound to another message before the lookup returns, the stale
				// avatar is not drawn.
				holder.imageView.setTag(chatMessage);
				ProxyFactory.getInstance().getUserHeadCacheProxy().getSmallUserHeadInfo(chatMessage.getUser_id(),
						false, new ProxyCallBack<UserHeadInfoVo>() {

					@Override
					public void onSuccess(UserHeadInfoVo headInfoVo) {
						if (headInfoVo != null && holder.imageView.getTag() == chatMessage) {
							HJImageLoader.getInstance_v1().displayImage(headInfoVo.getAvatarUrl(), holder.imageView, imageLoadOptions);
						}
					}

					@Override
					public void onFailure(Integer p, String m) {

					}
				});
				break;
			default:
				break;
		}
	}

	public long getStartTimeStamp() {
		return startTimeStamp;
	}

	public void setStartTimeStamp(long startTimeStamp) {
		this.startTimeStamp = startTimeStamp;
	}

	public long getEndTimeStamp() {
		return endTimeStamp;
	}

	public void setEndTimeStamp(long endTimeStamp) {
		this.endTimeStamp = endTimeStamp;
	}

	private class ViewHolder {
		CircleImageViewV2 imageView;
		TextView leftNickName;
		TextView timeStamp;
		CustomTextView leftTextMessage;
	}

	@Override
	public void onClick(View v) {
		// The tag is the ChatMessageVO bound in getView, and only the avatar id is handled.
		ChatMessageVO itemvo = (ChatMessageVO)v.getTag();
		switch (v.getId()) {
			case R.id.iv_userhead:
				if (DeviceUtils.isNetwork(mContext)) {
					// mContext must be an Activity here, because it is cast for
					// PersonCardActivity. Without a network, only a toast is shown.
					PersonCardActivity.startActivity((Activity) mContext,
							itemvo.getUser_id(),
							false, 3);
				} else {
					ToastHelper.makeText(mContext, mContext
							.getString(R.string.load_net_error), Toast.LENGTH_SHORT).show();
				}

				break;
		}
	}
}
