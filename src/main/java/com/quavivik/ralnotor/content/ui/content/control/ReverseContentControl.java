/*
 * Books or cancels a user's reservation of a program and keeps every interested view in step with
 * the result. onReserve first requires a registered login and a network connection, then picks
 * doReserve or cancelReserve from the program's current reserve flag. Each path sends a BI event,
 * calls the content proxy with the access token, and receives the result through a callback
 * wrapped by ThreadTransformUtils. On success it updates the shared ProgramDetailVo's flag and
 * count, tells the caller's ReverseContentCallback, notifies UI observers and the data-change
 * service, and shows a toast. Failures map three server error codes to specific toasts and show a
 * generic message otherwise.
 */
package com.quavivik.ralnotor.content.ui.content.control;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeObserveService;
import com.quavivik.ralnotor.bridge.service.reserve.DataChangeModel;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.content.vo.ProgramReverseNtfVo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramDetailVo;

import java.util.HashMap;
import java.util.Map;

public class ReverseContentControl
{
    /**
     * Log tag taken from the class's simple name.
     */
    private static final String TAG = ReverseContentControl.class.getSimpleName();

    /**
     * Server error codes checked by both onFailure handlers. Each one selects its own toast, and
     * any other code falls through to that handler's generic failure message.
     */
    private static final int ERROR_CODE_PROGRAM_DELETE = -45003;
    private static final int ERROR_CODE_PROGRAM_START = -45011;
    private static final int ERROR_CODE_PROGRAM_FINISH = -45012;


    /**
     * Entry point for the reserve button. detailVo is dereferenced, so it must not be null.
     * isCannotCancel is read only when the program is already reserved and no subscribe button is
     * shown. For example, reserved with isShowSubscribeBtn false and isCannotCancel true shows
     * only a toast and sends no request.
     */
    public void onReserve(final Context context, final ProgramDetailVo detailVo, final int groupId, boolean isCannotCancel, final ReverseContentCallback callback)
    {
        // An unregistered user is sent to foreground login and the tap is dropped. Nothing here
        // resumes the reservation after login.
        if(!CCAccountSDK.getInstance().isRegisterUser())
        {
            CCAccountSDK.getInstance().foregroundLogin(context, false, null);
            return;
        }

        // Stops before any BI report or request is made, so an offline tap leaves the state
        // unchanged.
        if(!DeviceUtils.isNetwork(context))
        {
            ToastUtils.makeText(context,context.getResources().getString(R.string.cc_pubres_load_net_error),Toast.LENGTH_SHORT).show();
            return;
        }

        if(!detailVo.isReserve())
        {
            doReserve(context,detailVo, groupId, callback);
        }
        else
        {
            // When the subscribe button is shown, cancellation goes ahead whatever isCannotCancel
            // says.
            if(detailVo.isShowSubscribeBtn()){
                cancelReserve(context,detailVo, groupId, callback);
            }else {
                if(!isCannotCancel){//不可取消时仅提示
                    cancelReserve(context,detailVo, groupId, callback);
                }else{
                    ToastUtils.showToast(context,context.getString(R.string.cc_content_charge_group_cannot_cancel_reverse), Toast.LENGTH_SHORT);
                }
            }
        }

    }



    /**
     * Sends the cancel request for detailVo's video ID. The callback runs on success or failure to
     * update the model, the caller and the observers.
     */
    private void cancelReserve(final Context context, final ProgramDetailVo detailVo, int groupId, final ReverseContentCallback callback)
    {

        HashMap<String,Object> map = new HashMap<String,Object>();
        map.put("dev_type","app");
        map.put("programid", detailVo.getVideoId());
        map.put("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()));
        map.put("groupid", groupId);
        // Cancel time in epoch milliseconds, sent with the BI event.
        map.put("cancel_time", System.currentTimeMillis());
        BIReportUtils.onEvent(context, "Reservation_Cancel", map);

        // The token stays an empty string for an unregistered user. onReserve has already required
        // registration, so it is normally filled.
        String accessToken = "";
        if(CCAccountSDK.getInstance().isRegisterUser())
            accessToken = CCAccountDataManager.getInstance().getAccessToken();

        ProxyFactory.getInstance().getContentProxy().cancelReserve(accessToken, String.valueOf(detailVo.getVideoId()),
                ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<Boolean>()
                {
                    @Override
                    public void onSuccess(Boolean object)
                    {
                        // A false result leaves the model unchanged and shows no toast or
                        // callback.
                        if(object)
                        {
                            // The count is adjusted locally rather than fetched again, so a count
                            // of 10 becomes 9. The caller's callback then receives that new value.
                            detailVo.setReserve(false);
                            detailVo.setReserveCount(detailVo.getReserveCount() - 1);

                            callback.updateReserveStatus(false, detailVo.getReserveCount());

                            // Only NumberFormatException is caught and logged here. The success
                            // toast and the data-change notification still run afterwards.
                            try
                            {
                                ProgramReverseNtfVo vo = new ProgramReverseNtfVo();
                                vo.setProgramId(detailVo.getVideoId());
                                vo.setReversed(false);
                                ProxyFactory.getInstance().getUINotifyProxy().notifyProgramReverseObserver(vo);
                            }
                            catch (NumberFormatException e)
                            {
                                LogUtils.e(TAG,e.getMessage());
                            }
                            ToastUtils.showToast(context, context.getString(R.string.cc_content_cancel_reverse_success), Toast.LENGTH_SHORT);
                            // The bridge may have no such service. In that case the data-change
                            // broadcast is skipped, and the local update and toast still stand.
                            CCDataChangeObserveService service = BridgeServiceManager.getInstance().getService(CCDataChangeObserveService.class);
                            if(service != null){
                                // A change of -1 marks a cancellation, and the last argument names
                                // the method that sent it.
                                service.notifyDataChange(new DataChangeModel(
                                        "contentReserveChange",
                                        String.valueOf(detailVo.getVideoId()),
                                        -1,
                                        "ReverseContentControl->cancelReserve"
                                ));
                            }

                        }

                    }

                    @Override
                    public void onFailure(Integer code, String message)
                    {
                        LogUtils.d(TAG,"code : >>" + code + "  message : >>" + message);
                        // Deleted, started and finished programs each get their own toast. Any
                        // other code shows the generic cancel-failed text, and the server message
                        // is only logged.
                        if(code == ERROR_CODE_PROGRAM_DELETE)
                        {
                            ToastUtils.showToast(context, context.getString(R.string.cc_content_program_delete), Toast.LENGTH_SHORT);
                        }
                        else if(code == ERROR_CODE_PROGRAM_START)
                        {
                            ToastUtils.showToast(context, context.getString(R.string.cc_content_program_start_refresh), Toast.LENGTH_SHORT);
                        }
                        else if(code == ERROR_CODE_PROGRAM_FINISH)
                        {
                            ToastUtils.showToast(context, context.getString(R.string.cc_content_program_finish_refresh), Toast.LENGTH_SHORT);
                        }
                        else
                        {
                            ToastUtils.showToast(context, context.getString(R.string.cc_content_cancel_reverse_fail), Toast.LENGTH_SHORT);
                        }
                    }
                }));

    }

