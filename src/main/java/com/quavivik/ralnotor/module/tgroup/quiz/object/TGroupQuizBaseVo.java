/*
 * Holds the list of group users for a quiz. The list is null until it is set.
 */
package com.quavivik.ralnotor.module.tgroup.quiz.object;

import com.quavivik.ralnotor.module.tgroup.object.TGroupUserVo;

import java.util.List;

public class TGroupQuizBaseVo {

	private List<TGroupUserVo> users;

	public List<TGroupUserVo> getUsers() {
		return users;
	}

	public void setUsers(List<TGroupUserVo> users) {
		this.users = users;
	}
}
