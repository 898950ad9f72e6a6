/*
 * The result of a question, carrying the index of the correct choice and parsed the same way as a
 * student's answer.
 */
package com.quavivik.ralnotor.lib.quiz.model;

import android.text.Html;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ClasswareQuestionRightAnswer extends ClasswareQuestion {

	// 正确答案
	private int rightanswer;

	public int getRightanswer() {
		return rightanswer;
	}

	public void setRightanswer(int rightanswer) {
		this.rightanswer = rightanswer;
	}

	public static ClasswareQuestionRightAnswer parse(String str) {
		if (TextUtils.isEmpty(str))
			return null;
		ClasswareQuestionRightAnswer newObject = new ClasswareQuestionRightAnswer();

		try {
			// Empty input or malformed JSON returns null. A missing rightanswer leaves 0, which
			// looks the same as the first choice.
			JSONObject json = new JSONObject(Html.fromHtml(str).toString());

			if (json.has("userid")) {
				newObject.setUserid(json.getString("userid"));
			}
			if (json.has("username")) {
				newObject.setUsername(json.getString("username"));
			}

			if (json.has("rightanswer")) {
				newObject.setRightanswer(json.getInt("rightanswer"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
			newObject = null;
		}
		return newObject;
	}
}
