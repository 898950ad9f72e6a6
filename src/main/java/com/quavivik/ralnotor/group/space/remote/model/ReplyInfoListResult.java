/*
 * Fixes BaseResponseSingleData's type argument as ReplyInfoListVO, declaring no fields or methods
 * of its own.
 */
package com.quavivik.ralnotor.group.space.remote.model;

import com.quavivik.ralnotor.group.space.remote.model.base.BaseResponseSingleData;
import com.quavivik.ralnotor.group.space.remote.model.vo.ReplyInfoListVO;

public class ReplyInfoListResult extends BaseResponseSingleData<ReplyInfoListVO> {

}
