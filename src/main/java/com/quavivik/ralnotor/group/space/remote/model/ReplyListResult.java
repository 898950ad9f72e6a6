/*
 * Binds BaseResponseSingleData's type parameter to ReplyListVO and adds no members of its own.
 */
package com.quavivik.ralnotor.group.space.remote.model;

import com.quavivik.ralnotor.group.space.remote.model.base.BaseResponseSingleData;
import com.quavivik.ralnotor.group.space.remote.model.vo.ReplyListVO;

public class ReplyListResult extends BaseResponseSingleData<ReplyListVO> {

}
