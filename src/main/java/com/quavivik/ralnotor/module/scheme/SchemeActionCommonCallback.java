/*
 * Turns each parsed scheme action into in-app navigation. Most actions start an activity from the
 * held context and then play a right-slide animation, which casts that context to Activity. Room
 * links take the longest path. roomAction checks the account status. checkRoomAuthority picks a
 * user id and checks the network and WiFi. checkRoomOrLiveGroupRunning either routes to the
 * leave-room screen or notifies groups. executeCheckRoomAuthority then asks the room proxy and
 * branches on the reply code. The three alert helpers share one dialog field, and each closes the
 * previous alert before showing its own.
 */
package com.quavivik.ralnotor.module.scheme;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.activity.LeaveRoomActivity;
import com.quavivik.ralnotor.activity.LiveRoomActivity;
import com.quavivik.ralnotor.activity.MyOpenClassActivity;
import com.quavivik.ralnotor.activity.MyOrderActivity;
import com.quavivik.ralnotor.activity.RoomDetailActivity;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.interfaces.CommonDialogCallback;
import com.quavivik.ralnotor.lamar.LamarRouterUtils;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.manager.CCWebBrowserManager;
import com.quavivik.ralnotor.model.RoomVO;
import com.quavivik.ralnotor.module.ActivityRouter;
import com.quavivik.ralnotor.module.course.ui.OpenClassCenterActivity;
import com.quavivik.ralnotor.module.course.ui.RoomListActivity;
import com.quavivik.ralnotor.module.group.ui.GroupCardActivity;
import com.quavivik.ralnotor.module.login.AccountStatus;
import com.quavivik.ralnotor.module.login.LoginFlow;
import com.quavivik.ralnotor.module.message.ui.StudyActivity;
import com.quavivik.ralnotor.module.message.ui.UserChatActivity;
import com.quavivik.ralnotor.module.person.homepage.HomepageUtils;
import com.quavivik.ralnotor.module.search.ui.ComplexSearchActivity;
import com.quavivik.ralnotor.module.tgroup.util.GroupOpenUtil;
import com.quavivik.ralnotor.services.AccountService;
import com.quavivik.ralnotor.utils.AnimUtils;
import com.quavivik.ralnotor.utils.DeviceUtils;
import com.quavivik.ralnotor.utils.DialogUtils;
import com.quavivik.ralnotor.utils.ThreadTransformUtils;
import com.quavivik.ralnotor.vo.MessageVo;
import com.quavivik.icek.NativeEnumType;

import toast.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback that receives one call per scheme action; the context passed in is used to start every
 * screen, so it must be an Activity wherever the slide animation is played.
 */
