/*
 * A prop with an icon, a name and a language-to-text map. Two getters read its "en-us" and "zh-cn"
 * entries.
 */
package com.quavivik.ralnotor.business.tgroup.reward.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.util.HashMap;

@DoNotStrip
public class PropsSimpleVo {
	
	/**
	 * The language keys are instance fields rather than static.
	 */
	private final String KEY_LANG_EN_US="en-us";
	private final String KEY_LANG_ZH_CN="zh-cn";
    private String ico;
    private HashMap<String,String> language;
    private String name;
	public String getIco() {
		return ico;
	}
	public void setIco(String ico) {
		this.ico = ico;
	}
	public HashMap<String, String> getLanguage() {
		return language;
	}
	public void setLanguage(HashMap<String, String> language) {
		this.language = language;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Returns null when the map is null or has no "en-us" entry.
	 */
	public String getDescriptionEN_US(){
		if(language!=null)
			return language.get(KEY_LANG_EN_US);
		else
			return null;
	}
	
	public String getDescriptionZH_CN(){
		if(language!=null)
			return language.get(KEY_LANG_ZH_CN);
		else
			return null;
	}
	
}
