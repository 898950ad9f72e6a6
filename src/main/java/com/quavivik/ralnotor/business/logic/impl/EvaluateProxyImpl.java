/*
 * Wraps the remote evaluate service's rating calls so that callers get one success-or-failure
 * answer per request. Each public method passes its arguments unchanged to the service from
 * RemoteServiceFactory, along with an anonymous ServiceCallBack that checks the reply before
 * calling the caller's ProxyCallBack. Typed replies succeed only when their status equals
 * CODE_SUCCESS. A null reply becomes CODE_DATA_NULL, and any other status is passed on as the
 * failure code with the reply's own message. The stick, unstick and complain calls instead receive
 * a raw JSON string, convert it to a BaseResponseVo and report a plain true on success. The class
 * keeps no state apart from its lazily created singleton.
 */
package com.quavivik.ralnotor.business.logic.impl;

import com.quavivik.ralnotor.business.logic.EvaluateProxy;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.model.business.BaseResponseVo;
import com.quavivik.ralnotor.model.business.RatingCreateVo;
import com.quavivik.ralnotor.model.business.RatingLimitedListVo;
import com.quavivik.ralnotor.model.business.RatingListVo;
import com.quavivik.ralnotor.model.business.RatingReplyVo;
import com.quavivik.ralnotor.model.business.RatingTagVo;
import com.quavivik.ralnotor.model.business.RatingVo;
import com.quavivik.ralnotor.model.business.UserRatingVo;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;

import java.util.List;

/**
 * 评价逻辑实现类
 *
 */

public class EvaluateProxyImpl implements EvaluateProxy {

    /**
     * Full class name used as the log tag; only getRating and getTags write debug logs with it.
     */
    private static final String TAG = EvaluateProxyImpl.class.getName();

    /**
     * Status a reply must carry to count as a success; every other value, negative ones included,
     * is handed to the caller as the failure code.
     */
    private static final int CODE_SUCCESS = 0;
    /**
     * Failure code sent when the service delivers a null typed reply, or when JSON conversion
     * returns null for the string-based calls; it is paired with MESSAGE_DATA_NULL.
     */
    private static final int CODE_DATA_NULL = -1;
    private static final String MESSAGE_DATA_NULL = "data is null";

    /**
     * Private, so the only instance is the one built by getInstance.
     */
    private EvaluateProxyImpl() {

    }

    /**
     * Shared instance, null until the first getInstance call; lock is a zero-length array used
     * only as the monitor for that creation.
     */
    private static EvaluateProxyImpl instance = null;
    private static byte[] lock = new byte[0];

