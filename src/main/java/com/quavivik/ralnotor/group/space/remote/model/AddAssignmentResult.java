/*
 * Binds BaseResponseSingleData's type parameter to AddAssignmentResultVo and adds no members of
 * its own.
 */
package com.quavivik.ralnotor.group.space.remote.model;

import com.quavivik.ralnotor.group.space.remote.model.vo.AddAssignmentResultVo;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;

public class AddAssignmentResult extends BaseResponseSingleData <AddAssignmentResultVo> {

}
