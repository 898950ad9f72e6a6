/*
 * Holds one topic's text, counters, status flags, author and last-reply users, attachments, brief
 * and linked source data as plain fields with paired getters and setters, and declares
 * Serializable. Apart from getAttachInfo, only isRemoved, isCharge and getBusinessInfoType do more
 * than read or write a field, and all three read the businessInfo list. getBusinessInfoType calls
 * isRemoved and then isCharge in a fixed order and maps the outcome to group constants from
 * CCCommentRouterConstants. getAttachInfo replaces a null attachment list with an empty one and
 * keeps it, so callers never get null.
 */
package com.quavivik.ralnotor.group.space.remote.model.vo;

import com.quavivik.ralnotor.bridge.router.constant.CCCommentRouterConstants;
import com.quavivik.ralnotor.comment.remote.model.vo.AttachmentInfoVo;
import com.quavivik.ralnotor.comment.remote.model.vo.GroupProgramVO;
import com.quavivik.ralnotor.comment.remote.model.vo.TopicExtendVO;
import com.quavivik.ralnotor.comment.remote.model.vo.UserVO;
import com.quavivik.ralnotor.richtext.business.base.vo.BriefVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ArticleEditVO implements Serializable {
	
	private long id;
	private int createdUserId;
	private String title;
	private String content;
	private String partContent;
	private String simpleContent;
	private int commentCount;
	private int viewCount;
	private int likeCount;
	private int status;
	private int deleted;
	private int viewStatus;// 当前用户是否可查看
	private int replyStatus;// 当前用户 是否可回复
	private int viewNeedReply;
	private String createdTime;
	private String contentUpdatedTime;
	private int type;// 0：讨论 1：资讯 2:零散作业
	/**
	 * May still be null after the object is filled; getAttachInfo swaps null for a stored empty
	 * list on first read.
	 */
	private List<AttachmentInfoVo> attachInfo;//班课列表接口返回
	private UserVO lastReplyUser;
	private UserVO createdUser;
	private int lastReplyUserId;
	private int publishStatus;//是否草稿  0-发布 1-草稿
	private TopicExtendVO extend;//评论查询返回
	/**
	 * 班课id  所属班课信息
	 */
	private int sourceBusinessId;
	/**
	 * {@link BriefVO}
	 */
	private BriefVO briefVO;

	/**
	 * 回复状态
	 * 0 公开，是指你的提问所有人都可以看到
	 * 1 仅老师可见，不管是老师还是助教都行，同学只能看到自己发的评论
	 */
	private int needReplyStatus;

	/**
	 * Named values for needReplyStatus; no method in this class reads them.
	 */
	public static final int NEED_REPLY_STATUS_PUBLIC = 0;
	public static final int NEED_REPLY_STATUS_ONLY_TEACHER = 1;

	/**
	 * Drives all three derived checks: null or empty counts as removed, one or two entries let the
	 * first entry decide charge and open type, and more than two entries make isCharge return
	 * false.
	 */
	private List<BusinessInfoVO> businessInfo;
	/**
	 *该 ID 为 0 的评论或者该评论下所有的楼层消息的 ID，用于查询用户是否参与其中
	 */
	private long viewUserCommentId;
	/**
	 * 主楼层总数
	 */
	private int mainCommentCount;
	/**
	 * 作业或课件ID
	 */
	private long sourceId;
	/**
	 * 类型为2作业或3课件类型时，不为空
	 */
	private GroupProgramVO sourceInfo;
	/**
	 * 课件或作业类型  0：无 2：作业 3：课件
	 */
	private int sourceType;
	private String lastReplyTime;

	private int businessType;

	public int getSourceBusinessId() {
		return sourceBusinessId;
	}

	public void setSourceBusinessId(int sourceBusinessId) {
		this.sourceBusinessId = sourceBusinessId;
	}

	public int getBusinessType() {
		return businessType;
	}

	public void setBusinessType(int businessType) {
		this.businessType = businessType;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContentUpdatedTime() {
		return contentUpdatedTime;
	}

	public void setContentUpdatedTime(String contentUpdatedTime) {
		this.contentUpdatedTime = contentUpdatedTime;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public UserVO getCreatedUser() {
		return createdUser;
	}

	public void setCreatedUser(UserVO createdUser) {
		this.createdUser = createdUser;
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

	/**
	 * Takes an int that is widened into the long field, so only ids within int range can be set
	 * here even though getId returns a long.
	 */
	public void setId(int id) {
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

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public String getPartContent() {
		return partContent;
	}

	public void setPartContent(String partContent) {
		this.partContent = partContent;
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

	public int getViewCount() {
		return viewCount;
	}

	public void setViewCount(int viewCount) {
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

	public BriefVO getBriefVO() {
		return briefVO;
	}

	public void setBriefVO(BriefVO briefVO) {
		this.briefVO = briefVO;
	}

	public long getViewUserCommentId() {
		return viewUserCommentId;
	}

	public void setViewUserCommentId(long viewUserCommentId) {
		this.viewUserCommentId = viewUserCommentId;
	}

	public int getMainCommentCount() {
		return mainCommentCount;
	}

	public void setMainCommentCount(int mainCommentCount) {
		this.mainCommentCount = mainCommentCount;
	}

	public long getSourceId() {
		return sourceId;
	}

	public void setSourceId(long sourceId) {
		this.sourceId = sourceId;
	}

	public GroupProgramVO getSourceInfo() {
		return sourceInfo;
	}

	public void setSourceInfo(GroupProgramVO sourceInfo) {
		this.sourceInfo = sourceInfo;
	}

	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public int getPublishStatus() {
		return publishStatus;
	}

	public void setPublishStatus(int publishStatus) {
		this.publishStatus = publishStatus;
	}

	public List<BusinessInfoVO> getBusinessInfo() {
		return businessInfo;
	}

	public void setBusinessInfo(List<BusinessInfoVO> businessInfo) {
		this.businessInfo = businessInfo;
	}

	public TopicExtendVO getExtend() {
		return extend;
	}

	public void setExtend(TopicExtendVO extend) {
		this.extend = extend;
	}
	
	/**
	 * Never returns null: a null list is replaced by a new empty ArrayList that is stored on the
	 * field, so items a caller adds to the returned list stay on this object.
	 */
	public List<AttachmentInfoVo> getAttachInfo() {
		
		if (attachInfo == null) {
			attachInfo = new ArrayList<>();
		}
		
		return attachInfo;
	}
	
	public void setAttachInfo(List<AttachmentInfoVo> attachInfo) {
		this.attachInfo = attachInfo;
	}

	/**
	 * Decides by entry count first: a null list or 0 entries gives false, more than 2 gives false,
	 * and 1 or 2 entries let the first entry decide. For example, three entries that all charge
	 * still give false. Any exception is printed and also yields false.
	 */
	public boolean isCharge() {

		try {
			if (businessInfo == null || businessInfo.size() == 0) {
				return false;
			} else if (businessInfo.size() > 2) {
				return false;
			}
			// Only the first entry is consulted, even when a second entry exists.
			return businessInfo.get(0).isCharge();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * True exactly when businessInfo is null or empty; getBusinessInfoType tests this before
	 * anything else.
	 */
	public boolean isRemoved() {
		return businessInfo == null || businessInfo.size() == 0;
	}

	/**
	 * Resolves in a fixed order and the first match wins: removed, then charge, then private when
	 * the first entry's open type is 1, else public. Example: one entry with extension {isCharge:
	 * "0", openType: "1"} is not removed, is not charge because "0" is not "1", and parses to 1,
	 * so the private constant is returned.
	 */
	public int getBusinessInfoType() {
		try {

			if (isRemoved()) {
				return CCCommentRouterConstants.Companion.getBUSINESS_INFO_TYPE_GROUP_REMOED();
			}
			if (isCharge()) {
				return CCCommentRouterConstants.Companion.getBUSINESS_INFO_TYPE_GROUP_CHARGE();
			}
			// Reached only with a non-empty list, so index 0 exists. A null first entry makes
			// isCharge return false and then throws here, which ends in public. With more than two
			// entries a charging item is not caught by isCharge and is judged here by its open
			// type.
			if (businessInfo.get(0).getBusinessInfoType() == 1) {
				return CCCommentRouterConstants.Companion.getBUSINESS_INFO_TYPE_GROUP_PRIVATE();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return CCCommentRouterConstants.Companion.getBUSINESS_INFO_TYPE_GROUP_PUBLIC();
	}

	public int getNeedReplyStatus() {
		return needReplyStatus;
	}

	public void setNeedReplyStatus(int needReplyStatus) {
		this.needReplyStatus = needReplyStatus;
	}
}
