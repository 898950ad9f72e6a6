/*
 * Binds BaseResponseSingleData's type parameter to LongVO, adding no members of its own.
 */
package com.quavivik.ralnotor.group.space.remote.model;

import com.quavivik.ralnotor.group.space.remote.model.base.BaseResponseSingleData;
import com.quavivik.ralnotor.group.space.remote.model.vo.LongVO;

public class LongResult extends BaseResponseSingleData<LongVO> {

}
