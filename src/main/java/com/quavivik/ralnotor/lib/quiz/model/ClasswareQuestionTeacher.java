/*
 * The question pushed by the teacher side: its description text and its ordered choice labels,
 * parsed from HTML-entity-decoded JSON. Empty input or malformed JSON returns null.
 */
package com.quavivik.ralnotor.lib.quiz.model;

import android.text.Html;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClasswareQuestionTeacher extends ClasswareQuestion {
	// 问题文本
	private String description;
	// 问题选项
	private String[] choice;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String[] getChoice() {
		return choice;
	}

	public void setChoice(String[] choice) {
		this.choice = choice;
	}

	public static ClasswareQuestionTeacher parse(String str) {
		if (TextUtils.isEmpty(str))
			return null;
		ClasswareQuestionTeacher newObject = new ClasswareQuestionTeacher();

		try {
			JSONObject json = new JSONObject(Html.fromHtml(str).toString());

			if (json.has("userid")) {
				newObject.setUserid(json.getString("userid"));
			}
			if (json.has("username")) {
				newObject.setUsername(json.getString("username"));
			}

			if (json.has("description")) {
				newObject.setDescription(json.getString("description"));
			}
			// Choices are copied in order, so ["A","B",""] gives three entries. If the key is
			// absent, choice stays null and the question fragment builds no option grid. Blank
			// labels matter because the fragment shows bare markers only when all labels are
			// empty.
			if (json.has("choice")) {
				JSONArray array = json.getJSONArray("choice");
				int length = array.length();
				String[] selection = new String[length];

				for (int i = 0; i < length; i++) {
					selection[i] = array.getString(i);
				}
				newObject.setChoice(selection);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			newObject = null;
		}
		return newObject;
	}

}