    /**
     * Mirrors cancelReserve for booking, with a different BI event name and the time key res_time.
     * The request result arrives as a Pair rather than a single Boolean.
     */
    private void doReserve(final Context context, final ProgramDetailVo detailVo, int groupId, final ReverseContentCallback callback)
    {
        HashMap<String,Object> map = new HashMap<String,Object>();
        map.put("dev_type","app");
        map.put("programid", detailVo.getVideoId());
        map.put("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()));
        map.put("groupid", groupId);
        map.put("res_time", System.currentTimeMillis());
        BIReportUtils.onEvent(context, "Reservation_Class", map);

        String accessToken = "";
        if(CCAccountSDK.getInstance().isRegisterUser())
            accessToken = CCAccountDataManager.getInstance().getAccessToken();

        ProxyFactory.getInstance().getContentProxy().doReserve(accessToken, String.valueOf(detailVo.getVideoId()),
                ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<Pair<Boolean,Boolean>>()
                {
                    @Override
                    public void onSuccess(Pair<Boolean, Boolean> object)
                    {
                        // Only the first element of the Pair decides success. The second is not
                        // read here.
                        if(object.first)
                        {
                            detailVo.setReserve(true);
                            // A local increment, so 10 reservations become 11 before the callback
                            // is told.
                            detailVo.setReserveCount(detailVo.getReserveCount() + 1);
                            callback.updateReserveStatus(true, detailVo.getReserveCount());

                            try
                            {
                                ProgramReverseNtfVo vo = new ProgramReverseNtfVo();
                                vo.setProgramId(detailVo.getVideoId());
                                vo.setReversed(true);
                                ProxyFactory.getInstance().getUINotifyProxy().notifyProgramReverseObserver(vo);
                            }
                            catch (NumberFormatException e)
                            {
                                LogUtils.e(TAG,e.getMessage());
                            }

                            ToastUtils.showToast(context, context.getString(R.string.cc_content_reverse_program_success), Toast.LENGTH_SHORT);

                            CCDataChangeObserveService service = BridgeServiceManager.getInstance().getService(CCDataChangeObserveService.class);
                            if(service != null){
                                // A change of +1 marks a new reservation, the counterpart of -1 in
                                // cancelReserve.
                                service.notifyDataChange(new DataChangeModel(
                                        "contentReserveChange",
                                        String.valueOf(detailVo.getVideoId()),
                                        1,
                                        "ReverseContentControl->doReserve"
                                ));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String message) {
                        LogUtils.d(TAG,"code : >>" + code + "  message : >>" + message);
                        if(code == ERROR_CODE_PROGRAM_DELETE)
                        {
                            ToastUtils.showToast(context, context.getString(R.string.cc_content_program_delete), Toast.LENGTH_SHORT);
                        }
                        else if(code == ERROR_CODE_PROGRAM_START)
                        {
                            ToastUtils.showToast(context, context.getString(R.string.cc_content_program_start_refresh), Toast.LENGTH_SHORT);
                        }
                        else if(code == ERROR_CODE_PROGRAM_FINISH)
                        {
                            // The finished-program case uses the retry string here, while the
                            // cancel path uses the refresh string.
                            ToastUtils.showToast(context, context.getString(R.string.cc_content_program_finish_retry), Toast.LENGTH_SHORT);
                        }
                        else
                        {
                            // Unlike the cancel path, a non-empty server message is shown as is.
                            // The local failure string is used only when the message is null or
                            // empty.
                            String result = TextUtils.isEmpty(message) ? context.getString(R.string.cc_content_reverse_program_fail) : message;
                            ToastUtils.showToast(context,result , Toast.LENGTH_SHORT);
                        }
                    }
                }));

    }



}
