/*
 * Holds one topic item's ids, counters, status flags, author and last-reply users, sort number,
 * url, brief and linked source data as plain fields with getters and setters, and declares
 * Serializable. No method computes anything; each accessor reads or writes its own field. Two
 * fields carry Gson @SerializedName, so their JSON keys stay fixed even where the Java name
 * differs, as createUser does from the key "createdUser". The counters and businessType are long
 * here, while ArticleEditVO keeps its counters and businessType as int.
 */
package com.quavivik.ralnotor.group.space.remote.model.vo;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.comment.remote.model.vo.GroupProgramVO;
import com.quavivik.ralnotor.comment.remote.model.vo.TopicExtendVO;
import com.quavivik.ralnotor.comment.remote.model.vo.UserVO;
import com.quavivik.ralnotor.richtext.business.base.vo.BriefVO;

import java.io.Serializable;

public class ZoneTopicItemVO implements Serializable {
	
	/**
	 * Both getId and setId use long, so the full id range can be set, unlike ArticleEditVO's int
	 * setter.
	 */
	private long id;
	private long sourceId;// 班课id 所属班课信息
	private String title;
	private String simpleContent;
	/**
	 * These counters are long, so any value that fits a long can be stored without narrowing.
	 */
	private long commentCount;
	private long viewCount;
	private long likeCount;
	private int viewStatus;// 当前用户是否可查看
	private int status;
	private int deleted;
	private int replyStatus;// 当前用户 是否可回复
	private int viewNeedReply;// 当前用户是否需要回复才能查看
	private String createdTime;
	private String contentUpdatedTime;
	/**
	 * Gson maps the JSON key "createdUser" onto this differently named field. Renaming createUser
	 * therefore leaves the key unchanged, while removing the annotation would make Gson look for
	 * "createUser" by default.
	 */
	@SerializedName("createdUser")
	private UserVO createUser;
	private String lastReplyTime;
	private UserVO lastReplyUser;
	private int lastReplyUserId;
	private int type;// 0：讨论 1：资讯 2:零散作业
	/**
	 * Pins the JSON key to "isInBoard" so it no longer depends on the field name; the boolean
	 * accessors below are named isInBoard and setInBoard.
	 */
	@SerializedName("isInBoard")
	private boolean isInBoard;
	private String url;
	private long topicCount;
	/**
	 * 排序号
	 */
	private int sort;

	/**
	 * {@link com.quavivik.ralnotor.richtext.business.base.vo.BriefVO}
	 */
	private BriefVO briefTopicVO;

	/**
	 * 课件或作业类型  0：无 2：作业 3：课件
	 */
	private int sourceType;
	
	/**
	 * chapter接口返回
	 * 班课info
	 */
	private GroupProgramVO sourceInfo;

	/**
	 * 主楼层总数
	 */
	private long mainCommentCount;
	/**
	 * An int id, while the item's own id and sourceId are long.
	 */
	private int createdUserId;

	private TopicExtendVO extend;//评论接口返回

	/**
	 * Stored as long, unlike the int businessType in ArticleEditVO.
	 */
	private long businessType;

	public long getBusinessType() {
		return businessType;
	}

	public void setBusinessType(long businessType) {
		this.businessType = businessType;
	}

	/**
	 * Returns the long counter unchanged; callers that narrow it to int take responsibility for
	 * range.
	 */
	public long getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(long commentCount) {
		this.commentCount = commentCount;
	}

	public String getContentUpdatedTime() {
		return contentUpdatedTime;
	}

	public void setContentUpdatedTime(String contentUpdatedTime) {
		this.contentUpdatedTime = contentUpdatedTime;
	}

	/**
	 * Reads the field that Gson fills from the "createdUser" key.
	 */
	public UserVO getCreateUser() {
		return createUser;
	}

	public void setCreateUser(UserVO createUser) {
		this.createUser = createUser;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public int getCreatedUserId() {
		return createdUserId;
	}

	public void setCreatedUserId(int createdUserId) {
		this.createdUserId = createdUserId;
	}

	public int getDeleted() {
		return deleted;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getLastReplyTime() {
		return lastReplyTime;
	}

	public void setLastReplyTime(String lastReplyTime) {
		this.lastReplyTime = lastReplyTime;
	}

	public UserVO getLastReplyUser() {
		return lastReplyUser;
	}

	public void setLastReplyUser(UserVO lastReplyUser) {
		this.lastReplyUser = lastReplyUser;
	}

	public int getLastReplyUserId() {
		return lastReplyUserId;
	}

	public void setLastReplyUserId(int lastReplyUserId) {
		this.lastReplyUserId = lastReplyUserId;
	}

	public long getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(long likeCount) {
		this.likeCount = likeCount;
	}

	public int getReplyStatus() {
		return replyStatus;
	}

	public void setReplyStatus(int replyStatus) {
		this.replyStatus = replyStatus;
	}

	public String getSimpleContent() {
		return simpleContent;
	}

	public void setSimpleContent(String simpleContent) {
		this.simpleContent = simpleContent;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getViewCount() {
		return viewCount;
	}

	public void setViewCount(long viewCount) {
		this.viewCount = viewCount;
	}

	public int getViewNeedReply() {
		return viewNeedReply;
	}

	public void setViewNeedReply(int viewNeedReply) {
		this.viewNeedReply = viewNeedReply;
	}

	public int getViewStatus() {
		return viewStatus;
	}

	public void setViewStatus(int viewStatus) {
		this.viewStatus = viewStatus;
	}

	public long getTopicCount() {
		return topicCount;
	}

	public void setTopicCount(long topicCount) {
		this.topicCount = topicCount;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public BriefVO getBriefTopicVO() {
		return briefTopicVO;
	}

	public void setBriefTopicVO(BriefVO briefTopicVO) {
		this.briefTopicVO = briefTopicVO;
	}

	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public GroupProgramVO getSourceInfo() {
		return sourceInfo;
	}

	public void setSourceInfo(GroupProgramVO sourceInfo) {
		this.sourceInfo = sourceInfo;
	}

	public long getSourceId() {
		return sourceId;
	}

	public void setSourceId(long sourceId) {
		this.sourceId = sourceId;
	}

	public long getMainCommentCount() {
		return mainCommentCount;
	}

	public void setMainCommentCount(long mainCommentCount) {
		this.mainCommentCount = mainCommentCount;
	}

	public TopicExtendVO getExtend() {
		return extend;
	}

	public void setExtend(TopicExtendVO extend) {
		this.extend = extend;
	}

	/**
	 * Boolean-style getter for the field annotated above; Gson fills the field directly, so
	 * parsing does not go through this accessor.
	 */
	public boolean isInBoard() {
		return isInBoard;
	}

	/**
	 * The parameter name differs from the field, so the assignment needs no this qualifier.
	 */
	public void setInBoard(boolean inBoard) {
		isInBoard = inBoard;
	}

	/**
	 * Plain string with no parsing or checking here; it may be null when the key is absent from
	 * the JSON.
	 */
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
