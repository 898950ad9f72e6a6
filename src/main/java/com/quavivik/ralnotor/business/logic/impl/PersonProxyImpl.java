/*
 * Wraps the person service's asynchronous calls and turns each reply into a ProxyCallBack result,
 * covering profile cards, follow and unfollow, follow and fan counts and lists, reminders,
 * avatars, seller status, reports, remarks, group lists and medals. Most public methods pass their
 * arguments to the service from RemoteServiceFactory together with an anonymous ServiceCallBack.
 * That callback unpacks the reply, usually a BaseResponseVo envelope whose data field is itself a
 * JSON string. An unparsed envelope or empty data becomes a local negative code, while a failed
 * envelope passes the server's status and message through. A few handlers also update shared
 * state: the focus ids in LogicStatusManager, the stored fan count and new-fans flag in
 * SPDefaultContext, the red-dot observers, and the buddy proxy's follow remark.
 */
package com.quavivik.ralnotor.business.logic.impl;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.LogicStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.PersonProxy;
import com.quavivik.ralnotor.business.main.object.RedDotVo;
import com.quavivik.ralnotor.business.person.object.IsSellerResVo;
import com.quavivik.ralnotor.business.person.object.PersonCardVo;
import com.quavivik.ralnotor.business.person.object.PersonFollowCountVo;
import com.quavivik.ralnotor.business.person.object.PersonFollowResVo;
import com.quavivik.ralnotor.business.person.object.SearchFansVo;
import com.quavivik.ralnotor.business.person.object.UserBaseInfoVo;
import com.quavivik.ralnotor.business.person.object.UserCardInfoVo;
import com.quavivik.ralnotor.business.tgroup.fission.object.ChargeGroupListResVo;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.model.MedalListModal;
import com.quavivik.ralnotor.model.MedalTypeList;
import com.quavivik.ralnotor.model.business.BaseResponseVo;
import com.quavivik.ralnotor.model.business.UserHeadInfoVo;
import com.quavivik.ralnotor.model.business.UserHeadListVo;
import com.quavivik.ralnotor.model.business.UserHeadVo;
import com.quavivik.ralnotor.model.personal.ClassToRemindVo;
import com.quavivik.ralnotor.model.personal.FocusFansVo;
import com.quavivik.ralnotor.model.personal.ReverseAlertVo;
import com.quavivik.ralnotor.model.personal.SellerInfoVo;
import com.quavivik.ralnotor.model.personal.SellerSignInfoDataVo;
import com.quavivik.ralnotor.model.personal.SellerSignInfoVo;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;

import java.util.List;

public class PersonProxyImpl implements PersonProxy
{
    /**
     * Log tag built from the simple class name, so debug lines from every handler below carry the
     * same prefix.
     */
    private static final String TAG = PersonProxyImpl.class.getSimpleName();

    /**
     * Shared instance, created lazily by getInstance and returned on every later call.
     */
    private static PersonProxyImpl instance;

    /**
     * Zero-length array that serves only as the monitor object for creating the instance.
     */
    private static byte[] lock = new byte[0];

    /**
     * Private so that instances are obtained only through getInstance.
     */
    private PersonProxyImpl()
    {

    }

    /**
     * The outer null check skips locking once the instance exists. The inner check runs while
     * holding lock, so two threads that both saw null cannot each build their own instance.
     */
    public static PersonProxyImpl getInstance()
    {
        if (null == instance)
        {
            synchronized (lock)
            {
                if (null == instance)
                    instance = new PersonProxyImpl();
            }
        }
        return instance;
    }

