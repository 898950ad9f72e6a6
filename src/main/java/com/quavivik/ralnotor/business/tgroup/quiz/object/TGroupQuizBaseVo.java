/*
 * Holds the list of group users attached to a quiz message.
 */
package com.quavivik.ralnotor.business.tgroup.quiz.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.model.business.group.TGroupUserVo;

import java.util.List;

@DoNotStrip
public class TGroupQuizBaseVo {
	private List<TGroupUserVo> users;

	public List<TGroupUserVo> getUsers() {
		return users;
	}

	public void setUsers(List<TGroupUserVo> users) {
		this.users = users;
	}

}
