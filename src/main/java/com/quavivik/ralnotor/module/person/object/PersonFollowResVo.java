/*
 * Result of a follow operation: whether it succeeded, plus a relation state code between the two
 * users afterwards, stored without any check.
 */
package com.quavivik.ralnotor.module.person.object;

/**
 * 用户关注操作返回信息
 *
 */
public class PersonFollowResVo {
	
	/** 是否操作成功 **/
	private boolean mIsSuccess;
	
	/** 用户当前与操作人员关系状态 **/
	private int mRelationState;

	public boolean isSuccess() {
		return mIsSuccess;
	}

	public void setSuccess(boolean isSuccess) {
		this.mIsSuccess = isSuccess;
	}

	public int getRelationState() {
		return mRelationState;
	}

	public void setRelationState(int relationState) {
		this.mRelationState = relationState;
	}	

}
