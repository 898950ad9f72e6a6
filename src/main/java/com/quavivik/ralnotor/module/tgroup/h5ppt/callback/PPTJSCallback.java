package com.quavivik.ralnotor.module.tgroup.h5ppt.callback;

/**
 * H5 PPT 页面调用原生方法后的回复：successId / failId 是页面传入的回调标识，
 * H5PPTView 用它们把结果发回页面
 */
public abstract class PPTJSCallback {

    private String successId;

    private String failId;

    public abstract void onSuccess(String result);

    public abstract void onFail(String result);

    public String getSuccessId() {
        return successId;
    }

    public void setSuccessId(String successId) {
        this.successId = successId;
    }

    public String getFailId() {
        return failId;
    }

    public void setFailId(String failId) {
        this.failId = failId;
    }
}