public class SchemeActionCommonCallback implements SchemeAction.SchemeActionCallback{
    private Context context;
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread whichever thread the
     * scheme callback arrives on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the most recently shown alert so the next alert can close it first; null when no
     * tracked alert is showing.
     */
    private Dialog dialog = null;
    public SchemeActionCommonCallback(Context context){
        this.context = context;
    }
    /**
     * Posts the group opening to the main thread rather than opening the group inline.
     */
    private void gotoGroupSession(final long groupId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                goToGroup(groupId);
            }
        });
    }

    private void goToGroup(long groupId) {
        GroupOpenUtil.openGroup(context, groupId, null);
    }

    /**
     * Posts to the main thread, then opens the group card screen with the group id as the subject
     * extra; the intent class is resolved against the application context but started from the
     * held context.
     */
    private void gotoGroupDetail(final long groupId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(SystemContext.getInstance().getContext(), GroupCardActivity.class);
                intent.putExtra("extra_for_what", 2);
                intent.putExtra("extra_subject_id", groupId);
                context.startActivity(intent);
                AnimUtils.startActivityFromRightAnim((Activity)context);
            }
        });
    }
    /**
     * 非WiFi网络下提示是否继续进入课室
     * */
    private void showNotWIFIAlertDialog(final String roomId,final String userId){
        // Close any earlier alert first so that only one alert is tracked in the dialog field.
        dismissCommonDialog();
        dialog = DialogUtils.showCommonAlertDialog(context,SystemContext.getInstance().getContext().getString(R.string.not_wifi),
                SystemContext.getInstance().getContext().getString(R.string.not_wifi_go_on),
                SystemContext.getInstance().getContext().getString(R.string.dialog_btn_cancel),
                new CommonDialogCallback() {
                    @Override
                    public void doPositiveAction() {
                        // Confirming resumes the room flow at the in-room check; the WiFi test is
                        // not repeated.
                        checkRoomOrLiveGroupRunning(roomId,userId);
                    }

                    // Cancelling leaves the room unentered and does nothing else.
                    @Override
                    public void doNegativeAction() {

                    }
                });
    }
    /**
     * 显示无权限的AlertDialog
     * */
    private void showNoRightAlertDialog(){
        dismissCommonDialog();
        // Single-button notice; both callbacks are empty, so the dialog only informs and does not
        // continue the room flow.
        dialog =  DialogUtils.showCommonSingleDialog(context, SystemContext.getInstance().getContext().getString(R.string.user_no_right), SystemContext.getInstance().getContext().getString(R.string.not_wifi_ok), new CommonDialogCallback() {

            @Override
            public void doPositiveAction() {
            }

            @Override
            public void doNegativeAction() {
            }
        });

    }
    /**
     * 显示登录的AlertDialog
     * */
    private void showLoginAlertDialog(){
        dismissCommonDialog();
        // Shown when the server denies access to a user who is not of user type 1, offering a
        // login.
        dialog = DialogUtils.showCommonAlertDialog(context,SystemContext.getInstance().getContext().getString(R.string.click_share_dialog_for_login),
                SystemContext.getInstance().getContext().getString(R.string.click_share_dialog_login_btn),
                SystemContext.getInstance().getContext().getString(R.string.dialog_btn_cancel),
                new CommonDialogCallback() {
                    @Override
                    public void doPositiveAction() {
                        if (SystemContext.getInstance().getTokenType() !=
                                NativeEnumType.LoginTokenFromType.LOGIN_ANONYMOUS_TYPE
                                .value()
                                && SystemContext.getInstance().getTokenType() !=
                                NativeEnumType.LoginTokenFromType.UUNKOWN_TOKEN_TYPE
                                .value())
                        {
                            SystemContext.getInstance().getTokenType();
                        }
                        else
                        {
                            NativeEnumType.LoginTokenFromType.LOGIN_ACCOUNT_TYPE.value();
                        }

                        // Starts a foreground automatic login; nothing in this callback resumes
                        // the room check afterwards.
                        AccountService.login(LoginFlow.FOREGROUND_AUTO);
                    }

                    @Override
                    public void doNegativeAction() {

                    }
                });
    }
    /**
     * Builds the RoomVO from the values returned by the authority check, not from the scheme
     * parameter, and passes it to the live room screen as "room_vo".
     */
    private void enterRoom(final String roomName,final int roomId,final String eventName,final String startTime){
        Intent intent = new Intent();
        intent.setClass(SystemContext.getInstance().getContext(),LiveRoomActivity.class);
        RoomVO vo = new RoomVO();
        vo.setRoomID(roomId);
        vo.setRoomName(roomName);
        vo.setEventName(eventName);
        vo.setEventStartTime(startTime);

        intent.putExtra("room_vo", vo);
        // CLEAR_TOP finishes any activities above an existing LiveRoomActivity in the task before
        // delivering this intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(intent);
        AnimUtils.startActivityFromRightAnim((Activity)context);
    }
    /**
     * Dismisses and forgets the tracked alert only while it is showing; an alert already closed by
     * the user stays referenced until the field is next overwritten.
     */
    private void dismissCommonDialog(){
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
            dialog = null;
        }
    }
    /**
     * 处理对应URL参数
     * @param roomId 课室ID
     * */
    private void checkRoomAuthority(String roomId){
        // The user id sent to the server depends on the user type: type 1 sends the login id, and
        // any other type sends the anonymous id as a string.
        String userId = "";
        if(SystemContext.getInstance().getUserType() == 1){
            userId = SystemContext.getInstance().getLoginId();
        }
        else{
            userId = String.valueOf(SystemContext.getInstance().getAnonymousID());
        }
        // With no network at all, only a toast is shown and the room is not checked.
        if(!DeviceUtils.isNetwork(SystemContext.getInstance().getContext())){
            ToastHelper.makeText(SystemContext.getInstance().getContext(),SystemContext.getInstance().getContext().getString(R.string.load_net_error),Toast.LENGTH_SHORT).show();
        }
        else{
            // On mobile data the user must confirm first; on WiFi the flow goes straight to the
            // in-room check.
            if(!DeviceUtils.isWIFINet(SystemContext.getInstance().getContext())){
                showNotWIFIAlertDialog(roomId,userId);
            }
            else{
                checkRoomOrLiveGroupRunning(roomId,userId);
            }
        }
    }
    private void checkRoomOrLiveGroupRunning(final String roomId,final String userId){
        if(SystemContext.getInstance().isInRoom()){
            Intent intent = new Intent(context, LeaveRoomActivity.class);
            intent.setData(Uri.parse(new StringBuffer().append("schemeapp://app.example").append("/")
                    .append("room").append("?").append("id")
                    .append("=").append(roomId).toString()));
            context.startActivity(intent);
        }
        else{
            // 通知群组离开挂起状态，再校验课室权限
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupLeaveWithHangObservable().notifyObservers();
            // The authority check runs only after the observers have been notified.
            executeCheckRoomAuthority(roomId,userId);
        }

    }
    /**
     * 处理对应URL参数
     * @param roomId 课室ID
     * */
    private void executeCheckRoomAuthority(String roomId,String userId){
        // Callbacks are moved to the main thread by the wrapper, so the dialogs, toasts and
        // activity start below run on the UI thread.
        ProxyFactory.getInstance().getRoomProxy().checkRoomAuthority("", roomId, userId, ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<String>() {

            @Override
            public void onSuccess(String json) {
                String startTime = "";
                // This local shadows the roomId parameter and is filled from the server reply.
                int roomId = 0;
                String roomName = "";
                String eventName = "";
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    // Reply code 0 means access is granted and the room is entered with the
                    // returned details. Code 1 means access is denied. Any other code is reported
                    // as a class that does not exist.
                    if (0 == code) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        startTime = data.getString("StartTime");
                        roomId = data.getInt("RoomID");
                        roomName = data.getString("RoomName");
                        eventName = data.getString("EventName");
                        enterRoom(roomName, roomId, eventName, startTime);
                    } else if (1 == code){
                        // Same user-type test as in checkRoomAuthority: type 1 gets the no-right
                        // notice, and other users are offered a login.
                        if(SystemContext.getInstance().getUserType() == 1){
                            showNoRightAlertDialog();
                        }
                        else{
                            showLoginAlertDialog();
                        }

                    }
                    else{
                        ToastHelper.makeText(SystemContext.getInstance().getContext(),SystemContext.getInstance().getContext().getResources().getString(R.string.class_not_exist),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Integer errno, String error) {
                // A transport or server failure shows a generic permission-check error toast,
                // whatever the errno.
                ToastHelper.makeText(SystemContext.getInstance().getContext(),SystemContext.getInstance().getContext().getResources().getString(R.string.scheme_error_right_testing),Toast.LENGTH_SHORT).show();
            }
        }));
    }

    @Override
    public void webViewAction(String url, String title) {
        CCWebBrowserManager.getInstance().startCommonWebActivity(context,url, title);
        AnimUtils.startActivityFromRightAnim((Activity)context);
    }

    @Override
    public void allCourseAction(String cateID) {
        // CateID is passed as an integer. For a non-numeric value such as "abc", a parameter-error
        // toast is shown and the screen still opens without the CateID extra.
        Intent intent = new Intent(SystemContext.getInstance().getContext(), OpenClassCenterActivity.class);
        try{
            intent.putExtra("CateID", Integer.valueOf(cateID));
        }
        catch (NumberFormatException e) {
            ToastHelper.makeText(SystemContext.getInstance().getContext(), SystemContext.getInstance().getContext().getString(R.string.scheme_parameter_error), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        context.startActivity(intent);
        AnimUtils.startActivityFromRightAnim((Activity)context);
    }

    @Override
    public void userCourseAction() {
        Intent intent = new Intent(SystemContext.getInstance().getContext(), MyOpenClassActivity.class);
        context.startActivity(intent);
        AnimUtils.startActivityFromRightAnim((Activity)context);
    }

    @Override
    public void orderAction() {
        Intent intent = new Intent(SystemContext.getInstance().getContext(), MyOrderActivity.class);
        context.startActivity(intent);
        AnimUtils.startActivityFromRightAnim((Activity)context);
    }

    @Override
    public void courseDetailAction(String linkURL) {
        // Opens the course detail screen, passing the scheme's link URL through unchanged as
        // "link_url".
        Intent intent = new Intent();
        intent.setClass(SystemContext.getInstance().getContext(), RoomDetailActivity.class);
        intent.putExtra("link_url", linkURL);
        context.startActivity(intent);
        AnimUtils.startActivityFromRightAnim((Activity)context);
    }

    @Override
    public void browserAction(String URL) {
        // Hands the URL to any app that handles ACTION_VIEW. If no activity can handle it,
        // ActivityNotFoundException is caught and a browser error toast is shown instead.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse(URL);
        intent.setData(uri);
        try {
            context.startActivity(intent);
            AnimUtils.startActivityFromRightAnim((Activity)context);
        } catch(ActivityNotFoundException e) {
            ToastHelper.makeText(SystemContext.getInstance().getContext(), R.string.browser_url_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void groupAction(String groupID) {
        // Login-failed and no-status accounts are stopped with a network error toast before the id
        // is parsed.
        boolean isStatusInvalid = false;
        if (AccountService.isAccountStatus(AccountStatus.STATUS_LOGIN_FAILED) ||
                AccountService.isAccountStatus(AccountStatus.STATUS_NONE)) {
            isStatusInvalid = true;
        }

        if (isStatusInvalid) {
            ToastHelper.makeText(SystemContext.getInstance().getContext(), SystemContext.getInstance().getContext().getString(R.string.load_net_error), Toast.LENGTH_SHORT).show();
        } else {
            int group = 0;
            try{
                group = Integer.valueOf(groupID);
            }
            catch (NumberFormatException e) {
                ToastHelper.makeText(SystemContext.getInstance().getContext(), SystemContext.getInstance().getContext().getString(R.string.scheme_parameter_error), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            // A zero id is rejected with a parameter-error toast. For example, "42" opens group 42
            // on the main thread, while "abc" leaves group at 0 and is rejected.
            if (group != 0) {
                gotoGroupSession(group);
            } else {
                ToastHelper.makeText(SystemContext.getInstance().getContext(), SystemContext.getInstance().getContext().getString(R.string.scheme_parameter_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void programAction(String programID) {
        // Same account-status gate as groupAction; the program id is passed to the router as a
        // string without parsing.
        boolean isStatusInvalid = false;
        if (AccountService.isAccountStatus(AccountStatus.STATUS_LOGIN_FAILED) ||
                AccountService.isAccountStatus(AccountStatus.STATUS_NONE)) {
            isStatusInvalid = true;
        }

        if (isStatusInvalid) {
            ToastHelper.makeText(SystemContext.getInstance().getContext(), SystemContext.getInstance().getContext().getString(R.string.load_net_error), Toast.LENGTH_SHORT).show();
        } else {
            ActivityRouter.goContentActivity(context, programID);
        }
    }

    @Override
    public void roomAction(String roomid) {
        // Entry point of the room flow: after the account-status gate, the room id goes to
        // checkRoomAuthority unparsed.
        boolean isStatusInvalid = false;
        if (AccountService.isAccountStatus(AccountStatus.STATUS_LOGIN_FAILED) ||
                AccountService.isAccountStatus(AccountStatus.STATUS_NONE)) {
            isStatusInvalid = true;
        }

        if (isStatusInvalid) {
            ToastHelper.makeText(SystemContext.getInstance().getContext(), SystemContext.getInstance().getContext().getString(R.string.load_net_error), Toast.LENGTH_SHORT).show();
        } else {
            checkRoomAuthority(roomid);
        }
    }

    @Override
    public void personalCardAction(String userID) {
        // Non-numeric ids leave userid at 0, and any id that is not positive is ignored without a
        // message; "25" opens the home page of user 25.
        int userid = 0;
        try{
            userid = Integer.valueOf(userID);
        }
        catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (userid > 0) {
            HomepageUtils.startUserHomePage(context, userid, 18);
        }
    }

    @Override
    public void personalPageAction(String userID) {
        // Parses and filters the id exactly as personalCardAction does and opens the same home
        // page.
        int userid = 0;
        try{
            userid = Integer.valueOf(userID);
        }
        catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (userid > 0) {
            HomepageUtils.startUserHomePage(context, userid, 18);
        }
    }

    /**
     * Does nothing for this action; the same holds for the address book, me and launch actions
     * below.
     */
    @Override
    public void mainAction() {

    }

    @Override
    public void tabAddressBookAction() {

    }

    @Override
    public void tabDiscoveryCourseAction(boolean isSearch) {
        // Opens the index screen with the value 1 first; when isSearch is true, the search screen
        // is then started on top of it.
        ActivityRouter.goIndexActivity(context, 1);
        if (isSearch) {
            context.startActivity(new Intent(context, ComplexSearchActivity.class));
            AnimUtils.startActivityFromRightAnim((Activity)context);
        }
    }

    @Override
    public void tabDiscoveryClassAction(String classID) {
        // Opens the room list screen; classID is not passed to it.
        context.startActivity(new Intent(context, RoomListActivity.class));
        AnimUtils.startActivityFromRightAnim((Activity)context);
    }

    @Override
    public void tabMeAction() {

    }

    @Override
    public void launchAppAction() {

    }

    @Override
    public void imChatAction(int type, long botherid) {
        // Without a context nothing can be started, so the call returns early.
        if (null == context) {
            return;
        }

        // Type 1 opens a user chat, type 2 opens the group, and type 4 opens the study messages.
        // Any other type does nothing. The chat and study branches start their screens without the
        // slide animation.
        switch (type) {
            case 1:
                Intent intentChat = new Intent();
                intentChat.putExtra("extra_subject_id", botherid);
                intentChat.putExtra("extra_subject_domain", MessageVo.DOMAIN.User.getValue());
                intentChat.putExtra("extra_category", MessageVo.CATEGORY.Chat.getValue());
                intentChat.setClass(context, UserChatActivity.class);
                context.startActivity(intentChat);
                break;
            case 2:
                goToGroup(botherid);
                break;
            case 4:
                Intent intentStudy = new Intent();
                intentStudy.putExtra("extra_subject_id", botherid);
                intentStudy.putExtra("extra_subject_domain", MessageVo.DOMAIN.Study.getValue());
                intentStudy.putExtra("extra_category", MessageVo.CATEGORY.Study.getValue());
                intentStudy.setClass(context, StudyActivity.class);
                context.startActivity(intentStudy);
                break;
        }
    }

    @Override
    public void callFollowerAction(long departmentid, long groupid) {
        goToGroup(groupid);
    }

    @Override
    public void programStartAction(String programid, long groupid) {
        goToGroup(groupid);
    }

    @Override
    public void openLamar(String pageName, String action, String param) {
        LamarRouterUtils.router(context, pageName, action, param);
    }
}
