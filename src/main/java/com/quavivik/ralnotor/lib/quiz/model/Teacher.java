/*
 * A lecturer profile parsed from a response whose "data" entry holds the user id, name, nickname
 * and avatar. flowerCount is not filled by parse and changes only through its setter.
 */
package com.quavivik.ralnotor.lib.quiz.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Teacher {
	/**
	 * 讲师的id
	 */
	private	int user_id;
	/**
	 * 讲师的username
	 */
	private String user_name;
	
	private String nick_name;
	
	private String user_avatar;

	private int flowerCount;
	
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getNick_name() {
		return nick_name;
	}
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
	public String getUser_avatar() {
		return user_avatar;
	}
	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}

	public static Teacher parse(String response){
		Teacher teacher = new Teacher();
		try{
			JSONObject object = new JSONObject(response);

			// Without a "data" key, the result is a Teacher with default fields rather than null.
			// Any JSONException gives null.
			if(object.has("data")){
				String data = object.getString("data");
				// The entry is read as text and parsed again, which works whether it holds a
				// nested object or a string containing JSON.
				JSONObject dataObject = new JSONObject(data);
				if(dataObject.has("UserID")){
					// UserID is converted with Integer.parseInt, so it must be a decimal integer.
					// A NumberFormatException is not caught by the JSONException handler and
					// reaches the caller.
					teacher.setUser_id(Integer.parseInt(dataObject.getString("UserID")));
				}
				if(dataObject.has("UserName")){
					teacher.setUser_name(dataObject.getString("UserName"));
				}
				if(dataObject.has("NickName")){
					teacher.setNick_name(dataObject.getString("NickName"));
				}
				if(dataObject.has("UserFace")){
					teacher.setUser_avatar(dataObject.getString("UserFace"));
				}
			}

		}catch(JSONException e){
			e.printStackTrace();
			teacher = null;
		}

		return teacher;
	}

	public int getFlowerCount() {
		return flowerCount;
	}

	public void setFlowerCount(int flowerCount) {
		this.flowerCount = flowerCount;
	}


}
