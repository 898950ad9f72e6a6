/*
 * Holds one group member's display data and orders members for an indexed list. compareTo sorts
 * first by index tag, with "#" last, then by identify rank, then by pinyin. The tag and pinyin
 * come from BaseIndexPinyinVo getters. Empty values on either side skip that stage, and the next
 * stage decides.
 */
package com.quavivik.ralnotor.vo;

import android.text.TextUtils;

public class GroupMemberIndexVo extends BaseIndexPinyinVo implements Comparable<GroupMemberIndexVo> {

	private int userId;
	private String userAvatar;
	private String acc;
	private String gnick;
	private String nick;
	private String showName;
	private int identify;
	
	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	public String getAcc() {
		return acc;
	}

	public void setAcc(String acc) {
		this.acc = acc;
	}

	public String getGnick() {
		return gnick;
	}

	public void setGnick(String gnick) {
		this.gnick = gnick;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public int getIdentify() {
		return identify;
	}

	public void setIdentify(int identify) {
		this.identify = identify;
	}

	@Override
	public String toString() {
		// Prints only the two sort keys from the base class, none of the member fields.
		return "pinyin = " + getPinyin() + ", indexTag = " + getIndexTag();
	}

	@Override
	public int compareTo(GroupMemberIndexVo vo) {
		// A null argument sorts after this one.
		if(vo == null)
			return -1;
		
		// Tags decide only when both are non-empty and differ. "#" goes after every other tag, and
		// the rest compare as strings, so "A" against "B" is negative. Equal or missing tags fall
		// through to the identify stage.
		if(!TextUtils.isEmpty(this.getIndexTag()) && !TextUtils.isEmpty(vo.getIndexTag()) && 
				!this.getIndexTag().equals(vo.getIndexTag())){
			if(this.getIndexTag().equals("#")){
				return 1;
			}
			else if(vo.getIndexTag().equals("#")){
				return -1;
			}
			else{
				return this.getIndexTag().compareTo(vo.getIndexTag());
			}
		}
		
		// 按身份排序：2 > 1 > 4 > 0 > 5 > 6
		if(this.getIdentify() != vo.getIdentify()){
			// A lower-ranked this returns 1, a higher-ranked one -1, and identify 2 always wins (-1).
			// If either value is outside the list, pinyin decides.
			if(this.getIdentify() == 2){
				return -1;
			}
			else if(this.getIdentify() == 1){
				if(vo.getIdentify() == 2){
					return 1;
				}
			}
			else if(this.getIdentify() == 4){
				if(vo.getIdentify() == 2 ||
						vo.getIdentify() == 1){
					return 1;
				}
			}
			else if(this.getIdentify() == 0){
				if(vo.getIdentify() == 2 ||
						vo.getIdentify() == 1 ||
						vo.getIdentify() == 4){
					return 1;
				}
			}
			else if(this.getIdentify() == 5){
				if(vo.getIdentify() == 2 ||
						vo.getIdentify() == 1 ||
						vo.getIdentify() == 4 ||
						vo.getIdentify() == 0){
					return 1;
				}
			}
			else if(this.getIdentify() == 6){
				if(vo.getIdentify() == 2 ||
						vo.getIdentify() == 1 ||
						vo.getIdentify() == 4 ||
						vo.getIdentify() == 0 ||
						vo.getIdentify() == 5){
					return 1;
				}
			}
			// Reached when this ranks above vo. For example, with this 4 and vo 0, the 4 branch
			// finds vo is neither 2 nor 1, so -1 puts 4 first. Swapped, the 0 branch returns 1.
			if(isRankedIdentify(this.getIdentify()) && isRankedIdentify(vo.getIdentify())){
				return -1;
			}
		}

		// Null or empty pinyin on either side gives 0, so the two members compare as equal.
		if(!TextUtils.isEmpty(getPinyin()) && !TextUtils.isEmpty(vo.getPinyin())){
			return this.getPinyin().compareTo(vo.getPinyin());
		}
		
		return 0;
	}

	/**
	 * The six identify values in the rank list. The final -1 in compareTo needs both sides to be
	 * one of them.
	 */
	private static boolean isRankedIdentify(int identify) {
		return identify == 2 || identify == 1 || identify == 4 ||
				identify == 0 || identify == 5 || identify == 6;
	}
}
