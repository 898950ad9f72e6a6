/*
 * Declares three account operations, each taking a request message and a ServiceCallBack typed
 * with its response message; none returns a value.
 */
package com.quavivik.ralnotor.remote;

import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.pb.PacketBase;
import com.quavivik.pb.login.RalteDorLogin;

public interface AccountService {

    void login(RalteDorLogin.LoginRequest request, ServiceCallBack<RalteDorLogin.LoginResponse> callback);

    void logout(RalteDorLogin.Logout request, ServiceCallBack<RalteDorLogin.LogoutResponse> callback);

    /**
     * Uses the generic PacketBase MiscRequest/MiscResponse pair instead of login types.
     */
    void answerLogin(PacketBase.MiscRequest request, ServiceCallBack<PacketBase.MiscResponse> callback);

}
