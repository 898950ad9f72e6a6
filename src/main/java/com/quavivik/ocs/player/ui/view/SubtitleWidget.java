/*
 * Reads a JSON subtitle file from the current lesson's directory and holds each entry with a start
 * and an end second. Each updateSubtitle call shows the text whose range covers the given second,
 * and clears the view when none does. Only the Context constructor inflates the text view and
 * loads the entries, reading the file synchronously while the object is built.
 */
package com.quavivik.ocs.player.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjplayer.R;
import com.quavivik.ocs.player.db.HJCacheInfoStorageHelper;
import com.quavivik.ocs.player.utils.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import o.sr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubtitleWidget extends LinearLayout {

	/**
	 * The -1 defaults mean unset; initContent fills both times for each item it creates.
	 */
	class SubtitleItem {
		String text = null;
		int startSec = -1;
		int endSec = -1;
	}

	View mRoot = null;
	TextView mSubtitle = null;

	/**
	 * Keyed by the entry's position in the JSON array, not by its "index" field.
	 */
	private Map<Integer, SubtitleItem> mSubtitleSet = null;

	public SubtitleWidget(Context context) {
		super(context);

		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		setLayoutParams(lp);
		addView(initView(), lp);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public SubtitleWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public SubtitleWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private View initView() {
		mRoot = ((LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.hjplayer_subtitle, null);

		mSubtitle = (TextView) mRoot.findViewById(R.id.tv_subtitle);
		initContent();
		return mRoot;
	}

	final String TEST_SUBTITLE = "[{\"text\":\"Your voice reflects your whole health 2013 physical, mental and spiritual."
			+ "The hallmarks of a healthy voice are versatility, sensitivity, warmth and purity of tone: clear, bright and open with no hint of forcing or straining. "
			+ "\",\"index\":1,\"endTime\":\"00:04\",\"startTime\":\"00:00\"},"
			+ "{\"text\":\"Above all the healthy voice possesses vitality 2013 "
			+ "\",\"index\":2,\"endTime\":\"00:11\",\"startTime\":\"00:08\"},"
			+ "{\"text\":\"the abundance of vital energy that can triumph over hardship,disappointment and pain."
			+ "\",\"index\":3,\"endTime\":\"00:18\",\"startTime\":\"00:13\"}]";

	private void initContent() {
		mSubtitleSet = new HashMap<Integer, SubtitleItem>();
		String subtitleJson = getFileContent();
		// A missing or blank file leaves the map empty, so updateSubtitle only ever blanks the
		// text.
		if (!StringUtils.isBlank(subtitleJson)) {
			try {
				JSONArray array = new JSONArray(subtitleJson);
				int len = array.length();
				for (int i = 0; i < len; i++) {
					JSONObject subtitleItem = array.getJSONObject(i);

					String startTimePattern = subtitleItem
							.getString("startTime");
					String endTimePattern = subtitleItem.getString("endTime");
					String text = subtitleItem.getString("text");

					// The value returned for the "mm:ss" pattern is divided by 1000 and truncated
					// to int.
					int startTime = (int) (sr.ˊ(
							startTimePattern, "mm:ss") / 1000);
					int endTime = (int) (sr.ˊ(
							endTimePattern, "mm:ss") / 1000);

					SubtitleItem subitem = new SubtitleItem();
					subitem.text = text;
					subitem.startSec = startTime;
					subitem.endSec = endTime;

					mSubtitleSet.put(i, subitem);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	private String getFileContent(){
		String content = "";
		String lessonPath = HJCacheInfoStorageHelper.getStringPreference(getContext(), "current_lesson_path", null);
		// The name is appended directly, so the stored lesson path must already end with a
		// separator.
		String path = lessonPath + "subtitle.sub";
		
		File file = new File(path);
		if(file.exists()){
			InputStream instream = null;   
		    try {   
		        instream = new FileInputStream(file);   
		        if (instream != null) {   
		            InputStreamReader inputreader = new InputStreamReader(instream);   
		            BufferedReader buffreader = new BufferedReader(inputreader);   
		            String line = null;   
		            //分行读取   
		            try {   
		                while (( line = buffreader.readLine()) != null) {   
		                    // Each line keeps a trailing newline, and literal "[n]" markers also
		                    // become newlines below.
		                    content += line + "\n";   
		                }   
		            } catch (IOException e) {   
		                e.printStackTrace();   
		            }   
		        }   
		    } catch (FileNotFoundException e) {   
		        // Open and read errors are only printed; the method returns whatever was read,
		        // possibly empty.
		        e.printStackTrace();   
		    } finally {   
		        try {   
		            if (null != instream) {   
		            	instream.close();   
		            }   
		        } catch (IOException e) {   
		            e.printStackTrace();   
		        }   
		    }   
		}
		
		content = content.replace("[n]", "\n");
		
		return content;
	}

	/**
	 * Both range ends are inclusive: with entries 0–4 and 8–11, second 4 shows the first entry and
	 * second 6 matches neither, so the view is cleared. If ranges overlap, the first match in the
	 * map's iteration wins.
	 */
	public void updateSubtitle(int curSec) {
		String curSubtitle = mSubtitle.getText().toString();
		String content = "";
		for (Entry<Integer, SubtitleItem> e : mSubtitleSet.entrySet()) {
			SubtitleItem item = e.getValue();

			final int startSec = item.startSec;
			final int endSec = item.endSec;
			content = item.text;

			if (curSec >= startSec && curSec <= endSec) {
				// setText is skipped when the helper reports the two texts equal, which avoids
				// resetting an unchanged subtitle each tick.
				if (!StringUtils.trimmedEqualsIgnoreCase(content, curSubtitle)) {
					mSubtitle.setText(content);
				}
				curSubtitle = content;
				break;
			} else {
				content = "";
			}
		}

		// After a match, content equals curSubtitle and nothing happens; with no match, content is
		// empty and the view is cleared unless the helper finds it already equal.
		if (!StringUtils.trimmedEqualsIgnoreCase(content, curSubtitle)) {
			mSubtitle.setText("");
		}
	}

	public void show() {
		// Only GONE and VISIBLE are toggled; an INVISIBLE widget is left unchanged by both show
		// and hide.
		if (getVisibility() == View.GONE) {
			this.setVisibility(View.VISIBLE);
		}
	}

	public void hide() {
		if (getVisibility() == View.VISIBLE) {
			this.setVisibility(View.GONE);
		}
	}

	/**
	 * Entries cannot be reloaded afterwards, because initContent is reached only from initView, so
	 * later updates blank the text.
	 */
	public void release() {
		mSubtitleSet.clear();
	}
}
