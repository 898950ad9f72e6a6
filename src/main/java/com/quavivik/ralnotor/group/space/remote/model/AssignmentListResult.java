/*
 * Fixes BaseResponseSingleData's type argument as AssignmentListVO, declaring no fields or methods
 * of its own.
 */
package com.quavivik.ralnotor.group.space.remote.model;

import com.quavivik.ralnotor.group.space.remote.model.base.BaseResponseSingleData;
import com.quavivik.ralnotor.group.space.remote.model.vo.AssignmentListVO;

public class AssignmentListResult extends BaseResponseSingleData<AssignmentListVO> {

}
