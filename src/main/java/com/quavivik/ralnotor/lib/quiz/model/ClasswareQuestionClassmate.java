/*
 * One student's answer to a quiz question. It is read from and written to a JSON object with
 * userid, username and answer keys.
 */
package com.quavivik.ralnotor.lib.quiz.model;

import android.text.Html;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ClasswareQuestionClassmate extends ClasswareQuestion{
	
	//答案
	private int answer;

	public int getAnswer() {
		return answer;
	}

	public void setAnswer(int answer) {
		this.answer = answer;
	}
	
	public static ClasswareQuestionClassmate parse(String str){
		if(TextUtils.isEmpty(str))return null;
		ClasswareQuestionClassmate newObject = new ClasswareQuestionClassmate();
		
		try {
			// HTML entities are decoded before parsing, so entity-escaped JSON still parses.
			// Absent keys keep their defaults (answer 0), and malformed JSON returns null.
			JSONObject json = new JSONObject(Html.fromHtml(str).toString());
			
			if (json.has("userid")) {
				newObject.setUserid(json.getString("userid"));
			}
			if (json.has("username")) {
				newObject.setUsername(json.getString("username"));
			}

			if (json.has("answer")) {
				newObject.setAnswer(json.getInt("answer"));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			newObject = null;
		}
		return newObject;
	}

	/**
	 * Produces the payload the question fragment submits. userid is written as a number, and on a
	 * JSONException whatever was already put is still returned.
	 */
	public static String getString(int userId, String userName, int answer){
		JSONObject json = new JSONObject();

		try {
			json.put("userid", userId);
			json.put("username", userName);
			json.put("answer", answer);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
