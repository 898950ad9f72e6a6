package com.quavivik.privacypolicy.option;

/**
 * Title: PrivacyPolicyResultCallback
 * <p>
 * Description: privacy policy 结果回调函数
 */
public interface PrivacyPolicyResultCallback {

    /**
     * popupPrivacyPolicy方法获取privacy policy结果
     *
     * @param isToShowPolicy true表示用户同意了隐私协议，false表示所有步骤都被拒绝或弹窗未能创建
     * @param currentStep    当前步骤
     * @see com.quavivik.privacypolicy.process.PrivacyDialogFactory
     */
    void onResult(boolean isToShowPolicy, int currentStep);

    /**
     * 出错时回调
     *
     * @param errorCode 错误码
     * @see PrivacyError
     */
    void onError(int errorCode);
}
