package com.quavivik.ralnotor.group.ui.board.remote;

import com.quavivik.ralnotor.group.ui.board.remote.data.BoardResultDataVo;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 群置顶公告API
 */
public interface BoardApi {
    /**
     * 新增或者编辑群公告消息
     */
    @POST( "im/v1.1/board/add_or_replace")
    Observable<BaseResponseSingleData<BoardResultDataVo>> addOrReplaceBoard(@Body HashMap< String, Object > params);

    /**
     * 删除群公告置顶消息
     */
    @POST( "im/v1.1/board/delete")
    Observable<BaseResponseSingleData<Boolean>> deleteBoard(@Body HashMap< String, Object > params);
}
