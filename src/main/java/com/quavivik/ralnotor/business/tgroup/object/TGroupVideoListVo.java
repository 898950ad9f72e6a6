/*
 * Wraps a list of TGroupMediaUserVo; the only constructor takes that list and stores the
 * reference, and setUsers can replace it later.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.util.List;

@DoNotStrip
public class TGroupVideoListVo {
	private List<TGroupMediaUserVo> users;

	public List<TGroupMediaUserVo> getUsers() {
		return users;
	}

	public void setUsers(List<TGroupMediaUserVo> users) {
		this.users = users;
	}
	public TGroupVideoListVo(List<TGroupMediaUserVo> users) {
		this.users = users;
	}
}
