/*
 * Holds a group's live-session state: active flag, mic mode, the user ids holding each media role,
 * filter masks, and nested live, lecturer and other info. Most fields carry no @SerializedName, so
 * Gson's default naming matches them to JSON keys spelled exactly like the snake_case field names;
 * only live, live_info and other_info are annotated, and other_info lands in tGroupOtherInfoVo.
 * Every accessor is a plain passthrough with no validation.
 */
package com.quavivik.ralnotor.model.business.group;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class TGroupActiveInfoVo {

	private int active; //群激活：1，非激活：0（群主未上线）
	//mic_mode四种类型：
	//0：自由模式，有权限的用户可获得麦序
	//1：管理员模式，麦序只能由管理员来分配
	//2：课程模式，禁用麦序，上台模式由课程列设置
	//3：群免打扰模式
	private int mic_mode; //麦序模式
	private int mic_time; //麦序超时时间（保留字段）  
	private int vp_userid; //视频插播用户id
	private int vr_userid; //录屏用户id
	/**
	 * Both masks are kept as raw long values; no bit in them is decoded or checked in this class.
	 */
	private long ctrl_mask; //群消息过滤掩码,参考 CtrlMask 
	private long chat_mask; //群聊天过滤掩码,参考 ChatMask 

	private int ac_userid; //音频操作用户id
	/**
	 * Parsed independently of live_info: a payload may set live without sending live_info, leaving
	 * that reference null.
	 */
	@SerializedName("live")
	private boolean live;
	
	@SerializedName("live_info")
	private TGroupLiveInfoVo live_info;

	private int wb_userid; //白板用户id
	private int vs_userid; //视场用户id
	
	private int ds_userid; //实物用户id
	private TGroupLecturerVo lecturer; //小班课的老师信息
	private int ppt_userid; //ppt用户ID

	/**
	 * The JSON key other_info differs from the field name; renaming the field is harmless, but
	 * changing the annotation string stops the nested object from being filled.
	 */
	@SerializedName("other_info")
	private TGroupOtherInfoVo tGroupOtherInfoVo;
	
	/**
	 * A raw mask like ctrl_mask and chat_mask, stored undecoded.
	 */
	private long ci_mask; //上下课消息过滤掩码
	private int ci_time; //下课时间

	private int ls_userid; // LiveStream UserId
	
	public int getAc_userid() {
		return ac_userid;
	}

	public void setAc_userid(int ac_userid) {
		this.ac_userid = ac_userid;
	}

	public int getActive() {
		return active;
	}

	public void setActive(int active) {
		this.active = active;
	}

	public long getChat_mask() {
		return chat_mask;
	}

	public void setChat_mask(long chat_mask) {
		this.chat_mask = chat_mask;
	}

	public long getCtrl_mask() {
		return ctrl_mask;
	}

	public void setCtrl_mask(long ctrl_mask) {
		this.ctrl_mask = ctrl_mask;
	}

	public int getDs_userid() {
		return ds_userid;
	}

	public void setDs_userid(int ds_userid) {
		this.ds_userid = ds_userid;
	}

	public TGroupLecturerVo getLecturer() {
		return lecturer;
	}

	public void setLecturer(TGroupLecturerVo lecturer) {
		this.lecturer = lecturer;
	}

	public int getMic_mode() {
		return mic_mode;
	}

	public void setMic_mode(int mic_mode) {
		this.mic_mode = mic_mode;
	}

	public int getMic_time() {
		return mic_time;
	}

	public void setMic_time(int mic_time) {
		this.mic_time = mic_time;
	}

	public int getPpt_userid() {
		return ppt_userid;
	}

	public void setPpt_userid(int ppt_userid) {
		this.ppt_userid = ppt_userid;
	}

	public int getVs_userid() {
		return vs_userid;
	}

	public void setVs_userid(int vs_userid) {
		this.vs_userid = vs_userid;
	}

	public int getWb_userid() {
		return wb_userid;
	}

	public void setWb_userid(int wb_userid) {
		this.wb_userid = wb_userid;
	}

	

	public boolean isLive() {
		return live;
	}

	public void setLive(boolean live) {
		this.live = live;
	}

	public TGroupLiveInfoVo getLive_info() {
		return live_info;
	}

	public void setLive_info(TGroupLiveInfoVo live_info) {
		this.live_info = live_info;
	}
	

	public TGroupOtherInfoVo gettGroupOtherInfoVo() {
		return tGroupOtherInfoVo;
	}

	public int getVp_userid() {
		return vp_userid;
	}

	public void setVp_userid(int vp_userid) {
		this.vp_userid = vp_userid;
	}

	public int getVr_userid() {
		return vr_userid;
	}

	public void setVr_userid(int vr_userid) {
		this.vr_userid = vr_userid;
	}

	public void settGroupOtherInfoVo(TGroupOtherInfoVo tGroupOtherInfoVo) {
		this.tGroupOtherInfoVo = tGroupOtherInfoVo;
	}

	public int getCi_time() {
		return ci_time;
	}

	public void setCi_time(int ci_time) {
		this.ci_time = ci_time;
	}

	public long getCi_mask() {
		return ci_mask;
	}

	public void setCi_mask(long ci_mask) {
		this.ci_mask = ci_mask;
	}

	public int getLs_userid() {
		return ls_userid;
	}

	public void setLs_userid(int ls_userid) {
		this.ls_userid = ls_userid;
	}
	
}
