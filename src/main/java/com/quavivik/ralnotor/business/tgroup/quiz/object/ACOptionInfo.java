/*
 * Bean for a quiz option result: the chosen option, the right option, the operator id, and lists
 * of option items and users.
 */
package com.quavivik.ralnotor.business.tgroup.quiz.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.util.List;

@DoNotStrip
public class ACOptionInfo {
	/**
	 * option and rightOption are plain ints, and nothing here compares them.
	 */
	private int option;
	private int rightOption;
	private int operatorId;
	private List<ACOptionItem> options;
	/**
	 * UserInfoItem is not imported, so Java resolves it from this class's own package.
	 */
	private List<UserInfoItem> users;

	public int getOption() {
		return option;
	}

	public void setOption(int option) {
		this.option = option;
	}

	public int getRightOption() {
		return rightOption;
	}

	public void setRightOption(int rightOption) {
		this.rightOption = rightOption;
	}

	public int getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(int operatorId) {
		this.operatorId = operatorId;
	}

	public List<ACOptionItem> getOptions() {
		return options;
	}

	public void setOptions(List<ACOptionItem> options) {
		this.options = options;
	}

	public List<UserInfoItem> getUsers() {
		return users;
	}

	public void setUsers(List<UserInfoItem> users) {
		this.users = users;
	}
}