    /**
     * Double-checked creation: the first null test skips locking once the instance exists, and the
     * second test inside the lock stops a thread that waited on the lock from building a second
     * instance after another thread already did.
     */
    public static EvaluateProxy getInstance() {
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new EvaluateProxyImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Logs the subject id, then requests rating data for subjectId with the token and
     * startupAnimation flag passed as given.
     */
    @Override
    public void getRating(String token, boolean startupAnimation, String subjectId, final ProxyCallBack<RatingVo> callBack) {
        LogUtils.d(TAG, "getRating-videoId = " + subjectId);
        RemoteServiceFactory.getInstance().getEvaluateService().getRating(token, startupAnimation, subjectId, new ServiceCallBack<RatingVo>() {

            // Three outcomes, traced: a null result gives onFailure(-1, "data is null"); a result
            // with status 0 gives onSuccess with the whole reply object; a result with status 5
            // gives onFailure(5, result.getMessage()).
            @Override
            public void onSuccess(RatingVo result) {
                if (null == result) {
                    // Every call into callBack is guarded, so a null callBack still sends the
                    // request and simply drops the answer.
                    if (null != callBack) {
                        callBack.onFailure(CODE_DATA_NULL, MESSAGE_DATA_NULL);
                    }
                } else {
                    if (result.getStatus() == CODE_SUCCESS) {
                        if (null != callBack) {
                            callBack.onSuccess(result);
                        }
                    } else {
                        if (null != callBack) {
                            callBack.onFailure(result.getStatus(), result.getMessage());
                        }
                    }
                }
            }

            // Transport-level failures reported by the service are passed through with their own
            // code and message, without being mapped to CODE_DATA_NULL.
            @Override
            public void onFailure(Integer errorCode, String message) {
                if (callBack != null) {
                    callBack.onFailure(errorCode, message);
                }
            }
        });
    }

    /**
     * Creates a rating: the float score, topic id list, group id and status flag go to the service
     * unchecked, so range or null checks on them must happen before this call or on the server.
     */
    @Override
    public void createRating(String subjectId, String message, float rating, List<Integer> topicList, String groupId, boolean status, final ProxyCallBack<RatingCreateVo> callBack) {
        RemoteServiceFactory.getInstance().getEvaluateService().createRating(subjectId, message, rating, topicList,
                groupId, status, new ServiceCallBack<RatingCreateVo>() {

                    // Same null and status checks as getRating; on status 0 the caller receives
                    // the RatingCreateVo returned by the server.
                    @Override
                    public void onSuccess(RatingCreateVo result) {
                        if (null == result) {
                            if (null != callBack) {
                                callBack.onFailure(CODE_DATA_NULL, MESSAGE_DATA_NULL);
                            }
                        } else {
                            if (result.getStatus() == CODE_SUCCESS) {
                                if (null != callBack) {
                                    callBack.onSuccess(result);
                                }
                            } else {
                                if (null != callBack) {
                                    callBack.onFailure(result.getStatus(), result.getMessage());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Integer errorCode, String message) {
                        if (callBack != null) {
                            callBack.onFailure(errorCode, message);
                        }
                    }
                });
    }

    /**
     * Sends reply text for the rating identified by ratingId and reviewId; subjectId is only
     * passed through to the service.
     */
    @Override
    public void replyRating(String ratingId, String reply, String reviewId, final String subjectId, final ProxyCallBack<RatingReplyVo> callBack) {
        RemoteServiceFactory.getInstance().getEvaluateService().replyRating(ratingId, reply, reviewId,
                subjectId, new ServiceCallBack<RatingReplyVo>() {

                    // A null reply or a non-zero status becomes a failure; otherwise the
                    // RatingReplyVo is delivered as received.
                    @Override
                    public void onSuccess(RatingReplyVo result) {
                        if (null == result) {
                            if (null != callBack) {
                                callBack.onFailure(CODE_DATA_NULL, MESSAGE_DATA_NULL);
                            }
                        } else {
                            if (result.getStatus() == CODE_SUCCESS) {
                                if (null != callBack) {
                                    callBack.onSuccess(result);
                                }
                            } else {
                                if (null != callBack) {
                                    callBack.onFailure(result.getStatus(), result.getMessage());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Integer errorCode, String message) {
                        if (callBack != null) {
                            callBack.onFailure(errorCode, message);
                        }
                    }
                });

    }

    /**
     * Fetches the rating tags; apart from the callback it takes no input, so the service decides
     * which tags are returned.
     */
    @Override
    public void getTags(final ProxyCallBack<RatingTagVo> callBack) {
        LogUtils.d(TAG, "getTags...");
        RemoteServiceFactory.getInstance().getEvaluateService().getTags(new ServiceCallBack<RatingTagVo>() {

            // Applies the shared rule: null means CODE_DATA_NULL, status 0 means success, and any
            // other status is forwarded with its message.
            @Override
            public void onSuccess(RatingTagVo result) {
                if (null == result) {
                    if (null != callBack) {
                        callBack.onFailure(CODE_DATA_NULL, MESSAGE_DATA_NULL);
                    }
                } else {
                    if (result.getStatus() == CODE_SUCCESS) {
                        if (null != callBack) {
                            callBack.onSuccess(result);
                        }
                    } else {
                        if (null != callBack) {
                            callBack.onFailure(result.getStatus(), result.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Integer errorCode, String message) {
                if (callBack != null) {
                    callBack.onFailure(errorCode, message);
                }
            }
        });
    }

    /**
     * Fetches the current user's own rating for subjectId within groupId, authorised by token.
     */
    @Override
    public void getUserRating(String token, String subjectId, String groupId, final ProxyCallBack<UserRatingVo> callBack) {
        RemoteServiceFactory.getInstance().getEvaluateService().getUserRating(token, subjectId,
                groupId, new ServiceCallBack<UserRatingVo>() {

                    // A reply with a non-zero status reaches the caller as onFailure, not as a
                    // UserRatingVo, so callers never need to check the status themselves.
                    @Override
                    public void onSuccess(UserRatingVo result) {
                        if (null == result) {
                            if (null != callBack) {
                                callBack.onFailure(CODE_DATA_NULL, MESSAGE_DATA_NULL);
                            }
                        } else {
                            if (result.getStatus() == CODE_SUCCESS) {
                                if (null != callBack) {
                                    callBack.onSuccess(result);
                                }
                            } else {
                                if (null != callBack) {
                                    callBack.onFailure(result.getStatus(), result.getMessage());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Integer errorCode, String message) {
                        if (callBack != null) {
                            callBack.onFailure(errorCode, message);
                        }
                    }

                });
    }

    /**
     * Requests the limited rating list for subjectId; version is an int passed to the service
     * unchanged.
     */
    @Override
    public void getLimitedRatingList(int version, String subjectId, final ProxyCallBack<RatingLimitedListVo> callBack) {

        RemoteServiceFactory.getInstance().getEvaluateService().getLimitedRatingList(version, subjectId, new ServiceCallBack<RatingLimitedListVo>() {


            // Same mapping as the other typed calls; the list object is delivered whole, and an
            // empty list with status 0 still counts as success.
            @Override
            public void onSuccess(RatingLimitedListVo result) {
                if (null == result) {
                    if (null != callBack) {
                        callBack.onFailure(CODE_DATA_NULL, MESSAGE_DATA_NULL);
                    }
                } else {
                    if (result.getStatus() == CODE_SUCCESS) {
                        if (null != callBack) {
                            callBack.onSuccess(result);
                        }
                    } else {
                        if (null != callBack) {
                            callBack.onFailure(result.getStatus(), result.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Integer errorCode, String message) {
                if (callBack != null) {
                    callBack.onFailure(errorCode, message);
                }
            }
        });

    }

    /**
     * Requests one page of ratings; page, pageSize, filter, type and source are forwarded as
     * given, so zero or negative page values are not checked here.
     */
    @Override
    public void getRatingList(int page, int pageSize, int filter, String type, int source, String subjectId, final ProxyCallBack<RatingListVo> callBack) {
        RemoteServiceFactory.getInstance().getEvaluateService().getRatingList(page, pageSize,
                filter, type,
                source, subjectId, new ServiceCallBack<RatingListVo>() {

                    // Status 0 delivers the RatingListVo; a null reply or any other status goes to
                    // onFailure.
                    @Override
                    public void onSuccess(RatingListVo result) {
                        if (null == result) {
                            if (null != callBack) {
                                callBack.onFailure(CODE_DATA_NULL, MESSAGE_DATA_NULL);
                            }
                        } else {
                            if (result.getStatus() == CODE_SUCCESS) {
                                if (null != callBack) {
                                    callBack.onSuccess(result);
                                }
                            } else {
                                if (null != callBack) {
                                    callBack.onFailure(result.getStatus(), result.getMessage());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Integer errorCode, String message) {
                        if (callBack != null) {
                            callBack.onFailure(errorCode, message);
                        }
                    }
                });
    }

    /**
     * Removes a pinned rating, identified here by classId and toppingId rather than by a rating
     * id; the service answers with a raw JSON string.
     */
    @Override
    public void unStickRating(String courseToken, String classId, String toppingId, final ProxyCallBack<Boolean> callBack) {
        RemoteServiceFactory.getInstance().getEvaluateService().unStickRating(courseToken, classId, toppingId, new ServiceCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                // The reply string is parsed into a generic envelope, and a null result from that
                // conversion is handled like a null typed reply, giving CODE_DATA_NULL.
                BaseResponseVo baseResponseVo = LogicVoConvertUtils.convertJsonToBaseResponseVo(result);
                if (null == baseResponseVo) {
                    if (null != callBack) {
                        callBack.onFailure(CODE_DATA_NULL, MESSAGE_DATA_NULL);
                    }
                } else if (baseResponseVo.getStatus() == CODE_SUCCESS) {
                    if (null != callBack) {
                        // Only the envelope's status and message are read, and success always
                        // reports true, never any payload from the reply.
                        callBack.onSuccess(true);
                    }
                } else {
                    if (null != callBack) {
                        callBack.onFailure(baseResponseVo.getStatus(), baseResponseVo.getMessage());
                    }
                }

            }

            // Service-level failures pass straight through, just as in the typed calls.
            @Override
            public void onFailure(Integer errorCode, String message) {
                if (callBack != null) {
                    callBack.onFailure(errorCode, message);
                }
            }
        });
    }

    /**
     * Pins the rating identified by ratingId in groupId; the reply is handled exactly like
     * unStickRating's, with status 0 giving true.
     */
    @Override
    public void stickRating(String courseToken, String ratingId, String groupId, final ProxyCallBack<Boolean> callBack) {
        RemoteServiceFactory.getInstance().getEvaluateService().stickRating(courseToken, ratingId, groupId, new ServiceCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                // A null envelope gives CODE_DATA_NULL, status 0 gives onSuccess(true), and any
                // other status forwards the envelope's status and message.
                BaseResponseVo baseResponseVo = LogicVoConvertUtils.convertJsonToBaseResponseVo(result);
                if (null == baseResponseVo) {
                    if (null != callBack) {
                        callBack.onFailure(CODE_DATA_NULL, MESSAGE_DATA_NULL);
                    }
                } else if (baseResponseVo.getStatus() == CODE_SUCCESS) {
                    if (null != callBack) {
                        callBack.onSuccess(true);
                    }
                } else {
                    if (null != callBack) {
                        callBack.onFailure(baseResponseVo.getStatus(), baseResponseVo.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Integer errorCode, String message) {
                if (callBack != null) {
                    callBack.onFailure(errorCode, message);
                }
            }
        });
    }

    /**
     * Files a complaint about messageId in classId; type is an int category and comment is free
     * text, both forwarded unchecked.
     */
    @Override
    public void complainRating(String courseToken, String classId, int type, String messageId, String comment, final ProxyCallBack<Boolean> callBack) {
        RemoteServiceFactory.getInstance().getEvaluateService().complainRating(courseToken, classId, type, messageId, comment, new ServiceCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                // Same envelope handling as stickRating; a status of 0 is the only outcome that
                // reports true.
                BaseResponseVo baseResponseVo = LogicVoConvertUtils.convertJsonToBaseResponseVo(result);
                if (null == baseResponseVo) {
                    if (null != callBack) {
                        callBack.onFailure(CODE_DATA_NULL, MESSAGE_DATA_NULL);
                    }
                } else if (baseResponseVo.getStatus() == CODE_SUCCESS) {
                    if (null != callBack) {
                        callBack.onSuccess(true);
                    }
                } else {
                    if (null != callBack) {
                        callBack.onFailure(baseResponseVo.getStatus(), baseResponseVo.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Integer errorCode, String message) {
                if (callBack != null) {
                    callBack.onFailure(errorCode, message);
                }
            }
        });
    }

}
