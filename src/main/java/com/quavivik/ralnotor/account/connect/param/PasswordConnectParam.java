package com.quavivik.ralnotor.account.connect.param;

import com.quavivik.pb.login.RalteDorLogin;

import java.util.Arrays;

public class PasswordConnectParam extends ConnectParam {

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    private String userName;
    private String password;

    @Override
    void extBuild(RalteDorLogin.LoginRequest.Builder builder) {
        RalteDorLogin.LoginRequestPWD.Builder pswBuilder = RalteDorLogin.LoginRequestPWD.newBuilder();
        // Both values must be set first, because the protobuf setters reject a null name or
        // password.
        pswBuilder.setName(userName);
        pswBuilder.setPwd(password);

        builder.setExtension(RalteDorLogin.loginPwd, pswBuilder.build());
    }

    @Override
    public String toString() {
        return "PasswordConnectParam{" +
                "super='" + super.toString() + '\'' +
                "userName='" + userName + '\'' +
                ", password='***'" +
                super.toString() +
                '}';
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{userName,password});
    }
}
