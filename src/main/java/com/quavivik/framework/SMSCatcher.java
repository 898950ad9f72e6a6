/*
 * Watches the SMS content provider and, on each change, scans recent message bodies for text
 * matching a regex. It cuts a code out of the first match and reports it to a listener. start
 * registers the observer and close removes it, so they must be paired on the same instance.
 * Between those calls every provider change runs getSmsFromPhone on the handler's thread. Each
 * scan calls the listener with the code from the newest matching message, or with an empty string
 * when no message yields one.
 */
package com.quavivik.framework;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Deprecated
public class SMSCatcher {

	/**
	 * Ten minutes in milliseconds (600000); only messages newer than the current time minus this
	 * window are scanned.
	 */
	private static final long DEFAULT_EXPIRE = 10 * 60 * 1000 ;
	// 短信验证码格式：前缀 + 6位数字
	public static String DEFAULT_PATTERN = "【示例网】[0-9]{6}" ;
	private static Uri SMS_URI = Uri.parse("content://sms/");
	// 默认短信匹配时开始的坐标值
	private static int DEFAULT_MATCH_START = 5 ;
	// 默认短信匹配时结束的坐标值
	private static int DEFAULT_MATCH_END = 11 ;

	private String mPattern = DEFAULT_PATTERN ;
	private long mExpire = DEFAULT_EXPIRE ;
	private int mMatchStart = DEFAULT_MATCH_START ;
	private int mMatchEnd = DEFAULT_MATCH_END ;

	private Context mContext ;
	/**
	 * Built with the no-argument constructor, so it binds to the Looper of the thread that
	 * constructs the catcher, and observer callbacks run on that thread.
	 */
	private Handler mHandler = new Handler() ;
	private OnSMSCatchListener mOnSMSCatchListener ;

	private ContentObserver mContentObserver = new ContentObserver(mHandler) {
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Any change under the SMS URI triggers a full rescan, not only the arrival of a new
			// message.
			getSmsFromPhone() ;
		}
	};

	public SMSCatcher(Context context, OnSMSCatchListener onSMSCatchListener, String pattern, long expire, int matchStart, int matchEnd) {
		mContext = context ;
		mOnSMSCatchListener = onSMSCatchListener ;
		mPattern = pattern ;
		mExpire = expire ;
		mMatchStart = matchStart ;
		mMatchEnd = matchEnd ;
	}

	public SMSCatcher(Context context, OnSMSCatchListener onSMSCatchListener) {
		this(context, onSMSCatchListener, DEFAULT_PATTERN, DEFAULT_EXPIRE, DEFAULT_MATCH_START, DEFAULT_MATCH_END) ;
	}

	public void start() {
		// Passing true also delivers changes made to descendant URIs, such as individual message
		// rows.
		mContext.getContentResolver().registerContentObserver(
				SMS_URI, true, mContentObserver);
		return ;
	}

	public void close() {
		mContext.getContentResolver().unregisterContentObserver(
				mContentObserver);
		return ;
	}


	public void getSmsFromPhone() {

		String[]  projection  = new String[] { "body" } ;
		// Raw SQL fragment compared against the provider's date column in epoch milliseconds; for
		// example, at a current time of 1,000,000 ms with the default expire it selects dates
		// above 400,000.
		String selection = " date >  " + (System.currentTimeMillis() - mExpire);

		// Sorted newest first, so the first match found comes from the most recent message.
		Cursor cursor = mContext.getContentResolver().query(SMS_URI, projection,
				selection, null,
				"date desc");
		if (cursor == null) {
			return;
		}
		String code = "" ;
		for (cursor.moveToFirst() ; !cursor.isAfterLast(); cursor.moveToNext()) {
			String body = cursor.getString(0);
			Pattern pattern = Pattern.compile(mPattern);
			if (!TextUtils.isEmpty(body)) {
				Matcher matcher = pattern.matcher(body);
				if (matcher.find()) {
					body = matcher.group();
					// The bounds check keeps substring from throwing when the matched text is
					// shorter than mMatchEnd; such a match is skipped and the loop moves to the
					// next message.
					if (!TextUtils.isEmpty(body) && mMatchStart >= 0 && mMatchEnd <= body.length()) {
						// With the default pattern the match is a five-character prefix followed
						// by six digits, so substring(5, 11) keeps just the digits.
						code = body.substring(mMatchStart, mMatchEnd);
						if (mOnSMSCatchListener != null) {
							mOnSMSCatchListener.onSMSCatchFinished(code);
						}
						break;
					}
				}
			}
		}
		// Also reached when the cursor has no rows, so the listener still learns that the scan
		// found nothing.
		if (TextUtils.isEmpty(code)) {
			if (mOnSMSCatchListener != null) {
				mOnSMSCatchListener.onSMSCatchFinished(code);
			}
		}
		cursor.close();
	}

	public interface OnSMSCatchListener {
		void onSMSCatchFinished(String code) ;
	}


}