    /**
     * Fetches the person card for toUserId in two parsing steps: the raw string becomes a
     * BaseResponseVo envelope, and the envelope's data string becomes a PersonCardVo. A null
     * envelope reports -2, empty data reports -1, and a failed envelope reports the server's own
     * status and message.
     */
    @Override
    public void getPersonCardInfo(String aToken, int toUserId, final ProxyCallBack<PersonCardVo> callBack)
    {
        RemoteServiceFactory.getInstance().getPersonService().
                getPersonCardInfo(aToken, toUserId, new ServiceCallBack<String>()
                {
                    @Override
                    public void onSuccess(String result)
                    {
                        // The null envelope is handled first so that isSuccess is never called on
                        // null.
                        BaseResponseVo baseResponseVo = LogicVoConvertUtils.convertJsonToBaseResponseVo(result);
                        if (baseResponseVo == null)
                        {
                            callBack.onFailure(-2, "data is null");
                            return;
                        }
                        if (baseResponseVo.isSuccess())
                        {
                            // Data is a nested JSON string, so it is decoded separately from the
                            // envelope.
                            String data = baseResponseVo.getData();
                            if (TextUtils.isEmpty(data))
                            {
                                callBack.onFailure(-1, "data is empty");
                            }
                            else
                            {
                                // Unlike getUserCardInfo, the converted object is passed on
                                // without a null check of its own.
                                PersonCardVo personCardVo = JSONUtils.fromJsonString(data, PersonCardVo.class);
                                callBack.onSuccess(personCardVo);
                            }
                        }
                        else
                        {
                            callBack.onFailure(baseResponseVo.getStatus(), baseResponseVo.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String msg)
                    {
                        // Transport or service failures reach the caller with the service's code
                        // and message unchanged.
                        callBack.onFailure(code, msg);
                    }
                });
    }

    /**
     * Follows toUserId and reports the resulting relation as a PersonFollowResVo. toUserId is
     * final because the anonymous callback reads it later to update LogicStatusManager.
     */
    @Override
    public void requestFollow(String aToken, final int toUserId, final ProxyCallBack<PersonFollowResVo> callBack)
    {
        RemoteServiceFactory.getInstance().getPersonService().requestFollow(aToken, toUserId, new ServiceCallBack<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                BaseResponseVo baseResponseVo = LogicVoConvertUtils.convertJsonToBaseResponseVo(result);
                if (baseResponseVo == null)
                {
                    callBack.onFailure(-2, "data is null");
                    return;
                }
                if (baseResponseVo.isSuccess())
                {
                    String data = baseResponseVo.getData();
                    if (TextUtils.isEmpty(data))
                    {
                        callBack.onFailure(-1, "data is empty");
                    }
                    else
                    {
                        // The caller is notified before toUserId is added to the focus ids, so a
                        // handler that reads LogicStatusManager from inside onSuccess will not yet
                        // see the new id.
                        callBack.onSuccess(LogicVoConvertUtils.convertJsonToPersonFollowResVo(data));
                        // Only a plain success records the follow locally. The -42004 branch below
                        // returns data but leaves the focus ids untouched.
                        LogicStatusManager.getInstance().addFocusId(toUserId);
                    }
                }
                else
                {
                    //状态码为-42004且带数据时，按成功返回关注状态
                    if (baseResponseVo.getStatus() == -42004 && baseResponseVo.getData() != null)
                    {
                        // Example: status -42004 with data present is converted exactly like a
                        // success, so the caller still gets a PersonFollowResVo. The test here is
                        // getData() != null, which lets an empty string through, whereas the
                        // success branch rejects empty data with TextUtils.isEmpty.
                        callBack.onSuccess(LogicVoConvertUtils.convertJsonToPersonFollowResVo(baseResponseVo.getData()));
                    }
                    else
                    {
                        callBack.onFailure(baseResponseVo.getStatus(), baseResponseVo.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Integer code, String msg)
            {
                callBack.onFailure(code, msg);
            }
        });
    }

    /**
     * Unfollows toUserId and reports the relationStatus integer read from the data JSON. As in
     * requestFollow, the caller hears first, and the focus id is removed only on a plain success.
     */
    @Override
    public void requestUnFollow(String aToken, final int toUserId, final ProxyCallBack<Integer> callBack)
    {
        RemoteServiceFactory.getInstance().getPersonService()
                .requestUnFollow(aToken, toUserId, new ServiceCallBack<String>()
                {
                    @Override
                    public void onSuccess(String result)
                    {
                        BaseResponseVo baseResponseVo = LogicVoConvertUtils.convertJsonToBaseResponseVo(result);
                        if (baseResponseVo == null)
                        {
                            callBack.onFailure(-2, "data is null");
                            return;
                        }
                        if (baseResponseVo.isSuccess())
                        {
                            String data = baseResponseVo.getData();
                            if (TextUtils.isEmpty(data))
                            {
                                callBack.onFailure(-1, "data is empty");
                            }
                            else
                            {
                                // Example: data {"relationStatus":3} yields 3. The third argument,
                                // -1, is the fallback handed to JSONUtils.getInt for this method;
                                // getRelationWithSinglePerson uses 0 instead.
                                callBack.onSuccess(JSONUtils.getInt(data, "relationStatus", -1));
                                LogicStatusManager.getInstance().removeFocusId(toUserId);
                            }
                        }
                        else
                        {
                            //状态码为-42002且带数据时，按成功返回关注状态
                            if (baseResponseVo.getStatus() == -42002 && baseResponseVo.getData() != null)
                            {
                                // The -42002 path reads relationStatus the same way but does not
                                // remove toUserId from LogicStatusManager.
                                callBack.onSuccess(JSONUtils.getInt(baseResponseVo.getData(), "relationStatus", -1));
                            }
                            else
                            {
                                callBack.onFailure(baseResponseVo.getStatus(), baseResponseVo.getMessage());
                            }

                        }
                    }

                    @Override
                    public void onFailure(Integer code, String msg)
                    {
                        callBack.onFailure(code, msg);
                    }
                });
    }

    /**
     * Loads the follow and fan counts for toUserId. Only when toUserId is the signed-in user are
     * the counts also used to decide whether to raise the fans red dot. For any other user the
     * counts pass straight through to the caller.
     */
    @Override
    public void getFollowAndFansCount(final int toUserId, final ProxyCallBack<PersonFollowCountVo> callBack)
    {
        RemoteServiceFactory.getInstance().getPersonService().requestCount(toUserId, new ServiceCallBack<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                BaseResponseVo baseResponseVo = LogicVoConvertUtils.convertJsonToBaseResponseVo(result);
                if (baseResponseVo == null)
                {
                    callBack.onFailure(-2, "data is null");
                    return;
                }
                if (baseResponseVo.isSuccess())
                {
                    String data = baseResponseVo.getData();
                    if (TextUtils.isEmpty(data))
                    {
                        callBack.onFailure(-1, "data is empty");
                    }
                    else
                    {
                        PersonFollowCountVo personFollowCountVo = LogicVoConvertUtils.convertJsonPersonFollowCountVo(data);
                        // The red-dot bookkeeping is keyed by this account id, so stored counts
                        // and flags are kept separately for each signed-in user.
                        int selfId = CCAccountSDK.getInstance().getUserId();
                        if (selfId == toUserId)
                        {
                            // The followed-me count is the fan figure compared against the stored
                            // value.
                            int thisFansCount = personFollowCountVo.getFollowedMeCount();

                            int lastThisFansCount = SPDefaultContext.getInstance().getLastFansCount(selfId);
                            // The previous value is read before the new one is written, so this
                            // comparison uses the last call's count and the next call will compare
                            // against this one.
                            SPDefaultContext.getInstance().setLastFansCount(selfId, thisFansCount);

                            //更新小红点的状态
                            if (thisFansCount > lastThisFansCount)
                            {
                                // Example: stored 10 and fetched 12 sets the new-fans flag and
                                // sends a FANS red-dot change. Fetched 10 or 8 only stores the
                                // count, and an earlier flag is left as it was rather than
                                // cleared.
                                SPDefaultContext.getInstance().setNewFans(selfId, true);
                                RedDotVo changeVo = new RedDotVo();
                                changeVo.setType(RedDotVo.TYPE.FANS);
                                // Red-dot observers are notified before the caller's onSuccess
                                // runs.
                                ProxyFactory.getInstance().getUINotifyProxy().notifyRedDotsObservable(changeVo);
                            }
                        }
                        // The caller gets the same counts object whether or not the red dot was
                        // raised.
                        callBack.onSuccess(personFollowCountVo);
                    }
                }
                else
                {
                    callBack.onFailure(baseResponseVo.getStatus(), baseResponseVo.getMessage());
                }
            }

            @Override
            public void onFailure(Integer code, String msg)
            {
                callBack.onFailure(code, msg);
            }
        });
    }

    /**
     * Returns the users that userId follows, filtered by classId and paged by page. The service
     * already delivers a parsed FocusFansVo, so there is no envelope step, and a null result is
     * reported as -400.
     */
    @Override
    public void getFocusList(String aToken, int userId, String classId, int page, final ProxyCallBack<FocusFansVo> callBack)
    {
        RemoteServiceFactory.getInstance().getPersonService()
                .getFocusList(aToken, userId, classId, page, new ServiceCallBack<FocusFansVo>()
                {
                    @Override
                    public void onSuccess(FocusFansVo focusVo)
                    {
                        if (focusVo == null)
                        {
                            LogUtils.d(TAG, "result is null");
                            callBack.onFailure(-400, "data is null");
                            return;
                        }

                        if (callBack != null)
                            callBack.onSuccess(focusVo);
                    }

                    @Override
                    public void onFailure(Integer code, String msg)
                    {
                        if (callBack != null)
                        {
                            callBack.onFailure(code, msg);
                        }

                    }
                });
    }

    /**
     * Fans counterpart of getFocusList, taking the same arguments and receiving an already parsed
     * FocusFansVo from the service.
     */
    @Override
    public void getFansList(String aToken, int userId, String classId, int page, final ProxyCallBack<FocusFansVo> callBack)
    {
        RemoteServiceFactory.getInstance().getPersonService()
                .getFansList(aToken, userId, classId, page, new ServiceCallBack<FocusFansVo>()
                {
                    @Override
                    public void onSuccess(FocusFansVo focusVo)
                    {
                        if (focusVo == null)
                        {
                            LogUtils.d(TAG, "result == null");
                            return;
                        }

                        if (callBack != null)
                            callBack.onSuccess(focusVo);
                    }

                    @Override
                    public void onFailure(Integer code, String msg)
                    {

                        if (callBack != null)
                        {
                            callBack.onFailure(code, msg);
                        }
                    }
                });
    }

    /**
     * Reports the relation with userId as the relationStatus integer from the data JSON, falling
     * back to 0 when JSONUtils finds no value. Failures keep the same envelope rules as the other
     * string-based calls.
     */
    @Override
    public void getRelationWithSinglePerson(String aToken, int userId, final ProxyCallBack<Integer> callBack)
    {
        RemoteServiceFactory.getInstance().getPersonService()
                .getRelationWithSinglePerson(aToken, userId, new ServiceCallBack<String>()
                {
                    @Override
                    public void onSuccess(String result)
                    {
                        BaseResponseVo baseResponseVo = LogicVoConvertUtils.convertJsonToBaseResponseVo(result);
                        if (baseResponseVo == null)
                        {
                            callBack.onFailure(-2, "data is null");
                            return;
                        }
                        if (baseResponseVo.isSuccess())
                        {
                            String data = baseResponseVo.getData();
                            if (TextUtils.isEmpty(data))
                            {
                                if (callBack != null)
                                {
                                    callBack.onFailure(-1, "data is empty");
                                }
                            }
                            else
                            {
                                if (callBack != null)
                                {
                                    int status = JSONUtils.getInt(data, "relationStatus", 0);
                                    callBack.onSuccess(status);
                                }
                            }
                        }
                        else
                        {
                            if (callBack != null)
                            {
                                callBack.onFailure(baseResponseVo.getStatus(), baseResponseVo.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String msg)
                    {
                        // Only transport failures are logged here; envelope failures are forwarded
                        // without a log line.
                        LogUtils.d(TAG, "onFailure msg:" + msg);

                        if (callBack != null)
                        {
                            callBack.onFailure(code, msg);
                        }
                    }
                });

    }

    /**
     * Turns on reminders for toUserId. The service returns a ClassToRemindVo that carries its own
     * success flag, status and message, so the same object is either handed to the caller whole or
     * unpacked into onFailure.
     */
    @Override
    public void openRemind(String aToken, int toUserId, final ProxyCallBack<ClassToRemindVo> callBack)
    {
        RemoteServiceFactory.getInstance().getPersonService().openRemind(aToken, toUserId, new ServiceCallBack<ClassToRemindVo>()
        {
            @Override
            public void onSuccess(ClassToRemindVo result)
            {
                if (result == null)
                {
                    LogUtils.d(TAG, "result == null");
                    return;
                }

                if (callBack != null)
                {
                    // Success is taken from the response object itself rather than from a separate
                    // envelope.
                    if ((result.isSuccess()))
                    {
                        callBack.onSuccess(result);
                    }
                    else
                    {
                        callBack.onFailure(result.getStatus(), result.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Integer code, String msg)
            {
                if (callBack != null)
                {
                    callBack.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * Turns the reminder for toUserId off, handling the reply exactly as openRemind does.
     */
    @Override
    public void closeRemind(String aToken, int toUserId, final ProxyCallBack<ClassToRemindVo> callBack)
    {
        RemoteServiceFactory.getInstance().getPersonService().closeRemind(aToken, toUserId, new ServiceCallBack<ClassToRemindVo>()
        {
            @Override
            public void onSuccess(ClassToRemindVo result)
            {
                if (result == null)
                {
                    LogUtils.d(TAG, "result == null");
                    return;
                }

                if (callBack != null)
                {
                    if ((result.isSuccess()))
                    {
                        callBack.onSuccess(result);
                    }
                    else
                    {
                        callBack.onFailure(result.getStatus(), result.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Integer code, String msg)
            {
                if (callBack != null)
                {
                    callBack.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * Fetches avatar info for one user at the requested width. The whole reply is parsed into
     * UserHeadVo, where a non-zero code means failure and the nested UserHeadInfoVo is the
     * payload.
     */
    @Override
    public void getUserHead(int userId, int width, final ProxyCallBack<UserHeadInfoVo> callBack)
    {
        RemoteServiceFactory.getInstance().getPersonService().getUserHead(userId, width, new ServiceCallBack<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                UserHeadVo userHeadVo = parseUserHeadVo(result);
                if (userHeadVo == null)
                {
                    return;
                }

                // Code decides success here, but on failure the caller receives status and message
                // rather than code.
                if (userHeadVo.getCode() != 0)
                {
                    if (callBack != null)
                    {
                        callBack.onFailure(userHeadVo.getStatus(), userHeadVo.getMessage());
                    }
                    return;
                }

                UserHeadInfoVo infoVo = userHeadVo.getUserHeadInfoVo();
                if (infoVo == null)
                {
                    if (callBack != null)
                    {
                        // Reaching this line means code is 0, so the caller gets failure code 0
                        // and a null message.
                        callBack.onFailure(userHeadVo.getCode(), null);
                    }
                }
                else
                {
                    if (callBack != null)
                    {
                        callBack.onSuccess(infoVo);
                    }
                }
            }

            @Override
            public void onFailure(Integer code, String msg)
            {
                if (callBack != null)
                {
                    callBack.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * Batch form of getUserHead: a single request covers all ids in userIdList at one width. The
     * reply goes through the same code check and null-list check, applied to UserHeadListVo.
     */
    @Override
    public void getUserHead(List<Integer> userIdList, final int width, final ProxyCallBack<List<UserHeadInfoVo>> callBack)
    {
        // size stays 0 for a null list, so the count can be logged without dereferencing null. The
        // list itself is still handed to the service as given.
        int size = 0;
        if (userIdList != null)
        {
            size = userIdList.size();
        }

        LogUtils.d(TAG, "getUserHead:请求用户头像个数 = " + size);

        RemoteServiceFactory.getInstance().getPersonService().getUserHeadList(
                userIdList, width, new ServiceCallBack<String>()
                {
                    @Override
                    public void onSuccess(String result)
                    {
                        UserHeadListVo userHeadListVo = parseUserHeadListVo(result);
                        if (userHeadListVo == null)
                        {
                            return;
                        }

                        if (userHeadListVo.getCode() != 0)
                        {
                            if (callBack != null)
                            {
                                callBack.onFailure(userHeadListVo.getStatus(), userHeadListVo.getMessage());
                            }
                            return;
                        }

                        List<UserHeadInfoVo> headInfoList = userHeadListVo.getUserHeadInfoList();
                        if (headInfoList == null)
                        {
                            if (callBack != null)
                            {
                                callBack.onFailure(userHeadListVo.getCode(), null);
                            }
                        }
                        else
                        {
                            if (callBack != null)
                            {
                                // The list goes to the caller as parsed; an empty list counts as
                                // success because only null is rejected.
                                callBack.onSuccess(headInfoList);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String msg)
                    {
                        if (callBack != null)
                        {
                            callBack.onFailure(code, msg);
                        }
                    }
                });
    }

    /**
     * Reads the reverse-alert state for fromUserId. Unlike the envelope-based calls, the whole
     * reply string is parsed into ReverseAlertVo, which carries its own success flag, status and
     * message.
     */
    @Override
    public void getReverseAlert(int fromUserId, String aToken, final ProxyCallBack<ReverseAlertVo> callBack)
    {
        RemoteServiceFactory.getInstance().getPersonService().getReverseAlert(fromUserId, aToken, new ServiceCallBack<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                if (TextUtils.isEmpty(result))
                {
                    LogUtils.d(TAG, "result == null");
                    return;
                }

                ReverseAlertVo reverseAlertResult = parseReverseAlertVo(result);

                if (reverseAlertResult == null)
                {
                    return;
                }

                if (callBack != null)
                {
                    // The same object is either handed over on success or unpacked into status and
                    // message on failure.
                    if (reverseAlertResult.isSuccess())
                    {
                        callBack.onSuccess(reverseAlertResult);
                    }
                    else
                    {
                        callBack.onFailure(reverseAlertResult.getStatus(), reverseAlertResult.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Integer code, String msg)
            {
                if (callBack != null)
                {
                    callBack.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * Searches fans of fromUserId within groupId and classId using keyword. Only the data field of
     * the reply is parsed, and onSuccess receives whatever convertSearchFansVo produces from it.
     */
    @Override
    public void searchFans(int fromUserId, String aToken, long groupId, int keyword, int classId, final ProxyCallBack<SearchFansVo> callBack)
    {
        RemoteServiceFactory.getInstance().getPersonService().searchFans(fromUserId, aToken, groupId, keyword, classId, new ServiceCallBack<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                if (TextUtils.isEmpty(result))
                {
                    LogUtils.d(TAG, "result == null");
                    return;
                }
                // Example: a reply with no data key gives the fallback "", which
                // convertSearchFansVo turns into null, so the caller receives onSuccess(null).
                String data = JSONUtils.getString(result, "data", "");
                SearchFansVo searchFansVo = convertSearchFansVo(data);
                if (callBack != null)
                    callBack.onSuccess(searchFansVo);
            }

            @Override
            public void onFailure(Integer code, String msg)
            {
                if (callBack != null)
                {
                    callBack.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * Parses the full reply into UserHeadVo. TextUtils.isEmpty is true for both null and "", so
     * either input returns null without calling JSONUtils.
     */
    private UserHeadVo parseUserHeadVo(String result)
    {
        if (TextUtils.isEmpty(result))
        {
            return null;
        }

        // The anonymous TypeToken subclass carries the target type as a reflected Type, which is
        // what this JSONUtils.fromJsonString overload is given.
        return JSONUtils.fromJsonString(result, new TypeToken<UserHeadVo>()
        {
        }.getType());
    }

    /**
     * Same pattern as parseUserHeadVo, with ReverseAlertVo as the target type.
     */
    private ReverseAlertVo parseReverseAlertVo(String result)
    {
        if (TextUtils.isEmpty(result))
        {
            return null;
        }

        return JSONUtils.fromJsonString(result, new TypeToken<ReverseAlertVo>()
        {
        }.getType());
    }

    /**
     * Same pattern, with UserHeadListVo as the target for the batch avatar reply.
     */
    private UserHeadListVo parseUserHeadListVo(String result)
    {
        if (TextUtils.isEmpty(result))
        {
            return null;
        }

        return JSONUtils.fromJsonString(result, new TypeToken<UserHeadListVo>()
        {
        }.getType());
    }

    /**
     * Same pattern, but its input is the extracted data field rather than the whole reply.
     */
    private SearchFansVo convertSearchFansVo(String result)
    {
        if (TextUtils.isEmpty(result))
        {
            return null;
        }

        return JSONUtils.fromJsonString(result, new TypeToken<SearchFansVo>()
        {
        }.getType());
    }

    /**
     * Fans of userId annotated with their status in groupId, filtered by keyword and paged. The
     * service supplies FocusFansVo directly, so handling matches getFansList.
     */
    @Override
    public void getFansListWithGroupStatus(String aToken, long groupId, int userId, String keyword, int page, final ProxyCallBack<FocusFansVo> callBack)
    {
        RemoteServiceFactory.getInstance().getPersonService()
                .getFansListWithGroupStatus(aToken, groupId, userId, keyword, page, new ServiceCallBack<FocusFansVo>()
                {
                    @Override
                    public void onSuccess(FocusFansVo focusVo)
                    {
                        if (focusVo == null)
                        {
                            LogUtils.d(TAG, "result == null");
                            return;
                        }

                        if (callBack != null)
                            callBack.onSuccess(focusVo);
                    }

                    @Override
                    public void onFailure(Integer code, String msg)
                    {
                        // This handler calls callBack without a null check, so a null callBack is
                        // not supported on this path.
                        callBack.onFailure(code, msg);
                    }
                });
    }

    /**
     * Uses the same getSellerSignInfo service call as getSellerSignInfo but returns an
     * IsSellerResVo built from the nested SellerSignInfoDataVo. A null reply and missing data are
     * both reported as -400.
     */
    @Override
    public void checkUserIsSeller(int userId, final ProxyCallBack<IsSellerResVo> callBack)
    {
        RemoteServiceFactory.getInstance().getPersonService()
                .getSellerSignInfo(userId, new ServiceCallBack<SellerSignInfoVo>()
                {
                    @Override
                    public void onSuccess(SellerSignInfoVo result)
                    {
                        if (result == null)
                        {
                            LogUtils.d(TAG, "result == null");
                            callBack.onFailure(-400, "data is null");
                            return;
                        }

                        if (result.isSuccess())
                        {
                            SellerSignInfoDataVo sellerSignInfoDataVo = result.getData();

                            if (sellerSignInfoDataVo != null)
                            {
                                // Only the data object feeds IsSellerResVo; the reply's status and
                                // message are not passed on when the call succeeds.
                                IsSellerResVo isSellerResVo = new IsSellerResVo(sellerSignInfoDataVo);

                                callBack.onSuccess(isSellerResVo);
                            }
                            else
                            {
                                callBack.onFailure(-400, "data is empty");
                            }
                        }
                        else
                        {
                            callBack.onFailure(result.getStatus(), result.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String msg)
                    {
                        callBack.onFailure(code, msg);
                    }
                });
    }

    /**
     * Reports toUserId, passing sourceType, source, type and reason to the service unchanged.
     * Success needs both a successful envelope and non-empty data, but the data content is never
     * read; the caller only receives true.
     */
    @Override
    public void userReport(String aToken, final int toUserId, String sourceType, String source, int type, int reason, final ProxyCallBack<Boolean> callBack)
    {
        RemoteServiceFactory.getInstance().getPersonService().userReport(aToken, toUserId, sourceType, source, type, reason, new ServiceCallBack<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                BaseResponseVo baseResponseVo = LogicVoConvertUtils.convertJsonToBaseResponseVo(result);
                // This method uses -400 for both a null envelope and empty data, where
                // getPersonCardInfo uses -2 and -1.
                if (baseResponseVo == null)
                {
                    LogUtils.d(TAG, "result == null");
                    callBack.onFailure(-400, "data is null");
                    return;
                }

                if (baseResponseVo.isSuccess())
                {
                    String data = baseResponseVo.getData();
                    if (TextUtils.isEmpty(data))
                    {
                        callBack.onFailure(-400, "data is empty");
                    }
                    else
                    {
                        callBack.onSuccess(true);
                    }
                }
                else
                {
                    callBack.onFailure(baseResponseVo.getStatus(), baseResponseVo.getMessage());
                }
            }

            @Override
            public void onFailure(Integer code, String msg)
            {
                if (callBack != null)
                {
                    callBack.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * Loads base profile info for userId and decodes the envelope's data into UserBaseInfoVo. It
     * uses -400 for both a null envelope and empty data.
     */
    @Override
    public void getUserInfo(int userId, final ProxyCallBack<UserBaseInfoVo> callBack)
    {
        RemoteServiceFactory.getInstance().getPersonService()
                .getUserInfo(userId, new ServiceCallBack<String>()
                {
                    @Override
                    public void onSuccess(String result)
                    {
                        BaseResponseVo baseResponseVo = LogicVoConvertUtils.convertJsonToBaseResponseVo(result);
                        if (baseResponseVo == null)
                        {
                            LogUtils.d(TAG, "result == null");
                            callBack.onFailure(-400, "data is null");
                            return;
                        }

                        if (baseResponseVo.isSuccess())
                        {
                            String data = baseResponseVo.getData();
                            if (TextUtils.isEmpty(data))
                            {
                                callBack.onFailure(-400, "data is empty");
                            }
                            else
                            {
                                UserBaseInfoVo userBaseInfoVo = JSONUtils.fromJsonString(data, UserBaseInfoVo.class);

                                callBack.onSuccess(userBaseInfoVo);
                            }
                        }
                        else
                        {
                            callBack.onFailure(baseResponseVo.getStatus(), baseResponseVo.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String msg)
                    {
                        if (callBack != null)
                        {
                            callBack.onFailure(code, msg);
                        }
                    }
                });
    }

    /**
     * Fetches seller info for the token's owner. SellerInfoVo is the whole reply, so on success it
     * is forwarded as is, and on failure its own status and message are used.
     */
    @Override
    public void getSellerInfo(String aToken, final ProxyCallBack<SellerInfoVo> callBack)
    {
        RemoteServiceFactory.getInstance().getPersonService().getSellerInfo(aToken, new ServiceCallBack<SellerInfoVo>()
        {
            @Override
            public void onSuccess(SellerInfoVo result)
            {
                if (result == null)
                {
                    LogUtils.d(TAG, "result == null");
                    return;
                }

                if ((result.isSuccess()))
                {
                    if (callBack != null)
                    {
                        callBack.onSuccess(result);
                    }

                }
                else
                {
                    if (callBack != null)
                    {
                        callBack.onFailure(result.getStatus(), result.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Integer code, String msg)
            {
                if (callBack != null)
                {
                    callBack.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * Returns the raw data field as a string for the caller to parse. Status is read straight from
     * the reply JSON rather than through BaseResponseVo, and 0 means success.
     */
    @Override
    public void getSellerInfoData(String aToken, final ProxyCallBack<String> callBack)
    {
        RemoteServiceFactory.getInstance().getPersonService().getSellerInfoData(aToken, new ServiceCallBack<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                if (result == null)
                {
                    LogUtils.d(TAG, "result == null");
                    return;
                }

                // Example: {"status":0,"data":...} passes the data text on. A reply without a
                // status key falls back to -1, so it fails with the message field, or with "" if
                // there is no message.
                int status = JSONUtils.getInt(result, "status", -1);
                if (status == 0)
                {
                    if (callBack != null)
                    {
                        String data = JSONUtils.getString(result, "data", "");
                        callBack.onSuccess(data);
                    }
                }
                else
                {
                    String errorMsg = JSONUtils.getString(result, "message", "");
                    if (callBack != null)
                    {
                        callBack.onFailure(status, errorMsg);
                    }
                }
            }

            @Override
            public void onFailure(Integer code, String msg)
            {
                if (callBack != null)
                {
                    callBack.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * Forwards the SellerSignInfoVo reply itself when its success flag is set, and otherwise its
     * status and message. requestUserSellerInfo ends up here for the signed-in user.
     */
    @Override
    public void getSellerSignInfo(int userId, final ProxyCallBack<SellerSignInfoVo> callBack)
    {
        RemoteServiceFactory.getInstance().getPersonService()
                .getSellerSignInfo(userId, new ServiceCallBack<SellerSignInfoVo>()
                {
                    @Override
                    public void onSuccess(SellerSignInfoVo result)
                    {
                        if (result == null)
                        {
                            LogUtils.d(TAG, "result == null");
                            return;
                        }

                        if ((result.isSuccess()))
                        {
                            if (callBack != null)
                            {
                                callBack.onSuccess(result);
                            }

                        }
                        else
                        {
                            if (callBack != null)
                            {
                                callBack.onFailure(result.getStatus(), result.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String msg)
                    {
                        if (callBack != null)
                        {
                            callBack.onFailure(code, msg);
                        }
                    }
                });
    }

    /**
     * Paged charge-group list; page, perPage, refresh and cursor go to the service unchanged. Data
     * is decoded into ChargeGroupListResVo, and both a null envelope and empty data report -400.
     */
    @Override
    @Deprecated
    public void getMyChargeGroup(String token, int page, int perPage, int refresh, long cursor, final ProxyCallBack<ChargeGroupListResVo> callBack)
    {
        RemoteServiceFactory.getInstance().getPersonService()
                .getMyChargeGroupList(token, page, perPage, refresh, cursor, new ServiceCallBack<String>()
                {
                    @Override
                    public void onSuccess(String result)
                    {
                        BaseResponseVo baseResponseVo = LogicVoConvertUtils.convertJsonToBaseResponseVo(result);
                        if (baseResponseVo == null)
                        {
                            LogUtils.d(TAG, "result == null");
                            callBack.onFailure(-400, "data is null");
                            return;
                        }

                        if (baseResponseVo.isSuccess())
                        {
                            String data = baseResponseVo.getData();
                            if (TextUtils.isEmpty(data))
                            {
                                callBack.onFailure(-400, "data is empty");
                            }
                            else
                            {
                                ChargeGroupListResVo chargeGroupListResVo = JSONUtils.fromJsonString(data, ChargeGroupListResVo.class);

                                callBack.onSuccess(chargeGroupListResVo);
                            }
                        }
                        else
                        {
                            callBack.onFailure(baseResponseVo.getStatus(), baseResponseVo.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String msg)
                    {
                        callBack.onFailure(code, msg);
                    }
                });
    }

    /**
     * Handles the reply exactly as getMyChargeGroup does, producing a ChargeGroupListResVo for the
     * given scope, page, cursor and userId string.
     */
    @Override
    public void getFissionGroupList(String token, int scope, int page, long cursor, String userId,
        final ProxyCallBack<ChargeGroupListResVo> callBack)
    {
        RemoteServiceFactory.getInstance().getPersonService()
            .getFissionGroupList(token, scope, page, cursor, userId, new ServiceCallBack<String>()
            {
                @Override
                public void onSuccess(String result)
                {
                    BaseResponseVo baseResponseVo = LogicVoConvertUtils.convertJsonToBaseResponseVo(result);
                    if (baseResponseVo == null)
                    {
                        LogUtils.d(TAG, "result == null");
                        callBack.onFailure(-400, "data is null");
                        return;
                    }

                    if (baseResponseVo.isSuccess())
                    {
                        String data = baseResponseVo.getData();
                        if (TextUtils.isEmpty(data))
                        {
                            callBack.onFailure(-400, "data is empty");
                        }
                        else
                        {
                            ChargeGroupListResVo chargeGroupListResVo = JSONUtils.fromJsonString(data, ChargeGroupListResVo.class);

                            callBack.onSuccess(chargeGroupListResVo);
                        }
                    }
                    else
                    {
                        callBack.onFailure(baseResponseVo.getStatus(), baseResponseVo.getMessage());
                    }
                }

                @Override
                public void onFailure(Integer code, String msg)
                {
                    callBack.onFailure(code, msg);
                }
            });
    }

    /**
     * Sets a remark for userId. Only the envelope's success decides the result; data is not
     * checked. After the caller receives true, the buddy proxy is told to store the same remark
     * text.
     */
    @Override
    public void setUserRemark(String aToken, final int userId, final String remark, final ProxyCallBack<Boolean> callBack)
    {
        RemoteServiceFactory.getInstance().getPersonService().setUserRemark(aToken, userId, remark, new ServiceCallBack<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                BaseResponseVo baseResponseVo = LogicVoConvertUtils.convertJsonToBaseResponseVo(result);
                if (baseResponseVo == null)
                {
                    LogUtils.d(TAG, "result == null");
                    callBack.onFailure(-400, "data is null");
                    return;
                }
                if (baseResponseVo.isSuccess())
                {
                    String data = baseResponseVo.getData();
                    callBack.onSuccess(true);
                    // Runs only after the caller's onSuccess has returned, and only when the
                    // server accepted the remark; userId and remark are final so this callback can
                    // read them.
                    ProxyFactory.getInstance().getBuddyProxy().updateFollowRemark(userId, remark);
                }
                else
                {
                    callBack.onFailure(baseResponseVo.getStatus(), baseResponseVo.getMessage());
                }
            }

            @Override
            public void onFailure(Integer code, String msg)
            {
                callBack.onFailure(code, msg);
            }
        });
    }

    /**
     * Loads the user card for to_user_id. Beyond the usual envelope checks, a data string that
     * JSONUtils maps to null fails with -3 instead of reaching onSuccess.
     */
    @Override
    public void getUserCardInfo(String aToken, int to_user_id, final ProxyCallBack<UserCardInfoVo> callBack)
    {
        RemoteServiceFactory.getInstance().getPersonService().getUserCardInfo(aToken, to_user_id, new ServiceCallBack<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                BaseResponseVo baseResponseVo = LogicVoConvertUtils.convertJsonToBaseResponseVo(result);
                if (baseResponseVo == null)
                {
                    LogUtils.d(TAG, "result == null");
                    // Codes in this method: -2 for a null envelope, -400 for empty data, -3 when
                    // conversion yields null.
                    callBack.onFailure(-2, "data is null");
                    return;
                }
                if (baseResponseVo.isSuccess())
                {
                    String data = baseResponseVo.getData();
                    if (TextUtils.isEmpty(data))
                    {
                        callBack.onFailure(-400, "data is empty");
                    }
                    else
                    {
                        UserCardInfoVo userCardInfo = JSONUtils.fromJsonString(data, UserCardInfoVo.class);
                        if (userCardInfo != null)
                        {
                            callBack.onSuccess(userCardInfo);

                        }
                        else
                        {
                            callBack.onFailure(-3, "json convert error");
                        }
                    }
                }
                else
                {
                    callBack.onFailure(baseResponseVo.getStatus(), baseResponseVo.getMessage());
                }
            }

            @Override
            public void onFailure(Integer code, String msg)
            {
                callBack.onFailure(code, msg);
            }
        });
    }

    /**
     * Seller sign info for the signed-in user. It resolves the current id from CCAccountSDK and
     * routes through ProxyFactory's person proxy, so the reply follows getSellerSignInfo's
     * handling.
     */
    @Override
    public void requestUserSellerInfo(ProxyCallBack<SellerSignInfoVo> callBack)
    {
        ProxyFactory.getInstance().getPersonProxy().getSellerSignInfo(CCAccountSDK.getInstance().getUserId(), callBack);
    }

    /**
     * Loads medal groups for toUerId. The service returns MedalListModal, and success requires
     * data with a non-empty medal type list.
     */
    @Override
    public void getUserMedalInfo(String token, String toUerId, final ProxyCallBack<List<MedalTypeList>> callBack)
    {
        RemoteServiceFactory.getInstance().getPersonService().getUserMedalInfo(token, toUerId, new ServiceCallBack<MedalListModal>()
        {
            @Override
            public void onSuccess(MedalListModal medalListModal)
            {
                if (medalListModal == null)
                {
                    LogUtils.d(TAG, "result == null");
                    callBack.onFailure(-2, "data is null");
                    return;
                }
                if (medalListModal.isSuccess())
                {
                    // Example: data present but medalTypeList empty fails with -400, the same as
                    // data missing. onSuccess is reached only with a list of size one or more.
                    if (medalListModal.getData() == null || medalListModal.getData().getMedalTypeList() == null || medalListModal.getData().getMedalTypeList().size() == 0)
                    {
                        callBack.onFailure(-400, "data is empty");
                    }
                    else
                    {
                        callBack.onSuccess(medalListModal.getData().getMedalTypeList());
                    }
                }
                else
                {
                    callBack.onFailure(medalListModal.getStatus(), medalListModal.getMessage());
                }
            }

            @Override
            public void onFailure(Integer code, String msg)
            {
                callBack.onFailure(code, msg);
            }
        });
    }
}
