/*
 * Declares the Retrofit endpoints the comment module calls, each returning an RxJava Observable of
 * a wrapped response. One fetches the current user's own submission for a task, capped by a reply
 * limit. One fetches a comment's detail, and one fetches attachment file URLs. Two delete
 * attachments, one under a thread article and one under a comment. The businessType header is an
 * int on the two GET calls and a String on the three POST calls. Retrofit resolves paths that
 * begin with a slash from the host root and resolves the others relative to the base URL's path.
 */
package com.quavivik.ralnotor.comment.remote;

import com.quavivik.ralnotor.comment.remote.model.vo.AttachmentFileInfoVo;
import com.quavivik.ralnotor.comment.remote.model.vo.CommentEditVO;
import com.quavivik.ralnotor.comment.remote.model.vo.CommentReplyItemVO;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;
import com.quavivik.ralnotor.model.business.ResponseSimpleResultVo;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CommentRxApi {

    /**
     * These names fill the header, path and query annotations below, so a Path name must match its
     * URL placeholder exactly: KEY_TASKID fills {taskId} and KEY_COMMENT_ID fills {commentId}.
     */
    String KEY_COMMENT_ID = "commentId";
    String KEY_BUSINESS_TYPE = "businessType";
    String KEY_OBJECT_ID = "objectId";
    String KEY_TASKID = "taskId";
    String KEY_REPLY_LIMIT = "replyLimit";
    /**
     * 获取自己提交的作业
     */
    @GET("zone/v1/me/task/{taskId}/comment")
    Observable<BaseResponseSingleData<CommentReplyItemVO>> getSelfHomeWork(@Header(KEY_BUSINESS_TYPE) int businessType,
                                                                           @Path(KEY_TASKID)long taskId,
                                                                           @Query(KEY_REPLY_LIMIT)long replyLimit);

    /**
     * 获取评论详情
     */
    @GET("zone/v1/comment/{commentId}/info")
    Observable<BaseResponseSingleData<CommentEditVO>> getCommentDetail(@Header(KEY_BUSINESS_TYPE) int businessType,
                                                                       @Path(KEY_COMMENT_ID)long commentId,
                                                                       @Query(KEY_OBJECT_ID)long objectId);

    //  获取附件信息
    @POST("/zone/v1/comment/get_file_url")
    Observable<BaseResponseSingleData<AttachmentFileInfoVo>> getAttachmentInfo(@Header("businessType") String businessType, @Body Map<String, Object> map);


    // 老师删除附件
    @POST("zone/v1/thread/article/{objectId}/file/delete")
    Observable<BaseResponseSingleData<ResponseSimpleResultVo>> deleteTeacherAttachment(@Header("businessType") String businessType,
                                                                                       @Path("objectId") String objectId, @Body Map<String, Object> map);

    // 学生删除附件
    @POST("/zone/v1/comment/file/delete")
    Observable<BaseResponseSingleData<ResponseSimpleResultVo>> deleteStudentAttachment(@Header("businessType") String businessType, @Body Map<String, Object> map);
}
