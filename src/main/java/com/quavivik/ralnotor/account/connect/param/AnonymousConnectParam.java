/*
 * Connection parameters that add nothing to the login request, so the request carries only the
 * common fields set by ConnectParam.build.
 */
package com.quavivik.ralnotor.account.connect.param;

import com.quavivik.pb.login.RalteDorLogin;

import java.util.Arrays;

public class AnonymousConnectParam extends ConnectParam {
    @Override
    void extBuild(RalteDorLogin.LoginRequest.Builder builder) {

    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public int hashCode() {
        // The hash of an empty array is 1, so every instance hashes alike.
        return Arrays.hashCode(new Object[]{});
    }
}
